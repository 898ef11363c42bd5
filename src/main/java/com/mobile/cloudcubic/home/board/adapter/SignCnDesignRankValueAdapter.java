/*
 * Lists the cells of one ranking row, one item per Currency, and shows only each cell's value
 * text. Item views are inflated from the layout passed in, which must contain signcn_value_tx.
 * They are reused through a ViewHolder stored as the view's tag.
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
 * 合同排行数据行：每列显示一个值
 */
public class SignCnDesignRankValueAdapter extends BaseAdapter {

    private List<SignCnDesignRankList.Currency> currList;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;

    public SignCnDesignRankValueAdapter(Activity context, List<SignCnDesignRankList.Currency> currList, int generalpurposeItem) {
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
            // Inflated without a parent, so the layout parameters set on the item layout's root
            // view are not applied.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.valueTx = (TextView) convertView.findViewById(R.id.signcn_value_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call because a reused view still shows the previous cell's value.
        holder.valueTx.setText(currList.get(position).value);
        return convertView;
    }

    class ViewHolder {
        TextView valueTx;
    }
}
