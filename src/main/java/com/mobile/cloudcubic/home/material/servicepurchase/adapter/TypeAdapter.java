/*
 * Lists TypeInfo entries by name, one text row each, reusing rows through a TypeViewHolder kept in
 * the view's tag.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.TypeInfo;

import java.util.List;

public class TypeAdapter extends BaseAdapter {

    List<TypeInfo> typeInfos;
    Context context;
    LayoutInflater layoutInflater;


    public TypeAdapter(Context context,List<TypeInfo> typeInfos) {
        this.typeInfos = typeInfos;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return typeInfos == null ? 0 : typeInfos.size();
    }

    /**
     * getItem and getItemId carry no data, returning null and 0, so a click handler must look up
     * the entry in the list passed to the constructor.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder typeViewHolder = null;
        if (convertView == null) {
            typeViewHolder = new TypeViewHolder();
            // The row is inflated without a parent, so the root's layout_ size attributes are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.home_material_addsubcribe_type_item, null);
            typeViewHolder.nameTv = (TextView)convertView.findViewById(R.id.tv_name);//类别名称
            convertView.setTag(typeViewHolder);
        } else {
            typeViewHolder = (TypeViewHolder) convertView.getTag();
        }


        typeViewHolder.nameTv.setText(typeInfos.get(position).name);


        return convertView;
    }




    private class TypeViewHolder {
        TextView nameTv;//类别名称

    }
}
