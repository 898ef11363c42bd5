package com.mobile.cloudcubic.network;

/**
 * 网络请求回调，code 为发起请求时传入的请求标志
 */
public interface HttpManagerIn {

    void onSuccess(String result, int code);

    /**
     * @param obj 失败原因（Volley 请求为 VolleyError）
     */
    void onFailure(Object obj, int code);
}
