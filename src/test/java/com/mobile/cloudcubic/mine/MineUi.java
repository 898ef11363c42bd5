package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.FragmentMine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Test helper for the mine, security and event screens: open them as their callers do, read what they show. */
public class MineUi {
    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", 0).edit().putString("username", "13800000003").commit();
    }

    /** JSON written with ' for " (answers stay readable). */
    public static String q(String json) {
        return json.replace('\'', '"');
    }

    /** A "data" bundle: name, value (Integer or String), ... */
    public static Bundle data(Object... kv) {
        Bundle d = new Bundle();
        for (int k = 0; k < kv.length; k += 2) {
            if (kv[k + 1] instanceof Integer) d.putInt((String) kv[k], (Integer) kv[k + 1]);
            else d.putString((String) kv[k], (String) kv[k + 1]);
        }
        return d;
    }

    /** The "mine" tab (FragmentMine) on a plain host screen. */
    public static FragmentActivity mineTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMine()).commitNow();
        return host;
    }

    public static <T extends Activity> T open(Class<T> screen, Bundle data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (data != null) intent.putExtra("data", data);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen `from` started last must be `screen`; it is built with the intent `from` sent. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        return root;
    }

    /** The visible TextView holding the text (exact: equal, else: containing it), or null. */
    private static View find(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static boolean shows(Activity a, String text) {
        return find(laidOut(a.getWindow().getDecorView()), text, false) != null;
    }

    public static void waitShows(final Activity a, final String... texts) throws Exception {
        Backend.waitFor(() -> {
            for (String t : texts) if (!shows(a, t)) return false;
            return true;
        });
    }

    /** Clicks the clickable view that holds the text (an entry of a list of entries). */
    public static void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    public static void clickInDialog(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        View v = find(laidOut(root), text, true);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Waits for a dialog on screen to show the text. */
    public static void waitDialog(final String text) throws Exception {
        Backend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(laidOut(d.getWindow().getDecorView()), text, false) != null) return true;
            }
            return false;
        });
    }

    /** The requests the stand-in received whose path ends with `path`, or (path null) whose action is `action`. */
    private static List<StandInServer.Request> sent(Backend backend, String path, String action) {
        List<StandInServer.Request> found = new ArrayList<>();
        for (StandInServer.Request r : backend.server.requests()) {
            if (path != null ? r.path.endsWith(path) : action.equals(r.param("action"))) found.add(r);
        }
        return found;
    }

    public static List<StandInServer.Request> sent(Backend backend, String path) {
        return sent(backend, path, null);
    }

    public static List<StandInServer.Request> asked(Backend backend, String action) {
        return sent(backend, null, action);
    }

    /** Waits for the n-th request to the path, and gives it. */
    public static StandInServer.Request waitSent(final Backend backend, final String path, final int n) throws Exception {
        Backend.waitFor(() -> sent(backend, path).size() >= n);
        return sent(backend, path).get(n - 1);
    }

    /** Waits for the n-th request with this action, and gives it. */
    public static StandInServer.Request waitAsked(final Backend backend, final String action, final int n) throws Exception {
        Backend.waitFor(() -> asked(backend, action).size() >= n);
        return asked(backend, action).get(n - 1);
    }

    /** Drags the pull-to-refresh container down (refresh) or up (next page), once the refresh before has ended. */
    public static void pull(Activity a, boolean down) throws Exception {
        final ViewGroup p = (ViewGroup) a.findViewById(R.id.pullScrollview);
        Backend.waitFor(() -> p.getChildAt(0).getVisibility() == View.GONE && p.getChildAt(p.getChildCount() - 1).getVisibility() == View.GONE);
        laidOut(a.getWindow().getDecorView());
        float x = p.getWidth() / 2f, from = down ? 20 : 400, to = down ? 400 : 20;
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }
}
