/*
 * Binds Commission records to list rows, with each row's views cached in a ViewHolder stored as
 * its tag. It uses the same view ids and field layout as BusinessAdapter. Each bind loads the
 * entity's image and shows a title joined from property, floor and room codes, plus the company
 * name. Price and commission are rounded to one decimal place. The position and total views are
 * cleared, so no counter appears.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 佣金提成列表适配
 */
public class CommissionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Commission> general;
    /**
     * Layout inflated for new rows; it must hold all nine ids read in getView.
     */
    private int resourceId;

    public CommissionAdapter(Context context, List<Commission> generall, int generalpurposeItem) {
        mContext = context;
        general = generall;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Commission entity = (Commission) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and view lookups happen only when no recycled row is offered; reused rows
            // take the holder from their tag instead.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            holder.position_tx = (TextView) convertView.findViewById(R.id.position_wuse_tx);
            holder.size_tx = (TextView) convertView.findViewById(R.id.size_red_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebound on every call so a recycled row never keeps the previous entity's image;
        // R.drawable.defaultproject is passed as the default.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img, R.drawable.defaultproject);

        // Joined without separators, e.g. "B", "2" and "05" give "B205".
        holder.cohetitle_tx.setText(entity.getPropertyName() + entity.getFloorCode() + entity.getRoomCode());
        holder.coheconter_tx.setText(entity.getCompanyname());
        holder.zaojiaoname.setText("造价:");
        BigDecimal p1 = new BigDecimal(entity.getPrice());
        // Half-up to one decimal: 12.25 becomes 12.3 and 12.24 becomes 12.2. Float.toString always
        // prints at least one fractional digit, so 100 shows "100.0".
        float money1 = p1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.zaojiamoney.setText(money1 + "");

        holder.yjinname.setText("佣金:");
        BigDecimal p2 = new BigDecimal(entity.getCommission());
        // Same rounding as the price: a commission of 0.05 shows "0.1".
        float money2 = p2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.yjinmoney.setText(money2 + "");

        // Both counter views are set to empty text on every bind, so a row never shows a position
        // even though the layout contains these views.
        holder.position_tx.setText("");
        holder.size_tx.setText("");
        return convertView;
    }

    class ViewHolder {
        ImageActi coherent_img;
        TextView cohetitle_tx;
        TextView coheconter_tx;
        TextView zaojiaoname;
        TextView zaojiamoney;
        TextView yjinname;
        TextView yjinmoney;
        TextView position_tx;
        TextView size_tx;
    }
}
