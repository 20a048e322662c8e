/*
 * Negative-button listener for BaseFragment confirm dialogs: when callback is set, it passes the
 * fragment's current result code to dialogCancel, then dismisses the dialog.
 */
package com.ixsalia.home;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    CancelClickListener(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.callback != null) {
            fragment.callback.dialogCancel(fragment.resultCode);
        }
        dialog.dismiss();
    }
}
