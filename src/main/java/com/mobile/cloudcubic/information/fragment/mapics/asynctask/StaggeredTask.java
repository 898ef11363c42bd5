/*
 * Loads one page of picture items with their category lists, appends them to a list the caller
 * owns, and drives a refresh indicator around the load. onPreExecute shows the indicator,
 * doInBackground runs parseNewsJSON off the main thread, and onPostExecute appends the results,
 * ends the indicator and reports 291 or 292. parseNewsJSON accepts the reply only when its status
 * is 200, and it attaches to every item a PictypeModel that getpt builds from the color, style,
 * local and space arrays of that reply. Errors surface as IOException, which doInBackground turns
 * into a null result.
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
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.view.dowaterfall.Helper;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;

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

public class StaggeredTask extends AsyncTask<String, Integer, List<PicsItems>> {

    private Context mContext;
    /**
     * The constructor replaces this initial empty list with the caller's list. Appends therefore
     * go into the caller's own list object, so the caller sees the new items directly.
     */
    private List<PicsItems> picsItemses=new ArrayList<PicsItems>();
    private RecyclerViewLayout swipeRefreshLayout;
    private Handler handler;

    public StaggeredTask(Context mContext,List<PicsItems> picsitems,RecyclerViewLayout view,Handler mHander) {
        this.mContext = mContext;
        this.picsItemses = picsitems;
        this.swipeRefreshLayout=view;
        this.handler=mHander;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts, so the indicator is shown for the
        // whole request.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected List<PicsItems> doInBackground(String... params) {
        List<PicsItems> duitangInfos = null;
        try {
            // Any failure in the request or the parse arrives here as IOException and leaves the
            // result null.
            duitangInfos = parseNewsJSON(params[0]);
            //相册json请求

        } catch (IOException e) {
            e.printStackTrace();
        }
        return duitangInfos;
    }

    @Override
    protected void onPostExecute(List<PicsItems> result) {
        super.onPostExecute(result);
        // Items are appended in response order to the shared list before the caller is told. A
        // failed request (null) appends nothing and is told as 292.
        for(int i=0;result!=null&&i<result.size();i++){
            picsItemses.add(result.get(i));
        }
        // Called on success and failure alike, before the handler is told.
        swipeRefreshLayout.onStaggRefreshFinish();
        // The message is passed straight to handleMessage, so it runs at once on the main thread
        // instead of being queued. It carries only the result code, with no obj or arg1.
        Message mes=new Message();
        mes.what=result!=null?291:292;
        handler.handleMessage(mes);
    }

    /**
     * Waits on the Volley future, so it must run off the main thread. The loop body runs once. A
     * request that fails with an error, or a body that cannot be parsed, throws IOException.
     */
    public List<PicsItems> parseNewsJSON(String url) throws IOException {
        List<PicsItems> duitangs = new ArrayList<PicsItems>();
        String jstr="";

        PicsItems newsInfo1;
        // A single pass (j = 0), so continue acts as an early exit that returns the empty list.
        for (int j = 0; j < 1; j++) {
            // Without a connection jstr stays "", which fails parsing and throws IOException.
            if(Helper.checkConnection(mContext)){
                // A new queue is created on the application context for each call and is stopped
                // in finally, even when an IOException escapes.
                RequestQueue requestQueue = Volley.newRequestQueue(MyApp.getContextObject());
                RequestFuture<String> requestFuture = RequestFuture.newFuture();
                StringRequest stringRequest = new StringRequest(url, requestFuture, requestFuture){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,String> map = new HashMap<String, String>();
                        map.put("Cookie", HttpCilentManager.getInstance().getSettingNote("cookies"));
                        return map;
                    }
                };
                requestQueue.add(stringRequest);
                try {
                    // The first get waits up to 3000 seconds. The second get then reads the value
                    // that has already completed.
                    requestFuture.get(3000L, TimeUnit.SECONDS);
                    String requestBodyTemp = requestFuture.get();
                    Log.e("------------>", "同步"+requestBodyTemp);
                    jstr = requestBodyTemp;

                } catch (InterruptedException e) {
                    // Interruption and timeout are only logged. jstr stays "", so the parse below
                    // throws and becomes an IOException.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    throw new IOException(e);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                } finally {
                    requestQueue.stop();
                }
            }
            JSONArray blogsJson = null;
            // True only when the response body was null. An empty list then comes back and is
            // reported as 291 with nothing appended.
            if(jstr == null)
                continue;
            try {
                JSONObject newsObject = new JSONObject(jstr);
                // Any status other than 200 yields an empty list; a missing "status" throws IOException.
                if(newsObject.getInt("status")==200) {
                    // With status 200 but no data or no items array, getJSONObject or getJSONArray
                    // throws, and the page fails as IOException.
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
                        newsInfo1.setTitle(newsInfoLeftObject.isNull("title") ? "" : newsInfoLeftObject.getString("title"));
                        newsInfo1.setZhaiyao(newsInfoLeftObject.isNull("zhaiyao") ? "" : newsInfoLeftObject.getString("zhaiyao"));
                        // Removes every "thumbN_" from the URL. For example, "p/thumbN_a.jpg"
                        // becomes "p/a.jpg".
                        newsInfo1.setImg_url(newsInfoLeftObject.isNull("img_url") ? "" : newsInfoLeftObject.getString("img_url").replace("thumbN_", ""));
                        newsInfo1.setAdd_time(newsInfoLeftObject.isNull("add_time") ? "" : newsInfoLeftObject.getString("add_time"));
                        newsInfo1.setW(newsInfoLeftObject.isNull("w") ? "" : newsInfoLeftObject.getString("w"));
                        newsInfo1.setH(newsInfoLeftObject.isNull("h") ? "" : newsInfoLeftObject.getString("h"));
                        // getpt re-reads the category arrays from the whole reply for each item.
                        // Each item therefore gets its own PictypeModel with the same content, and
                        // an empty items array builds none.
                        newsInfo1.setpictypeModel(getpt(newsObject));
                        duitangs.add(newsInfo1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        }
        return duitangs;
    }

    /**
     * 获取照片分类
     * @param json 照片分类数据
     */
    public PictypeModel getpt(JSONObject json){
        // All four arrays are read and copied before any add call runs. A missing array, or an
        // entry without "id" or "name", is caught below and returns a model with no categories
        // added, while the items themselves still load.
        PictypeModel pict=new PictypeModel();
        JSONArray jsoncolor= null;
        JSONArray jsonstyle=null;
        JSONArray jsonlocal=null;
        JSONArray jsonspace=null;
        try {
            jsoncolor = json.getJSONObject("data").getJSONArray("color");
            jsonstyle = json.getJSONObject("data").getJSONArray("style");

            jsonlocal = json.getJSONObject("data").getJSONArray("local");

            jsonspace = json.getJSONObject("data").getJSONArray("space");
            // Each id array and its matching name array share an index. For example, the third
            // color entry fills colorid[2] and colorvalue[2].
            String[] styleid = new String[jsonstyle.length()];
            String[] stylevalue = new String[jsonstyle.length()];
            String[] colorid = new String[jsoncolor.length()];
            String[] colorvalue = new String[jsoncolor.length()];
            String[] locolid = new String[jsonlocal.length()];
            String[] locolvalue = new String[jsonlocal.length()];
            String[] spaceid = new String[jsonspace.length()];
            String[] spacevalue = new String[jsonspace.length()];
            for (int i = 0; i < jsoncolor.length(); i++) {
                colorid[i] = jsoncolor.getJSONObject(i).getString("id");
                colorvalue[i] = jsoncolor.getJSONObject(i).getString("name");

            }
            for (int i = 0; i < jsonstyle.length(); i++) {
                styleid[i] = jsonstyle.getJSONObject(i).getString("id");
                stylevalue[i] = jsonstyle.getJSONObject(i).getString("name");
            }
            for (int i = 0; i < jsonspace.length(); i++) {
                spaceid[i] = jsonspace.getJSONObject(i).getString("id");
                spacevalue[i] = jsonspace.getJSONObject(i).getString("name");
            }
            for (int i = 0; i < jsonlocal.length(); i++) {
                locolid[i] = jsonlocal.getJSONObject(i).getString("id");
                locolvalue[i] = jsonlocal.getJSONObject(i).getString("name");
            }
            // Each category is handed over as a pair of parallel arrays of equal length, taken
            // from the same JSON array.
            pict.addstyles(styleid, stylevalue);
            pict.addlocal(locolid, locolvalue);
            pict.addcolors(colorid, colorvalue);
            pict.addspace(spaceid, spacevalue);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return pict;
    }
}
