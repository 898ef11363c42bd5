package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Month calendar drawn in one view: a title row "‹ yyyy年M月 ›", a week row and the day grid.
 * Days passed to setDay are drawn in blue, days passed to setPoint get a small dot below the
 * number, and the tapped day is drawn on a blue circle. The arrows, title, week names and days
 * report their taps through CalendarClickListener; the month itself changes with monthChange.
 */
public class CustomCalendar extends View {

	private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Calendar month = Calendar.getInstance();
	private List<Integer> days = new ArrayList<>();
	private List<Integer> points = new ArrayList<>();
	private int selectDay;
	private float density;
	private float titleHeight, weekHeight, cellHeight;
	private CalendarClickListener listener;

	public CustomCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		titleHeight = 44 * density;
		weekHeight = 30 * density;
		cellHeight = 44 * density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	public CustomCalendar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomCalendar(Context context) {
		this(context, null);
	}

	/**
	 * Days of the shown month drawn highlighted.
	 */
	public void setDay(List<Integer> days) {
		this.days = days;
		invalidate();
	}

	/**
	 * Days of the shown month marked with a dot.
	 */
	public void setPoint(List<Integer> points) {
		this.points = points;
		invalidate();
	}

	/**
	 * Moves the shown month by the given number of months (negative goes back) and clears the
	 * selected day.
	 */
	public void monthChange(int change) {
		month.add(Calendar.MONTH, change);
		selectDay = 0;
		requestLayout();
		invalidate();
	}

	public void setCalendarClickListener(CalendarClickListener listener) {
		this.listener = listener;
	}

	private int firstWeekday() {
		return month.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int rowCount() {
		return (firstWeekday() + month.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
	}

	private String title() {
		return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, (int) (titleHeight + weekHeight + cellHeight * rowCount()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f;
		// Title row
		textPaint.setTextSize(16 * density);
		textPaint.setColor(Color.parseColor("#333333"));
		canvas.drawText("‹", cellWidth / 2, baseline(0, titleHeight), textPaint);
		canvas.drawText(title(), getWidth() / 2f, baseline(0, titleHeight), textPaint);
		canvas.drawText("›", getWidth() - cellWidth / 2, baseline(0, titleHeight), textPaint);
		// Week row
		textPaint.setTextSize(13 * density);
		textPaint.setColor(Color.parseColor("#999999"));
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEKS[i], cellWidth * i + cellWidth / 2, baseline(titleHeight, weekHeight), textPaint);
		}
		// Days
		int offset = firstWeekday();
		int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		textPaint.setTextSize(15 * density);
		for (int day = 1; day <= max; day++) {
			int cell = offset + day - 1;
			float cx = cellWidth * (cell % 7) + cellWidth / 2;
			float top = titleHeight + weekHeight + cellHeight * (cell / 7);
			if (day == selectDay) {
				circlePaint.setColor(Color.parseColor("#14a4f4"));
				canvas.drawCircle(cx, top + cellHeight / 2, Math.min(cellWidth, cellHeight) / 2 - 4 * density, circlePaint);
				textPaint.setColor(Color.WHITE);
			} else if (days.contains(day)) {
				textPaint.setColor(Color.parseColor("#14a4f4"));
			} else {
				textPaint.setColor(Color.parseColor("#333333"));
			}
			canvas.drawText(String.valueOf(day), cx, baseline(top, cellHeight), textPaint);
			if (points.contains(day)) {
				circlePaint.setColor(Color.parseColor("#ff9c00"));
				canvas.drawCircle(cx, top + cellHeight - 7 * density, 2.5f * density, circlePaint);
			}
		}
	}

	/**
	 * Baseline that centres the current text size vertically in a band.
	 */
	private float baseline(float top, float height) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		return top + height / 2 - (fm.ascent + fm.descent) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		float cellWidth = getWidth() / 7f;
		int col = Math.min((int) (x / cellWidth), 6);
		if (y < titleHeight) {
			if (col == 0) {
				listener.onLeftRowClick();
			} else if (col == 6) {
				listener.onRightRowClick();
			} else {
				listener.onTitleClick(title(), month.getTime());
			}
		} else if (y < titleHeight + weekHeight) {
			listener.onWeekClick(col, WEEKS[col]);
		} else {
			int row = (int) ((y - titleHeight - weekHeight) / cellHeight);
			int day = row * 7 + col - firstWeekday() + 1;
			if (day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				selectDay = day;
				invalidate();
				listener.onDayClick(day - 1, String.valueOf(day));
			}
		}
		return true;
	}

	public interface CalendarClickListener {
		/** The "‹" arrow left of the title. */
		void onLeftRowClick();

		/** The "›" arrow right of the title. */
		void onRightRowClick();

		/** The title, with its text and the first day of the shown month. */
		void onTitleClick(String str, Date date);

		/** A week name; pos 0 is Sunday. */
		void onWeekClick(int pos, String week);

		/** A day of the shown month; pos is the day minus one, day its number as text. */
		void onDayClick(int pos, String day);
	}
}
