/*
 * ListView that measures to the full height of its rows, so it can sit inside another scrolling
 * container.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 
 * @Description:[说明]ListView中嵌套ListView
 */
public class HorizontalListViewScroll extends ListView {

	public HorizontalListViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorizontalListViewScroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListViewScroll(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
		// MeasureSpec. With AT_MOST the list measures every row and its height becomes the sum of
		// the row heights.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
