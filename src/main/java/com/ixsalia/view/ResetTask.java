package com.ixsalia.view;

import java.util.TimerTask;

class ResetTask extends TimerTask {
	
	final GestureLockView view;

	ResetTask(GestureLockView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Runs on the Timer thread, which is why the redraw at the end uses postInvalidate rather
		// than invalidate.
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
		view.postInvalidate();
	}

}
