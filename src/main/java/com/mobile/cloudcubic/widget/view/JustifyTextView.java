package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws every line except a paragraph's last one stretched to the full width, the
 * extra space spread evenly between its characters. Suits Chinese text without spaces.
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JustifyTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		for (int i = 0; i < layout.getLineCount(); i++) {
			int start = layout.getLineStart(i);
			int end = layout.getLineEnd(i);
			String line = text.subSequence(start, end).toString();
			float y = getPaddingTop() + layout.getLineBaseline(i);
			boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
			String drawn = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
			if (lastOfParagraph || drawn.length() < 2) {
				canvas.drawText(drawn, getPaddingLeft(), y, paint);
				continue;
			}
			// The width left over on this line is split into equal gaps between characters.
			float gap = (viewWidth - paint.measureText(drawn)) / (drawn.length() - 1);
			float x = getPaddingLeft();
			for (int c = 0; c < drawn.length(); c++) {
				String ch = String.valueOf(drawn.charAt(c));
				canvas.drawText(ch, x, y, paint);
				x += paint.measureText(ch) + gap;
			}
		}
	}
}
