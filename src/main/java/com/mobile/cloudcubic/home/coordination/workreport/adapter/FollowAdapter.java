/*
 * Binds FollowCount entries to RecyclerView rows that show a title and a count, and turns row taps
 * into index callbacks. onBindViewHolder stores the bound position in each row's tag and makes the
 * adapter that row's click listener. onClick reads the tag back and passes it to the
 * ItemClickListener given through setListener, if one is set.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<FollowCount> list;
    private ItemClickListener listener;

    public interface ItemClickListener{
        void itemClick(int index);
    }

    public FollowAdapter(Context context, List<FollowCount> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FollowHolder followHolder = new FollowHolder(layoutInflater.inflate(R.layout.home_workreport_follow_item, null));
        return followHolder;
    }

    @Override
    public void onBindViewHolder(FollowHolder followHolder, int i) {
        // Set again on every bind because a recycled row may now stand for another position.
        followHolder.itemView.setTag(i);
        followHolder.itemView.setOnClickListener(this);
        followHolder.titleTv.setText(list.get(i).title);
        // Appending an empty string turns the count into text, so setText shows it as characters
        // and does not treat it as a resource id.
        followHolder.countTv.setText(list.get(i).count + "");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        int index = (int) view.getTag();
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.itemClick(index);
        }
    }

    public class FollowHolder extends RecyclerView.ViewHolder {
        TextView countTv, titleTv;

        public FollowHolder(View itemView) {
            super(itemView);
            countTv = itemView.findViewById(R.id.tv_count);
            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
