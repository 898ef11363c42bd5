package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.DataTools;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.NoNumberRoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class ImagerLoaderUtil {
	private static ImagerLoaderUtil imagerLoaderUtil;
	private Context context;
	/**
	 * Set only by initImageLoader. Until then, every display, pause and resume call here would
	 * fail on null.
	 */
	private ImageLoader imageLoader;
	/**
	 * Lazily creates the one shared instance. Only the first caller's application context is stored; context
	 * arguments on later calls are ignored.
	 */
	public static synchronized ImagerLoaderUtil getInstance(Context context){
		if (null == imagerLoaderUtil) {
			imagerLoaderUtil= new ImagerLoaderUtil(context);
			imagerLoaderUtil.initImageLoader();
		}
		return imagerLoaderUtil;
	}
	
	private ImagerLoaderUtil(Context context){
		this.context=context.getApplicationContext();
	}
	
	/**
	 * A null uri throws at contains(). Only the int-placeholder overload checks for null. For
	 * example, "img/a.png" becomes Utils.getHost() + "img/a.png".
	 */
	public void displayMyImage(String uri, ImageView val){
		if(uri.contains(Utils.mIncluteDomain)){
			imageLoader.displayImage(uri, val);
		}else if(uri.contains("http://")){
			imageLoader.displayImage(uri, val);
		}else{
			imageLoader.displayImage(Utils.getHost()+uri, val);
		}
	}
	public void displayMyImage(String uri, ImageView val,SimpleImageLoadingListener imageLoadingListener){
		if(uri.contains(Utils.mIncluteDomain)){
			imageLoader.displayImage(uri, val,imageLoadingListener);
		}else if(uri.contains("http://")){
			imageLoader.displayImage(uri, val,imageLoadingListener);
		}else{
			imageLoader.displayImage(Utils.getHost()+uri, val,imageLoadingListener);
		}
	}
	
	/**
	 * Loads through Picasso instead of the shared loader. A null url shows id directly with no
	 * request. Picasso decodes every request in RGB_565 and shows id both as placeholder and on
	 * error.
	 */
	public void displayMyImage(String url,ImageView val,int id){
		if(null!=url){
			if(url.contains(Utils.mIncluteDomain)){
				// The loadin and ic_launcher placeholders get fit() to the view and skip the
				// memory cache. Any other placeholder is resized to a 100dp square and may be
				// memory-cached.
				if(R.drawable.loadin!=id&&R.drawable.ic_launcher!=id){
				Picasso.with(context).load(url.replace(Utils.mIncluteDomain, "https://")).placeholder(id).
				error(id).config(Bitmap.Config.RGB_565).resize(DataTools.dip2px(val.getContext(), 100), DataTools.dip2px(val.getContext(), 100)).
				priority(Picasso.Priority.HIGH).into(val);
				}else{
					Picasso.with(context).load(url.replace(Utils.mIncluteDomain, "https://")).placeholder(id).
					error(id).config(Bitmap.Config.RGB_565).fit().priority(Picasso.Priority.HIGH).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(val);
				}
			}else if(url.contains("http://")){
				Picasso.with(context).load(url).placeholder(id).
				error(id).priority(Picasso.Priority.HIGH).config(Bitmap.Config.RGB_565).resize(240, 240).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(val);
			}else{
				Picasso.with(context).load(Utils.getHost().replace(Utils.mIncluteDomain, "https://")+url).placeholder(id).
				error(id).priority(Picasso.Priority.HIGH).config(Bitmap.Config.RGB_565).resize(240, 240).
				memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(val);
			}
		}else{
			val.setImageResource(id);
		}
	}
	
	public void displayMyImage(String uri, ImageView val,int emptyImage,SimpleImageLoadingListener imageLoadingListener){
		// These options override the loader defaults: emptyImage is shown while loading, for an
		// empty uri and on failure, and images are cached on disk only.
		DisplayImageOptions options =new  DisplayImageOptions.Builder()
		.cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(emptyImage)
		.showImageForEmptyUri(emptyImage)
		.showImageOnFail(emptyImage).build();
		if(uri.contains(Utils.mIncluteDomain)){
			imageLoader.displayImage(uri, val,options,imageLoadingListener);
		}else if(uri.contains("http://")){
			imageLoader.displayImage(uri, val,options,imageLoadingListener);
		}else{
			imageLoader.displayImage(Utils.getHost()+uri, val,options,imageLoadingListener);
		}
	}
	
	public void setImageResoure(int resId,ImageView imageView){
		Picasso.with(context).load(resId).into(imageView);
	}
	
	/**
	 * Unlike the other overloads, the uri is passed through without the host prefix. The probar
	 * container shows progress while bytes arrive.
	 */
	public void displayMyImage(String uri, final ImageView val,final RelativeLayout probar, final NoNumberRoundProgressBar proress_bar){
		DisplayImageOptions options =new  DisplayImageOptions.Builder()
		.cacheInMemory(false).cacheOnDisk(true)
		.build();
		imageLoader.displayImage(uri, val,options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// The failure callback only logs, so the container keeps whatever visibility the
				// last progress update gave it.
				Log.e("ImageLoader", "图片加载失败");
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				proress_bar.setProgress(0);
				probar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		},new ImageLoadingProgressListener() {
			
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				proress_bar.setMax(total);
				proress_bar.setProgress(current);
				// Once all bytes are counted, the bar is reset and hidden. onLoadingComplete does
				// the same, so a finished load hides it even without a final matching update.
				if(current==total){
					proress_bar.setProgress(0);
					probar.setVisibility(View.GONE);
				}else{
					probar.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * 图片缓存
	 */
	public void initImageLoader() {
			// These are the defaults for displays without their own options: ic_launcher for empty
			// or failed uris, and disk-only caching.
			DisplayImageOptions options=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(false).
					cacheOnDisc(true).
					build();
			// The disk cache is capped at 50 MB and 100 files, with five loading threads.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext())
				.defaultDisplayImageOptions(options)
				.discCacheSize(50 * 1024 * 1024) // 50Mb
				.discCacheFileCount(100)
				.writeDebugLogs() // Remove for release app
				.threadPoolSize(5)
				.build();
			imageLoader=ImageLoader.getInstance();
			// ImageLoader.getInstance() is the library-wide instance, so this configuration
			// applies to every user of it in the process.
			imageLoader.init(config);
	}
	/**
	 * Stops the loader from starting queued display tasks until resumeProcessingQueue is called.
	 */
	public void pauseProcessingQueue(){
		imageLoader.pause();
	}
	
	public void resumeProcessingQueue(){
		imageLoader.resume();
	}
}
