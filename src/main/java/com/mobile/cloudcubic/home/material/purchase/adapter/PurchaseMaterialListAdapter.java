/*
 * Adapts purchase-order material entries to rows with an image, a name, and labelled model, spec,
 * price and amount, reusing rows through a ViewHolder.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 采购单材料列表适配器
 */
public class PurchaseMaterialListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Material.PurchaseMaterialList> mList;

    /**
     * Keeps the caller's list by reference, so updates need only notifyDataSetChanged.
     */
    public PurchaseMaterialListAdapter(Context mContext, List<Material.PurchaseMaterialList> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the six views once per new row; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_material_purchase_materiallist_item, null);
            holder = new ViewHolder();
            holder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
            holder.name = (TextView) convertView.findViewById(R.id.material_name);
            holder.model = (TextView) convertView.findViewById(R.id.material_model);
            holder.spec = (TextView) convertView.findViewById(R.id.material_Specifications);
            holder.price = (TextView) convertView.findViewById(R.id.material_price);
            holder.amount = (TextView) convertView.findViewById(R.id.material_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Material.PurchaseMaterialList entity = mList.get(position);
        // Loads imgUrl into the row image through ImagerLoaderUtil, passing icon_material_img as
        // the drawable argument. It runs on every bind because the ImageActi may be reused from an
        // earlier row.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.imgUrl, holder.img, R.mipmap.icon_material_img);
        holder.name.setText(entity.name);
        holder.model.setText("型号：" + entity.model);
        holder.spec.setText("规格：" + entity.spec);
        // Labels are prefixed here, so entities carry bare values.
        holder.price.setText("金额：" + entity.price);
        holder.amount.setText("数量：" + entity.amount);
        return convertView;
    }

    /**
     * Caches the six row views for reuse through setTag and getTag.
     */
    class ViewHolder {
        ImageActi img;
        TextView name, model, spec, price, amount;
    }
}
