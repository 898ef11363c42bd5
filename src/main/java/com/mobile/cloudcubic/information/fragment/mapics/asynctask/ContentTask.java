/*
 * Loads one page of picture items off the UI thread and hands them to a staggered list.
 * doInBackground passes the URL to parseNewsJSON, which blocks on a Volley request sent with the
 * stored cookie, turns each entry of data.items into a PicsItems and attaches the filter model
 * that getpt builds from data's color, style, local and space arrays. Any IOException becomes a
 * null result. onPostExecute then updates the adapter and list by type and posts a message
 * carrying the type and either the list or a failure code.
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

public class ContentTask extends AsyncTask<String, Integer, List<PicsItems>> {
	/**
	 * Chooses both the list action and the handler's arg1 in onPostExecute; values 1 to 4 have
	 * meaning there.
	 */
	private int mType = 1;
	private Context mContext;
	private XListView mListView;
	private MapImageActivity.StaggeredAdapter mAdapter;
	private Handler mHandler;

	public ContentTask(Context context, int type, XListView listView, MapImageActivity.StaggeredAdapter adapter, Handler handler) {
		mContext = context;
		mType = type;
		mListView = listView;
		mAdapter = adapter;
		mHandler = handler;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected List<PicsItems> doInBackground(String... params) {
		// Any IOException from parseNewsJSON ends as a null result, which onPostExecute treats as
		// failure. Only params[0], the page URL, is read.
		List<PicsItems> duitangs = null;
		try {
			duitangs = parseNewsJSON(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return duitangs;
	}

	@Override
	protected void onPostExecute(List<PicsItems> result) {
		// Types 1 and 3 end a pull-to-refresh, and types 2 and 4 end a load-more. Types 1 and 2
		// replace the adapter data, while 3 and 4 append to it. Any other type leaves the list
		// alone but still notifies the handler. A null result (failed request) leaves the shown
		// list as it is.
		if (mType == 1) {
			if (result != null) {
				mAdapter.setdatas(result);
				mAdapter.notifyDataSetChanged();
			}
			mListView.stopRefresh();
		} else if (mType == 2) {
			mListView.stopLoadMore();
			if (result != null) {
				mAdapter.setdatas(result);
				mAdapter.notifyDataSetChanged();
			}
		} else if (mType == 3) {
			mAdapter.adddatas(result);
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		} else if (mType == 4) {
			mListView.stopLoadMore();
			mAdapter.adddatas(result);
			mAdapter.notifyDataSetChanged();
		}
		// arg1 carries the type so the handler can tell a refresh from a load-more; what is 1383
		// with the list as obj when a result exists, else 308 with no obj.
		Message msg = mHandler.obtainMessage();
		msg.arg1 = mType;
		if (result != null) {
			msg.what = 1383;
			msg.obj = result;
		} else {
			msg.what = 308;
		}
		mHandler.sendMessage(msg);
	}
	/**
	 * Never returns null. A request that fails with an error, no connection, or JSON that cannot
	 * be parsed (including an item without "id") throws IOException.
	 */
	public List<PicsItems> parseNewsJSON(String url) throws IOException {
		List<PicsItems> duitangs = new ArrayList<PicsItems>();
		String json = "";
		// Without a connection the request is skipped and json stays empty.
		if (Helper.checkConnection(mContext)) {
			// A new queue is built for each call and stopped in finally, so its dispatcher threads
			// end even when the wait throws.
			RequestQueue requestQueue = Volley.newRequestQueue(MyApp.getContextObject());
			// The future serves as both the success and the error listener, so this background
			// thread gets the response by blocking on it.
			RequestFuture<String> future = RequestFuture.newFuture();
			//定义请求
			StringRequest stringRequest = new StringRequest(url, future,future) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String,String> localHashMap = new HashMap<String, String>();
					localHashMap.put("Cookie", HttpCilentManager.getInstance().getSettingNote("cookies"));
					return localHashMap;
				}
			};
			requestQueue.add(stringRequest);//使用队列的时候无需手动start，当然了，你也可以手动start。
			// Interruption and timeout are only logged and leave json empty; a Volley error
			// arrives as ExecutionException and is rethrown as IOException.
			try {
				// The timeout is 3000 seconds, i.e. 50 minutes; once this returns, the plain get
				// below returns the same completed response at once.
				future.get(3000, TimeUnit.SECONDS);
				json = future.get();
				Log.e("------------>","同步"+ json);

			} catch (InterruptedException e) {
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
		if (json != null) {
			try {
				// When the json is empty because there was no connection or no response arrived,
				// this throws, and the method throws IOException.
				JSONObject newsObject = new JSONObject(json);
				// Any status other than 200 returns an empty list rather than an error.
				if (newsObject.getInt("status") == 200) {
					JSONArray blogsJson = newsObject.getJSONObject("data").getJSONArray("items");
					
					for (int i = 0; i < blogsJson.length(); i++) {
						JSONObject newsInfoLeftObject = blogsJson.getJSONObject(i);
						PicsItems newsInfo1 = new PicsItems();
							// id is required and a missing one fails the whole page; every other
							// field becomes an empty string when absent or JSON null, and w and h
							// are kept as strings, so a numeric 640 becomes "640".
							newsInfo1.setId(newsInfoLeftObject.getInt("id"));
							newsInfo1.setTitle(newsInfoLeftObject.isNull("title") ? "" : newsInfoLeftObject.getString("title"));
							newsInfo1.setZhaiyao(newsInfoLeftObject.isNull("zhaiyao") ? "" : newsInfoLeftObject.getString("zhaiyao"));
							// Every thumbN_ substring is removed from the URL, so a/thumbN_b.jpg
							// becomes a/b.jpg.
							newsInfo1.setImg_url(newsInfoLeftObject.isNull("img_url") ? "" : newsInfoLeftObject.getString("img_url").replace("thumbN_", ""));
							newsInfo1.setAdd_time(newsInfoLeftObject.isNull("add_time") ? "" : newsInfoLeftObject.getString("add_time"));
							newsInfo1.setW(newsInfoLeftObject.isNull("w") ? "" : newsInfoLeftObject.getString("w"));
							newsInfo1.setH(newsInfoLeftObject.isNull("h") ? "" : newsInfoLeftObject.getString("h"));
							// getpt parses the same response again for each item, so every item
							// gets its own PictypeModel with identical contents.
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

	// 获得样图的模型
	public PictypeModel getpt(JSONObject object) {
		// Each entry of data's color, style, local and space arrays gives one id and name string.
		// All four add calls come after every read, so any missing array or field leaves the
		// returned model with nothing added.
		PictypeModel pict = new PictypeModel();
		try {
			// The value is not kept; this only makes a missing data or items reach the catch.
			object.getJSONObject("data").getJSONArray("items");
			JSONArray jsoncolor = object.getJSONObject("data").getJSONArray("color");
			JSONArray jsonstyle = object.getJSONObject("data").getJSONArray("style");
			JSONArray jsonlocal = object.getJSONObject("data").getJSONArray("local");
			JSONArray jsonspace = object.getJSONObject("data").getJSONArray("space");
			String styleid[] = new String[jsonstyle.length()];
			String stylevalue[] = new String[jsonstyle.length()];
			String colorid[] = new String[jsoncolor.length()];
			String colorvalue[] = new String[jsoncolor.length()];
			String locolid[] = new String[jsonlocal.length()];
			String locolvalue[] = new String[jsonlocal.length()];
			String spaceid[] = new String[jsonspace.length()];
			String spacevalue[] = new String[jsonspace.length()];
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

			// 添加style、local、color和space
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
