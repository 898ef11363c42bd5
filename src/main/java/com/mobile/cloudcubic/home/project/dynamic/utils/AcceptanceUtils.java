/*
 * Fills an image container with thumbnails of the actual images and puts a total-count badge over
 * the first one. Tapping a thumbnail opens a photo viewer on one combined list: the sample images
 * from temimgPath first, then the actual ones, so the viewer's start index is shifted by the
 * number of samples. The container is cleared on every call, and a null or empty actual list
 * leaves it empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceUtils {
    /**
     * Imgcount appears only in the badge and is not checked against imgPath.size(). The lists are
     * read again on each tap, so the viewer shows what they hold at that moment.
     */
    public static void initImg(LinearLayout imgContentLl, final List<ImageBean> temimgPath, final List<ImageBean> imgPath,final int Imgcount,final Context context) {
        imgContentLl.removeAllViews();
        if (imgPath == null || imgPath.size() == 0) {
            return;
        }
        // Pixel sizes from dimension resources: the thumbnail edge, the gap after a thumbnail, and
        // the badge inset.
        float imgSize = context.getResources().getDimension(R.dimen.img_size_80);
        float imgSpec = context.getResources().getDimension(R.dimen.img_size_80_spec);
        float imgCountSpec = context.getResources().getDimension(R.dimen.img_size_10_spec);

        for (int i = 0; i < imgPath.size(); i++) {
            RelativeLayout rel = new RelativeLayout(context);
            ImageView iv = new ImageView(context);
            final int finalI = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<PicsItems> thedatas = new ArrayList<>();
                    for (int i = 0; i < temimgPath.size(); i++) {
                        PicsItems ps = new PicsItems();
                        // Samples are titled with one fixed prefix and a 1-based number, and
                        // actual images below with another prefix and their own 1-based number.
                        ps.setTitle("例图" + (i + 1));
                        ps.setImg_url(Utils.getImageFileUrl(temimgPath.get(i).path));
                        thedatas.add(ps);
                    }
                    for (int i = 0; i < imgPath.size(); i++) {
                        PicsItems ps = new PicsItems();
                        ps.setTitle("实图" + (i + 1));
                        ps.setImg_url(Utils.getImageFileUrl(imgPath.get(i).path));
                        thedatas.add(ps);
                    }
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    Bundle data = new Bundle();
                    // Skips past the samples to the tapped actual image; with 2 samples and the
                    // third thumbnail (finalI 2), the viewer opens at index 4.
                    data.putInt("position", temimgPath.size() + finalI);
                    data.putString("title", "验收详情");
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", thedatas);
                    context.startActivity(intent);
                }
            });
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImagerLoaderUtil.getInstance(context).displayMyImage(imgPath.get(i).path, iv, R.drawable.empty_photo);

            //第一张要添加显示数量的view
            if (i == 0) {
                View v = LayoutInflater.from(context).inflate(R.layout.img_type_view, null);
                TextView tvCount = (TextView) v.findViewById(R.id.id_img_count);
                tvCount.setText("共" + Imgcount + "张");
                // The badge is half a thumbnail wide and inset by imgCountSpec from the top-left,
                // and the RelativeLayout lets it overlap the image.
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (imgSize / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.topMargin = (int) imgCountSpec;
                params2.leftMargin = (int) imgCountSpec;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) imgSize, (int) imgSize);
                // The gap is a margin on the image inside the wrapper, because the wrapper itself
                // is added to the container with default parameters.
                params.rightMargin = (int) imgSpec;
                rel.addView(iv, params);
                rel.addView(v, params2);
                imgContentLl.addView(rel);
            }
            //最后一张不添加右边距
            else if (i == imgPath.size() - 1) {
                // Reached only when there are at least two images, because index 0 always takes
                // the badge branch; a single image therefore keeps both its badge and its right
                // gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) imgSize, (int) imgSize);
                imgContentLl.addView(iv, params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) imgSize, (int) imgSize);
                params.rightMargin = (int) imgSpec;
                imgContentLl.addView(iv, params);
            }

        }
    }
}
