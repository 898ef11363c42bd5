/*
 * Performs the same page load as DantuTask but feeds a MapImageFragment adapter, and it signals
 * failure with a null result instead of a flag. parseNewsJSON throws IOException on a request
 * error or unreadable JSON. doInBackground catches it and returns null, and onPostExecute then
 * skips the replace-style updates and sends 292. Interruption and timeout are not rethrown: they
 * leave the body as "", which then fails parsing and takes the same IOException path. The handler
 * message carries only what and, on success, the item list, with no arg1.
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
import com.mobile.cloudcubic.fragment.MapImageFragment;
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

public class DantuTaskFragment extends AsyncTask<String, Integer, List<PicsItems>> {
    private Context mContext;
    /**
     * Types 1 and 3 end a refresh and 2 and 4 end a load-more. Types 1 and 2 replace the adapter
     * data, while 3 and 4 append to it.
     */
    private int mType = 1;
    private MapImageFragment.StaggeredAdapter mDanAdapter ;
    private XListView mListdan;
    private Handler mHandler;

    public DantuTaskFragment(Context context,int type, XListView listdan,MapImageFragment.StaggeredAdapter danAdapter,Handler handler) {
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
            // An IOException from parseNewsJSON is logged and becomes a null result, which is the
            // only failure signal onPostExecute checks.
            duitangInfos = parseNewsJSON(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duitangInfos;
    }

    @Override
    protected void onPostExecute(List<PicsItems> duitangInfos) {
        // Any other mType skips the adapter and the list, while the handler is still told. A null
        // result (failed request) leaves the shown list as it is.
        if (mType == 1) {
            if (duitangInfos != null) {
                mDanAdapter.setdatas(duitangInfos);
                mDanAdapter.notifyDataSetChanged();
            }
            mListdan.stopRefresh();
        } else if(mType == 2){
            mListdan.stopLoadMore();
            if (duitangInfos != null) {
                mDanAdapter.setdatas(duitangInfos);
                mDanAdapter.notifyDataSetChanged();
            }
        } else if(mType == 3){
            // Types 3 and 4 pass the result to adddatas whether or not it is null.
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
        // A failed request, no connection or an unparsable body reaches here as null and is sent
        // as 292.
        if(duitangInfos!=null){
            // An empty list still counts as success, for example a reply with an empty items
            // array, or a null body.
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
        // The loop runs once, so continue acts as an early return of the empty list.
        for (int j = 0; j < 1; j++) {
            // With no connection jstr stays "", parsing throws, and IOException is thrown.
            if(Helper.checkConnection(mContext)){
                // A fresh queue is created for each call on the application context and is stopped
                // in finally, even when an IOException is thrown.
                RequestQueue requestQueue = Volley.newRequestQueue(MyApp.getContextObject());
                RequestFuture<String> requestFuture = RequestFuture.newFuture();
                StringRequest stringRequest = new StringRequest(url, requestFuture, requestFuture){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,String> map = new HashMap<String, String>();
                        map.put("Cookie",HttpCilentManager.getInstance().getSettingNote("cookies"));
                        return map;
                    }
                };
                requestQueue.add(stringRequest);
                try {
                    // Waits up to 3000 seconds. After that, the second get returns the value that
                    // has already completed.
                    requestFuture.get(3000L, TimeUnit.SECONDS);
                    String requestBodyTemp = requestFuture.get();
                    Log.e("------------>", "同步"+requestBodyTemp);
                    jstr = requestBodyTemp;

                } catch (InterruptedException e) {
                    // Interruption and timeout are only logged. jstr keeps "", and the JSON parse
                    // below turns the failure into an IOException.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // Wraps the error Volley delivered to the future, such as an HTTP failure, so
                    // doInBackground sees a single exception type. The finally block still runs.
                    throw new IOException(e);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                } finally {
                    requestQueue.stop();
                }
            }
            JSONArray blogsJson = null;
            // True only for a null response body. That case returns an empty list and is reported
            // as 291.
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
                    // A missing or non-numeric "id" throws, and the whole page fails with
                    // IOException.
                    newsInfo1.setId(newsInfoLeftObject.getInt("id"));
                    newsInfo1.setTitle(newsInfoLeftObject.isNull("title")?"":newsInfoLeftObject.getString("title"));
                    newsInfo1.setZhaiyao(newsInfoLeftObject.isNull("zhaiyao")?"":newsInfoLeftObject.getString("zhaiyao"));
                    // Strips every "thumbN_" from the URL. For example, "p/thumbN_a.jpg" becomes
                    // "p/a.jpg".
                    newsInfo1.setImg_url(newsInfoLeftObject.isNull("img_url")?"":newsInfoLeftObject.getString("img_url").replace("thumbN_",""));
                    newsInfo1.setAdd_time(newsInfoLeftObject.isNull("add_time")?"":newsInfoLeftObject.getString("add_time"));
                    newsInfo1.setW(newsInfoLeftObject.isNull("w")?"":newsInfoLeftObject.getString("w"));
                    newsInfo1.setH(newsInfoLeftObject.isNull("h")?"":newsInfoLeftObject.getString("h"));
                    duitangs.add(newsInfo1);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        }
        return duitangs;
    }


}
