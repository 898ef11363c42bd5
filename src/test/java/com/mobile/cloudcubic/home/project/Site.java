package com.mobile.cloudcubic.home.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/** Base of the project screens' tests: a signed-in user, answers, what a screen or dialog shows, the stand-in's log, gestures. */
public abstract class Site {
    @Rule public Backend backend = new Backend();

    @Before
    public void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000003").commit();
    }

    /** Answers path+action with JSON written with ' for ". */
    void answer(String path, String action, String json) throws Exception {
        backend.answer(path, action, json.replace('\'', '"'));
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static Bundle data(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b;
    }

    /** Lays the screen out at phone size and tells whether a shown TextView holds each text. */
    static boolean shows(Activity a, String... texts) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        for (String t : texts) if (find(root, t, false) == null) return false;
        return true;
    }

    static void waitShows(Activity a, String text) throws Exception {
        Backend.waitFor(() -> shows(a, text));
    }

    /** The shown TextView under v holding text (exactly: equal to it). */
    static View find(View v, String text, boolean exactly) {
        if (v instanceof TextView && v.isShown()) {
            String t = ((TextView) v).getText().toString();
            if (exactly ? t.equals(text) : t.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, exactly);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, false);
    }

    /** Taps the list row showing text. */
    static void tapRow(Activity a, String text) {
        View row = find(a, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text, false) != null;
    }

    /** Taps the view reading exactly text in the latest dialog (a sheet item or a button). */
    static void tapInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests to a path ending with pathEnd whose query/form holds every key=value given. */
    java.util.List<StandInServer.Request> all(String pathEnd, String... kv) {
        java.util.List<StandInServer.Request> found = new java.util.ArrayList<>();
        for (StandInServer.Request r : backend.server.requests()) {
            boolean all = r.path.endsWith(pathEnd);
            for (String p : kv) all &= p.split("=", 2)[1].equals(r.param(p.split("=", 2)[0]));
            if (all) found.add(r);
        }
        return found;
    }

    StandInServer.Request sent(String pathEnd, String... kv) {
        java.util.List<StandInServer.Request> found = all(pathEnd, kv);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    StandInServer.Request waitSent(String pathEnd, String... kv) throws Exception {
        Backend.waitFor(() -> sent(pathEnd, kv) != null);
        return sent(pathEnd, kv);
    }

    long count(String pathEnd, String... kv) {
        return all(pathEnd, kv).size();
    }

    /** Drags a finger over a pull-to-refresh view: down from the top, or up at the end. */
    static void pull(View v, boolean down) {
        float x = v.getWidth() / 2f, from = down ? 5 : v.getHeight() - 5, to = down ? from + 400 : from - 400;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small JPEG in a temp file, as the image picker hands back. */
    static File picture() throws Exception {
        File f = File.createTempFile("site", ".jpg");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
