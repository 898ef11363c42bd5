/*
 * Shows each StandardInfo of one follow-up record as a read-only row. A row shows the question,
 * whether the standard was met, the actual value and a three-column picture grid. Tapping a row
 * opens FollowResultActivity for that standard, identified by its cspid and num extras.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.FollowResultActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.StandardInfo;

import java.util.List;

public class StandardInfoAdapter extends BaseAdapter {
    private Context context;
    private List<StandardInfo> standardInfoList;
    private LayoutInflater layoutInflater;
    public StandardInfoAdapter(Context context,List<StandardInfo> standardInfoList){
        this.context=context;
        this.standardInfoList=standardInfoList;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return standardInfoList==null?0:standardInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Placeholders, so rows read standardInfoList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StandardInfoHolder standardInfoHolder;
        // Views are looked up only for a fresh inflation. Recycled rows reuse the holder in the
        // tag, and all fields are rebound below.
        if(convertView==null){
            convertView=layoutInflater.inflate(R.layout.home_project_dynamic_standard_info_item,null);
            standardInfoHolder=new StandardInfoHolder();
            standardInfoHolder.questionTv=(TextView)convertView.findViewById(R.id.tv_standard_question);
            standardInfoHolder.accordTv=(TextView)convertView.findViewById(R.id.tv_standard_accord);
            standardInfoHolder.recyvPicture=(RecyclerView)convertView.findViewById(R.id.recyv_picture);
            standardInfoHolder.realityTv=(TextView)convertView.findViewById(R.id.tv_reality_value);
            convertView.setTag(standardInfoHolder);
        }else{
            standardInfoHolder=(StandardInfoHolder)convertView.getTag();
        }
        standardInfoHolder.questionTv.setText(standardInfoList.get(position).question);
        // Starts empty, so a standardResult outside 0–2 leaves the line blank. Values 0, 1 and 2
        // map to 否, 是 and 无, the same order as checkStatus in the form adapters.
        String resultString="";
        switch (standardInfoList.get(position).standardResult){
            case 0:
                resultString="是否符合标准：否";
                break;
            case 1:
                resultString="是否符合标准：是";
                break;
            case 2:
                resultString="是否符合标准：无";
                break;
        }
        standardInfoHolder.accordTv.setText(resultString);
        // The actual value is appended as it is after a fixed prefix, so an empty value shows the
        // prefix alone.
        standardInfoHolder.realityTv.setText("实际值："+standardInfoList.get(position).actureValue);
        // standardPics must be non-null. An empty list hides the grid; otherwise three columns are
        // used, so five pictures, for example, fill two rows.
        if(standardInfoList.get(position).standardPics.size()==0){
            standardInfoHolder.recyvPicture.setVisibility(View.GONE);
        }else{
            standardInfoHolder.recyvPicture.setVisibility(View.VISIBLE);
            standardInfoHolder.recyvPicture.setLayoutManager(new GridLayoutManager(context,3));
            standardInfoHolder.recyvPicture.setAdapter(new ThreePictureAdapter(context,standardInfoList.get(position).standardPics,true));
        }
        // A listener is set on every bind, so a recycled view always opens the standard at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, FollowResultActivity.class);
                // cspid and num are the only extras sent, so FollowResultActivity must read them
                // under these keys.
                int num=standardInfoList.get(position).num;
                intent.putExtra("cspid",standardInfoList.get(position).cspid);
                intent.putExtra("num",num);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's looked-up views and is stored as that row's tag.
     */
    class StandardInfoHolder{
        TextView questionTv,accordTv,realityTv;
        RecyclerView recyvPicture;
    }
}
