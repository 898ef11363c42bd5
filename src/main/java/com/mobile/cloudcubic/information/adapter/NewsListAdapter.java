/*
 * Shows exactly one news row, for the NewsModel last passed to setmodel, and reuses the recycled
 * row through a ViewHolder kept in its tag. The body text is shown as given, with no HTML parsing.
 * getBitmap is a separate helper that fetches a bitmap off the main thread and reports the result
 * through bmpICallBack.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

public class NewsListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private int mRowLayout;
    private NewsModel newsmodelv;
	
	public NewsListAdapter(Context context,int rowLayout){
		
		this.mRowLayout = rowLayout;
		this.mInflater=LayoutInflater.from(context);
	}
	public void setmodel(NewsModel nm){
		this.newsmodelv=nm;
	}

	@Override
	public int getCount(){
		// Always one row, whether or not a model has been set.
		return 1;
	}

	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent){

		// setmodel must have been called first; a null model fails at getTitle.
		NewsModel model = newsmodelv;
		ViewHolder holder = null;
			if(convertView==null){
				convertView=mInflater.inflate(mRowLayout,null);
				
				holder = new ViewHolder();
				holder.leftnewsimg=(ImageActi)convertView.findViewById(R.id.left_news_img);
			    holder.txtnewsconttitle=(TextView)convertView.findViewById(R.id.txt_news_conttitle);
			    holder.txtnewscont=(TextView)convertView.findViewById(R.id.txt_news_cont);
			    holder.txtnewsdate=(TextView)convertView.findViewById(R.id.txt_news_date);
				convertView.setTag(holder);	
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			 holder.txtnewsconttitle.setText(model.getTitle());
			 holder.txtnewscont.setText(model.getText());
			 holder.txtnewsdate.setText(model.getDate());
			 // The image loader's context is taken from the image view itself.
			 ImagerLoaderUtil.getInstance(holder.leftnewsimg.getContext()).displayMyImage(model.getImgurl(),holder.leftnewsimg,R.drawable.ic_launcher);
		return convertView;
	}

	class ViewHolder{
	   ImageActi leftnewsimg;
	   FrameLayout fnewscontflayout;
	   TextView txtnewsconttitle,txtnewscont;
	   TextView txtnewsdate;
	}
	public interface bmpICallBack{

		public void onSuccess(Bitmap bm);

		public void onFailed(Bitmap bm);
	}
	/**
	 * Each call starts a new AsyncTask. doInBackground runs on a worker thread and onPostExecute
	 * on the main thread, so the callback may update views.
	 */
	public void getBitmap(final String url,final bmpICallBack call) {
		new AsyncTask<Void, Void, Bitmap>() {
			private boolean mFailed;

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = null;
				try {
					bitmap = Utils.getbitmap(url);
				} catch (Exception e) {
					// Concatenating with "" turns a null exception message into the text "null".
					Log.e("heihei", e.getMessage() + "");
					// Marks the failure for onPostExecute; bitmap stays null in this case.
					mFailed = true;
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bm) {
				// onFailed is called when loading threw or gave no bitmap (Utils.getbitmap returns
				// null on a network error); onSuccess always gets a bitmap.
				if (mFailed || bm == null) {
					call.onFailed(bm);
				} else {
					call.onSuccess(bm);
				}
			}

		}.execute();
	}

	

}
