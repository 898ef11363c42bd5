/*
 * Drives the attendance statistics screen under Robolectric. Each test signs in, answers the
 * attendancedetail request through the Backend rule, opens PunchTheClockStatisticsActivity,
 * switches to its second tab and then works on one page of that tab's ViewPager. A screen reached
 * by a click is rebuilt from the intent the click started. Each hop therefore checks two things:
 * that the caller started the right activity, and that the target opens with that intent. The
 * screen field is set only by page(int), so a test must call it before it touches screen.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import static com.mobile.cloudcubic.home.coordination.Ui.click;
import static com.mobile.cloudcubic.home.coordination.Ui.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.mobile.cloudcubic.*;
import com.mobile.cloudcubic.home.coordination.Ui;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Calendar;

/** The statistics tab of 考勤打卡 (FragmentStatistics: 我的, 今日统计, 月统计) and the screens it leads to, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsTest {
    /**
     * Each test registers answers through this rule before it opens the screen that asks for them.
     */
    @Rule public Backend backend = new Backend();
    /**
     * Null until page(int) runs; the tests use it to find the tab strip and to read the intents it
     * started.
     */
    private PunchTheClockStatisticsActivity screen;

    /**
     * setup() runs the activity through create, start and resume, so its views can be searched as
     * soon as this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen a click on this view opened, opened in turn with the intent it was given. */
    private static <T extends Activity> T next(Activity from, View click, Class<T> type) {
        // The click must come first, because Ui.started is asked afterwards for the intent that
        // from started for type, and that intent opens the target.
        click.performClick();
        return open(type, Ui.started(from, type));
    }

    /** Opens the statistics tab and returns the view of its page i. */
    private View page(int i) throws Exception {
        // Sign-in and the attendancedetail answer come before the activity is built, so the day's
        // detail request that the punch tab sends finds an answer.
        Ui.signIn();
        backend.answer(PunchTheClockTest.SIGN, "attendancedetail", PunchTheClockTest.detail(1, 0, 0));
        screen = open(PunchTheClockStatisticsActivity.class, new Intent());
        // tab_rb_b is the second bottom tab; the first test checks that it shows the statistics
        // pager and hides the punch ring.
        screen.findViewById(R.id.tab_rb_b).performClick();
        // Runs the main looper's queued work, so the pager's fragments exist and have views before
        // page(pager, i) reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return page((ViewPager) screen.findViewById(R.id.approval_tab_viewpage), i);
    }

    /**
     * This relies on getItem(i) handing back a fragment whose view is already built; the tests
     * read pages 0, 1 and 2 only after the tab has been shown.
     */
    private static View page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void statisticsTabShowsMineTodayAndMonth() throws Exception {
        page(0);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.approval_tab_viewpage);
        assertTrue(pager.isShown());
        // the_outer_ring_rela is the punch ring of the first tab; it must be hidden while the
        // statistics pager is shown.
        assertFalse(screen.findViewById(R.id.the_outer_ring_rela).isShown());
        LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.home_toptab_linear);
        // Child 2 of the top strip is the third tab; clicking it must move the pager to page 2.
        assertEquals("月统计", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // rel_number_of_people is hidden on page 2 but visible on page 1, which tells the two
        // pages apart.
        assertEquals(View.GONE, page(pager, 2).findViewById(R.id.rel_number_of_people).getVisibility());
        assertEquals(View.VISIBLE, page(pager, 1).findViewById(R.id.rel_number_of_people).getVisibility());
    }

    @Test
    public void mineListsTheMonthAndOpensRankAndCalendar() throws Exception {
        View mine = page(0);
        ExpandableListView groups = (ExpandableListView) mine.findViewById(R.id.expand_listview);
        // The 我的 page has ten groups. Expanding group 3 after group 0 leaves group 0 collapsed, so
        // opening a group closes the one that was open.
        assertEquals(10, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        groups.expandGroup(3);
        assertTrue(groups.isGroupExpanded(3));
        assertFalse(groups.isGroupExpanded(0));
        // These clicks only need to have started the named activities, so the intents Ui.started
        // returns are dropped.
        mine.findViewById(R.id.real_rank).performClick();
        Ui.started(screen, RankListActivity.class);
        mine.findViewById(R.id.iv_calendar).performClick();
        Ui.started(screen, CalendarCheckOnWorkActivity.class);
    }

    private RecyclerView.ViewHolder tile(RecyclerView tiles, int position) {
        // Builds and binds a holder straight from the adapter with view type 0. This gives a tile
        // for any position, even one the RecyclerView has not laid out.
        RecyclerView.ViewHolder tile = tiles.getAdapter().createViewHolder(tiles, 0);
        tiles.getAdapter().bindViewHolder(tile, position);
        return tile;
    }

    @Test
    public void countTilesLeadToThePeopleAndTheirOwnStatistics() throws Exception {
        View today = page(1);
        RecyclerView tiles = (RecyclerView) today.findViewById(R.id.recyv_statistice);
        // Eight tiles. The last, at position 7, is 未排班 and opens NotArrangeActivity; position 0 is
        // 打卡 and opens ClockInClassifyDetailActivity.
        assertEquals(8, tiles.getAdapter().getItemCount());
        RecyclerView.ViewHolder last = tile(tiles, 7);
        assertEquals("未排班", ((TextView) last.itemView.findViewById(R.id.tv_clock_in_classify)).getText().toString());
        NotArrangeActivity none = next(screen, last.itemView, NotArrangeActivity.class);
        assertEquals("未排班", Ui.text(none, R.id.all_titlename));
        assertEquals(10, ((ListView) none.findViewById(R.id.lv_not_arrange)).getCount());
        // Rebinding the same holder to position 0 checks that the adapter overwrites the label
        // when a holder is reused.
        tiles.getAdapter().bindViewHolder(last, 0);
        assertEquals("打卡", ((TextView) last.itemView.findViewById(R.id.tv_clock_in_classify)).getText().toString());
        // line_company_classify opens a picker dialog; pressing 确定 closes it, so find then returns
        // null.
        today.findViewById(R.id.line_company_classify).performClick();
        click(screen, "确定");
        assertNull(find(screen, "确定"));

        ClockInClassifyDetailActivity classify = next(screen, tile(tiles, 0).itemView, ClockInClassifyDetailActivity.class);
        ListView people = (ListView) classify.findViewById(R.id.lv_people_info);
        assertEquals(10, people.getCount());
        classify.findViewById(R.id.line_company_classify).performClick();
        assertNotNull(find(classify, "确定"));
        // Row 4, with position and id 4, starts PersonageStatisticsActivity, which is opened from
        // classify's next started intent.
        people.performItemClick(people.getChildAt(4), 4, 4);
        PersonageStatisticsActivity me = open(PersonageStatisticsActivity.class, shadowOf(classify).getNextStartedActivity());
        assertEquals("统计", Ui.text(me, R.id.all_titlename));
        assertEquals(10, ((ExpandableListView) me.findViewById(R.id.expand_listview)).getExpandableListAdapter().getGroupCount());
        me.findViewById(R.id.iv_rank).performClick();
        Ui.started(me, RankListActivity.class);
        me.findViewById(R.id.iv_calendar).performClick();
        Ui.started(me, CalendarCheckOnWorkActivity.class);
    }

    @Test
    public void clockInDetailSwitchesBetweenPunchedAndNotPunched() throws Exception {
        View today = page(1);
        StatisticeDetailActivity detail = next(screen, today.findViewById(R.id.tv_check_detail), StatisticeDetailActivity.class);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_click_in);
        ((RadioGroup) detail.findViewById(R.id.radio_group)).check(R.id.rb_clock_in_n);
        // Checking rb_clock_in_n moves the pager to page 1 and shows click_in_bottom_n. Moving the
        // pager back to 0 checks rb_clock_in_s and makes that view INVISIBLE. The radio group and
        // the pager therefore follow each other in both directions.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.click_in_bottom_n).getVisibility());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) detail.findViewById(R.id.rb_clock_in_s)).isChecked());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.click_in_bottom_n).getVisibility());
        View punched = page(pager, 0);
        // Page 0 holds ten items in recyv_tab and ten people in lv_people_info; tapping the first
        // person starts CalendarCheckOnWorkActivity.
        assertEquals(10, ((RecyclerView) punched.findViewById(R.id.recyv_tab)).getAdapter().getItemCount());
        ListView people = (ListView) punched.findViewById(R.id.lv_people_info);
        assertEquals(10, people.getCount());
        // Screens.shoot is called before the row click, so it gets the detail screen as loaded.
        Screens.shoot(detail, "attendance_clock_in_detail");
        people.performItemClick(people.getChildAt(0), 0, 0);
        Ui.started(detail, CalendarCheckOnWorkActivity.class);
    }

    @Test
    public void rankListSwitchesKindAndPeriod() throws Exception {
        View mine = page(0);
        RankListActivity rank = next(screen, mine.findViewById(R.id.real_rank), RankListActivity.class);
        ViewPager pager = (ViewPager) rank.findViewById(R.id.vp_rank);
        // Page 0 of vp_rank is read before any switch; its lv_rank has ten rows.
        assertEquals(10, ((ListView) page(pager, 0).findViewById(R.id.lv_rank)).getCount());
        // Choosing the tv_late kind shows its underline line1 and gives its text the colorTitleBar
        // colour.
        rank.findViewById(R.id.tv_late).performClick();
        assertEquals(View.VISIBLE, rank.findViewById(R.id.line1).getVisibility());
        assertEquals(rank.getResources().getColor(R.color.colorTitleBar), ((TextView) rank.findViewById(R.id.tv_late)).getCurrentTextColor());
        // frame_month moves the pager to page 1, checks rb_month alone and shows
        // click_in_bottom_n; rb_daily brings the pager back to page 0.
        rank.findViewById(R.id.frame_month).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) rank.findViewById(R.id.rb_month)).isChecked());
        assertFalse(((RadioButton) rank.findViewById(R.id.rb_daily)).isChecked());
        assertEquals(View.VISIBLE, rank.findViewById(R.id.click_in_bottom_n).getVisibility());
        rank.findViewById(R.id.rb_daily).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void calendarMovesMonthsAndOpensRankAndEdit() throws Exception {
        View mine = page(0);
        CalendarCheckOnWorkActivity cal = next(screen, mine.findViewById(R.id.iv_calendar), CalendarCheckOnWorkActivity.class);
        assertEquals("考勤月历", Ui.text(cal, R.id.all_titlename));
        View calendar = cal.findViewById(R.id.cal);
        // The month shown by the calendar view is read by reflection from its month field, before
        // and after the tap.
        java.lang.reflect.Field month = calendar.getClass().getDeclaredField("month");
        month.setAccessible(true);
        int shown = ((Calendar) month.get(calendar)).get(Calendar.MONTH);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), near the top left corner of the view, make one tap there;
        // the assertion after it expects the shown month to go back by one.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // (shown + 11) % 12 is the previous month and wraps at the year's end: shown 0 gives 11,
        // and shown 2 gives 1, because Calendar.MONTH starts at 0.
        assertEquals((shown + 11) % 12, ((Calendar) month.get(calendar)).get(Calendar.MONTH));
        Screens.shoot(cal, "attendance_calendar");
        // iv_more starts RankListActivity; rel_edit opens EditClockInResultActivity, whose
        // radio_group_edit starts on rb_normal.
        cal.findViewById(R.id.iv_more).performClick();
        Ui.started(cal, RankListActivity.class);
        EditClockInResultActivity result = next(cal, cal.findViewById(R.id.rel_edit), EditClockInResultActivity.class);
        assertEquals(R.id.rb_normal, ((RadioGroup) result.findViewById(R.id.radio_group_edit)).getCheckedRadioButtonId());
        // iv_select_duration opens a dialog with 确定, and clicking 确定 closes it.
        result.findViewById(R.id.iv_select_duration).performClick();
        assertNotNull(find(result, "确定"));
        click(result, "确定");
        assertNull(find(result, "确定"));
    }
}
