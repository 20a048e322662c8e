/*
 * Provides shared dialog and toast helpers for screens that deal with the gesture password.
 * showDialogOK offers a single button that logs the user out and opens LoginActivity.
 * showDialogOKCancel does the same on its first button, but first turns off the current user's
 * gesture switch and clears the stored gesture password; its second button reports _index to
 * _delegate. showToast reuses one Toast across calls. On destroy, "OUT" is set to false in the
 * "onbackground" preference store.
 */
package com.ixsalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ixsalia.dialog.DialogCallback;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;

public class GesturePasswordActivity extends FragmentActivity implements DialogCallback {

	/**
	 * Created on the first showToast call and reused afterwards, so a new message replaces the
	 * visible text instead of stacking another toast.
	 */
	private Toast mToast;

	DialogCallback _delegate;
	/**
	 * Last index passed to either dialog method; the cancel button hands it to
	 * _delegate.dialogCancel, and each new dialog overwrites it.
	 */
	int _index;

	AlertDialog okDialog;
	AlertDialog okAndCancelDialog;

	protected void onDestroy() {
		super.onDestroy();
		new PreferenceStore(this, "onbackground").putBoolean(
				"OUT", false);
	}

	/**
	 * 保存是否开启手势密码
	 */
	private void saveGesturePsdSwitch(boolean checked) {
		// Keys are prefixed with the user id, as LaunchActivity and PatternLockActivity use them, so
		// each user keeps its own switch and password in the "gestrue" store.
		new PreferenceStore(this, "gestrue")
				.putBoolean(UserSession.getInstance().getUserId() + "have_gestrue", checked);
	}

	/**
	 * 保存手势密码
	 */
	private void saveGesturePassword(String string) {
		// Uses the same per-user key scheme as the switch, with the "gestrue" suffix.
		new PreferenceStore(this, "gestrue")
				.putString(UserSession.getInstance().getUserId() + "gestrue", string);
	}

	public void dialogCancel(int index) {

	}

	public void dialogOK(int index) {

	}

	public void showDialogOK(Context context, String msg, String title,
							  int index, String btnlabel) {
		_index = index;
		// Not cancelable, so the button is the only way to close it, and that button always logs
		// out and moves to login.
		okDialog = new AlertDialog.Builder(context).setPositiveButton(btnlabel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						UserSession.getInstance().logout();
						// 清除登录页之上的activity
						Intent intent = new Intent(
								GesturePasswordActivity.this,
								LoginActivity.class);
						// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task
						// and removes the activities above it, instead of stacking a new login
						// screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivityForResult(intent, 1);
						// If LoginActivity was not already in the task, CLEAR_TOP removes nothing,
						// so this screen is finished explicitly.
						finish();
					}
				}).setCancelable(false).setTitle(title).setMessage(msg).show();
	}

	public void showDialogOKCancel(Context context, String msg, String title,
								   int index, String btn1, String btn2, boolean cancelable) {

		// Closes a dialog that is still showing before the field is replaced, so only one
		// OK/Cancel dialog is visible at a time.
		if (null != okAndCancelDialog && okAndCancelDialog.isShowing()) {
			okAndCancelDialog.dismiss();

		}

		_index = index;
		okAndCancelDialog = new AlertDialog.Builder(context)
				.setPositiveButton(btn1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// These run before logout(), so the per-user keys are built from the user
						// id that is current before logout.
						saveGesturePsdSwitch(false);
						saveGesturePassword(null);

						dialog.dismiss();
						UserSession.getInstance().logout();
						// 清除登录页之上的activity
						Intent intent = new Intent(
								GesturePasswordActivity.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivityForResult(intent, 1);
						finish();
					}
				})
				.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button only notifies the delegate when one is set;
						// otherwise it just closes the dialog.
						if (null != _delegate) {
							_delegate.dialogCancel(_index);
						}
						dialog.dismiss();
					}
				}).setCancelable(cancelable).setTitle(title).setMessage(msg)
				.show();
	}

	/**
	 * 显示toast，时长至少2000
	 */
	public void showToast(Activity activity, String content, int durationTime) {
		if (activity == null) {
			return;
		}
		if (content == null) {
			return;
		}
		// Durations below 2000 are raised to 2000; for example, 500 becomes 2000, while 3500 is
		// kept.
		if (durationTime < 2000) {
			durationTime = 2000;
		}
		if (activity != null && content != null) {
			// The toast stays bound to the activity passed on the first call; later calls only
			// change its text and duration.
			if (mToast == null) {
				mToast = Toast.makeText(activity, content, durationTime);
			} else {
				mToast.setText(content);
				mToast.setDuration(durationTime);
			}
			mToast.show();
		}
	}

}
