/*
 * Fetches one page of picture items from a URL on a background thread and hands them to a
 * waterfall list adapter and a Handler. doInBackground runs parseNewsJSON, which makes a blocking
 * Volley GET carrying a stored cookie, reads data.items from the JSON reply and maps each entry to
 * a PicsItems. Failure is recorded in the mFailed field during the background work rather than as
 * a null result, and onPostExecute reads it on the main thread to decide whether the adapter is
 * updated. mType chooses whether the page replaces (1, 2) or extends (3, 4) the adapter data and
 * which list animation is stopped, and it is passed to the handler as arg1.
 */
package com.mobile.cloudcubic.information.fragment.mapics.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.information.MapImageActivity;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.Helper;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DantuTask extends AsyncTask<String, Integer, List<PicsItems>> {
    private Context mContext;
    /**
     * Types 1 and 3 end a pull-to-refresh, and 2 and 4 end a load-more. Types 1 and 2 replace the
     * adapter data, while 3 and 4 append to it. The constructor always overwrites the default of
     * 1.
     */
    private int mType = 1;
    private MapImageActivity.StaggeredAdapter mDanAdapter ;
    private XListView mListdan;
    private Handler mHandler;
    /**
     * Set on the background thread by parseNewsJSON on interruption, timeout, request error or
     * JSON error, and read later in onPostExecute. A new task starts with it false.
     */
    private boolean mFailed;

    public DantuTask(Context context,int type, XListView listdan,MapImageActivity.StaggeredAdapter danAdapter,Handler handler) {
        mContext = context;
        mType = type;
        mDanAdapter = danAdapter;
        mListdan = listdan;
        mHandler = handler;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<PicsItems> doInBackground(String... params) {
        List<PicsItems> duitangInfos = null;
        try {
            // parseNewsJSON catches every exception it meets, so the result here is never null. A
            // JSON error partway through the items still returns the entries read before it, with
            // mFailed set.
            duitangInfos = parseNewsJSON(params[0]);
            //相册json请求

        } catch (IOException e) {
            e.printStackTrace();
        }
        return duitangInfos;
    }

    @Override
    protected void onPostExecute(List<PicsItems> duitangInfos) {
        // Any other mType leaves the adapter and the list untouched, but the handler below is
        // still messaged. A failed request leaves the shown list as it is.
        if (mType == 1) {
            if (!mFailed) {
                mDanAdapter.setdatas(duitangInfos);
                mDanAdapter.notifyDataSetChanged();
            }
            mListdan.stopRefresh();
        } else if(mType == 2){
            mListdan.stopLoadMore();
            if (!mFailed) {
                mDanAdapter.setdatas(duitangInfos);
                mDanAdapter.notifyDataSetChanged();
            }
        } else if(mType == 3){
            // Appends without checking mFailed, so for types 3 and 4 any items parsed before a
            // JSON error are still added.
            mDanAdapter.adddatas(duitangInfos);
            mDanAdapter.notifyDataSetChanged();
            mListdan.stopRefresh();
        } else if(mType == 4){
            mListdan.stopLoadMore();
            mDanAdapter.adddatas(duitangInfos);
            mDanAdapter.notifyDataSetChanged();
        }
        /**
         * 如果解析到最后没有数据了，就显示无数据
         */
        Message msg = mHandler.obtainMessage();
        // arg1 lets the handler tell which of the four load kinds finished.
        msg.arg1 = mType;
        // A failed request, or no connection or an unparsable body, marks mFailed and arrives
        // as 292.
        if(duitangInfos!=null && !mFailed){
            // An empty list also takes this branch, for example a reply whose items array is
            // empty, or a null body that the parser turns into an empty list.
            msg.what = 291;//这里是请求到数据执行
            msg.obj = duitangInfos;
        }else {
            msg.what = 292;//没有数据或是请求数据失败
        }
        mHandler.sendMessage(msg);
    }

    public List<PicsItems> parseNewsJSON(String url) throws IOException {
        List<PicsItems> duitangs = new ArrayList<PicsItems>();
        String jstr="";

        PicsItems newsInfo1;
        // The loop runs exactly once (j = 0), so the continue below works as an early exit.
        for (int j = 0; j < 1; j++) {
            // Without a connection no request is made and jstr stays "", which fails JSON parsing
            // and marks the load as failed.
            if(Helper.checkConnection(mContext)){
                // A new queue is built for each call on the application context, not mContext, and
                // the finally block stops it whatever the outcome.
                RequestQueue requestQueue = Volley.newRequestQueue(MyApp.getContextObject());
                RequestFuture<String> requestFuture = RequestFuture.newFuture();
                StringRequest stringRequest = new StringRequest(url, requestFuture, requestFuture){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,String> map = new HashMap<String, String>();
                        // The Cookie header is whatever getSettingNote returns for "cookies", read
                        // again on each getHeaders call.
                        map.put("Cookie",HttpCilentManager.getInstance().getSettingNote("cookies"));
                        return map;
                    }
                };
                requestQueue.add(stringRequest);
                try {
                    // The first get waits up to 3000 seconds for the response. Once it returns,
                    // the second get only reads the value that has already completed.
                    requestFuture.get(3000L, TimeUnit.SECONDS);
                    String requestBodyTemp = requestFuture.get();
                    Log.e("------------>", "同步"+requestBodyTemp);
                    jstr = requestBodyTemp;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mFailed = true;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    mFailed = true;
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    mFailed = true;
                } finally {
                    requestQueue.stop();
                }
            }

            Log.d("MainActiivty", "json:" + jstr);
            JSONArray blogsJson = null;
            // This is true only when the response body itself was null. The single pass then ends,
            // and an empty list is returned without setting mFailed.
            if(jstr == null)
                continue;
            try {
                JSONObject newsObject = new JSONObject(jstr);
                JSONObject data = newsObject.getJSONObject("data");

                blogsJson = data.getJSONArray("items");
                //集合封装获取的数据
                for (int i = 0; i < blogsJson.length(); i++) {
                    JSONObject newsInfoLeftObject = blogsJson.getJSONObject(i);

                    //取出每一个xinwen 实体的信息
                    newsInfo1 = new PicsItems();
                    // If "id" is missing or not numeric, getInt throws and the load is marked
                    // as failed.
                    newsInfo1.setId(newsInfoLeftObject.getInt("id"));
                    newsInfo1.setTitle(newsInfoLeftObject.isNull("title")?"":newsInfoLeftObject.getString("title"));
                    newsInfo1.setZhaiyao(newsInfoLeftObject.isNull("zhaiyao")?"":newsInfoLeftObject.getString("zhaiyao"));
                    // Every "thumbN_" is removed from the URL. For example, "p/thumbN_a.jpg"
                    // becomes "p/a.jpg".
                    newsInfo1.setImg_url(newsInfoLeftObject.isNull("img_url")?"":newsInfoLeftObject.getString("img_url").replace("thumbN_",""));
                    newsInfo1.setAdd_time(newsInfoLeftObject.isNull("add_time")?"":newsInfoLeftObject.getString("add_time"));
                    newsInfo1.setW(newsInfoLeftObject.isNull("w")?"":newsInfoLeftObject.getString("w"));
                    newsInfo1.setH(newsInfoLeftObject.isNull("h")?"":newsInfoLeftObject.getString("h"));
                    duitangs.add(newsInfo1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mFailed = true;
            }
        }
        return duitangs;
    }


}
