/*
 * Shows a swipeable pager of the PicsItems list passed in the intent, with the "title" string from
 * the "data" bundle choosing the mode: which view each page uses, and whether the operation button
 * collects, saves or does nothing. onCreate reads the start position and list, fills the labels
 * and attaches PhotoAdapter. onPageSelected keeps currentPosition, inPosition and pic in step with
 * the visible page and loads its full-size image. A save starts GetPictThread, which fetches the
 * bitmap off the main thread and posts it to the handler, which writes it with saveImageToGallery.
 * A collect tap sends request 355, and its reply triggers request 357, whose reply rebuilds the
 * collect URL and icon.
 */
package com.mobile.cloudcubic.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.NoNumberRoundProgressBar;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The pager calls this activity back through OnPageChangeListener, and the mode string kept in
 * name is compared on almost every user action.
 */
@SuppressLint("HandlerLeak")
public class PhotoViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    
    private ViewPager mViewPager;
    
    /**
     * One slot per list item, filled when PhotoAdapter builds a page; onPageSelected loads an
     * image only into a slot that is already filled.
     */
    private ImageView[] mImageViews;
    
    private ArrayList<PicsItems> datas;
    
    private TextView name_txt, posi_txt, size_txt;
    
    private RelativeLayout proress_bar;
    
    private RelativeLayout mPhotoTopRela;
    
    private PicsItems pic;
    
    /**
     * Cleared when a drag starts and set when the pager settles, so at idle it tells whether the
     * last gesture moved to another page.
     */
    private boolean isScrolled;
    
    /**
     * Updated together with inPosition in onPageSelected; the operation-button save and the
     * adapter's first-page load read this one, while the action-sheet save reads inPosition.
     */
    private int currentPosition;
    
    private String name;
    
    /**
     * Holds the last bitmap handed to the handler; saveImageToGallery recycles it, and onDestroy
     * recycles it only if that has not happened.
     */
    private Bitmap bitmap;
    
    private NoNumberRoundProgressBar mProgressCircle;
    
    /**
     * Collect state read from the bundle in "套图" mode; 0 selects the add URL and the unselected
     * icon.
     */
    private int iscollect;
    
    private int id;
    
    /**
     * URL requested by a collect tap; it carries type=add only while the set is not collected, so
     * each reply that rebuilds it lets the next tap toggle.
     */
    private String collect; //收藏套图
    
    /**
     * Built once in onCreate before the adapter is attached, because the page click callbacks
     * start these animations on the top bar.
     */
    private TranslateAnimation mShowAction, mHiddenAction;
    
    private int inPosition;
    
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            switch ( msg.what )
            {
                // Sent only by GetPictThread, with the fetched bitmap as obj.
                case 291:
                	try
                	{
	                	bitmap = (Bitmap) msg.obj;
						// The bitmap is recycled inside this call, so the field must not be drawn
						// afterwards.
						boolean saved = saveImageToGallery(PhotoViewActivity.this,bitmap);
						// On null, saveImageToGallery has already shown its own toast, and the
						// failure alert follows it. A file that could not be written is a failure too.
						if(saved)
		                	DialogBox.alert(PhotoViewActivity.this, "图片保存成功!");
		                else 
		                	DialogBox.alert(PhotoViewActivity.this, "图片保存失败!");
		                // Hides the loading dialog that onIntentClick or the action sheet showed
		                // before starting the thread.
		                setLoadingDiaLog(false);
                	} catch (Exception e) {
                		ToastUtils.showShortToast(PhotoViewActivity.this, "图片保存失败!");
                	}
                	
                    break;
                
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The bundle and its "title" must be present, because title.equals is called without a
        // null check.
        Bundle data = getIntent().getBundleExtra("data");
        currentPosition = data.getInt("position");
        String title = data.getString("title");
        // Only "套图" mode reads iscollect and id; they are used later by the collect request and by
        // the request that refreshes its state.
        if(title.equals("套图"))
        {
            iscollect=data.getInt("iscollect");
            id=data.getInt("id");
            if(iscollect == 0 )
            {
                collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&type=add&id=" + id;
                setOperationImage(R.mipmap.icon_all_collection_nor);
            }else
            {
                collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&id=" + id;
                setOperationImage(R.mipmap.icon_all_collection_sel);
            }
            setOperationContent("");
        }

        name = title;
        datas = (ArrayList<PicsItems>) getIntent().getSerializableExtra("img_data");
        // A null list or an out-of-range position ends the activity with a toast before any view
        // is bound.
        try
        {
            pic = datas.get(currentPosition);
        } catch (Exception e)
        {
            ToastUtils.showShortToast(PhotoViewActivity.this, "图片获取失败！");
            finish();
            return;
        }
        int positx = currentPosition + 1;
        inPosition = currentPosition;
        int sizeda = datas.size();
        // Order matters: any title except "图片预览" first gets the "保存" label, then "套图" and "预览"
        // clear it again. For example, "单图" keeps "保存", while "套图" shows only its collect icon.
        if(!title.equals("图片预览"))
            setOperationContent("保存");
        if(title.equals("套图") || title.equals("预览"))
            setOperationContent("");
        // Sized to the whole list so any page index can be stored.
        mImageViews = new ImageView[datas.size()];
        name_txt = (TextView) findViewById(R.id.imagename_txt);
        posi_txt = (TextView) findViewById(R.id.position_txt);
        size_txt = (TextView) findViewById(R.id.sumsize_txt);
        proress_bar = (RelativeLayout) findViewById(R.id.proress_bar);
        mPhotoTopRela = (RelativeLayout) findViewById(R.id.photo_top_rela);
        mProgressCircle = (NoNumberRoundProgressBar) findViewById(R.id.mProgr_circle);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        posi_txt.setText(positx + "");
        size_txt.setText(sizeda + "");
        setTitleContent(title);
        name_txt.setText(pic.getTitle());
        // Both animations must exist before the adapter builds pages whose clicks start them.
        showTranslate();
        hideTranslate();
        proress_bar.setVisibility(View.GONE);
        mViewPager.setAdapter(new PhotoAdapter());
        mViewPager.setOnPageChangeListener(PhotoViewActivity.this);
        // In the default mode the adapter loads the page at currentPosition itself, so the first
        // page shows its full image even when no page-selected event follows.
        mViewPager.setCurrentItem(currentPosition);
        // 上报当前进程pid
        int pid = android.os.Process.myPid();
        // The request code 5513 has no branch in onSuccess, which only hides the loading dialog
        // for it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("module", "PhotoView");
        map.put("process", pid + "");
        _Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx" + "?action=add", 5513, map, this);
    }
    
    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {
        setContentView(R.layout.all_photo_view);
    }
    
    @Override
    protected String setTitleString()
    {
        return null;
    }
    
    @Override
    protected void onBackClick(View v)
    {
        finish();
    }
    
    /**
     * 收藏套图或保存图片
     */
    @Override
    protected void onIntentClick(View v)
    {
        // The mode string picks the action: "套图" collects, the two preview modes do nothing, and
        // every other mode saves the current page.
        if(name.equals("套图"))
        {
            // A guest is sent to login instead of collecting, and Utils.loginError is set before
            // the login screen opens.
            if(!Utils.isUser(this))
            {
                Utils.loginError=5;
                ProjectDisUtils.startIntentLogin(PhotoViewActivity.this);
            }else
            {
                setLoadingDiaLog(true);
                setLoadingContent("收藏图片中");
                _Volley().volleyStringRequest_GET(collect, 355, PhotoViewActivity.this);
            }
        }else if(name.equals("图片预览") || name.equals("预览"))
        {
            
        }else
        {
            setLoadingDiaLog(true);
            setLoadingContent("保存图片中");
            // The thread copies currentPosition when it is created, so a swipe during the download
            // does not change which image is saved.
            new GetPictThread(currentPosition).start();
        }
    }
    
    @Override
    public void onSuccess(String result, int code)
    {
        // Runs for every request code, including the process report sent from onCreate.
        setLoadingDiaLog(false);
        if(code == 355)
        {
            // The server message is shown first, then the collect state is fetched again, because
            // the new state is not read from this reply.
            DialogBox.alert(this, Utils.jsonIsTrue(result).getString("msg"));
            _Volley().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + id, 357, this);
        }else if(code == 357)
        {
            // Rebuilds collect and the icon exactly as onCreate does, so the button now reflects
            // the server state.
            if(Utils.jsonIsTrue(result).getIntValue("iscollect") == 0)
            {
                collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&type=add&id=" + id;
                setOperationImage(R.mipmap.icon_all_collection_nor);
            }else
            {
                collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&id=" + id;
                setOperationImage(R.mipmap.icon_all_collection_sel);
            }
        }
    }
    
    @Override
    public void onFailure(Object obj, int code)
    {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(PhotoViewActivity.this, Config.RequestFailure);
    }
    
    private void showTranslate()
    {
        // Slides the view from one full height of itself above its place down into place, over 300
        // ms.
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,-1f,
                TranslateAnimation.RELATIVE_TO_SELF,0);

        int ANIM_TIME = 300;
        mShowAction.setDuration(ANIM_TIME);
    }

    private void hideTranslate()
    {
        // The reverse of mShowAction: moves the view up by its own height, over 300 ms.
        mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,0,
                TranslateAnimation.RELATIVE_TO_SELF,-1f);
        int ANIM_TIME = 300;
        mHiddenAction.setDuration(ANIM_TIME);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        
    }
    
    @Override
    public void onPageSelected(int position)
    {
        inPosition = position;
        currentPosition = position;
        // pic tracks the visible page here, undoing any change made while the adapter built a
        // neighbouring page.
        pic = datas.get(position);
        int posi = position + 1;
        name_txt.setText(pic.getTitle());
        posi_txt.setText(posi + "");
        // A page not yet built by the adapter gets no load here.
        if(mImageViews[position] != null)
        {
            // A URL on the app host is switched to Utils.FileHost by cutting the host off, and
            // "_thum" is removed to get the full image. For example, host "H" and "H/a/b_thum.jpg"
            // give FileHost + "/a/b.jpg".
            if(pic.getImg_url().contains(Utils.getHost()))
            {
                ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(
                        Utils.FileHost + pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),
                        mImageViews[position], proress_bar, mProgressCircle);
            }else
            {
                ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(
                        pic.getImg_url().replace("_thum", ""), mImageViews[position], proress_bar, mProgressCircle);
            }
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int status)
    {
        switch ( status )
        {
            case ViewPager.SCROLL_STATE_DRAGGING: // 1

                isScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING: // 2

                isScrolled = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE: // 0 // 空闲状态
            
                // viewpager已经处于静止状态
                if(mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !isScrolled)
                {
                    if(name.equals("单图"))
                        DialogBox.alert(this, "已经是最后一张");
                }else if(mViewPager.getCurrentItem() == 0 && !isScrolled)
                {
                    if(name.equals("单图"))
                        DialogBox.alert(this, "已经是第一张");
                }
                break;
        }
    }
    
    /**
     * Writes a quality-100 JPEG named by the current time in milliseconds into "photoic" on
     * external storage. It then registers the file with MediaStore and requests a media scan. A
     * null bitmap only shows a toast. The bitmap is always recycled at the end, so callers must
     * not draw it afterwards. Returns false when there is no bitmap or the JPEG was not written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp)
    {
        if(bmp == null)
        {
            ToastUtils.showShortToast(context, "图片获取失败");
            return false;
        }
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "photoic");
        // The result of mkdir is not checked; a failed create surfaces as a FileNotFoundException
        // when the stream opens, which sets saved to false.
        if(!appDir.exists())
        {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean saved = true;
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            saved = false;
        } catch (IOException e)
        {
            e.printStackTrace();
            saved = false;
        }
        // 其次把文件插入到系统图库
        try
        {
            // A failure here is only logged and does not change the returned value, which reflects
            // the JPEG write alone.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // 最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener()
                {
                    @Override
                    public void onScanCompleted(String path, Uri uri)
                    {
                        
                    }
                });
        if(bmp != null && !bmp.isRecycled())
            bmp.recycle();
        return saved;
    }
    
    /**
     * Fetches a full-size bitmap on a worker thread and hands it to the handler, or reports
     * failure on the UI thread; the caller must have shown the loading dialog first.
     */
    private final class GetPictThread extends Thread
    {
        private int posi;
        
        public GetPictThread(int position)
        {
            posi = position;
        }
        
        @Override
        public void run()
        {
            try
            {
                String path = datas.get(posi).getImg_url();
                if(path.replace("http://", "").indexOf("/") > 0)
                    handler.sendMessage(Message.obtain(handler, 291, Utils.getbitmap(path.replace("_thum", ""))));
                else
                {
                    // Dialogs must be changed on the main thread, so the failure path hops back
                    // with runOnUiThread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setLoadingDiaLog(false);
                            DialogBox.alert(PhotoViewActivity.this, "保存失败！");
                        }
                    });
                }
            } catch (Exception e)
            {
                // An exception only hides the loading dialog and logs; no alert is shown.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setLoadingDiaLog(false);
                    }
                });
                Log.e("PhotoViewActivity", e.toString());
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Covers a bitmap that was posted but never reached saveImageToGallery.
        if(bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        Utils.ImageViewRecycle(mImageViews);
    }
    
    /**
     * Builds each page according to the mode in name and records it in mImageViews; the page
     * object returned is the view itself.
     */
    class PhotoAdapter extends PagerAdapter
    {
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {	
        	// Reassigns the activity's pic to the page being built, which may be a neighbour of
        	// the visible page until onPageSelected sets it again.
        	pic = datas.get(position);
        	ImageView b = null;
        	// In "图片预览" every page shows the same bitmap taken from Utils.bit.
        	if(name.equals("图片预览"))
            {
                ZoomPhotoView image = new ZoomPhotoView(getApplicationContext());
                image.setImageBitmap(Utils.bit);
                container.addView(image);
                mImageViews[position] = image;
                b = image;
            }else if(name.equals("预览"))
            {
                if(pic.getImg_url().contains(Utils.mIncluteDomain )) {
                    ZoomImageView image = new ZoomImageView(getApplicationContext());
                    if (pic.getImg_url().contains(Utils.getHost())) {
                        ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(
                                Utils.FileHost + pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""), image);
                    } else {
                        ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(
                                pic.getImg_url().replace("_thum", ""), image);
                    }
                    container.addView(image);
                    mImageViews[position] = image;
                    b = image;
                }else {
                    if(pic.getImg_url().contains("http://")){
                        ZoomImageView image = new ZoomImageView(getApplicationContext());
                        if (pic.getImg_url().contains(Utils.getHost())) {
                            ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(
                                    Utils.FileHost + pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""), image);
                        } else {
                            ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(
                                    pic.getImg_url().replace("_thum", ""), image);
                        }
                        container.addView(image);
                        mImageViews[position] = image;
                        b = image;
                    }else {
                        ZoomPhotoView image = new ZoomPhotoView(getApplicationContext());
                        Uri newURI;
                        // A local path that does not exist falls back to the default_image
                        // resource, so the page is never left empty.
                        File imageFile = new File(pic.getImg_url());
                        if (imageFile.exists()) {
                            newURI = Uri.fromFile(imageFile);
                        } else {
                            int defaultImageRsId = R.drawable.default_image;
                            newURI = FileUtils.getUriByResId(defaultImageRsId);
                        }
                        image.setImageURI(newURI);
                        container.addView(image);
                        mImageViews[position] = image;
                        // Tapping a local preview page toggles the top bar with the slide
                        // animations; remote pages in "预览" get no click handler.
                        image.setOnClick(new ZoomPhotoView.ICoallBack() {
                            @Override
                            public void onClick() {
                                if (mPhotoTopRela.getVisibility() == View.VISIBLE) {
                                    mPhotoTopRela.startAnimation(mHiddenAction);
                                    mPhotoTopRela.setVisibility(View.GONE);
                                } else {
                                    mPhotoTopRela.startAnimation(mShowAction);
                                    mPhotoTopRela.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        b = image;
                    }
                }
            }else {
            	ZoomImageView image = new ZoomImageView(getApplicationContext());
            	// Default mode: a tap toggles the top bar, and onClickButton opens a save sheet,
            	// but only in "套图".
            	image.setonClick(new ZoomImageView.ICoallBack()
                        {
                            
                            @Override
                            public void onClickButton(ZoomImageView zooi)
                            {
                                if(name.equals("套图"))
                                {
                                    new ActionSheetDialog(PhotoViewActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                                            .addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                                            {
                                                @Override
                                                public void onClick(int which)
                                                {
                                                    setLoadingDiaLog(true);
                                                    setLoadingContent("保存图片中");
                                                    // inPosition names the visible page, so the sheet
                                                    // saves the image the user is looking at.
                                                    new GetPictThread(inPosition).start();
                                                }
                                            }).show();
                                    // 保存当前图片到本地
                                }
                            }
                            
                            @Override
                            public void onClick()
                            {
                                if(mPhotoTopRela.getVisibility() == View.VISIBLE)
                                {
                                    mPhotoTopRela.startAnimation(mHiddenAction);
                                    mPhotoTopRela.setVisibility(View.GONE);
                                }else
                                {
                                    mPhotoTopRela.startAnimation(mShowAction);
                                    mPhotoTopRela.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                mImageViews[position] = image;
                // Only the starting page is loaded while being built; the others load when
                // onPageSelected fires for them.
                if(position == currentPosition)
                {
                    if(pic.getImg_url().contains(Utils.getHost()))
                    {
                        ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(
                                Utils.FileHost + pic.getImg_url().replace(Utils.getHost(), "").replace("_thum", ""),
                                mImageViews[position], proress_bar, mProgressCircle);
                    }else
                    {
                        ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(
                                pic.getImg_url().replace("_thum", ""), mImageViews[position], proress_bar, mProgressCircle);
                    }
                }
                container.addView(image);
                b = image;
            }
			return b;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the view stored for this index, which is the same object the pager was
            // given.
            container.removeView(mImageViews[position]);
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
        
        @Override
        public int getCount()
        {
            return datas.size();
        }
        
    }
}
