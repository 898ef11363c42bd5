/*
 * Volley string request that decodes the response body as UTF-8 when the response headers name no
 * charset, instead of StringRequest's default. Everything else is inherited.
 */
package com.mobile.cloudcubic.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 字符串请求：响应头未声明编码时按 UTF-8 解码（StringRequest 默认是 ISO-8859-1）
 */
public class CharsetStringRequest extends StringRequest {

    public CharsetStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCharset returns the charset named in the Content-Type header, or the supplied
            // UTF-8 if there is none. For example, a text/html; charset=GBK header decodes as GBK.
            // Cache headers are parsed as usual.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
