/*
 * Button listener for BaseFragment alerts: it reports the fragment's current result code to
 * callback.dialogOK, then dismisses the dialog.
 */
package com.ixsalia.home;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    ConfirmClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.callback.dialogOK(fragment.resultCode);
        dialog.dismiss();
    }
}
