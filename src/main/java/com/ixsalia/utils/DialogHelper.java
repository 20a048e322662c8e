/*
 * Shows alert dialogs on an activity: a two-button prompt whose buttons pass their own view to
 * caller listeners, and a one-button notice.
 */
package com.ixsalia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogHelper {

    /**
     * A message with two buttons; each button closes the dialog and then runs its listener with the
     * button view.
     */
    public static void showCustomDialog(Activity activity, String msg, String okText,
                                        final View.OnClickListener okListener, String cancelText,
                                        final View.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the dialog's BUTTON_POSITIVE or BUTTON_NEGATIVE constant, so
                        // getButton returns the clicked button; it is fetched before dismiss.
                        View button = ((AlertDialog) dialog).getButton(which);
                        dialog.dismiss();
                        // The dialog is already closing when the listener runs, and okListener
                        // must not be null.
                        okListener.onClick(button);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        View button = ((AlertDialog) dialog).getButton(which);
                        dialog.dismiss();
                        // Same order as the positive button: cancelListener runs after dismiss and
                        // must not be null.
                        cancelListener.onClick(button);
                    }
                }).show();
    }

    /**
     * A message with one button that closes the dialog.
     */
    public static void showConfirmDialog(Activity activity, String msg, String btnText) {
        // With a null listener AlertDialog still dismisses on the click, so the button only closes
        // the dialog.
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(btnText, null).show();
    }
}
