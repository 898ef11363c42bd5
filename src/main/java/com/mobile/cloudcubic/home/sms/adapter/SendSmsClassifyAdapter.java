/*
 * Binds SmsType names into rows and shows a check mark on the one selected row. A selection can
 * come from a row tap or from an outside notifyItemChanged(position, 1). Both paths go through
 * select, which stores the row and posts it on EventBus as an Integer.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsType;

import io.rong.eventbus.EventBus;

import java.util.List;

/**
 * 短信分类列表（单选）。选中某行时把行号（Integer）发到 EventBus；
 * notifyItemChanged(position, 1) 把该行标为选中。
 */
public class SendSmsClassifyAdapter extends RecyclerView.Adapter<SendSmsClassifyAdapter.ClassifyHolder> {
    private Context context;
    private List<SmsType> list;
    private LayoutInflater layoutInflater;
    /**
     * -1 means no row is selected, so no row shows the check mark.
     */
    private int selectPosition = -1;

    public SendSmsClassifyAdapter(Context context, List<SmsType> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        // 收到 notifyItemChanged(position, 1) 时立即记下选中行，不等重新绑定
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Comparing from the Integer side keeps a null payload from matching. Only payload
                // 1 counts as a selection, and only positionStart is used.
                if (Integer.valueOf(1).equals(payload)) {
                    select(positionStart);
                }
            }
        });
    }

    @Override
    public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyHolder(layoutInflater.inflate(R.layout.home_sms_classify_item, null));
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, final int position) {
        holder.nameTv.setText(list.get(position).name);
        // INVISIBLE rather than GONE keeps the check's space, so rows line up whether or not they
        // are checked.
        holder.checkIv.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                // A full refresh redraws every row, so the check mark moves off the previously
                // selected row.
                notifyDataSetChanged();
            }
        });
    }

    private void select(int position) {
        selectPosition = position;
        // The event is posted on every call, even when the same row is chosen again.
        EventBus.getDefault().post(Integer.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ClassifyHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView checkIv;

        public ClassifyHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_classify_name);
            checkIv = (ImageView) itemView.findViewById(R.id.iv_classify_check);
        }
    }
}
