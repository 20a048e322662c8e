package com.ixsalia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsalia.adapter.PayMethodAdapter;

/**
 * 长按拖动排序的ListView（配合PayMethodAdapter）。拖动中的行以半透明图像跟随手指，
 * 松开后通过DragListener交回排好序的数据。
 */
public class DragListView extends ListView {

	static final int MSG_SCROLL_TO = 4097; // DragHandler: stop auto-scroll, show arg1
	static final int MSG_AUTO_SCROLL = 4098; // DragHandler: auto-scroll to arg1
	private static final long AUTO_SCROLL_DELAY = 100;

	private DragListener draggedListener;
	private boolean lock;
	/**
	 * The handler holds this view and runs autoScroll and scrollToPosition for it.
	 */
	private final DragHandler handler = new DragHandler(this);

	/** The row being dragged; its tag holds the row's snapshot Bitmap. Null when not dragging. */
	private DragItem dragItem;
	private int dragPosition = -1; // current position of the dragged row
	private int dragOffsetY; // finger Y within the dragged row
	private int dragY; // finger Y in the list
	private int downY;
	private final int scrollZone; // edge band that starts auto-scroll
	private final Paint dragPaint = new Paint();

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 48 dp band at the top and bottom; at density 2 that is 96 px.
		scrollZone = (int) (48 * getResources().getDisplayMetrics().density);
		// Alpha 200 of 255, so the floating row is drawn at about 78 % opacity.
		dragPaint.setAlpha(200);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press to the list's normal handling.
				if (lock) {
					return false;
				}
				startDrag(view, position);
				return true;
			}
		});
	}

	/**
	 * 设置拖动结束的监听器
	 */
	public void setOnDraggedListener(DragListener listener) {
		draggedListener = listener;
	}

	/**
	 * 锁定后不能拖动
	 */
	public void setLock(boolean lock) {
		this.lock = lock;
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		handler.removeMessages(MSG_AUTO_SCROLL);
	}

	/**
	 * 滚动到使该位置可见
	 */
	public void scrollToPosition(int position) {
		smoothScrollToPosition(position);
	}

	/**
	 * 拖到边缘时自动滚动到该位置；手指仍在边缘时继续滚动
	 */
	public void autoScroll(int position) {
		smoothScrollToPosition(position);
		int next = nextScrollPosition();
		// Stops re-posting once the drag has ended or the list cannot scroll further.
		if (dragItem != null && next != INVALID_POSITION) {
			handler.sendMessageDelayed(handler.obtainMessage(MSG_AUTO_SCROLL, next, 0),
					AUTO_SCROLL_DELAY);
		}
	}

	/**
	 * The row just beyond the edge the finger is near, or INVALID_POSITION when the finger is not
	 * in an edge band or the list can't scroll further that way.
	 */
	private int nextScrollPosition() {
		// Near the top while the first row is already visible, there is nothing to scroll to.
		if (dragY < scrollZone && getFirstVisiblePosition() > 0) {
			return getFirstVisiblePosition() - 1;
		}
		if (dragY > getHeight() - scrollZone && getLastVisiblePosition() < getCount() - 1) {
			return getLastVisiblePosition() + 1;
		}
		return INVALID_POSITION;
	}

	private void startDrag(View row, int position) {
		// The snapshot is taken before the adapter hides the row, so the image still shows the
		// row's content.
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(),
				Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		dragItem = new DragItem(this);
		dragItem.tag = bitmap;
		dragPosition = position;
		// downY comes from the ACTION_DOWN that began the long press, since onTouchEvent records
		// it before the long click fires.
		dragOffsetY = downY - row.getTop();
		dragY = downY;

		// The adapter hides the selected row, so only the floating image shows it.
		PayMethodAdapter adapter = (PayMethodAdapter) getAdapter();
		adapter.resetItems();
		adapter.setShowSelected(false);
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		invalidate();
	}

	private void moveDrag(int y) {
		dragY = y;
		// The middle x keeps a finger near a row's side on that row. INVALID_POSITION, between
		// rows or past the end, leaves the order as it is.
		int position = pointToPosition(getWidth() / 2, y);
		if (position != INVALID_POSITION && position != dragPosition) {
			PayMethodAdapter adapter = (PayMethodAdapter) getAdapter();
			adapter.moveItem(dragPosition, position);
			adapter.saveItems();
			adapter.setSelectedPosition(position);
			// dragPosition follows the moved row, so the next move starts from its new slot.
			dragPosition = position;
			adapter.notifyDataSetChanged();
		}
		if (nextScrollPosition() == INVALID_POSITION) {
			stopAutoScroll();
		} else if (!handler.hasMessages(MSG_AUTO_SCROLL)) {
			handler.sendMessage(handler.obtainMessage(MSG_AUTO_SCROLL, nextScrollPosition(), 0));
		}
		invalidate();
	}

	private void stopDrag() {
		// Cleared first, so a pending auto-scroll posts nothing more and dispatchDraw stops
		// drawing the image.
		dragItem = null;
		PayMethodAdapter adapter = (PayMethodAdapter) getAdapter();
		adapter.setSelectedPosition(-1);
		adapter.notifyDataSetChanged();
		// Handled later by DragHandler, which ends auto-scroll and shows the row at its final
		// position.
		handler.sendMessage(handler.obtainMessage(MSG_SCROLL_TO, dragPosition, 0));
		if (draggedListener != null) {
			draggedListener.onDraged(adapter.getDataList());
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded for every touch, even with no drag running, because a drag only starts
			// later from the long press.
			downY = (int) ev.getY();
		}
		if (dragItem == null) {
			// With no drag running, the list scrolls and handles clicks as usual.
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveDrag((int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			// Lets the list leave its own long-press touch state.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(ev);
			break;
		default:
			break;
		}
		// Every event is consumed during a drag, so the list does not scroll under the finger.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragItem != null) {
			// The image starts at the list's left edge. Its top follows the finger minus the grab
			// offset, so the row does not jump under the finger.
			canvas.drawBitmap((Bitmap) dragItem.tag, 0, dragY - dragOffsetY, dragPaint);
		}
	}

}
