package com.mobile.cloudcubic.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VolleyBackendTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void volleyRequestReachesStandInAndAnswersOnMainThread() throws Exception {
        backend.answer("mobileHandle/users/UsersInfo.ashx", "getuserinfo", "{\"status\":200}");
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        queue.add(new StringRequest(Request.Method.GET,
                "https://m3.appsite.example/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) { thread.set(Thread.currentThread()); body.set(response); }
                }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) { body.set("error " + error); }
                }));
        Backend.waitFor(() -> body.get() != null);

        assertEquals("{\"status\":200}", body.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        StandInServer.Request sent = backend.server.requests().get(0);
        assertEquals("m3.appsite.example", sent.host);
        assertEquals("getuserinfo", sent.param("action"));
    }
}
