/*
 * Binds a list of EventModel entries to rows inflated from a caller-supplied layout. Each row
 * shows a title, a like count, a comment count, remarks, a scaled image and an in-progress or
 * ended label. Row views are reused through a ViewHolder kept in each view's tag. The share area
 * opens a share dialog with the entry's title and remarks. The like area either opens the login
 * screen or sends a GET request whose response goes to the constructor's handler under request
 * code 293.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.List;

public class HioDongAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<EventModel> list;      //数据集合
    private int resourceId;
    private Context mContext;
    private HttpManagerIn handler;


    /**
     * resourceId must be a layout that contains every view id looked up in getView. The inflater
     * is fetched from the context once and reused for all rows.
     */
    public HioDongAdapter(Context mContext, List<EventModel> list, int resourceId, HttpManagerIn handler) {

        this.list = list;

        this.resourceId = resourceId;
        this.mContext = mContext;
        this.handler = handler;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must trigger the
     * refresh. A null list makes getCount return 0.
     */
    public void setdata(List<EventModel> data) {
        list = data;
    }

    @Override
    public int getCount() {
        // 为了取得集合数量
        return list != null ? list.size() : 0;
    }

    /**
     * Returns the position itself rather than the EventModel at that position.
     */
    @Override
    public Object getItem(int postion) {
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final EventModel activt = list.get(postion);
        // A fresh row is inflated and its child views are looked up once. Recycled rows get them
        // back from the tag set by setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(resourceId, null);
            holder.txt_headtile = (TextView) convertView.findViewById(R.id.hiodong_headtile);
            holder.txt_leftdate = (TextView) convertView.findViewById(R.id.txt_leftdate);
            holder.lehappy = (TextView) convertView.findViewById(R.id.lehappy);
            holder.contimg = (RecyclableImageView) convertView.findViewById(R.id.hidong_img);
            holder.txt_rightdate = (TextView) convertView.findViewById(R.id.txt_centerdate);
            holder.hiodong_title = (TextView) convertView.findViewById(R.id.hiodong_title);
            holder.txt_middtext = (TextView) convertView.findViewById(R.id.hidong_middtext);
            holder.share_rela = (RelativeLayout) convertView.findViewById(R.id.share_rela);
            holder.lehappy_rela = (RelativeLayout) convertView.findViewById(R.id.lehappy_rela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_headtile.setText(activt.getTitle());
        // A missing like count is written back into the model as "0", so the model itself changes
        // and this label is never blank.
        if (activt.gethobbyperson() == null) {
            activt.sethobbyperson("0");
        }
        holder.txt_leftdate.setText(activt.gethobbyperson());
        holder.txt_rightdate.setText(activt.getcommentcount());//评论数量
        holder.txt_middtext.setText(activt.getremarks());
        // An IsThump of 0 shows the outline background; any other value shows the blue one.
        if (activt.getIsThump() == 0) {
            holder.lehappy.setBackgroundResource(R.drawable.clickline);
        } else {
            holder.lehappy.setBackgroundResource(R.drawable.blueclickline);
        }

        // On every bind the image height is set from Utils.getUISize with factor 0.55 of the
        // activity. The context must be an Activity, and the image's layout params must be
        // LinearLayout params, or a cast throws.
        LinearLayout.LayoutParams relapara = (LinearLayout.LayoutParams) holder.contimg.getLayoutParams();
        relapara.height = Utils.getUISize((Activity) mContext, 0.55);
        holder.contimg.setLayoutParams(relapara);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(activt.getimagePath(), holder.contimg, R.drawable.loadin);


        //点击分享事件
        holder.share_rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ShareUtils(mContext).builder().getShareDialog(activt.getTitle(), activt.getremarks()).show();
            }
        });

        //点击乐不开心
        holder.lehappy_rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a logged-in user, loginError is set to 5 before the login screen opens.
                // Otherwise a request for this entry's id is sent, and its result, tagged 293,
                // goes to the shared handler.
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {

                    String url = Utils.getHost() + "/mobileHandle/active/active.ashx?action=acxq&activeid=" + activt.getid();
                    HttpCilentManager.getInstance().volleyStringRequest_GET(url, 293, handler);
                }


            }
        });

        // Only isEnd values 1 and 2 set the label. For any other value a recycled row keeps the
        // label set by its previous entry.
        if (activt.getisEnd() == 1) {
            holder.hiodong_title.setText("(进行中)");
        } else if (activt.getisEnd() == 2) {
            holder.hiodong_title.setText("(已结束)");
        }

        return convertView;
    }

    class ViewHolder implements Serializable {
        public TextView txt_headtile;// 标题
        public TextView txt_leftdate;
        public TextView lehappy;//乐不开心
        public RecyclableImageView contimg;//内容图片
        public TextView txt_rightdate;
        public RelativeLayout share_rela, lehappy_rela;                 //分享和乐不开心
        public TextView hiodong_title;
        public TextView txt_middtext;

    }

}
