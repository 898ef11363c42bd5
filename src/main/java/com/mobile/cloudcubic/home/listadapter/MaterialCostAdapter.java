/*
 * Shows ProjectGen entries as material cost rows: image, property/floor/room title, company, a
 * rounded quantity, a rounded amount and a "position / total" counter. Rows are inflated only when
 * no recycled view is offered, and their child views are cached in a ViewHolder on the view's tag.
 * Quantity and amount pass through BigDecimal rounding and then float conversion before display.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 材料费用
 *
 */
public class MaterialCostAdapter extends BaseAdapter {

    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * Held by reference; the adapter only reads it and never copies it.
     */
    private List<ProjectGen> projectGen;

    public MaterialCostAdapter(Context context, List<ProjectGen> projectGen, int generalpurposeItem) {
        this.mContext = context;
        this.projectGen = projectGen;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return projectGen.size();
    }

    @Override
    public Object getItem(int location) {
        return projectGen.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectGen enti = (ProjectGen) getItem(position);
        ViewHolder holder;
        if (null == convertView) {

            // The layout must contain every id looked up below, since findViewById returns null
            // for an absent id and the binding step writes to each of them.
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
        // Called on each bind so a reused row takes the current entry's image path.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(enti.getImgPath(), holder.coherent_img,R.drawable.defaultproject);
        holder.cohetitle_tx.setText(enti.getPropertyName() + enti.getFloorCode() + enti.getRoomCode());
        holder.coheconter_tx.setText(enti.getCompanyname());
        holder.zaojiaoname.setText("数量:");
        // Quantity is rounded half up to a whole number and then shown as float text, so 2.5 shows
        // "3.0" and 7.4 shows "7.0".
        float floatValue = new BigDecimal(enti.getExpend()).setScale(0,BigDecimal.ROUND_HALF_UP).floatValue();
        holder.zaojiamoney.setText(""+floatValue);
        holder.yjinname.setText("金额:");
        // Two decimals, rounded half up, but float text drops trailing zeros: 12.345 shows "12.35"
        // and 10 shows "10.0".
        float floatValue2 = new BigDecimal(enti.getSummation()).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
        holder.yjinmoney.setText(""+floatValue2);

        // The counter is one-based: position 0 shows "1".
        holder.position_tx.setText("" + (position + 1));
        // The total is read from the static Utils.TOTALCOUNT, not from getCount().
        holder.size_tx.setText("/" + Utils.TOTALCOUNT);
        return convertView;
    }

    /**
     * Caches every child view the row binds, looked up once per inflated row.
     */
    class ViewHolder { // 公用适配器标识符
        ImageActi coherent_img;    //头像
        TextView cohetitle_tx;  //标题
        TextView coheconter_tx; //公司名
        TextView zaojiaoname;   //数量标签
        TextView zaojiamoney;   //数量
        TextView yjinname;   //金额标签
        TextView yjinmoney;  //金额
        TextView position_tx;    //位置
        TextView size_tx;    //总共
    }


}
