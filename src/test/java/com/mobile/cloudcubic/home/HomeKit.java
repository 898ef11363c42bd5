/*
 * Static helpers the Robolectric tests import to drive screens. answer() scripts JSON replies on a
 * Backend, and open() and fromHome() either start a screen or capture the Intent a home entry
 * fires. waitShows() and dialogShowing() poll through Backend.waitFor until texts appear, and each
 * poll calls root() to lay the window out at 480 by 2400 pixels so find() can walk the shown
 * TextViews. Recorded requests are read back through request() and matching(), and started Intents
 * through next() and screen().
 */
package com.mobile.cloudcubic.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobile.cloudcubic.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StandInServer;

/** Test helper for the customer, SMS, mail and analysis screens. */
public class HomeKit {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void answer(Backend backend, String path, String action, String json) throws Exception {
        // Turns single quotes into double quotes so JSON needs no escapes, e.g. {'status':200}
        // becomes {"status":200}; an apostrophe inside a value is turned too.
        backend.answer(path, action, json.replace('\'', '"'));
    }

    public static void signIn() {
        // commit() writes synchronously, so the name is stored before the next screen starts.
        app().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
    }

    public static Intent data(Class<?> screen, Object... kv) {
        Bundle b = new Bundle();
        // kv alternates key and value: Integer values use putInt, and anything else is cast to
        // String, so another type throws ClassCastException and an odd count runs past the array's
        // end.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return new Intent(app(), screen).putExtra("data", b);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent fromHome(String module) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Lets AllHomeIntentEntityUtils start the module's screen from a blank activity, then
        // returns the Intent it started instead of opening it.
        AllHomeIntentEntityUtils.goToIntent(home, module, 1, true);
        return next(home);
    }

    public static Intent next(Activity a) {
        // Removes and returns the oldest started Intent not yet taken, or null when there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    public static String screen(Intent intent) {
        // The greedy pattern drops everything through the last dot, e.g. a.b.PhotoViewActivity
        // gives PhotoViewActivity.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    public static TextView find(View root, String text) {
        // Depth-first and the first match wins; the text must be equal and the view shown, so
        // hidden copies are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static View root(Activity a) {
        View root = a.getWindow().getDecorView();
        // Adapter-backed lists create row views only during layout; without this, find() and row
        // lookups would see empty lists.
        root.measure(spec(480), spec(2400));
        root.layout(0, 0, 480, 2400);
        return root;
    }

    private static int spec(int px) {
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }

    public static void waitShows(final Activity a, final String... texts) throws Exception {
        Backend.waitFor(() -> {
            for (String t : texts) if (find(root(a), t) == null) return false;
            return true;
        });
    }

    public static View dialogShowing(final String text) throws Exception {
        Backend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static void clickDialog(String text) throws Exception {
        find(dialogShowing(text), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls the inner view to the top for a pull-down or far to the bottom for a pull-up, then
     * sends down, eight moves and up; a pull-up travels from y 900 to 100, passing 500 at the
     * fourth move.
     */
    public static void pull(View container, boolean down) {
        ((PullToRefreshBase<?>) container).getRefreshableView().scrollTo(0, down ? 0 : 1000000);
        long t = SystemClock.uptimeMillis();
        float from = down ? 100 : 900, to = down ? 900 : 100;
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 8; i++) container.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 8, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Waits for the n-th (1-based) request whose path and query contain the text. */
    public static StandInServer.Request request(final Backend backend, final String text, final int n) throws Exception {
        Backend.waitFor(() -> matching(backend, text).size() >= n);
        // n is 1-based, so the n-th match sits at index n - 1.
        return matching(backend, text).get(n - 1);
    }

    public static StandInServer.Request request(Backend backend, String text) throws Exception {
        return request(backend, text, 1);
    }

    public static List<StandInServer.Request> matching(Backend backend, String text) {
        List<StandInServer.Request> all = backend.server.requests();
        // Keeps only the requests whose path and query, joined by "?", contain the text.
        all.removeIf(r -> !(r.path + "?" + r.query).contains(text));
        return all;
    }

    public static int rows(View list) {
        // A view that is neither an AdapterView nor a RecyclerView fails the cast.
        return list instanceof android.widget.AdapterView ? ((android.widget.AdapterView<?>) list).getAdapter().getCount()
                : ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount();
    }
}
