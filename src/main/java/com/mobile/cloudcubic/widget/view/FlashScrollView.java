package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that keeps its scroll position when a child takes focus or changes size, so the
 * page does not flash or jump to an input field while the user reads or replies.
 */
public class FlashScrollView extends ScrollView {

	public FlashScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlashScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlashScrollView(Context context) {
		super(context);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// 0 means "no scroll needed": focus changes and requestChildRectangleOnScreen leave the
		// position where the user put it.
		return 0;
	}
}
