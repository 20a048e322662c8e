/*
 * Holds a caller-set tag together with its owning DragListView.
 */
package com.ixsalia.view;

public class DragItem {
	
	public Object tag;
	
	final DragListView listView;
	
	public DragItem(DragListView listView) {
		this.listView = listView;
	}

}
