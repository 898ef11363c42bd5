/*
 * Shows ChildOrderInfo names as radio buttons in a RecyclerView and keeps at most one row checked.
 * The adapter is itself each button's checked and click listener. onCheckedChanged records the
 * newly checked position in lastCheck and sends a payload update to the old row, whose payload
 * bind only unchecks it. onClick passes the tapped position to the SelectionListener given to
 * setSelectionListener.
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
import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;

import java.util.List;

public class OrderChildAdapter extends RecyclerView.Adapter<OrderChildAdapter.OrderChildViewHolder> implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context context;
    private List<ChildOrderInfo> list;

    private LayoutInflater inflater;

    private SelectionListener listener;

    /**
     * Position of the checked row, or -1 before any row is checked.
     */
    private int lastCheck = -1;

    public OrderChildAdapter(Context context, List<ChildOrderInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public OrderChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderChildViewHolder holder = new OrderChildViewHolder(inflater.inflate(R.layout.mine_workorder_classify_child_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderChildViewHolder holder, int position) {
        holder.nameRb.setText(list.get(position).name);
        // The listener is removed while the state is restored, so a recycled button, whose tag
        // still holds its old position, cannot report a change and move lastCheck.
        holder.nameRb.setOnCheckedChangeListener(null);
        holder.nameRb.setChecked(position == lastCheck);
        holder.nameRb.setOnCheckedChangeListener(this);
        holder.nameRb.setText(list.get(position).name);
        holder.nameRb.setTag(position);
        holder.nameRb.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(OrderChildViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. The payload from onCheckedChanged unchecks the
        // button, and the resulting callback with false is ignored.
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

    public class OrderChildViewHolder extends RecyclerView.ViewHolder {

        RadioButton nameRb;

        public OrderChildViewHolder(View itemView) {
            super(itemView);
            nameRb = (RadioButton) itemView.findViewById(R.id.rb_name);
        }
    }

    public interface SelectionListener {
        void select(int position);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();
        if (listener != null) {
            listener.select(i);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            final int i = (int) buttonView.getTag();
            // Example: with row 2 checked, tapping row 5 notifies row 2 with a payload, which
            // unchecks it, and then sets lastCheck to 5. While lastCheck is -1, no row is
            // notified.
            if (lastCheck != -1) {
                notifyItemChanged(lastCheck, 1);
            }

            lastCheck = i;
        }
    }
}
