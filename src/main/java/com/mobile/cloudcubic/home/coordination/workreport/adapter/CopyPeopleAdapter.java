/*
 * Lists CopyPeople rows with name, department and avatar, reusing a layout whose tv_not_sub label
 * is hidden. Views are recycled through a ThisHolder stored in the view's tag, so the view lookups
 * run only when a row is first inflated.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

/**
 * 抄送人、可见人列表（头像、姓名、所属部门）
 */
public class CopyPeopleAdapter extends BaseAdapter {
    private Context context;
    private List<CopyPeople> list;
    private LayoutInflater inflater;

    public CopyPeopleAdapter(Context context, List<CopyPeople> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId give no data: null and 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ThisHolder holder;
        if (view == null) {
            holder = new ThisHolder();
            // Inflated without a parent, so the root's layout attributes are not applied.
            view = inflater.inflate(R.layout.home_workreport_report_not_item, null);
            holder.nameTv = view.findViewById(R.id.tv_nickName);
            holder.departmentTv = view.findViewById(R.id.tv_department);
            holder.headIv = view.findViewById(R.id.iv_head);
            // Hidden once at inflation; recycled views keep it hidden.
            view.findViewById(R.id.tv_not_sub).setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ThisHolder) view.getTag();
        }
        CopyPeople copyPeople = list.get(position);
        holder.nameTv.setText(copyPeople.name);
        // The department field shows companyName.
        holder.departmentTv.setText(copyPeople.companyName);
        ImagerLoaderUtil.getInstance(context).displayMyImage(copyPeople.headUrl, holder.headIv,
                R.drawable.userhead_portrait);
        return view;
    }

    private class ThisHolder {
        TextView nameTv, departmentTv;
        ImageHeadView headIv;
    }
}
