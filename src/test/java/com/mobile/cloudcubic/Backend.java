package com.mobile.cloudcubic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Test helper: the backend stand-in on a temp data folder that a test fills, and a wait that idles the main looper. */
public class Backend extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = StandInServer.start(folder.getRoot());
    }

    @Override
    protected void after() {
        if (server != null) server.stop();
        folder.delete();
    }

    /** Writes the answer to path + action, e.g. answer("mobileHandle/users/UsersInfo.ashx", "getuserinfo", json). */
    public void answer(String path, String action, String body) throws Exception {
        File f = new File(folder.getRoot(), action == null ? path : path + "/" + action + ".json");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Idles the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
