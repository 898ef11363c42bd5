/*
 * Builds one row per sign-for record in code, with three stacked text lines. The rows are reused
 * through a ViewHolder kept in the row's tag. The list passed in is kept by reference, so the
 * caller changes it and then calls notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 材料详情中的签收记录：签收人与日期、签收数量、批注
 */
public class CommodityDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderConfirmRemark> mList;

    public CommodityDetailsAdapter(Context context, List<OrderConfirmRemark> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are built only when there is no recycled view. Otherwise the holder stored in
        // the tag gives back the three TextViews.
        if (convertView == null) {
            // 行很简单，直接用代码搭建
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            // The 10 dp padding is converted to pixels for the screen density.
            int pad = Utils.dip2px(mContext, 10);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.nameTv = addText(row, R.color.wuse40);
            holder.countTv = addText(row, R.color.wuse40);
            holder.remarkTv = addText(row, R.color.wuse40);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderConfirmRemark entity = mList.get(position);
        // Name and date are joined by a tab, and a null part prints as nothing. For example, a
        // null date gives the name followed by a tab only.
        holder.nameTv.setText((entity.signName == null ? "" : entity.signName) + "\t" + (entity.signDate == null ? "" : entity.signDate));
        holder.countTv.setText("签收数量：" + entity.amount);
        // remarkAll wins unless it is null or empty. For example, remarkAll "" with remark "ok"
        // shows "批注：ok".
        String remark = TextUtils.isEmpty(entity.remarkAll) ? entity.remark : entity.remarkAll;
        holder.remarkTv.setText("批注：" + (remark == null ? "" : remark));
        return convertView;
    }

    /**
     * Adds a 14 sp TextView in the given color to the end of the row, so the lines appear in the
     * order this is called.
     */
    private TextView addText(LinearLayout row, int color) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(14);
        tv.setTextColor(mContext.getResources().getColor(color));
        row.addView(tv);
        return tv;
    }

    class ViewHolder {
        TextView nameTv;
        TextView countTv;
        TextView remarkTv;
    }
}
