/*
 * Binds SalesDetails rows into a ListView, loading each material's picture through
 * ImagerLoaderUtil and writing name, spec, number, count and price as given. Rows are recycled
 * through a ViewHolder stored in the view tag, and every field is set on every bind, so nothing
 * from a previous row survives.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.SalesDetails;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 主材销售明细适配器
 */
public class SalesDetailsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<SalesDetails> mList;

    public SalesDetailsListAdapter(Context context, List<SalesDetails> list) {
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        // No lookup by position: null item and id 0 for every row.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.home_finance_owner_salesdetails_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.sales_material_img);
            holder.name = (TextView) convertView.findViewById(R.id.sales_material_name);
            holder.spec = (TextView) convertView.findViewById(R.id.sales_material_spec);
            holder.number = (TextView) convertView.findViewById(R.id.sales_material_number);
            holder.count = (TextView) convertView.findViewById(R.id.sales_material_count);
            holder.price = (TextView) convertView.findViewById(R.id.sales_material_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SalesDetails entity = mList.get(position);
        // Called on every bind, so a recycled ImageView is handed the current row's url.
        ImagerLoaderUtil.getInstance(context).displayMyImage(entity.imgUrl, holder.img, R.mipmap.icon_material_img);
        holder.name.setText(entity.name);
        holder.spec.setText(entity.spec);
        holder.number.setText(entity.number);
        // Count and price are strings from the entity and are shown as they are, with no
        // formatting or units added.
        holder.count.setText(entity.count);
        holder.price.setText(entity.price);
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView name;
        TextView spec;
        TextView number;
        TextView count;
        TextView price;
    }
}
