/*
 * Lists FianFlowingWater records in the reverse of the order they are passed in, one row per
 * record with year, month, title, company, a balance on the left and a cleaned amount on the
 * right. The constructor reverses the caller's list in place, and getView binds each row through a
 * ViewHolder cached in the row's tag.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;

import java.util.Collections;
import java.util.List;

/**
 * 财务流水
 *
 */
public class FianFlowingAdapter extends BaseAdapter {

    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    private List<FianFlowingWater> general;

    public FianFlowingAdapter(Context context, List<FianFlowingWater> general, int generalpurposeItem) {
        this.mContext = context;
        this.general = general;
        // Reverses the very list it was given, so the caller sees the new order too: [a, b, c]
        // becomes [c, b, a], and building a second adapter over the same list flips it back.
        Collections.reverse(general);
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int location) {
        return general.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FianFlowingWater entity = (FianFlowingWater) getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            // Child views are looked up only when a new row is inflated; recycled rows reuse the
            // holder from the tag.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.year_tx = (TextView) convertView.findViewById(R.id.year_tx);
            holder.month_tx = (TextView) convertView.findViewById(R.id.month_tx);
            holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);

            holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);

            holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.year_tx.setText(entity.getYear());
        holder.month_tx.setText(entity.getMonth());
        // Type name and project are joined with no separator.
        holder.cohetitle_tx.setText(entity.getByTypeName() + entity.getProject());//项目名称
        holder.coheconter_tx.setText(entity.getCompanyname()); //客户
        holder.zaojiaoname.setText("余额:");
        // Concatenating with "" turns the value into text whatever its type; a null becomes
        // "null".
        holder.zaojiamoney.setText("" + entity.getYe()); //余额
        // The right-hand label is always empty; only the amount shows on that side.
        holder.yjinname.setText("");
        // Strips every "+" and every ".00000" from the price text: "+1200.00000" becomes "1200",
        // while "-35.50000" is unchanged because it holds no ".00000".
        holder.yjinmoney.setText("" + entity.getRealPrice().replace("+", "").replace(".00000", ""));
        return convertView;
    }

    /**
     * Caches each row's child views; every field is written afresh on each bind.
     */
    class ViewHolder { // 公用适配器标识符
        TextView year_tx;   //年
        TextView month_tx;  //月
        TextView cohetitle_tx;  //标题
        TextView coheconter_tx; //公司名称
        TextView zaojiaoname;   //左名
        TextView zaojiamoney;   //左金额
        TextView yjinname;   //右名
        TextView yjinmoney;   //右金额
    }
}
