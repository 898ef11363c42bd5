/*
 * Imports contact rows from a JSON response into the device's contacts on a background thread,
 * then signals the caller's Handler and shows the returned text as a toast.
 */
package com.mobile.cloudcubic.home.sms.async;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.utils.MobilePhoneContactUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class SaveMobileAsyncTask extends AsyncTask<String, Integer, String>{
	
	private Context mContext;
	private Handler handler;
	
	public SaveMobileAsyncTask(Context context,Handler handler){
		this.mContext = context;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		// Unwraps params[0] in three steps: the "data" field is parsed again as an object, and its
		// "rows" field as an array; the null check lets a missing array skip writing.
		JSONArray rows = JSON.parseArray(JSON.parseObject(Utils.jsonIsTrue(params[0]).getString("data")).getString("rows"));
		if(rows != null){
			try {
				MobilePhoneContactUtils.BatchAddContact(mContext, rows);
			} catch (RemoteException e) {
				e.printStackTrace();
				return "保存失败";
			} catch (OperationApplicationException e) {
				e.printStackTrace();
				return "保存失败";
			}
		}
		// Returned when the batch insert completes or there are no rows to write.
		return "保存成功";
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground; message 18 goes to the handler whether the
		// save failed or succeeded, and then the toast shows the returned text.
		Message message = new Message();
		message.what = 18;
		handler.sendMessage(message);
		ToastUtils.showShortCenterToast(mContext, result);
	}
	  
}
