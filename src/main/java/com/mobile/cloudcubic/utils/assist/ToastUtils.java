/*
 * Shows toasts on screen. The two text-only methods share one reusable Toast in mToast and a
 * main-looper Handler. Each call cancels the pending runnable r, reuses or creates the toast, sets
 * the text and reschedules r to cancel and drop it. Because gravity is set only when the toast is
 * created, a center call made while a bottom toast is still alive keeps the bottom placement. The
 * icon variant builds a separate Toast each time and never touches the shared one.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.cloudcubic.R;

/**
 * Toast弹框工具类
 * 
 */
public class ToastUtils {
	private static Toast mToast;
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Clearing mToast makes the next call create a fresh toast with its own gravity. It is posted
	 * only after mToast is set.
	 */
	private static Runnable r = new Runnable() {
		public void run() {
			mToast.cancel();
			mToast = null;
		}
	};

	/**
	 * 弹出下方短提示，3秒后关闭
	 * 
	 * @param context
	 * @param text
	 */
	public static void showShortToast(Context context, String text) {
		if (context != null) {
			// Removing r before reposting it restarts the timer, so rapid calls extend the
			// display. For example, calls at 0s and 2s dismiss the toast at 5s.
			mHandler.removeCallbacks(r);
			if (mToast == null) {
				mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.BOTTOM, 0, 150);
			}
			mToast.setText(text);
			mHandler.postDelayed(r, 3000);
			mToast.show();
		}
	}

	/**
	 * 弹出框
	 * 
	 * @param text
	 */
	public static void showShortCenterToast(Context context, String text) {
		if (context != null) {
			mHandler.removeCallbacks(r);
			if (mToast == null) {
				mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 150);
			}
			mToast.setText(text);
			mHandler.postDelayed(r, 2000);
			mToast.show();
		}
	}

	/**
	 * 弹出图标和内容信息
	 * 
	 * @param context
	 * @param resouceid
	 * @param vlaue
	 */
	public static void showShortCenterToast(Context context, int resouceid,
			String vlaue) {
		if (context != null) {
			Toast mViewToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
			mViewToast.setGravity(Gravity.CENTER, 0, 0);
			LayoutInflater mLayoutInflater = LayoutInflater.from(context);
			View view = mLayoutInflater
					.inflate(R.layout.all_toast_activity, null);
			ImageView png = (ImageView) view.findViewById(R.id.toast_img);
			TextView text = (TextView) view.findViewById(R.id.toast_tx);
			png.setImageResource(resouceid);
			text.setText(vlaue);
			mViewToast.setView(view);
			mViewToast.show();
		}
	}

	/**
	 * 取消弹出框的定时关闭
	 */
	public static void CancelToast() {
		if (mToast != null) {
			mHandler.removeCallbacks(r);
		}
	}
}
