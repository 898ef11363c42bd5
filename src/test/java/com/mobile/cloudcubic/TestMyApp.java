package com.mobile.cloudcubic;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric: Robolectric gives no native library folder, so Fresco's SoLoader runs in
 * its test mode before MyApp starts Fresco.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
