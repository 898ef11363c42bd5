/*
 * Draws one header cell per Currency entry: its title text, coloured by whether the column can be
 * sorted, and up and down arrow views that mark the selected column and its direction. All state
 * comes from the entry's isSort, isTrue and isUpDown fields, which SignCnDesignRankListAdapter
 * changes on taps before rebuilding this adapter.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 合同排行
 */
public class SignCnDesignRankSortAdapter extends BaseAdapter {

    private List<SignCnDesignRankList.Currency> currList;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;

    public SignCnDesignRankSortAdapter(Activity context, List<SignCnDesignRankList.Currency> currList, int generalpurposeItem) {
        this.currList = currList;
        mContext = context;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return currList.size();
    }

    @Override
    public Object getItem(int position) {
        return currList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.sorltUpView = convertView.findViewById(R.id.sorlt_up_view);
            holder.sorlt_tx = (TextView) convertView.findViewById(R.id.sorlt_tx);
            holder.sorltDownView = convertView.findViewById(R.id.sorlt_down_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sortable columns use wuse377 and fixed ones wuse40; the selected column overrides this
        // below with wuse37.
        if (currList.get(position).isSort == 1) {
            holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.wuse377));
        } else {
            holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.wuse40));
        }
        if (currList.get(position).isTrue == 1) { //判断是否是同一项
            // The selected column starts with a faded up arrow and a solid down arrow. Other
            // columns get transparent arrows, which also clears a reused cell.
            holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort_alpah);
            holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort);
            holder.sorlt_tx.setTextColor(mContext.getResources().getColor(R.color.wuse37));
        } else {
            holder.sorltUpView.setBackgroundResource(R.drawable.transparent);
            holder.sorltDownView.setBackgroundResource(R.drawable.transparent);
        }
        //1：升序（A-Z），2：降序（Z-A）
        if (currList.get(position).isUpDown == 1) {
            // This check runs after the isTrue one, so the direction replaces the default arrows:
            // 1 makes the up arrow solid, 2 the down arrow, and 0 keeps what the isTrue step set.
            holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort);
            holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort_alpah);
        } else if (currList.get(position).isUpDown == 2) {
            holder.sorltUpView.setBackgroundResource(R.drawable.icon_upsort_alpah);
            holder.sorltDownView.setBackgroundResource(R.drawable.icon_downsort);
        }
        // The cell's title is the entry's value, the same string passed to the sort callback.
        holder.sorlt_tx.setText(currList.get(position).value);
        return convertView;
    }

    class ViewHolder {
        View sorltUpView;
        TextView sorlt_tx;
        View sorltDownView;

    }


}
