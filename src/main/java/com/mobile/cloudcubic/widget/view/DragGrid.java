package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.mobile.cloudcubic.home.adapter.MineModularAdapter;

/**
 * Module grid whose items can be reordered: press an item, hold it for the long-press time and
 * drag it; a copy of the item follows the finger while its cell stays empty, and on release the
 * adapter's exchange(drag, drop) moves it to the cell under the finger. The grid takes the full
 * height of its rows so it can sit inside a ScrollView.
 */
public class DragGrid extends GridView {

	private Paint dragPaint = new Paint();
	private Bitmap dragBitmap;
	private boolean dragging;
	private int dragPosition = INVALID_POSITION;
	private float downX, downY, moveX, moveY;
	/** Where in the dragged item the finger is, so the copy keeps that point under the finger. */
	private float offsetX, offsetY;
	private int touchSlop;

	private Runnable startDrag = new Runnable() {
		@Override
		public void run() {
			View child = getChildAt(dragPosition - getFirstVisiblePosition());
			if (child == null) {
				return;
			}
			dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
			child.draw(new Canvas(dragBitmap));
			offsetX = downX - child.getLeft();
			offsetY = downY - child.getTop();
			dragging = true;
			// While dragging, an enclosing ScrollView must not take the moves.
			getParent().requestDisallowInterceptTouchEvent(true);
			invalidate();
		}
	};

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		dragPaint.setAlpha(200);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGrid(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				moveX = downX;
				moveY = downY;
				dragPosition = pointToPosition((int) downX, (int) downY);
				if (dragPosition != INVALID_POSITION) {
					postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					moveX = ev.getX();
					moveY = ev.getY();
					invalidate();
					return true;
				}
				if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
					removeCallbacks(startDrag);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(startDrag);
				if (dragging) {
					int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
					stopDrag();
					// The items get a cancel instead of the release, so the drop is not also a tap.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					if (dropPosition != INVALID_POSITION && dropPosition != dragPosition) {
						((MineModularAdapter) getAdapter()).exchange(dragPosition, dropPosition);
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void stopDrag() {
		dragging = false;
		dragBitmap = null;
		invalidate();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The dragged item's own cell stays empty while its copy follows the finger.
		if (dragging && getPositionForView(child) == dragPosition) {
			return false;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging) {
			canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
		}
	}
}
