/*
 * Draws a filled right triangle in the view's top-left size-by-size square over the normal
 * TextView content, with its right angle at the top-right corner, and writes a label along the
 * triangle's diagonal edge. Both setText overloads store the label and colours and call
 * invalidate, so onDraw repaints with the new values.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class RotateTextView extends TextView {

	private Paint mPaint;
	private String text;//角标的文本内容
	private String textColor;  //标签文本颜色
	private int resBg = R.color.wuse40; //角标的背景色
	private String backColor;  //标签颜色

	public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RotateTextView(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = (int) getResources().getDimension(R.dimen.lable_size);
		mPaint = new Paint();
		try {
			// backColor is hex without a leading '#', so one is prepended here. A null backColor
			// uses the resBg resource instead, and any parse or lookup failure falls back to
			// wuse40. textColor, by contrast, is parsed exactly as given.
			if(backColor!=null)
				mPaint.setColor(Color.parseColor("#"+backColor));
			else
				mPaint.setColor(getResources().getColor(resBg));
		} catch (Exception e) {
			mPaint.setColor(getResources().getColor(R.color.wuse40));
		}

		mPaint.setAlpha(255);
		mPaint.setStyle(Paint.Style.FILL);
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(size, 0);
		path.lineTo(size, size);
		path.close();
		canvas.drawPath(path, mPaint);
		//绘制文字
		int textSize = (int) getResources().getDimension(R.dimen.textsize9);
		Paint textPaint = new Paint();
		if(textColor!=null)
			textPaint.setColor(Color.parseColor(textColor));
		else
			textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		canvas.rotate(45);
		// After the 45-degree turn, the x axis runs along the hypotenuse, whose midpoint is
		// size/√2 from the corner. Subtracting half the estimated width (characters × textSize)
		// centres the label there. For example, size 40, textSize 18 and two characters give 28.3
		// − 18 = 10.3.
		canvas.drawText(text, (size/(float)Math.sqrt(2))-(text.length()*textSize)/2, -5, textPaint);

	}

	public void setText(String text,int res) {
		this.text = text;
		this.resBg = res;
		invalidate();
	}
	public void setText(String text,String res,String tColor) {
		this.text = text;
		this.backColor = res;
		textColor=tColor;
		invalidate();
	}

}
