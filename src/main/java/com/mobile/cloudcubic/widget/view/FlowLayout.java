/*
 * Places children in rows with a fixed gap between neighbours and between rows, skipping GONE
 * children. onMeasure and onLayout apply the same wrap test, so the rows placed match the height
 * measured. setLables rebuilds the children as styled TextViews, which the framework then measures
 * and lays out.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.List;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit.
 * setLables fills it with one small label per entry.
 */
public class FlowLayout extends ViewGroup {

	private int spacing;

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The 6dp gap in pixels, truncated to int; at density 2 it is 12px.
		spacing = (int) (6 * getResources().getDisplayMetrics().density);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context) {
		this(context, null);
	}

	/**
	 * Replaces the children with one label per entry, in list order.
	 */
	public void setLables(List<FlowLayoutEntity> lables) {
		removeAllViews();
		for (int i = 0; i < lables.size(); i++) {
			TextView lable = new TextView(getContext());
			lable.setTextColor(getResources().getColor(R.color.wuse46));
			lable.setTextSize(11);
			lable.setBackgroundResource(R.drawable.lablecontentbk);
			lable.setText(lables.get(i).name);
			// Plain LayoutParams carry no margins, so spacing alone separates the labels.
			addView(lable, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED width sets no limit, so every child stays on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The gap counts only before a child that is not first in its row. With a 100px limit,
			// a 6px gap and widths 40, 40, 30, the row grows to 40, then 86, then 86 + 6 + 30 =
			// 122, which exceeds 100, so the 30 starts row two. The lineWidth > 0 guard gives a
			// child wider than the limit a row of its own.
			if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
				// Next row
				usedWidth = Math.max(usedWidth, lineWidth);
				height += lineHeight + spacing;
				lineWidth = w;
				lineHeight = h;
			} else {
				lineWidth += (lineWidth > 0 ? spacing : 0) + w;
				lineHeight = Math.max(lineHeight, h);
			}
		}
		// The loop closes a row only when it wraps, so the last row is added here.
		usedWidth = Math.max(usedWidth, lineWidth);
		height += lineHeight;
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// x already includes the trailing gap, so this is the same test as onMeasure's
			// lineWidth + spacing + w > maxWidth when the laid-out width equals the measured one.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
