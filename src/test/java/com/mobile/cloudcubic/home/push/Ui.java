package com.mobile.cloudcubic.home.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Test helper of the design, push and scan screens: opens screens as their callers do, reads what they show and what the stand-in got. */
public final class Ui {
    private Ui() {
    }

    /** A "data" bundle as the callers build it: key, value, key, value (Integer, Double or String). */
    public static Bundle data(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Integer) b.putInt((String) kv[i], (Integer) v);
            else if (v instanceof Double) b.putDouble((String) kv[i], (Double) v);
            else b.putString((String) kv[i], (String) v);
        }
        return b;
    }

    /** Writes an answer given with ' for " (JSON without escapes). */
    public static void answer(Backend backend, String path, String action, String json) throws Exception {
        backend.answer(path, action, json.replace('\'', '"'));
    }

    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", 0).edit().putString("username", "13800000003").commit();
    }

    public static <T extends Activity> T open(Class<T> screen, Bundle data) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the screen out (480 x 2400) and tells whether a shown TextView holds exactly this text. */
    public static boolean shows(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        return find(root, text) != null;
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static void assertShows(Activity a, String... texts) {
        for (String t : texts) if (!shows(a, t)) throw new AssertionError("not shown: " + t);
    }

    public static void waitShows(Activity a, String text) throws Exception {
        Backend.waitFor(() -> shows(a, text));
    }

    /** Waits until the loading dialog shown for the screen's request is gone (its answer arrived). */
    public static void waitAnswered() throws Exception {
        Dialog loading = ShadowDialog.getLatestDialog();
        if (loading != null) Backend.waitFor(() -> !loading.isShowing());
    }

    /** A row view of a list or grid, bound as the adapter binds it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    public static int rows(Activity a, int id) {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }

    /** Pulls the pull-to-refresh container down (true) or up (false) as a finger does. */
    public static void pull(View container, boolean down) {
        View root = container.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        float from = down ? 20 : 700, to = down ? 700 : 20;
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) container.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** The texts of the dialogs showing now (the app's AlertDialog), "" when none shows. */
    public static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Clicks the view showing this text in a shown dialog (or its nearest clickable parent). */
    public static void clickInDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            while (v != null && !v.isClickable()) v = (View) v.getParent();
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** The latest request the stand-in got with this action parameter (or, with no action, this path end), or null. */
    public static StandInServer.Request sent(Backend backend, String actionOrPath) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : backend.server.requests()) if (actionOrPath.equals(r.param("action")) || r.path.endsWith(actionOrPath)) found = r;
        return found;
    }

    public static long count(Backend backend, String action) {
        return backend.server.requests().stream().filter(r -> action.equals(r.param("action"))).count();
    }

    /** The screen started last, checked to be this one. */
    public static Intent opened(Class<?> screen) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) throw new AssertionError("nothing opened, expected " + screen.getSimpleName());
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The "data" bundle of the screen started last, checked to be this one. */
    public static Bundle openedWith(Class<?> screen) {
        return opened(screen).getBundleExtra("data");
    }

    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
