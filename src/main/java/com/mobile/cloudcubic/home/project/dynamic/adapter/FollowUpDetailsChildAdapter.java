/*
 * Renders one follow-up remark per row: the poster's avatar, name and time, rectification text,
 * the memo run through Utils.isContentHtml, an optional review-state badge, an optional signature
 * image and a grid of attached pictures. The type value given at construction sets the marker
 * circle colour for every row. Each row's position is stored in its signature view's tag, so the
 * single onClick handler can find the remark and open PhotoViewActivity with that one image.
 * FollowUpDetailsParentAdapter builds one of these for each of its rows.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**********************************************************************
 * 跟进子列表适配器
 ********************************************************************/
public class FollowUpDetailsChildAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Used for inflating rows, loading images and starting the photo viewer from onClick.
     */
    private Context context;
    private LayoutInflater mInflater;
    private List<FollowRemarkBean> remarks;
    /**
     * 0 paints every row's marker circle orange; any other value paints it green.
     */
    private int type;

    public FollowUpDetailsChildAdapter(Context context, List<FollowRemarkBean> remarks,int type) {

        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.remarks = remarks;
        this.type = type;

    }

    @Override
    public int getCount() {
        // A null remark list counts as zero rows, so getView is never asked to index into it.
        return remarks == null ? 0 : remarks.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        final  ListViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_follow_up_details_child_item, null);
            mHolder = new ListViewHolder();

            mHolder.mGridView = (MyGridView) convertView.findViewById(R.id.gridview_follow_up_child_list_item);
            mHolder.headImg = (CircleImageView) convertView.findViewById(R.id.head_follow_up_child_list_item);
            mHolder.nameTv = (TextView) convertView.findViewById(R.id.name_follow_up_child_list_item);
            mHolder.timeTv = (TextView) convertView.findViewById(R.id.time_follow_up_child_list_item);
            mHolder.rectificationTv = (TextView) convertView.findViewById(R.id.rectification_follow_up_child_list_item);
            mHolder.memoTv = (TextView) convertView.findViewById(R.id.memo_follow_up_list_child_item);
            mHolder.stateTv = (TextView) convertView.findViewById(R.id.state_follow_up_child);
            mHolder.circleView = convertView.findViewById(R.id.circle_follow_up_item);
            mHolder.mSignImg = (ImageView)convertView.findViewById(R.id.sign_img);
            // The holder is stored on the row's tag so recycled rows skip the findViewById lookups
            // above.
            convertView.setTag(mHolder);

        }
        else {
            mHolder = (ListViewHolder) convertView.getTag();
        }
        if(type == 0){

            mHolder.circleView.setBackgroundResource(R.drawable.circle_orange_bg);

        }else{

            mHolder.circleView.setBackgroundResource(R.drawable.circle_green_bg);
        }
        final FollowRemarkBean bean = remarks.get(position);
        // The state is trimmed before it is compared, so " 通过 " ("passed") still gets the green
        // badge, but the badge shows the untrimmed text; "不通过" ("not passed") gets red.
        if(bean.state != null && bean.state.trim().equals("通过")){

            mHolder.stateTv.setVisibility(View.VISIBLE);
            mHolder.stateTv.setText(bean.state);
            mHolder.stateTv.setBackgroundResource(R.drawable.munifamegreen);

        }else if(bean.state != null && bean.state.trim().equals("不通过")){

            mHolder.stateTv.setVisibility(View.VISIBLE);
            mHolder.stateTv.setText(bean.state);
            mHolder.stateTv.setBackgroundResource(R.drawable.munifamered);

        }else{
            // A null or unmatched state must hide the badge, because a recycled row may still be
            // showing the previous row's badge.
            mHolder.stateTv.setVisibility(View.GONE);
        }
        // A null user name becomes an empty string; the time is set as it comes.
        mHolder.nameTv.setText(remarks.get(position).userName == null ? "" : remarks.get(position).userName);
        mHolder.timeTv.setText(remarks.get(position).time);
        if (remarks.get(position).remouldRemark != null) {

            mHolder.rectificationTv.setText(remarks.get(position).remouldRemark);
        } else {
            // The text is cleared explicitly so a recycled row does not keep the previous remark's
            // rectification text.
            mHolder.rectificationTv.setText("");
        }
        mHolder.memoTv.setText(Utils.isContentHtml(remarks.get(position).memo));
        // The position tag and the listener are reset on every bind, so a recycled signature view
        // always points at the current remark when onClick reads the tag back.
        mHolder.mSignImg.setTag(position);
        mHolder.mSignImg.setOnClickListener(this);
        // TextUtils.isEmpty is true for both null and "", so either one hides the signature image.
        if(TextUtils.isEmpty(remarks.get(position).imgUrl)){

            mHolder.mSignImg.setVisibility(View.GONE);

        }else {
            // A transparent placeholder is used while the signature loads.
            ImagerLoaderUtil.getInstance(context).displayMyImage(remarks.get(position).imgUrl,mHolder.mSignImg, R.drawable.transparent);
            mHolder.mSignImg.setVisibility(View.VISIBLE);
        }
        // The avatar falls back to the default portrait drawable while loading or on failure.
        ImagerLoaderUtil.getInstance(context).displayMyImage(remarks.get(position).avatars, mHolder.headImg, R.drawable.userhead_portrait);

        // A null or empty image list hides the grid. Otherwise a new ImgGridAdapter is built over
        // that remark's images on each bind, so a recycled grid never shows the previous remark's
        // pictures.
        if(remarks.get(position).imageRows == null || remarks.get(position).imageRows.size() == 0){

            mHolder.mGridView.setVisibility(View.GONE);

        }else{

            mHolder.mGridView.setVisibility(View.VISIBLE);
            mHolder.mGridView.setAdapter(new ImgGridAdapter(context, remarks.get(position).imageRows));
            mHolder.mGridView.setOnItemClickListener(this);
        }

        return convertView;
    }

    /**
     * Only the signature image id is handled; every other view id falls through to the default
     * branch.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.sign_img:

                // Builds a one-element list holding just the signature URL, so position 0 opens
                // that image. The list is sent under "img_data" and a bundle under "data" with the
                // title "查看签名" ("view signature").
                ArrayList<PicsItems> datas = new ArrayList<>();
                PicsItems pics = new PicsItems();
                // The tag is the Integer position set in getView, unboxed here to index the same
                // remark list.
                pics.setImg_url(remarks.get((int)view.getTag()).imgUrl);
                datas.add(pics);
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position",0);
                data.putString("title","查看签名");
                intent.putExtra("data",data);
                intent.putExtra("img_data",datas);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


    }

    /**
     * Caches the row's child views so that they are found once per inflated row.
     */
    class ListViewHolder{

        private MyGridView mGridView;
        private CircleImageView headImg;
        private TextView nameTv;
        private TextView timeTv;
        private TextView rectificationTv;
        private TextView memoTv;
        private TextView stateTv;
        private View circleView;
        private ImageView mSignImg;
    }
}
