/*
 * Shows an action sheet for one picture chosen from a gallery list, with two choices. Delete
 * removes that entry from the caller's list and refreshes the adapter. Preview wraps the picture's
 * path in a single PicsItems and opens PhotoViewActivity on it with no transition animation.
 */
package com.mobile.cloudcubic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.SheetItemColor;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class CameraUtils {
	public static List<Bitmap> list;
	
	/**
	 * 选中照片的操作：删除或预览
	 */
	@SuppressLint("NewApi")
	public static void picFind(final Context mContext,final List<String> gallPics, final int posiPic,final GalleryAdapter adapter) {
		new ActionSheetDialog(mContext).builder().setTitle("选择的照片").setCancelable(true).setCanceledOnTouchOutside(true)
		.addSheetItem("删除",SheetItemColor.Red, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// Because posiPic is an int, this removes by index, mutating the caller's list.
				// The adapter must be backed by that same list for notifyDataSetChanged to show
				// the removal.
				gallPics.remove(posiPic);
				adapter.notifyDataSetChanged();
			}
		}).addSheetItem("预览", SheetItemColor.Blue,new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// Only the chosen picture is passed, so the "position" of 0 in the bundle points
				// at it.
				ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();

				PicsItems ps = new PicsItems();
				ps.setImg_url(gallPics.get(posiPic));
				thedatas.add(ps);

				Intent intent = new Intent(mContext, PhotoViewActivity.class);

				Bundle data = new Bundle();
				data.putInt("position", 0);
				data.putString("title", "预览");
				intent.putExtra("data", data);
				intent.putExtra("img_data", thedatas);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(0, 0);
			}
		}).show();
	}

}
