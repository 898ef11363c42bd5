/*
 * Draws each visible company node of the tree list as one row built in code: an expand icon
 * followed by the company name. getConvertView receives a node and its position. The row view and
 * its ViewHolder are created once and then reused for other nodes, so every value that depends on
 * the node is set again on each call.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * 选择公司时的子公司树：每行为展开图标和公司名称
 *
 * @param <T>
 */
public class ChoiseCompanyTreeAdapter<T> extends TreeListViewAdapter<T> {

    public ChoiseCompanyTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The 10dp padding is converted to pixels for the screen density and is reused as the
            // gap between the icon and the name.
            int padding = Utils.dip2px(context, 10);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.icon = new ImageView(context);
            // The icon is a fixed 20dp square so that every row's name starts at the same offset.
            int size = Utils.dip2px(context, 20);
            row.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
            holder.label = new TextView(context);
            holder.label.setTextColor(context.getResources().getColor(R.color.wuse2));
            holder.label.setTextSize(15);
            holder.label.setPadding(padding, 0, 0, 0);
            // Zero width with weight 1 lets the name take all the width left after the icon.
            row.addView(holder.label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 图标为 -1 表示没有下级，INVISIBLE 保留位置使名称对齐
        if (node.getIcon() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set in both branches because a reused row may come from a node without
            // children, whose icon was hidden.
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        }
        // The label is the name field of the object that getName returns.
        holder.label.setText(node.getName().name);
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
