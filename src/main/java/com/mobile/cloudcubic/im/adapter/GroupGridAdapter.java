/*
 * Fills a grid with group members from an untyped list, showing at most 40 cells. Each cell has an
 * avatar and a name, with state 1 shown in red with a "(群主)" suffix. Views are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Object> list;
    private LayoutInflater inflater;
    private int resourceId;

    public GroupGridAdapter(Context context, List<Object> list, int listItem) {
        this.mContext = context;
        this.list = list;
        this.resourceId = listItem;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // Caps the cell count at 40: a 55-member list shows only its first 40, while 12 members
        // give 12 cells.
        if (list.size() <= 40) {
            return list.size();
        } else {
            return 40;
        }
    }

    @Override
    public Object getItem(int postion) {
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @SuppressWarnings("deprecation")
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Every element of the list must be a PeopleModel, or this cast throws.
        PeopleModel sm = (PeopleModel) list.get(postion);
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.image_tou = (ImageActi) convertView.findViewById(R.id.image_tou);
            holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            convertView.setTag(holder);
        } else {
            // A recycled cell already holds its ViewHolder, so the child views are looked up only
            // once per inflated cell.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches reset the text and the color, so a recycled cell does not keep the owner's
        // red styling.
        if (sm.getstate() == 1) {
            holder.text_name.setTextColor(Color.parseColor("#f6564d"));
            holder.text_name.setText(sm.getrealname() + "(群主)");
        } else {
            holder.text_name.setTextColor(mContext.getResources().getColor(R.color.wuse2));
            holder.text_name.setText(sm.getrealname());
        }
        ImagerLoaderUtil.getInstance(holder.image_tou.getContext()).displayMyImage(sm.getavatars(), holder.image_tou,
                R.drawable.default_portrait);
        return convertView;
    }

    class ViewHolder {
        ImageActi image_tou; // 头像

        TextView text_name; // 昵称
    }
}
