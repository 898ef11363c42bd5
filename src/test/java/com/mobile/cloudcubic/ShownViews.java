package com.mobile.cloudcubic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper of the main-screen and messages tests: finds shown text in an activity's window. */
public class ShownViews {
    /** Builds the screen with the intent, as the program starts it. */
    public static <T extends Activity> T open(Class<T> c, android.content.Intent i) {
        return org.robolectric.Robolectric.buildActivity(c, i).setup().get();
    }

    /** The screen the activity started last, checked to be of the class, built with the intent it was started with. */
    public static <T extends Activity> T follow(Activity from, Class<T> c) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(c.getName(), next.getComponent().getClassName());
        return open(c, next);
    }

    /** The shown TextView whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the window out on a tall screen and waits (idling the main looper) until the text shows. */
    public static TextView waitShows(final Activity activity, final String text) throws Exception {
        final TextView[] found = new TextView[1];
        Backend.waitFor(() -> {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 3000);
            found[0] = find(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    /** The text shown in the latest dialog (all its TextViews joined), or "" when none shows. */
    public static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Drags the finger down (or up) across the pull-to-refresh view, as a user pulls to refresh. */
    public static void pull(View pull, boolean down) {
        long t = android.os.SystemClock.uptimeMillis();
        float from = down ? 100 : 900, to = down ? 900 : 100;
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 8; i++) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 8, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Taps the row of the list that shows the text, as a user taps a list row. */
    public static void clickRow(Activity activity, android.widget.AdapterView<?> list, String text) throws Exception {
        waitShows(activity, text);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the shown view holding the text (or its nearest clickable parent). */
    public static void click(Activity activity, String text) throws Exception {
        View v = waitShows(activity, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
