package com.mobile.cloudcubic.home.coordination;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.mobile.cloudcubic.utils.assist.ToastUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers of the approvals and attendance tests: a signed-in user, texts on screen and in dialogs. */
public final class Ui {
    private Ui() {
    }

    /** A signed-in user. Also drops the one Toast ToastUtils keeps: made in an earlier test's application, ShadowToast would not see it. */
    public static void signIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000003").commit();
        Field toast = ToastUtils.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    /** The shown view holding exactly this text, in a dialog on screen or else in the activity, or null. */
    public static View find(Activity activity, String text) {
        View v = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (v == null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
        }
        return v != null || activity == null ? v : find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the shown view with this text (or its clickable parent). */
    public static void click(Activity activity, String text) {
        View v = find(activity, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulling down from the top of this view, through the window as a user would. */
    public static void pullDown(View on) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        View root = on.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = at[0] + on.getWidth() / 2f, y = at[1] + 5;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 50; dy <= 400; dy += 50) root.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent the activity last started, which must open the given screen. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

}
