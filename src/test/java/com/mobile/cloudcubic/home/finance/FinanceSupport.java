package com.mobile.cloudcubic.home.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Short ways to drive the finance and material screens in tests. */
public final class FinanceSupport {
    private FinanceSupport() {
    }

    /** Writes a stand-in answer; the JSON is written with ' for ". */
    public static void answer(Backend backend, String path, String action, String json) throws Exception {
        backend.answer(path, action, json.replace('\'', '"'));
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Opens the screen for a signed-in user. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
        ActivityController<T> c = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
        OPEN.add(c);
        return c.get();
    }

    /** Closes the screens a test opened, so none stays on the app-wide EventBus for the next test. */
    public static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPEN.clear();
    }

    /** Hands an intent to an open screen, as Android does for a CLEAR_TOP | SINGLE_TOP start (onNewIntent). */
    public static void newIntent(Activity a, Intent intent) {
        for (ActivityController<?> c : OPEN) if (c.get() == a) c.newIntent(intent);
    }

    public static Bundle data(String key, int value) {
        Bundle b = new Bundle();
        b.putInt(key, value);
        return b;
    }

    /** The next screen the activity started; fails when there is none. */
    public static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) throw new AssertionError("no screen started");
        return i;
    }

    public static String screenOf(Intent i) {
        return i.getComponent().getClassName();
    }

    /** The activity's next started screen, which must be this one. */
    public static Intent opened(Activity a, Class<?> screen) {
        Intent i = next(a);
        if (!screen.getName().equals(screenOf(i))) throw new AssertionError("opened " + screenOf(i) + ", not " + screen.getName());
        return i;
    }

    public static List<Integer> ints(Intent i, String... names) {
        List<Integer> out = new ArrayList<>();
        for (String n : names) out.add(i.getIntExtra(n, -1));
        return out;
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The visible texts of one row, as the list's own adapter draws it. */
    public static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Clicks the swipe-menu item with this title on a row of a side-slip list. */
    public static void swipeMenu(ListView list, int position, String title) {
        click(list.getAdapter().getView(position, null, list), title);
    }

    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    public static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return true;
        return false;
    }

    /** Clicks a button of the open dialog that shows this message. */
    public static void clickInDialog(String message, String button) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.getWindow().getDecorView();
            if (d.isShowing() && texts(v).contains(message) && click(v, button)) return;
        }
        throw new AssertionError("no dialog button " + button);
    }

    /** Picks a date in the open date dialog. */
    public static void pickDate(int year, int month, int day) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof DatePickerDialog) {
                ((DatePickerDialog) d).updateDate(year, month, day);
                ((DatePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
                return;
            }
        }
        throw new AssertionError("no date dialog");
    }

    /** Types a word into the screen's search box and presses search. */
    public static void search(Activity a, String word) {
        TextView box = ((SearchView) a.findViewById(R.id.search_view)).getEditText();
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A finger pulls the container down from its top (down) or up from its bottom. */
    public static void pull(Activity a, int id, boolean down) {
        PullToRefreshBase<?> v = (PullToRefreshBase<?>) a.findViewById(id);
        try { // a running refresh ignores pulls until its answer is in
            Backend.waitFor(() -> v.getChildAt(0).getVisibility() == View.GONE && v.getChildAt(2).getVisibility() == View.GONE);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets a pending layout run
        v.getRefreshableView().scrollTo(0, down ? 0 : 1000000);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, step = (down ? 100 : -100) * v.getResources().getDisplayMetrics().density;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + step * 3, 0));
    }

    /** Waits for a request whose path and query hold this text, and returns the last such. */
    public static StandInServer.Request request(Backend backend, String part) throws Exception {
        Backend.waitFor(() -> count(backend, part) > 0);
        StandInServer.Request found = null;
        for (StandInServer.Request r : backend.server.requests()) if ((r.path + "?" + r.query).contains(part)) found = r;
        return found;
    }

    public static int count(Backend backend, String part) {
        int n = 0;
        for (StandInServer.Request r : backend.server.requests()) if ((r.path + "?" + r.query).contains(part)) n++;
        return n;
    }

    /** A project row of the module list, holding what each module's row adapter reads. */
    private static String moduleRow(int id, String place) {
        return "{'id':" + id + ",'projectName':'" + place + "','project':'" + place + "','customerName':'李四','clientname':'李四',"
                + "'contactMobile':'13800000008','companyname':'云立方装饰','price':'120000','commission':'3600','byTypeName':'收款 ',"
                + "'year':'2026','month':'12月','ye':'12000','realPrice':'+5000.00','CLPSIsNotConfiromCount':1,'lables':[]}";
    }

    /**
     * Opens a home module's project list (AllModularListActivity) as the home grid does, with two projects (ids 7 and
     * 8), taps the second and returns the screen it starts.
     */
    public static Intent fromModule(Backend backend, String module) throws Exception {
        answer(backend, "mobileHandle/myproject/myprojectlist.ashx", "modular",
                "{'status':200,'data':{'total':2,'rows':[" + moduleRow(7, "阳光花园3-201") + "," + moduleRow(8, "翠湖苑5-502") + "]}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, module, 0, true);
        AllModularListActivity hub = open(AllModularListActivity.class, next(home));
        ListView rows = list(hub, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        clickRow(rows, 1);
        return next(hub);
    }
}
