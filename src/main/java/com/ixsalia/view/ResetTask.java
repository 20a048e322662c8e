package com.ixsalia.view;

import java.util.TimerTask;

class ResetTask extends TimerTask {
	
	final GestureLockView view;

	ResetTask(GestureLockView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Runs on the Timer thread, so the reset itself is posted to the UI thread, where the view
		// draws and handles touch.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.lastX = view.lastY = 0;
		
				if(view.cells != null && view.cells.length != 0) {
					for(int i = 0; i < view.cells.length; i++) {
						view.cells[i].setOnTouch(false);
					}
				}
		
				view.selectedCells.clear();
				view.path.reset();
				view.canDraw = true;
				// Set to -1 to match the now empty selection. canDraw is re-enabled for the next gesture.
				view.lastCellIndex = -1;
				view.touched = false;
				view.invalidate();
			}
		});
	}

}
