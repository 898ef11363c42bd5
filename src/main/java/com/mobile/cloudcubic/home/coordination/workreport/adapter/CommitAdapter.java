/*
 * Shows one row per CommitInfo with its title and count, and hands the tapped row's position to
 * the registered CommitAdapterClickListener. The adapter itself is the single click listener for
 * all rows; the position travels in each row view's tag.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CommitInfo;

import java.util.List;

/**
 * 汇报提交情况统计（已提交、未提交、已读、未读人数）
 */
public class CommitAdapter extends RecyclerView.Adapter<CommitAdapter.CommitHolder> implements View.OnClickListener {
    private Context context;
    private List<CommitInfo> list;
    private LayoutInflater layoutInflater;
    private CommitAdapterClickListener listener;

    public CommitAdapter(Context context, List<CommitInfo> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public CommitHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root layout's width and height attributes are not
        // applied.
        return new CommitHolder(layoutInflater.inflate(R.layout.home_workreport_follow_item, null));
    }

    @Override
    public void onBindViewHolder(CommitHolder holder, int i) {
        // The tag is rewritten on every bind, so a recycled row reports its current position.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(this);
        holder.titleTv.setText(list.get(i).title);
        // Appending an empty string turns the count into text before display.
        holder.countTv.setText(list.get(i).count + "");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while no listener is set; setListener can be called at any time, since
        // the listener is read on each tap.
        if (listener != null) {
            listener.click((int) view.getTag());
        }
    }

    public class CommitHolder extends RecyclerView.ViewHolder {
        TextView countTv, titleTv;

        public CommitHolder(View itemView) {
            super(itemView);
            countTv = itemView.findViewById(R.id.tv_count);
            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }

    public void setListener(CommitAdapterClickListener listener) {
        this.listener = listener;
    }

    public interface CommitAdapterClickListener {
        void click(int i);
    }
}
