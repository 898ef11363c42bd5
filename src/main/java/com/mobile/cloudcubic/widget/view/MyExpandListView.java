/*
 * An ExpandableListView that measures itself at the full height of all its rows and drops move
 * events at dispatch. It can also place a "no content" view beside itself in its parent and
 * register it as its empty view.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;

public class MyExpandListView extends ExpandableListView {

	public MyExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyExpandListView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry. Using it with
		// AT_MOST lets every row count toward the measured height, instead of the height of a
		// scrolled window.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private Context context;

	private void init(Context cxt) {
		context = cxt;
	}

	/**
	 * listivew内部有滚动条
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// ACTION_MOVE is answered true without being dispatched, so neither the children nor the
		// list's own scrolling see drags; every other action goes through normally.
		boolean result = true;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;

		default:
			result = super.dispatchTouchEvent(ev);
			break;
		}
		return result;

	}

	/**
	 * 设置空提示语
	 */
	public void setEmptyText(Context cxt) {
		LayoutInflater inflater1 = LayoutInflater.from(cxt);
		View emptyView = inflater1.inflate(R.layout.all_nocontent, null);
		View noConent = emptyView.findViewById(R.id.nocontent_img);
		noConent.setVisibility(View.VISIBLE);
		noConent.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		emptyView.setVisibility(View.GONE);
		((ViewGroup) this.getParent()).addView(emptyView);
		setEmptyView(emptyView);
	}
}
