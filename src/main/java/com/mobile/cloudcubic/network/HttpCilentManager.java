/*
 * Sends the app's HTTP calls through one shared Volley queue and hands each result to an
 * HttpManagerIn callback along with the caller's integer code, which also tags the request so
 * stopCancel can drop it. Every request carries a Cookie header built by getSettingNote from two
 * private preference files, and some requests also append the in-memory Utils.cookies. Cookie
 * state follows the call order: Login_GET replaces the main saved cookie, and volleySetCompany_GET
 * merges branch and company entries into it. volleyRequest_GET and volleySetCompany_GET save extra
 * values that later headers append, while GETCODE_GET keeps its cookie only in memory for the
 * submit and login calls. Some methods prefix Utils.getHost() to a relative path while others take
 * a full URL, and image uploads compress the files on an AsyncTask before posting them as one form
 * field.
 */
package com.mobile.cloudcubic.network;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.utils.BitmapAndStringAndFileUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 使用volley
public class HttpCilentManager {
    /**
     * Created lazily by getInstance and kept for the whole process, so every caller of getInstance
     * shares this object, including its call and codeWhat fields.
     */
    private static HttpCilentManager mInstance;
    /**
     * Static, so every request method and stopCancel use whichever queue the most recent
     * constructor call created.
     */
    private static RequestQueue sRequestQueue;

    // 在上下文中创建Httpcilent 对象
    public HttpCilentManager(){
        // Each construction builds a new queue and replaces the static one, so instances should
        // come from getInstance; after a replacement, stopCancel can no longer reach requests
        // added to the earlier queue.
        sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
    }

    /**
     * 根据tag进行取消请求
     * @param what
     */
    public void stopCancel(int what){
        // Volley compares tags with equals, and setTag(code) in the request methods boxes code
        // into an Integer, so this matches every queued or running request given the same code,
        // whichever method sent it. Volley then delivers neither a response nor an error for those
        // requests, so their callbacks are not called.
        sRequestQueue.cancelAll(Integer.valueOf(what));
    }

    /**
     * 单例模式
     * @return
     */
    public static HttpCilentManager getInstance(){
        // The outer null check skips locking once the instance exists; the inner check, made while
        // holding the class lock, stops two threads that both saw null from each building an
        // instance and a queue.
        if(mInstance == null){
            synchronized (HttpCilentManager.class) {
                if (mInstance == null){
                    mInstance = new HttpCilentManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Prefixes Utils.getHost() to url, sends the saved cookies, and also records any Set-Cookie
     * reply so that later requests send it.
     */
    public void volleyRequest_GET( String url,final int code ,final HttpManagerIn callback){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.getHost() + url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        // Volley runs listeners on the main thread; code is handed back so one
                        // callback object can serve several requests and tell their results apart.
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                // Reached for timeouts, HTTP error statuses and a ParseError returned from
                // parseNetworkResponse below, each with the same code a success would carry.
                callback.onFailure(error, code);
            }
        }
        )
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // getSettingNote joins the main saved cookie and the two extra saved values with
                // ';', so this header reflects cookies saved by earlier responses; the key
                // argument only selects the entry in the main store.
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Runs on a Volley worker thread before the listener and reads only the single
                    // Set-Cookie value that the response headers map holds.
                    String cookie =response.headers.get("Set-Cookie");
                    if(cookie !=null){
                        Utils.cookies =cookie;
                        // Saved under cookies_incidental in the second preferences file, which
                        // getSettingNote appends to later Cookie headers, so a cookie set by this
                        // GET is sent by all methods afterwards; a later Set-Cookie here
                        // overwrites it rather than adding to it.
                        saveIncidentalSettingNote("cookies_incidental",cookie);
                    }
                    Log.i("cookies", cookie+"\n");
                    // The body is decoded as UTF-8 whatever charset the response declares; every
                    // Java platform supports UTF-8, so the ParseError branch is the only failure
                    // path here.
                    String hehe = new String(response.data, "UTF-8");
                    Log.i("px", hehe);
                    parsed =hehe;
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                // parseCacheHeaders builds the cache entry from the response headers, so Volley
                // caches this response as it would a plain StringRequest.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

        };

        // 10000 ms timeout with zero retries: a slow server yields one onFailure after about 10
        // seconds instead of a resend, and with no retries the backoff multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // 请求标志
        stringRequest.setTag(code);
        // Queued at once; Volley sends it on its own threads and this method returns without
        // waiting.
        sRequestQueue.add(stringRequest);
    }

    /**
     * Uses url exactly as given, with no host prefix, and keeps StringRequest's own response
     * parsing, so it does not record Set-Cookie.
     */
    public void volleyStringRequest_GET( String url,final int code ,final HttpManagerIn callback){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

        };

        // 请求标志
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 微信聊天专用
     * @param url
     * @param code
     * @param callback
     */
    public void volleyWxChat_GET( String url,final int code ,final HttpManagerIn callback){
        // Same flow as volleyStringRequest_GET, but built on CharsetStringRequest instead of
        // StringRequest; url is used as given, without the host prefix.
        CharsetStringRequest stringRequest = new CharsetStringRequest(Request.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

        };

        // 请求标志
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }
    /**
     * Pages a host-relative GET by appending pageIndex and pageSize with '&', so url must already
     * contain a query string. For url '/list?type=1', pageIndex 2 and pageSize 20, the request
     * goes to the host followed by '/list?type=1&pageIndex=2&pageSize=20'.
     */
    public void volleyStringRequest_GET_PAGE( String url,int pageIndex,int pageSize,final int code ,final HttpManagerIn callback){

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.getHost() + url+"&pageIndex="+pageIndex+"&pageSize="+pageSize,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

        };
        // 请求标志
        stringRequest.setTag(code);
        // No retry policy is set here, so Volley's default timeout and retry count apply, unlike
        // the 10000 ms zero-retry GETs above.
        sRequestQueue.add(stringRequest);
    }
    // 带页数请求方式
    public void volleyRequest_GET_PAGE(String url,int pageIndex,int pageSize ,final int code ,final HttpManagerIn callback){
        // Uses the same paging suffix as volleyStringRequest_GET_PAGE, but url must be a full
        // address because no host is prefixed.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url+"&pageIndex="+pageIndex+"&pageSize="+pageSize,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

        };
        // 请求标志
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    // 带分页post请求方式
        public void volleyStringRequest_POST_PAGE (String url,int pageIndex,int pageSize ,final int code, final Map<String, String> map,final HttpManagerIn callback)  {
            // POSTs to the host-relative url with pageIndex and pageSize added to the query
            // string, while the form fields come from map; because the suffix starts with '&', url
            // must already hold a '?'.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.getHost() + url+"&pageIndex="+pageIndex+"&pageSize="+pageSize,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.i("### onResponse", "GET_StringRequest:" + response);
                            callback.onSuccess(response, code);

                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                    callback.onFailure(error, code);
                }
            }
            )
            {
                // 获取参数信息
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    // Volley calls this when it builds the body and form-encodes the entries; the
                    // caller's map object itself is returned, so its contents are read at send
                    // time, not when the request was created.
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie", getSettingNote("cookies")+"");
                    return headers;
                }

            };
            // 请求标志
            stringRequest.setTag(code);
            sRequestQueue.add(stringRequest);
    }
    // 带分页post请求方式
    public void volleyRequest_POST_PAGE (String url,int pageIndex,int pageSize ,final int code, final Map<String, String> map,final HttpManagerIn callback)  {
        // Full-URL variant of volleyStringRequest_POST_PAGE; paging still goes in the query string
        // and map is still the form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url+"&pageIndex="+pageIndex+"&pageSize="+pageSize,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {
            // 获取参数信息
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

        };
        // 请求标志
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }
    /**
     * Host-relative POST whose form fields come from map, with a longer timeout than the GET
     * methods.
     */
    public void volleyStringRequest_POST( String url ,final int code, final Map<String, String> map,final HttpManagerIn callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.getHost() + url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "POST_StringRequest:" + response);
                        callback.onSuccess(response, code);

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {
            // 获取参数信息
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

        };
        // 20000 ms timeout and zero retries: one attempt, then onFailure if no reply arrives
        // within about 20 seconds, and Volley never resends the POST body.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // 请求标志
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }
    /**
     * Same as volleyStringRequest_POST, including the 20000 ms single-attempt policy, but url is
     * used as given.
     */
    public void volleyRequest_POST( String url ,final int code, final Map<String, String> map,final HttpManagerIn callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "POST_StringRequest:" + response);
                        callback.onSuccess(response, code);

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {
            // 获取参数信息
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // 请求标志
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }
    /**
     * Like volleyRequest_POST with a full url, except that no retry policy is set, so Volley's
     * default timeout and retry count apply.
     */
    public void mRequest_POST( String url ,final int code, final Map<String, String> map,final HttpManagerIn callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "POST_StringRequest:" + response);
                        callback.onSuccess(response, code);

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {
            // 获取参数信息
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

        };
        // 请求标志
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }
    // 返回json数据
    public void volleyJsonObjectRequest_GET(String url,final int code ,final HttpManagerIn callback){
        // Volley parses the body into a JSONObject, and a body that is not a JSON object arrives
        // as a ParseError through onFailure; the null argument means the GET sends no request
        // body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET ,Utils.getHost() + url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("### onResponse", "GET_JsonObjectRequest:"+response.toString());
                // The parsed object is turned back into text with toString, so callers get compact
                // JSON whose spacing, and possibly key order, can differ from the raw body.
                callback.onSuccess(response.toString(), code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("### onErrorResponse", "GET_JsonObjectRequest:" + volleyError.toString());
                callback.onFailure(volleyError, code);
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }
        };
        // 请求标志
        jsonObjectRequest.setTag(code);
        sRequestQueue.add(jsonObjectRequest);

    }
    /**
     * 登录请求（POST），保存返回的cookie
     * @param url
     * @param code
     * @param callback
     */
    public void Login_GET( String url ,final int code,final Map<String, String> map,final HttpManagerIn callback){
        // Despite the name, this sends a POST with map as form fields to the host-relative url. It
        // and volleySetCompany_GET are the two methods that write the main saved cookie, and this
        // one replaces that cookie whole.
        StringRequest mVolleyString = new StringRequest(Request.Method.POST,Utils.getHost() + url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {
            // 获取参数信息
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return map;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Besides the saved cookies, appends the in-memory Utils.cookies, which
                // GETCODE_GET, volleyRequest_GET or an earlier login may have set, so a cookie
                // from a code request made earlier in this process reaches the login.
                headers.put("Cookie", getSettingNote("cookies")+";"+ Utils.cookies);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    String cookie =response.headers.get("Set-Cookie");
                    if(cookie !=null){
                        Utils.cookies =cookie;
                        // The main entry becomes exactly this header value, discarding whatever
                        // volleySetCompany_GET had merged into it; the two extra entries live in
                        // the other preferences file and are kept.
                        saveSettingNote("cookies",cookie);
                    }
                    Log.i("cookies", cookie+"\n");
                    String hehe = new String(response.data, "UTF-8");
                    Log.i("px", hehe);
                    parsed =hehe;
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

        };
        // 请求标志
        mVolleyString.setTag(code);
        sRequestQueue.add(mVolleyString);
    }

    /**
     * 保存获得到的cookie
     * @param key
     * @param saveData
     */
    public void saveSettingNote(String key,String saveData){
        // commit writes to disk synchronously and its boolean result is ignored; the calls in this
        // class come from parseNetworkResponse on Volley's worker thread, so the write does not
        // block the main thread.
        SharedPreferences  perferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", MyApp.getContextObject().MODE_PRIVATE);
        SharedPreferences.Editor edit = perferences.edit();
        edit.putString(key, saveData);
        edit.commit();
    }
    public void saveIncidentalSettingNote(String key,String saveData){
        // A separate preferences file keeps the extra cookie values intact when Login_GET
        // overwrites the main entry; this class writes the keys cookies_incidental and
        // cookies_incidental1 here.
        SharedPreferences  perferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", MyApp.getContextObject().MODE_PRIVATE);
        SharedPreferences.Editor edit = perferences.edit();
        edit.putString(key, saveData);
        edit.commit();
    }
    /**
     * 获取保存cookie
     * @param key
     * @return
     */
    public String getSettingNote(String key) {
        // Reads the main entry named by key and, whatever key is, the two fixed extra entries;
        // missing values read as empty strings.
        SharedPreferences perferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", MyApp.getContextObject().MODE_PRIVATE);
        String cookies = perferences.getString(key, "");
        SharedPreferences incidentalCookie = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", MyApp.getContextObject().MODE_PRIVATE);
        String cookies_incidental = incidentalCookie.getString("cookies_incidental", "");
        String cookies_incidental1 = incidentalCookie.getString("cookies_incidental1", "");
        // Example: main 'A=1', cookies_incidental 'B=2' and nothing under cookies_incidental1 give
        // 'A=1;B=2;'. With nothing saved at all the result is ';;', so the returned header is
        // never null or empty.
        cookies = cookies + ";" + cookies_incidental + ";" +cookies_incidental1;
        return cookies;
    }

    /**
     *  GET请求，记录返回的cookie
     * @param url
     * @param code
     * @param callback
     */
    public void GETCODE_GET( String url ,final int code,final HttpManagerIn callback){
        // Host-relative GET that records Set-Cookie only in the static Utils.cookies, not in
        // preferences, so the value is lost when the process ends. Login_GET, SUBMITGETCODE_POST
        // and SUBMITCODE_GET append that value to their Cookie header, so this call must complete
        // before them for its cookie to be sent.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.getHost() + url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    String cookie =response.headers.get("Set-Cookie");
                    if(cookie !=null){
                        // A response without Set-Cookie leaves the previous Utils.cookies in place
                        // rather than clearing it.
                        Utils.cookies =cookie;
                    }
                    Log.i("cookies", cookie+"\n");
                    String hehe = new String(response.data, "UTF-8");
                    Log.i("px", hehe);
                    parsed =hehe;
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

        };
        // 请求标志
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 切换公司接口专用
     * @param url
     * @param code
     * @param map
     * @param callback
     */
    public void volleySetCompany_GET( String url ,final int code,final Map<String, String> map,final HttpManagerIn callback){
        // Sends a POST with map as form fields; when the response sets a cookie, only the
        // BRANCHOFFICEINFO and COMPANYCODE parts of the main saved cookie change.
        StringRequest mVolleyString = new StringRequest(Request.Method.POST,Utils.getHost() + url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {
            // 获取参数信息
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return map;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;

                try {
                    String cookie = response.headers.get("Set-Cookie");
                    // BRANCHOFFICEINFO 和 COMPANYCODE 这两个数据有返回才会更改的
                    if(cookie !=null){
                        // Only runs when the response sets a cookie. The saved main cookies
                        // value, without the incidental values, is split on
                        // ";". Only the BRANCHOFFICEINFO and COMPANYCODE entries are swapped;
                        // every other entry is written back unchanged.
                        String[] sp = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", MyApp.getContextObject().MODE_PRIVATE).getString("cookies", "").split(";");
                        // Example: saved 'A=1;BRANCHOFFICEINFO=x1;COMPANYCODE=y1' with header
                        // 'BRANCHOFFICEINFO=b7;COMPANYCODE=c9' gives sp
                        // ['A=1','BRANCHOFFICEINFO=x1','COMPANYCODE=y1']. The second and third
                        // entries become 'BRANCHOFFICEINFO=b7' and 'COMPANYCODE=c9', and 'A=1'
                        // stays.
                        for(int i=0;i<sp.length;i++){
                            if(sp[i].contains("BRANCHOFFICEINFO")){
                                // The new branch value is taken from the first ';'-separated
                                // segment of the header, chosen by position rather than by
                                // searching for the name.
                                String[] strings = cookie.split(";");
                                if(strings.length>0) {
                                    String text = strings[0].replace("BRANCHOFFICEINFO","");
                                    // Stripping the name leaves '=' plus the value, so more than 2
                                    // characters means a value at least 2 long.
                                    // 'BRANCHOFFICEINFO=b7' leaves '=b7' and is used, while
                                    // 'BRANCHOFFICEINFO=a' leaves '=a' and the saved entry is
                                    // kept.
                                    if(text.length()>2)
                                        sp[i] =strings[0];
                                }
                            }
                            // Tested on sp[i] as it stands after the branch step, so an entry
                            // containing both names can be updated by both steps.
                            if(sp[i].contains("COMPANYCODE")){
                                String[] strings = cookie.split(";");
                                // The company value comes from the header's second segment; a
                                // header with a single segment leaves the company entry unchanged.
                                if(strings.length>1) {
                                    String text = strings[1].replace("COMPANYCODE","");
                                    if(text.length()>2)
                                        sp[i] =strings[1];
                                }
                            }
                        }

                        // Rebuilds the string with ';' after every entry, so ['A=1','B=2'] becomes
                        // 'A=1;B=2;'; an empty saved value splits to one empty entry and is saved
                        // back as ';'.
                        String cookies ="";
                        for(int i=0;i<sp.length;i++){
                            cookies = cookies + sp[i] +";";
                        }
                        saveSettingNote("cookies",cookies);
                        // The whole header is also kept as cookies_incidental1, which
                        // getSettingNote appends after the main entry and cookies_incidental on
                        // later requests.
                        saveIncidentalSettingNote("cookies_incidental1",cookie);
                    }
                    // Unlike the other parsers, this one logs neither the cookie nor the body and
                    // leaves Utils.cookies untouched.
                    parsed = new String(response.data, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // 请求标志
        mVolleyString.setTag(code);
        sRequestQueue.add(mVolleyString);
    }

    /**
     * 提交验证码（POST），附带已保存的cookie
     * @param url
     * @param code
     * @param map
     * @param callback
     */
    public void SUBMITGETCODE_POST( String url ,final int code, final Map<String, String> map,final HttpManagerIn callback) {
        // Host-relative POST with map as form fields whose Cookie header also carries
        // Utils.cookies, so the code cookie from GETCODE_GET goes with the submission; no retry
        // policy is set, so Volley's defaults apply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.getHost() + url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "POST_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {
            // 获取参数信息
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return map;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String cookies =getSettingNote("cookies");
                headers.put("Cookie", cookies+";"+ Utils.cookies);
                return headers;
            }

        };

        // 请求标志
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 提交验证码（GET），附带已保存的cookie
     * @param url
     * @param code
     * @param callback
     */
    public void SUBMITCODE_GET( String url ,final int code,final HttpManagerIn callback){
        // GET counterpart of SUBMITGETCODE_POST: it sends the same cookie header with
        // Utils.cookies appended and uses the 10000 ms zero-retry policy.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils.getHost() + url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }
        )
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String cookies =getSettingNote("cookies");
                headers.put("Cookie", cookies+";"+ Utils.cookies);
                return headers;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // 请求标志
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 压缩并上传图片
     * @param pics
     * @param code
     * @param callback
     */
    public void volleyUpload(List<String> pics , final int code, final HttpManagerIn callback) {
        // pics must not be null; an empty list reports success at once with an empty response on
        // the caller's thread and sends nothing.
        if (pics.size() == 0) {
            callback.onSuccess("", code);
        } else {
            // Callback and code are stored on the shared instance; each upload task copies them
            // when it is created, so its result goes to its own callback and code.
            call = callback;
            codeWhat = code;
            // AsyncTask.execute must be called from the main thread; compression then runs in the
            // background, and the upload is queued from onPostExecute.
            new Async().execute(pics);
        }
    }

    /**
     * 上传文件
     * @param pics
     * @param code
     * @param callback
     */
    public void volleyUploadFile(List<String> pics , final int code, final HttpManagerIn callback ){
        // new File only wraps each path and does not check that the file exists; unlike
        // volleyUpload, an empty list is not special-cased here and the request is still sent.
        List<File> fileList =new ArrayList<File>();
        for(int i=0;i<pics.size();i++){

            fileList.add(new File(pics.get(i)));
        }
        // The address is Utils.getHost() with every 'm' replaced by 'f', because String.replace
        // changes all occurrences, followed by the handler path; 'file' and the file list are
        // handed to MultipartRequest.
        MultipartRequest mMultipartRequest = new MultipartRequest(Utils.getHost().replace("m","f")+"/mobileHandle/common/UploadHandler.ashx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        callback.onSuccess(response, code);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("### onErrorResponse", "GET_StringRequest:" + volleyError.toString());
                        callback.onFailure(volleyError, code);
                    }
                },
                "file",
                fileList){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies")+"");
                return headers;
            }
        };

        // 10000 ms, zero retries, and tagged with code so that stopCancel(code) can drop it.
        mMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mMultipartRequest.setTag(code);
        sRequestQueue.add(mMultipartRequest);

    }

    /**
     * Written by volleyUpload just before each task is created and read only by the task's field
     * initializers.
     */
    private HttpManagerIn call;
    /**
     * The code paired with call, copied into each task in the same way.
     */
    private int codeWhat;
    /**
     * An inner class, so it reaches the shared queue and getSettingNote of the enclosing instance;
     * its type arguments are the path list, a progress type that is never published, and the
     * joined upload string.
     */
    class Async extends AsyncTask< List<String>,Integer ,String > {
        /**
         * Copied at construction, so a second volleyUpload call that overwrites the outer fields
         * cannot redirect this task's result.
         */
        private final HttpManagerIn call = HttpCilentManager.this.call;
        private final int codeWhat = HttpCilentManager.this.codeWhat;
        @Override
        protected String doInBackground( List<String>... params) {
            String file ="";
            for(int i=0;i<params[0].size();i++){
                String fileTemp=BitmapAndStringAndFileUtils.compressPics(params[0].get(i));
                // 多张图片的压缩结果以分隔符拼接
                if(file !=""){
                    if(!fileTemp.equals("")){
                        // Later non-empty results are joined on with a fixed separator string, and
                        // each '+' in a result is replaced by '%2B', so 'ab+c' is added as
                        // 'ab%2Bc'.
                        file =file+"---------------------------7da2137580612"+fileTemp.replace("+","%2B");
                    }
                }else {
                    // The first result is stored with no separator in front, after the same '+'
                    // replacement.
                    file =fileTemp.replace("+","%2B");
                }
            }
            // Returns the joined text, which is empty if every compression result is empty.
            return file;
        }
        @Override
        protected void onPostExecute(final String result) {
            // Runs on the main thread once doInBackground returns, and the upload request is built
            // and queued from here.
            super.onPostExecute(result);
            final Map<String, String> map =new HashMap<>();
            // All images travel as one form field named 'file' holding the joined string, which
            // Volley form-encodes as the POST body.
            map.put("file", result);
            StringRequest mVolleyString = new StringRequest(Request.Method.POST,Utils.getHost().replace("m","f")+"/mobileHandle/common/UploadHandler.ashx",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.i("### onResponse", "POST_StringRequest:" + response);
                            // Uses the task's copied call and codeWhat rather than the outer
                            // fields, so overlapping uploads report to their own callbacks.
                            call.onSuccess(response, codeWhat);
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                    call.onFailure(error, codeWhat);
                }
            }
            )
            {
                // 获取参数信息
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Cookie", getSettingNote("cookies")+"");
                    return headers;
                }

            };
            // 60000 ms with zero retries, the longest timeout in this class.
            mVolleyString.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Tagged with the copied code; stopCancel reaches the upload only after this request
            // is queued, so a cancel issued while compression is still running does not stop it.
            mVolleyString.setTag(codeWhat);
            sRequestQueue.add(mVolleyString);
        }
    }
}
