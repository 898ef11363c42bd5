/*
 * Feeds a ListView with budget rows taken from a list of Budget entries, reusing row views through
 * a ViewHolder kept in each view's tag. Each row shows the type, date and name, a status label
 * whose background follows the numeric status, an optional content line and a file count. It also
 * shows a nested three-column image grid, filled by a DesignImgItemAdapter built afresh for that
 * row on every bind.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.Budget;

import java.util.List;

/**
 * 设计管理--设计管理--设计概要--预算管理--预算列表
 */
public class BudgetAdapter extends BaseAdapter {
    private List<Budget> lists;
    private LayoutInflater mInflater;
    private Context context;

    public BudgetAdapter(Context context, List<Budget> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data is set.
        return lists == null ? 0 : lists.size();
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
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_budget_fragment_item, null);
            holder = new ViewHolder();
            holder.mBudgetType = (TextView) convertView.findViewById(R.id.design_type);
            holder.mBudgetTime = (TextView) convertView.findViewById(R.id.create_date);
            holder.mName = (TextView) convertView.findViewById(R.id.budget_name);
            holder.mNameinfo = (TextView) convertView.findViewById(R.id.measure_info);
            holder.mContent = (TextView) convertView.findViewById(R.id.measure_content);
            holder.gridlist = (RecyclerView) convertView.findViewById(R.id.listview_measure_rl);
            holder.findRela= (RelativeLayout) convertView.findViewById(R.id.find_file_rela);
            holder.mCount= (TextView) convertView.findViewById(R.id.file_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mBudgetType.setText(lists.get(position).budgetType);
        holder.mBudgetTime.setText(lists.get(position).createDate);
        holder.mName.setText(lists.get(position).budgetName);
        holder.mNameinfo.setText(lists.get(position).budgetInfo);

        // Only statuses 0 and 1 choose a background drawable; for any other value the label keeps
        // its current background, which on a recycled row is the previous row's.
        if (lists.get(position).status == 0) {
            holder.mNameinfo.setBackgroundResource(R.drawable.munifamered);
        } else if (lists.get(position).status == 1) {
            holder.mNameinfo.setBackgroundResource(R.drawable.munifameblue);
        }
        // An empty content string hides the line with GONE so it takes no space; the other branch
        // sets VISIBLE again because a recycled row may arrive hidden.
        if (lists.get(position).budgetContent.equals("")) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(lists.get(position).budgetContent);
        }

        // Places the count inside a fixed phrase; for example, a count of 5 gives "共5个".
        holder.mCount.setText("共"+lists.get(position).count+"个");
        // Uses three columns with vertical scrolling turned off, so the grid does not scroll by
        // itself inside the list row; a new manager is made on every bind.
        GridLayoutManager manager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.gridlist.setLayoutManager(manager);
        // The context is cast to Activity, so this adapter must be built with an Activity context
        // or binding throws ClassCastException.
        holder.gridlist.setAdapter(new DesignImgItemAdapter((Activity) context, lists.get(position).imageRows));
        return convertView;
    }


    class ViewHolder {
        public TextView mBudgetType,mBudgetTime,mName,mNameinfo,mContent,mCount;
        public RecyclerView gridlist;
        public RelativeLayout findRela;
    }
}
