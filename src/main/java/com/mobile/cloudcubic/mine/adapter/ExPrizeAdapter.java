/*
 * Shows exchange records (PrizeEx), one reused row each, with prize name, remarks and time. The
 * status label and the tunerr_im view appear only for records whose prize type is "1". Of those,
 * only a state equal to "未领取" gets the orange background. Other records hide both views.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.PrizeEx;

import java.util.List;

/*****
 * 兑换记录
 *****/
public class ExPrizeAdapter extends BaseAdapter {
    private Context mContext;
    private List<PrizeEx> general;
    private LayoutInflater inflater;
    /**
     * Layout resource inflated for each new row.
     */
    private int resourceId;//文件

    /**
     * The list passed as customer is kept by reference as general.
     */
    public ExPrizeAdapter(Context context, List<PrizeEx> customer, int generalpurposeItem) {
        this.mContext = context;
        this.general = customer;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.general.size();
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
        // getItem casts back from Object; position must be within the list size.
        PrizeEx entity = (PrizeEx) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.intent_linear = (LinearLayout) convertView.findViewById(R.id.intent_linear);
            holder.apartment_it_tx = (TextView) convertView.findViewById(R.id.apartment_it_tx);//产品名称
            holder.area_it_tx = (TextView) convertView.findViewById(R.id.area_it_tx);//状态
            holder.company_it_tx = (TextView) convertView.findViewById(R.id.company_it_tx);
            holder.time_it_tx = (TextView) convertView.findViewById(R.id.time_it_tx);//兑换时间
            holder.tunerr_im = (TextView) convertView.findViewById(R.id.tunerr_im);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.apartment_it_tx.setText(entity.getPrizesname());

        // The type is compared as the String "1". A null type would throw here, since equals is
        // called on it.
        if (entity.getPrizestype().equals("1")) {
            // Only this exact state text gets the orange background; other type-1 states keep
            // whatever background the row has.
            if (entity.getState().equals("未领取")) {
                holder.area_it_tx.setBackgroundResource(R.drawable.prizeorangebk);
            }
            holder.area_it_tx.setText(entity.getState());
            holder.area_it_tx.setVisibility(View.VISIBLE);
            holder.tunerr_im.setVisibility(View.VISIBLE);
        } else {
            holder.area_it_tx.setVisibility(View.GONE);
            holder.tunerr_im.setVisibility(View.GONE);
        }
        holder.company_it_tx.setText(entity.getRemarks());
        holder.time_it_tx.setText(entity.getTime());
        return convertView;
    }

    class ViewHolder {
        LinearLayout intent_linear;
        TextView apartment_it_tx;//名称
        TextView area_it_tx;//状态
        TextView company_it_tx;//备注
        TextView time_it_tx;//时间
        TextView tunerr_im;
    }
}
