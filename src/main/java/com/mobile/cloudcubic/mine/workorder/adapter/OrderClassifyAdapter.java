/*
 * Lists WorkOrderInfo names as radio buttons in a RecyclerView with at most one row checked, and
 * checks row 0 on its first bind. The adapter listens to its own buttons. onCheckedChanged moves
 * lastCheck to the checked row and sends a payload update that unchecks the previous row. onClick,
 * like the automatic first selection, reports the position through the SelectionListener given to
 * setListener.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;

import java.util.List;

public class OrderClassifyAdapter extends RecyclerView.Adapter<OrderClassifyAdapter.ClassifyViewHolder> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context context;
    private List<WorkOrderInfo> list;

    private LayoutInflater inflater;

    private SelectionListener listener;

    /**
     * Checked position. It stays -1 until row 0's first bind or a tap sets it.
     */
    private int lastCheck = -1;

    public OrderClassifyAdapter(Context context, List<WorkOrderInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ClassifyViewHolder holder = new ClassifyViewHolder(inflater.inflate(R.layout.mine_workorder_classify_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        holder.nameRb.setText(list.get(position).name);
        // The checked listener is attached after setChecked below, so restoring the checked
        // state while binding does not pass through onCheckedChanged.
        holder.nameRb.setOnCheckedChangeListener(null);
        // The tag is the position read back by onCheckedChanged and onClick, so it must be set on
        // every bind as holders are reused.
        holder.nameRb.setTag(position);
        holder.nameRb.setOnClickListener(this);

        // The first bind of row 0, before any check, checks it and reports position 0.
        // A listener set after the first bind misses this first report.
        if (position == 0 && lastCheck == -1) {
            lastCheck = 0;
            holder.nameRb.setChecked(true);
            if (listener != null) {
                listener.click(0);
            }
        } else {
            holder.nameRb.setChecked(position == lastCheck);
        }
        holder.nameRb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position, List<Object> payloads) {
        // The payload update sent by onCheckedChanged lands here. It only unchecks the button,
        // while this adapter is still the listener, and the adapter ignores the false state.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.nameRb.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        RadioButton nameRb;

        public ClassifyViewHolder(View itemView) {
            super(itemView);
            nameRb = (RadioButton) itemView.findViewById(R.id.rb_name);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            final int i = (int) buttonView.getTag();
            // Example: row 0 is checked after the first bind. Tapping row 3 notifies row 0 with a
            // payload, which unchecks it, and then sets lastCheck to 3.
            if (lastCheck != -1) {
                notifyItemChanged(lastCheck, 1);
            }

            lastCheck = i;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already checked leaves a RadioButton checked, so lastCheck does
        // not change, but this still reports that position again.
        int i = (int) v.getTag();
        if (listener != null) {
            listener.click(i);
        }
    }

    public interface SelectionListener {
        void click(int position);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
