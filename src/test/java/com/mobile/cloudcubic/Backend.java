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

    private static String address;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = start(folder.getRoot());
    }

    /**
     * Starts the stand-in on ports 443 and 80 of a loopback address that no other test run holds, and points this
     * JVM's hosts file (-Djdk.net.hosts.file, under target/) at it: every host of stubs/server/hosts goes there.
     */
    public static StandInServer start(File data) throws Exception {
        if (address != null) return StandInServer.start(data);
        int first = 1 + (int) (ProcessHandle.current().pid() % 200);
        for (int n = first; ; n++) {
            StandInServer.address = "127.0.0." + n;
            try {
                StandInServer started = StandInServer.start(data);
                address = StandInServer.address;
                String hosts = new String(Files.readAllBytes(new File("stubs/server/hosts").toPath()), StandardCharsets.UTF_8);
                Files.write(new File(System.getProperty("jdk.net.hosts.file", "target/hosts")).toPath(), hosts.replace("127.0.0.1 ", address + " ").getBytes(StandardCharsets.UTF_8));
                return started;
            } catch (java.io.IOException e) {
                if (n > first + 50) throw e;
            }
        }
    }

    @Override
    protected void after() {
        // Answers still on their way would reach the next test's screens: the app's request queue is static.
        try {
            java.lang.reflect.Field queue = com.mobile.cloudcubic.network.HttpCilentManager.class.getDeclaredField("sRequestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) ((com.android.volley.RequestQueue) queue.get(null)).cancelAll(request -> true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (server != null) server.stop();
        folder.delete();
    }

    /** Writes the answer to path + action, e.g. answer("mobileHandle/users/UsersInfo.ashx", "getuserinfo", json). */
    public void answer(String path, String action, String body) throws Exception {
        File plain = new File(folder.getRoot(), path);
        // A path answered both with and without an action keeps the action-less answer in <path>/.json.
        if (action != null && plain.isFile()) {
            File moved = new File(plain.getPath() + ".tmp");
            Files.move(plain.toPath(), moved.toPath());
            plain.mkdirs();
            Files.move(moved.toPath(), new File(plain, ".json").toPath());
        }
        File f = action != null ? new File(plain, action + ".json") : plain.isDirectory() ? new File(plain, ".json") : plain;
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Idles the main looper until the condition holds, or fails after 30 s (a loaded machine is slow). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
