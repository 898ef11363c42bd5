/*
 * Shows a swipeable, read-only pager over the PicsItems list passed in the intent, starting at the
 * bundle's "position" and showing the bundle's "title". Each page reads its item's img_url as a
 * local file path and falls back to the default_image resource when that file does not exist.
 * Selecting a page updates the name and position labels. The operation button and the request
 * callbacks do nothing here.
 */
package com.mobile.cloudcubic.photo;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class UploadPhotoActivity extends BaseActivity
{
    
    private ViewPager mViewPager;
    
    /**
     * One slot per item, filled in instantiateItem, used by destroyItem to remove the page and by
     * onDestroy.
     */
    private ImageView[] mImageViews;
    
    private ArrayList<PicsItems> datas;
    
    private TextView name_txt, posi_txt, size_txt;
    
    private RelativeLayout proress_bar;
    
    private PicsItems pic;
    
    private int currentPosition;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        currentPosition = data.getInt("position");
        String title = data.getString("title");
        // The list must be present and position must be a valid index, because both are used
        // without a guard.
        datas = (ArrayList<PicsItems>) getIntent().getSerializableExtra("img_data");
        pic = datas.get(currentPosition);
        // Sized to the whole list so any page index can be stored.
        mImageViews = new ImageView[datas.size()];
        name_txt = (TextView) findViewById(R.id.imagename_txt);
        posi_txt = (TextView) findViewById(R.id.position_txt);
        size_txt = (TextView) findViewById(R.id.sumsize_txt);
        proress_bar = (RelativeLayout) findViewById(R.id.proress_bar);
        setTitleContent(title);
        name_txt.setText(pic.getTitle());
        int positx = currentPosition + 1;
        posi_txt.setText(positx + "");
        int sizeda = datas.size();
        size_txt.setText(sizeda + "");
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        proress_bar.setVisibility(View.GONE);
        mViewPager.setAdapter(new PagerAdapter()
        {
            
            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                // Reassigns pic to the page being built, which can be a neighbour; onPageSelected
                // sets it back to the visible page.
                pic = datas.get(position);
                ZoomPhotoView image = new ZoomPhotoView(getApplicationContext());
                Uri newURI;
                File imageFile = new File(pic.getImg_url());
                // For example, a path to an existing file gives a file URI, while a missing path
                // gives the URI of default_image.
                if (imageFile.exists()) {
                    newURI = Uri.fromFile(imageFile);
                } else {
                    int defaultImageRsId = R.drawable.default_image;
                    newURI = FileUtils.getUriByResId(defaultImageRsId);
                }

                image.setImageURI(newURI);
                container.addView(image);
                mImageViews[position] = image;
                return image;
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                // Removes the view stored for this index, which is the object returned from
                // instantiateItem.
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
            
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageSelected(int position)
            {
                // Keeps currentPosition and the labels in step with the visible page; the shown
                // position is 1-based, so index 0 reads "1".
                currentPosition = position;
                pic = datas.get(position);
                int posi = position + 1;
                name_txt.setText(pic.getTitle());
                posi_txt.setText(posi + "");
            }
            
            @Override
            public void onPageScrolled(int position, float x, int y)
            {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int status)
            {
                switch ( status )
                {
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                }
            }
        });
        // Called after the adapter and listener are attached so the pager opens on the requested
        // image.
        mViewPager.setCurrentItem(currentPosition);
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
    
    @Override
    protected void onIntentClick(View v)
    {
                
    }
    
    @Override
    public void onSuccess(String result, int code)
    {
        
    }
    
    @Override
    public void onFailure(Object obj, int code)
    {
        
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Utils.ImageViewRecycle(mImageViews);
    }
}
