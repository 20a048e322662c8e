/*
 * Positive-button listener for BaseFragment confirm dialogs: when callback is set, it reports the
 * fragment's current result code to dialogOK, then dismisses the dialog.
 */
package com.ixsalia.home;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    OkClickListener(BaseFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.callback != null) {
            fragment.callback.dialogOK(fragment.resultCode);
        }
        dialog.dismiss();

    }
}
