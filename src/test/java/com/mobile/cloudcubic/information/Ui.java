/*
 * Static helpers shared by the Robolectric screen tests: they seed the signed-in user, build
 * screens, read started intents, find and tap views by their exact text, poll with Backend.waitFor
 * until text, dialogs or requests appear, and synthesise pull gestures. Text lookups first measure
 * and lay out the whole window at 480 by 800, so list rows exist and visibility is current before
 * a check. Request checks read the recorded requests of backend.server and match a path suffix
 * plus substrings of query and form.
 */
package com.mobile.cloudcubic.information;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.fragment.decoration.entity.IntentEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.StandInServer;

/** Test helper for the information and free-edition screens: shown text, taps, dialogs, pulls, requests. */
public class Ui {
    /**
     * Writes the username with commit, which writes at once, so screens built afterwards see a
     * signed-in user.
     */
    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Idles the main looper so posted starts run, then takes the next started intent; each call
     * consumes one, and null comes back when none is left.
     */
    public static Intent next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** What a home-grid module (IntentEntity number) opens. */
    public static Intent module(int ids) {
        // A bare activity serves as host so the only started intent is the one goToIntent makes.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentEntity.goToIntent(host, ids, 0, false);
        return next(host);
    }

    /** The first TextView under root whose text is exactly text. */
    public static TextView find(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too; the search
        // is depth-first, each parent checked before its children.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Lists only create their rows during layout, so without this measure and layout find would
     * miss rows; every check uses the same fixed 480 by 800 window.
     */
    private static View laidOut(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    public static boolean shows(Activity a, String text) {
        TextView t = find(laidOut(a), text);
        // isShown is false if this view or any ancestor is not visible, so a row on a hidden list
        // does not count.
        return t != null && t.isShown();
    }

    public static void waitShows(Activity a, String... texts) throws Exception {
        try {
            Backend.waitFor(() -> Arrays.stream(texts).allMatch(t -> shows(a, t)));
        } catch (AssertionError e) {
            // Replaces the timeout error with one naming the texts waited for.
            throw new AssertionError("not shown: " + Arrays.toString(texts));
        }
    }

    /** Lets a screen's AsyncTasks end: their Volley futures complete on the main looper, else the next test's tasks wait. */
    public static void drainTasks() throws Exception {
        boolean[] done = {false};
        // The serial executor runs tasks one at a time in submission order, so this marker runs
        // only after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
        Backend.waitFor(() -> done[0]);
    }

    public static void waitDialog(String text) throws Exception {
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    public static void clickInDialog(String text) {
        // Assumes an open dialog holds the text; otherwise find returns null and the click throws.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** Clicks the nearest clickable view around the text, or the list row that holds it. */
    public static void tap(Activity a, String text) {
        View v = find(laidOut(a), text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // A list row has no listener of its own, so the click goes through the list's
            // item-click path with the row's position and id.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }

    /** Waits for a request to a path ending in path whose query and form hold each part; returns the last such. */
    public static StandInServer.Request waitRequest(Backend backend, String path, String... parts) throws Exception {
        try {
            Backend.waitFor(() -> last(backend, path, parts) != null);
        } catch (AssertionError e) {
            // Lists every recorded request so a failing wait shows what was sent instead.
            throw new AssertionError("no request " + path + Arrays.toString(parts) + " in " + backend.server.requests());
        }
        return last(backend, path, parts);
    }

    private static StandInServer.Request last(Backend backend, String path, String... parts) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : backend.server.requests()) {
            // A part may match in the query or the form, since both are searched as one string;
            // later matches overwrite earlier ones, so the last wins.
            if (r.path.endsWith(path) && Arrays.stream(parts).allMatch(p -> (r.query + " " + r.params).contains(p))) found = r;
        }
        return found;
    }

    public static int count(Backend backend, String path, String part) {
        // Uses the same matching as last, but for a single part and counting every match.
        return (int) backend.server.requests().stream().filter(r -> r.path.endsWith(path) && (r.query + " " + r.params).contains(part)).count();
    }

    /** Drags a finger down (pull-down) or up (pull-up) from the view's lower edge, far enough to refresh. */
    public static void pull(View v, boolean down) {
        long t = SystemClock.uptimeMillis();
        // Starts two pixels above the bottom edge but never above 600: a view 800 high starts at
        // 798, a 300-high one at 600; pulling down from 798 gives 798, 818, 848, 1288 and 1288.
        float y0 = Math.max(v.getHeight() - 2, 600), d = down ? 1 : -1;
        float[] ys = {y0, y0 + 20 * d, y0 + 50 * d, y0 + 490 * d, y0 + 490 * d};
        for (int i = 0; i < ys.length; i++) {
            // The first event is a press, the fifth a release and the rest moves, 20 ms apart at a
            // fixed x of 100.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            // Returns the event to the pool once dispatched.
            e.recycle();
        }
    }
}
