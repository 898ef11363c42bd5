/*
 * Supplies a ListView-style list with one row per ChildOrderInfo, and each row shows only the
 * item's name. getCount sizes the list from the list passed to the constructor. getView inflates a
 * row layout the first time and afterwards reuses the recycled row through the holder kept in its
 * tag.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;

import java.util.List;

/**
 * 相似问题适配器
 *
 */
public class IssueAdapter extends BaseAdapter {

    private Context context;
    private List<ChildOrderInfo> questionInfList;

    private LayoutInflater layoutInflater;

    public IssueAdapter(Context context, List<ChildOrderInfo> questionInfList) {
        this.context = context;
        this.questionInfList = questionInfList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested and getView never reads it.
        return questionInfList == null ? 0 : questionInfList.size();
    }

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
        QuestionHolder holder;

        // Views are looked up once per inflated row, and recycled rows skip the findViewById
        // calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.mine_similar_issue_item, null);
            holder = new QuestionHolder();
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.moreIv = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (QuestionHolder) convertView.getTag();
        }

        // The constructor keeps the list by reference, and the list is read by position at bind
        // time, so changes to it show on the next redraw after the adapter is notified.
        holder.contentTv.setText(questionInfList.get(position).name);

        return convertView;
    }

    private class QuestionHolder {
        TextView contentTv;
        ImageView moreIv;
    }

}
