/*
 * Shows the filled follow-up form read-only in a ListView, one row per FollowDetailInfo. Each row
 * shows the standard text, the result, the actual value, the explanation and two picture strips.
 * It reads the same fields AddFollowAdapter writes, and checkStatus 0, 1 and 2 map to the same
 * three choices. Views are cached in a holder stored as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;

import java.util.List;

public class FollowResultAdapter extends BaseAdapter {
    private List<FollowDetailInfo> followDetailInfoList;
    private Context context;
    private LayoutInflater layoutInflater;
    public FollowResultAdapter(Context context,List<FollowDetailInfo> followDetailInfoList){
        this.followDetailInfoList=followDetailInfoList;
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return followDetailInfoList==null?0:followDetailInfoList.size();
    }

    /**
     * getItem and getItemId return placeholders, so callers must read followDetailInfoList
     * themselves.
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
        FollowResultHolder followResultHolder;
        // A null convertView means a fresh inflation. Otherwise the holder saved in the tag is
        // reused, and every field below is rebound.
        if(convertView==null){
            convertView=layoutInflater.inflate(R.layout.home_project_dynamic_flollow_result_item,null);
            followResultHolder=new FollowResultHolder();
            followResultHolder.recyvPic=(RecyclerView)convertView.findViewById(R.id.recyv_picture);
            followResultHolder.conformCb=(CheckBox)convertView.findViewById(R.id.cb_conform);
            followResultHolder.conformNotCb=(CheckBox)convertView.findViewById(R.id.cb_not_conform);
            followResultHolder.recyvPicExplain=(RecyclerView)convertView.findViewById(R.id.recyv_picture_explain);
            followResultHolder.standardTv=(TextView)convertView.findViewById(R.id.tv_standard);
            followResultHolder.explainTv=(TextView)convertView.findViewById(R.id.tv_explain);
            followResultHolder.yesTv=(TextView)convertView.findViewById(R.id.tv_yes);
            followResultHolder.noTv=(TextView)convertView.findViewById(R.id.tv_no);
            followResultHolder.realityTv=(TextView)convertView.findViewById(R.id.tv_reality);
            convertView.setTag(followResultHolder);
        }else{
            followResultHolder=(FollowResultHolder)convertView.getTag();
        }
        // Status 0 shows only the not-conform box and noTv. Statuses 1 and 2 both show the checked
        // conform box and yesTv, told apart only by the text 是 or 无. Each case sets visibility in
        // both directions because a recycled row may carry the other state, and a value outside
        // 0–2 leaves the boxes as the recycled row had them.
        switch (followDetailInfoList.get(position).checkStatus){
            case 0:
                followResultHolder.conformNotCb.setChecked(true);
                followResultHolder.conformCb.setVisibility(View.GONE);
                followResultHolder.yesTv.setVisibility(View.GONE);
                followResultHolder.conformNotCb.setVisibility(View.VISIBLE);
                followResultHolder.noTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                followResultHolder.yesTv.setText("是");
                followResultHolder.conformCb.setChecked(true);
                followResultHolder.conformNotCb.setVisibility(View.GONE);
                followResultHolder.noTv.setVisibility(View.GONE);
                followResultHolder.conformCb.setVisibility(View.VISIBLE);
                followResultHolder.yesTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                followResultHolder.yesTv.setText("无");
                followResultHolder.conformCb.setChecked(true);
                followResultHolder.conformNotCb.setVisibility(View.GONE);
                followResultHolder.noTv.setVisibility(View.GONE);
                followResultHolder.conformCb.setVisibility(View.VISIBLE);
                followResultHolder.yesTv.setVisibility(View.VISIBLE);
                break;
        }
        // reality must be non-null. An empty value shows 无 instead of a blank, and a filled value
        // is shown as typed.
        followResultHolder.realityTv.setText(followDetailInfoList.get(position).reality
                .equals("")? "无":followDetailInfoList.get(position).reality);
        // Disabled so the boxes only display the result and cannot be toggled.
        followResultHolder.conformCb.setEnabled(false);
        followResultHolder.conformNotCb.setEnabled(false);
        // picList must be non-null. An empty list hides the strip; otherwise the strip is shown
        // with small thumbnails and a fresh adapter.
        if(followDetailInfoList.get(position).picList.size()==0){
            followResultHolder.recyvPic.setVisibility(View.GONE);
        }else{
            followResultHolder.recyvPic.setVisibility(View.VISIBLE);
            followResultHolder.recyvPic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
            followResultHolder.recyvPic.setAdapter(new FollowPictureAdapter(context,followDetailInfoList.get(position).picList,true));
        }

        // Unlike picList, this strip is always shown and bound, and FollowPictureAdapter counts a
        // null addPicList as zero items.
        followResultHolder.recyvPicExplain.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        followResultHolder.recyvPicExplain.setAdapter(new FollowPictureAdapter(context,followDetailInfoList.get(position).addPicList,true));

        // Uses the same label colouring as the form: spans 0–3 cover the three-character prefix.
        // For example, a 7-character remark gives a 10-character string and a body span of 3–10.
        String str="标准："+followDetailInfoList.get(position).remark;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#004386")), 0, 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3e3a39")), 3, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        followResultHolder.standardTv.setMovementMethod(LinkMovementMethod.getInstance());
        followResultHolder.standardTv.setText(spannableStringBuilder);

        // explainStr is shown as stored, so an empty one leaves the text blank.
        followResultHolder.explainTv.setText(followDetailInfoList.get(position).explainStr);
        return convertView;
    }

    /**
     * Holds one row's looked-up views and is stored as that row's tag.
     */
    private class FollowResultHolder{
        RecyclerView recyvPic,recyvPicExplain;
        CheckBox conformCb,conformNotCb;
        TextView standardTv,explainTv,yesTv,noTv,realityTv;
    }
}
