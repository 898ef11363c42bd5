/*
 * Binds SiteStatisics entries to rows with four text labels and an indicator view, and styles each
 * row by its position. The first row uses one text colour and the rest another, and rows after the
 * fourth get a different background. An isVisibi flag of 1 hides the content of rows after the
 * fourth, and setIsVi can switch it later. Each style is set in both branches, so a reused row
 * never keeps another row's look.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class SiteStatisicsAdapter extends BaseAdapter {

    private List<SiteStatisics> sitelist;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * 1 hides rows from index 4 on; any other value shows every row.
     */
    private int isVisibi;  //是否显示余下布局

    public SiteStatisicsAdapter(Activity context, List<SiteStatisics> sitelist, int generalpurposeItem, int isVisibi) {
        this.sitelist = sitelist;
        mContext = context;
        resourceId = generalpurposeItem;
        this.isVisibi = isVisibi;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the flag. getView reads it when rows are bound again, so the change shows only
     * after a rebind such as notifyDataSetChanged.
     */
    public void setIsVi(int isVisibi) {
        this.isVisibi = isVisibi;
    }

    @Override
    public int getCount() {
        return sitelist.size();
    }

    @Override
    public Object getItem(int position) {
        return sitelist.get(position);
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
            holder.siteLinear = (LinearLayout) convertView.findViewById(R.id.site_statis_linear);
            holder.lable1 = (TextView) convertView.findViewById(R.id.board_site_lable1);
            holder.lable2 = (TextView) convertView.findViewById(R.id.board_site_lable2);
            holder.lable3 = (TextView) convertView.findViewById(R.id.board_site_lable3);
            holder.lable4 = (TextView) convertView.findViewById(R.id.board_site_lable4);
            holder.site = convertView.findViewById(R.id.board_site_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 0 gets wuse40 on all four labels and every later row gets wuse41.
        if (position > 0) {
            holder.lable1.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.lable2.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.lable3.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.lable4.setTextColor(mContext.getResources().getColor(R.color.wuse41));

        } else {
            holder.lable1.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.lable2.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.lable3.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            holder.lable4.setTextColor(mContext.getResources().getColor(R.color.wuse40));
        }
        // Rows at index 4 and above, the fifth onward, get the wuse34 background; the first four
        // are white.
        if (position > 3) {
            holder.siteLinear.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
        } else {
            holder.siteLinear.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.lable1.setText(sitelist.get(position).lable1);
        holder.lable2.setText(sitelist.get(position).lable2);
        holder.lable3.setText(sitelist.get(position).lable3);
        holder.lable4.setText(sitelist.get(position).lable4);
        // judge picks the indicator: 0 clears it, 1 shows the down icon and 2 the up icon. Any
        // other value sets nothing, so the view keeps whatever background it already had.
        if (sitelist.get(position).judge == 0) {
            holder.site.setBackgroundResource(R.drawable.transparent);
        }
        if (sitelist.get(position).judge == 1) {
            holder.site.setBackgroundResource(R.drawable.icon_down_nor);
        } else if (sitelist.get(position).judge == 2) {
            holder.site.setBackgroundResource(R.drawable.icon_up_nor);
        }

        // With isVisibi 1 and six rows, indexes 0 to 3 show and indexes 4 and 5 have their inner
        // layout set to GONE; the row views themselves stay in the list.
        if (isVisibi == 1) {
            if (position > 3) {
                holder.siteLinear.setVisibility(View.GONE);
            } else {
                holder.siteLinear.setVisibility(View.VISIBLE);
            }
        } else {
            // Visibility is reset here because a reused row may have been hidden while the flag
            // was 1.
            holder.siteLinear.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView lable1;
        TextView lable2;
        TextView lable3;
        TextView lable4;
        View site;
        LinearLayout siteLinear;
    }


}
