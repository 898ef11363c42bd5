/*
 * Wraps an OkHttp RequestBody in a ProgressRequestBody, which reports write progress to the given
 * listener.
 */
package com.mobile.cloudcubic.home.scanup;

import okhttp3.RequestBody;

public class ProgressHelper {

    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody, ProgressRequestListener progressRequestListener) {
        return new ProgressRequestBody(requestBody, progressRequestListener);
    }
}
