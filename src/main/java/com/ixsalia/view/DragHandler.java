/*
 * Handles DragListView messages: MSG_SCROLL_TO stops auto-scrolling and then jumps to position
 * arg1, MSG_AUTO_SCROLL passes arg1 to autoScroll, and any other code is ignored.
 */
package com.ixsalia.view;

import android.os.Handler;
import android.os.Message;

class DragHandler extends Handler {
	
	final DragListView listView;
	
	DragHandler(DragListView listView) {
		this.listView = listView;
	}
	
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case DragListView.MSG_SCROLL_TO:
			listView.stopAutoScroll();
			listView.scrollToPosition(msg.arg1);
			break;
		case DragListView.MSG_AUTO_SCROLL:
			// msg.arg1保存了要滚动到的位置
			listView.autoScroll(msg.arg1);
			break;
		default:
			break;
		}
	}
	
}
