/*
 * Draws the month grid itself and drives it with a GestureDetector: a tap maps its coordinates to
 * a day, and a fling changes the month. month always holds day 1 of the shown month, and
 * firstWeekday turns its weekday into the number of blank cells before day 1, which onMeasure,
 * onDraw and selectAt all rely on. Both callbacks reach the listener without a null check, so
 * setCalendarLinstens must be called before the user can tap or swipe.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * Month calendar with a week row and the day grid, today selected at start. A tap on a day
 * selects it and reports it as "yyyy-M-d" through getTime; a horizontal swipe moves to the next
 * (swipe left) or previous (swipe right) month and reports it as "M月" through getMonth.
 */
public class CalendarSelectorView extends View {

	private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** First day of the shown month. */
	private Calendar month = Calendar.getInstance();
	private Calendar selected = Calendar.getInstance();
	private Calendar today = Calendar.getInstance();
	private float density, weekHeight, cellHeight;
	private GestureDetector detector;
	private CalendarLinstens linstens;

	public CalendarSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		weekHeight = 30 * density;
		cellHeight = 40 * density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		circlePaint.setColor(Color.parseColor("#14a4f4"));
		// Keeping day 1 means adding a month never clamps the day, for example from the 31st into
		// a 30-day month, which would shift firstWeekday.
		month.set(Calendar.DAY_OF_MONTH, 1);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true claims the gesture, so the later scroll, fling and tap events
				// reach this listener.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A mostly sideways drag belongs to this view, not to an enclosing ScrollView.
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				// A fling counts only if it is more horizontal than vertical and travels more than
				// 40dp; a leftward fling (negative dx) shows the next month.
				if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > 40 * density) {
					changeMonth(dx < 0 ? 1 : -1);
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				selectAt(e.getX(), e.getY());
				return true;
			}
		});
	}

	public CalendarSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarSelectorView(Context context) {
		this(context, null);
	}

	public void setCalendarLinstens(CalendarLinstens linstens) {
		this.linstens = linstens;
	}

	private void changeMonth(int change) {
		month.add(Calendar.MONTH, change);
		// The number of rows can differ between months, so the height is measured again.
		requestLayout();
		invalidate();
		linstens.getMonth((month.get(Calendar.MONTH) + 1) + "月");
	}

	private void selectAt(float x, float y) {
		if (y < weekHeight) {
			return;
		}
		// Clamped to 6, so a tap at the right edge stays in the last column.
		int col = Math.min((int) (x / (getWidth() / 7f)), 6);
		int row = (int) ((y - weekHeight) / cellHeight);
		// Example: with day 1 on a Wednesday (offset 3), row 0 col 3 gives 0 + 3 - 3 + 1 = day 1;
		// blank cells fall outside 1..max and are ignored.
		int day = row * 7 + col - firstWeekday() + 1;
		if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return;
		}
		// Cloned, so the selection stays put when month moves later.
		selected = (Calendar) month.clone();
		selected.set(Calendar.DAY_OF_MONTH, day);
		invalidate();
		linstens.getTime(selected.get(Calendar.YEAR) + "-" + (selected.get(Calendar.MONTH) + 1) + "-" + day);
	}

	private int firstWeekday() {
		// DAY_OF_WEEK is 1 for Sunday, so Sunday gives offset 0, matching WEEKS, which starts on
		// Sunday.
		return month.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private boolean sameDay(Calendar c, int day) {
		return c.get(Calendar.YEAR) == month.get(Calendar.YEAR)
				&& c.get(Calendar.MONTH) == month.get(Calendar.MONTH)
				&& c.get(Calendar.DAY_OF_MONTH) == day;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rounds the cell count up to whole weeks: day 1 on a Friday (offset 5) with 31 days gives
		// (5 + 31 + 6) / 7 = 6 rows.
		int rows = (firstWeekday() + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (weekHeight + cellHeight * rows));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f;
		textPaint.setTextSize(13 * density);
		textPaint.setColor(Color.parseColor("#999999"));
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEKS[i], cellWidth * i + cellWidth / 2, baseline(0, weekHeight), textPaint);
		}
		textPaint.setTextSize(15 * density);
		int offset = firstWeekday();
		int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= max; day++) {
			int cell = offset + day - 1;
			float cx = cellWidth * (cell % 7) + cellWidth / 2;
			float top = weekHeight + cellHeight * (cell / 7);
			// sameDay compares against month, so a day selected in another month is not marked
			// here; a selected day takes priority over today's color.
			if (sameDay(selected, day)) {
				canvas.drawCircle(cx, top + cellHeight / 2, Math.min(cellWidth, cellHeight) / 2 - 3 * density, circlePaint);
				textPaint.setColor(Color.WHITE);
			} else if (sameDay(today, day)) {
				textPaint.setColor(Color.parseColor("#14a4f4"));
			} else {
				textPaint.setColor(Color.parseColor("#333333"));
			}
			canvas.drawText(String.valueOf(day), cx, baseline(top, cellHeight), textPaint);
		}
	}

	private float baseline(float top, float height) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// ascent is negative, so subtracting the average of ascent and descent centres the glyphs
		// vertically in the cell.
		return top + height / 2 - (fm.ascent + fm.descent) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public interface CalendarLinstens {
		/** The shown month changed; month is like "3月". */
		void getMonth(String month);

		/** A day was tapped; time is like "2019-3-8". */
		void getTime(String time);
	}
}
