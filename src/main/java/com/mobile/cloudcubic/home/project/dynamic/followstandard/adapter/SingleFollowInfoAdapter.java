/*
 * Lists follow-up records in a ListView, one per FollowInfo. Each row shows the user's name, the
 * creation time, the avatar and a nested list of that record's standard results. The nested list
 * is bound through StandardInfoAdapter, whose rows open the detail screen on tap.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class SingleFollowInfoAdapter extends BaseAdapter {
    private List<FollowInfo> followInfoList;
    private Context context;
    private LayoutInflater layoutInflater;
    public SingleFollowInfoAdapter(Context context,List<FollowInfo> followInfoList){
        this.followInfoList=followInfoList;
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return followInfoList==null?0:followInfoList.size();
    }

    /**
     * Returns placeholders, so item data is only read from followInfoList by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowViewHolder followViewHolder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // kept in its tag.
        if(convertView==null){
            followViewHolder=new FollowViewHolder();
            convertView=layoutInflater.inflate(R.layout.home_project_dynamic_single_flollow_item,null);
            followViewHolder.nameTv=(TextView)convertView.findViewById(R.id.tv_name);
            followViewHolder.createTimeTv=(TextView)convertView.findViewById(R.id.tv_time);
            followViewHolder.headIv=(CircleImageView)convertView.findViewById(R.id.iv_head);
            followViewHolder.standardInfoLv=(ListViewScroll)convertView.findViewById(R.id.lv_standard_info);
            convertView.setTag(followViewHolder);
        }else{
            followViewHolder=(FollowViewHolder) convertView.getTag();
        }
        // A new StandardInfoAdapter is created on every bind, so a recycled row never keeps the
        // previous record's results. The inner list itself is disabled, while StandardInfoAdapter
        // sets a click listener on each inner row.
        followViewHolder.standardInfoLv.setEnabled(false);
        followViewHolder.standardInfoLv.setAdapter(new StandardInfoAdapter(context,followInfoList.get(position).standardInfoList));
        followViewHolder.nameTv.setText(followInfoList.get(position).userName);
        followViewHolder.createTimeTv.setText(followInfoList.get(position).createTime);
        // Loads headUrl into the circular avatar through ImagerLoaderUtil, with userhead_portrait
        // passed alongside.
        ImagerLoaderUtil.getInstance(context).displayMyImage(followInfoList.get(position).headUrl,followViewHolder.headIv,R.drawable.userhead_portrait);
        return convertView;
    }

    private class FollowViewHolder{
        TextView nameTv,createTimeTv;
        CircleImageView headIv;
        ListViewScroll standardInfoLv;
    }
}
