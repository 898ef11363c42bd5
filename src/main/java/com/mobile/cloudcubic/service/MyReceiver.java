/*
 * A BroadcastReceiver subclass whose onReceive returns at once without reading the context or
 * intent it is given.
 */
package com.mobile.cloudcubic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

}
