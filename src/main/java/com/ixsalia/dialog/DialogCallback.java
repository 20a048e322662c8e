package com.ixsalia.dialog;

/**
 * Result of an OK / OK-Cancel dialog, identified by the flag the dialog was shown with.
 */
public interface DialogCallback {

    void dialogOK(int resultCode);

    void dialogCancel(int resultCode);
}
