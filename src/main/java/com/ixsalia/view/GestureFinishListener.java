/*
 * Callback run when a gesture entry ends, with the entered password and whether it was correct.
 */
package com.ixsalia.view;

public interface GestureFinishListener {
	public void onGestureFinish(String pwd, boolean correct);
}
