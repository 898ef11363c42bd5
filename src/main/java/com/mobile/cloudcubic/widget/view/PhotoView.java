/*
 * A compound view that shows a camera/gallery button and a one-row grid of chosen image paths.
 * Tapping the button starts a watermarking image selector for a result, seeded with the current
 * paths and the maximum count. The host Activity must pass its onActivityResult to this view,
 * which copies the returned paths into mResults and resizes the grid. Tapping a grid cell hands
 * the list and position to CameraUtils.picFind, and upLoad runs the caller's upload callback only
 * when there is something to send.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;

public class PhotoView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private ArrayList<String> mResults = new ArrayList<>();
    private LinearLayout mImgLinear, mPhotoLinear;
    private ImageView allImage;
    private Activity mActivity;
    private int maxNum;
    private GridView mPhotoGridView;
    private GalleryAdapter mAdapter;

    public PhotoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // The view must be created with an Activity context, since the selector is started from it
        // for a result; any other context fails this cast.
        mActivity = (Activity) getContext();
        // Inflated with a null root, so the layout root's layout_ attributes are ignored and
        // addView applies LinearLayout defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.all_image_select, null);
        addView(view);
        mImgLinear = (LinearLayout) view.findViewById(R.id.img_linear);
        allImage = (ImageView) view.findViewById(R.id.pai_photo);

        mPhotoLinear = (LinearLayout) view.findViewById(R.id.photo_linear);
        mPhotoGridView = (GridView) view.findViewById(R.id.photo_grid_view);
        allImage.setOnClickListener(this);
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Request code 732 must match the check in onActivityResult. maxNum is sent as the
        // selection limit, so setMaxNum should be called before the button is used; otherwise the
        // field stays 0.
        switch (view.getId()) {
            case R.id.pai_photo:
                //调用依赖带加水印的图库类
                Intent intent = new Intent(getContext(), WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", maxNum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", getResults());
                // start the selector
                mActivity.startActivityForResult(intent, 732);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//显示图片
        CameraUtils.picFind(mContext, mResults, position, mAdapter);
    }

    /**
     * Returns the field itself, not a copy, so any change the caller makes alters the list this
     * view holds.
     */
    public ArrayList<String> getResults() {
        return mResults;
    }

    public void setResults(ArrayList<String> results) {
        // Copies element by element into the existing list, so mResults keeps its identity; a null
        // argument throws.
        mResults.clear();
        for (int i = 0; i < results.size(); i++) {
            mResults.add(results.get(i));
        }

        setGridNum(mResults.size());
        mAdapter.notifyDataSetChanged();

    }

    public void setRefreshResults() {
        // The new adapter wraps the same mResults, and mAdapter now refers to it.
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
    }

    /**
     * There is one column per image, and the grid is sized to exactly fit them. The width and
     * height are only set while size is at most maxNum; otherwise they keep their previous values.
     */
    public void setGridNum(int size) {

        mPhotoGridView.setNumColumns(size);

        if (size <= maxNum) {
            LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) mPhotoGridView.getLayoutParams();
            // For example, with maxNum 9 and three images the grid becomes three img_width wide
            // and one img_height tall.
            paran.width = (int) (size * getResources().getDimension(R.dimen.img_width));
            paran.height = (int) getResources().getDimension(R.dimen.img_height);
            mPhotoGridView.setLayoutParams(paran);
        }
    }


    public void setMaxNum(int value) {
        maxNum = value;
    }

    /**
     * 设置容器宽高及背景色
     */
    public void clearStyle(int color) {
        // -1 and -2 are the platform values of MATCH_PARENT and WRAP_CONTENT. The color argument
        // is a color resource id resolved here, not a color value.
        DynamicView.dynamicSizeLinear(-1, -2, mImgLinear);
        mImgLinear.setBackgroundColor(getResources().getColor(color));
    }

    //清除容器距离两边的间隔
    public void clearMargin() {
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
    }

    /**
     * dip2px
     */
    private int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive results; for example 10dp at density 1.5
        // gives 15, and 3dp at density 1.5 gives 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 732 && resultCode == Activity.RESULT_OK) {
            // Get the result list of select image paths
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            setResults(mResults);
        }
    }

    /**
     * 是否上传回调
     */
    public boolean upLoad(boolean isc, UpLoadListenner listenner) {
        boolean isUpLoad = false;
        // Returns false without calling the listener when isc is false or no image is chosen.
        // Otherwise the listener runs synchronously before true is returned.
        if (!isc || getResults().size() <= 0) {
            return isUpLoad;
        }
        listenner.upLoading();
        isUpLoad = true;
        return isUpLoad;
    }

    public interface UpLoadListenner {
        void upLoading();
    }
}
