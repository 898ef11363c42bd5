/*
 * Shared helpers for the work-report screens: they format today's date, run the reminder-time
 * pickers, and space TabLayout tabs so that the indicator matches the text width. The weekly and
 * monthly pickers chain two dialogs: a BottomWheelDialog picks a weekday or a day of the month,
 * and its selected index is carried into a TimePickerDialog. The SelectDayI callback fires only
 * when a time is confirmed, and it receives both the display text and a submit value. Daily
 * reminders skip the wheel and go straight to the time picker.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.TimePickerDialog;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.mobile.cloudcubic.utils.Utils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 工作汇报共用工具：顶部日期、提醒时间选择、TabLayout 指示器宽度
 */
public class ReportUtils {

    /**
     * Monday comes first, so index 0 maps to submit value 1 and Sunday maps to 7.
     */
    private static final String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * 提醒时间选择回调
     * dayStr 为显示的文字；result 为提交的值：周为“星期序号(1-7) 时:分”，月为“日 时:分”
     */
    public interface SelectDayI {
        void selectDay(String dayStr);

        void selectWeek(String dayStr, String result);

        void selectMonth(String dayStr, String result);
    }

    /**
     * 当前日期，如 2018年04月21日 星期六
     */
    public static String getTime() {
        // Locale.CHINA makes EEEE produce the Chinese weekday name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 每日提醒：选择时间
     */
    public static void showDayDialog(Context context, final SelectDayI selectDayI) {
        showTimeDialog(context, new TimeSelect() {
            @Override
            public void onTime(String time) {
                selectDayI.selectDay(time);
            }
        });
    }

    /**
     * 每周提醒：先选星期，再选时间
     */
    public static void showWeekDialog(final Context context, final SelectDayI selectDayI) {
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < WEEKS.length; i++) {
            // The same list is read back by index when the display string is built, so its order
            // must match the submit numbering.
            list.add("每" + WEEKS[i]);
        }
        new BottomWheelDialog(context, list).show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(final int select, String string) {
                showTimeDialog(context, new TimeSelect() {
                    @Override
                    public void onTime(String time) {
                        // Display text is the chosen entry plus the time, and the submit value is
                        // the 1-based weekday; for example, 周三 at 18:00 gives "每周三 18:00" and "3
                        // 18:00".
                        selectDayI.selectWeek(list.get(select) + " " + time, (select + 1) + " " + time);
                    }
                });
            }
        });
    }

    /**
     * 每月提醒：先选日，再选时间
     */
    public static void showMonthDialog(final Context context, final SelectDayI selectDayI) {
        final ArrayList<String> list = new ArrayList<>();
        // The list always holds 31 entries whatever the month, so index i means day i+1.
        for (int i = 1; i <= 31; i++) {
            list.add("每月" + i + "日");
        }
        new BottomWheelDialog(context, list).show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(final int select, String string) {
                showTimeDialog(context, new TimeSelect() {
                    @Override
                    public void onTime(String time) {
                        // For example, index 14 at 09:30 gives "每月15日 09:30" and "15 09:30".
                        selectDayI.selectMonth(list.get(select) + " " + time, (select + 1) + " " + time);
                    }
                });
            }
        });
    }

    /**
     * Internal callback that lets one time picker serve the day, week and month flows.
     */
    private interface TimeSelect {
        void onTime(String time);
    }

    private static void showTimeDialog(Context context, final TimeSelect timeSelect) {
        // Opens at 18:00 in 24-hour mode; the listener runs only when the user confirms a time.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts, so 9:05 becomes "09:05".
                timeSelect.onTime(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
            }
        }, 18, 0, true).show();
    }

    /**
     * 通过反射取得 TabLayout 的标签容器，给每个标签左右留出 margin(dp)，使下方指示器与文字同宽
     */
    public static void reflex(final TabLayout tabLayout, final int margin) {
        // Posted to the view's queue so that it runs after pending layout work, when tabs added
        // before this call already exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Depends on the support TabLayout having a private field named
                    // slidingTabIndicator; if it is missing, the exception is caught and the tabs
                    // keep their default spacing.
                    Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
                    field.setAccessible(true);
                    LinearLayout tabStrip = (LinearLayout) field.get(tabLayout);
                    // margin is given in dp and converted once for all tabs.
                    int px = Utils.dip2px(tabLayout.getContext(), margin);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        // Padding is cleared so each tab's width is its content plus only the
                        // margins set here.
                        tabView.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.leftMargin = px;
                        params.rightMargin = px;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
