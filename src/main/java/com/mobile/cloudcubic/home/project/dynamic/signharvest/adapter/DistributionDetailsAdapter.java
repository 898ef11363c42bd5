/*
 * Lists delivered commodities as rows showing a selection toggle, the name, spec, shipped, ordered
 * and signed counts, and a status label. Each row is drawn from the shared CommodityInfo list. A
 * tap on the toggle area flips that item's isChoise flag in place, tells the registered listener,
 * and then redraws the list so the checkbox image follows the flag. The adapter itself is the one
 * click listener for every row, and the row position stored as the toggle area's tag tells onClick
 * which item was tapped.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.List;

public class DistributionDetailsAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    /**
     * Optional and null until setMaterilsSignForConfirmListener is called; onClick skips the
     * callback while it is null.
     */
    private MaterilsSignForConfirmListener listener = null;

    public DistributionDetailsAdapter(Context mContext, List<CommodityInfo> commodityInfos) {
        this.mContext = mContext;
        this.commodityInfos = commodityInfos;
    }

    @Override
    public int getCount() {
        return commodityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderViewHolder = null;
        if (convertView == null) {
            orderViewHolder = new OrderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_signharvest_distributiondetails_item, null);
            orderViewHolder.mOrderChoiseRela = (RelativeLayout) convertView.findViewById(R.id.order_choise_rela);
            orderViewHolder.mOrderChoiseView = convertView.findViewById(R.id.order_choise_view);
            orderViewHolder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            orderViewHolder.tv_commodity_status = (TextView) convertView.findViewById(R.id.tv_commodity_status);
            orderViewHolder.tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            orderViewHolder.tv_commodity_deliver_count = (TextView) convertView.findViewById(R.id.tv_commodity_deliver_count);
            orderViewHolder.tv_commodity_order_count = (TextView) convertView.findViewById(R.id.tv_commodity_order_count);
            orderViewHolder.tv_commodity_check_count = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);

            // Attached only when a row view is first inflated; recycled views keep this listener
            // and only their position tag changes on each bind.
            orderViewHolder.mOrderChoiseRela.setOnClickListener(this);
            convertView.setTag(orderViewHolder);
        } else {
            orderViewHolder = (OrderViewHolder) convertView.getTag();
        }
        // recycled rows must point at the current position
        orderViewHolder.mOrderChoiseRela.setTag(position);

        // The toggle area is shown only while isAllConfirm is 0; any other value hides it, so that
        // row cannot be tapped for selection at all.
        if (commodityInfos.get(position).isAllConfirm == 0) {
            orderViewHolder.mOrderChoiseRela.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.mOrderChoiseRela.setVisibility(View.GONE);
        }

        // isChoise 0 shows the empty checkbox image and any other value the selected one, matching
        // the 0 and 1 that onClick writes.
        if (commodityInfos.get(position).isChoise == 0) {
            orderViewHolder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        } else {
            orderViewHolder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        }

        orderViewHolder.tv_commodity_name.setText(commodityInfos.get(position).j_name);

        // When something was shipped, the label appears once the signed count reaches the shipped
        // count; when postQty is 0 or less, the ordered count is the target instead. For example
        // postQty 5 and confirmCount 5 shows it, while postQty 0, qty 8 and confirmCount 6 leaves
        // it empty.
        if (commodityInfos.get(position).postQty > 0 && commodityInfos.get(position).confirmCount >= commodityInfos.get(position).postQty) {//已签收就是单项确认
            orderViewHolder.tv_commodity_status.setText("单项确认");
        } else if (commodityInfos.get(position).postQty <= 0 && commodityInfos.get(position).confirmCount >= commodityInfos.get(position).qty) {
            orderViewHolder.tv_commodity_status.setText("单项确认");
        } else {
            // Cleared explicitly so a recycled row does not keep the label of the item it showed
            // before.
            orderViewHolder.tv_commodity_status.setText("");
        }
        orderViewHolder.tv_commodity_size.setText("规格：" + commodityInfos.get(position).j_spec);
        orderViewHolder.tv_commodity_deliver_count.setText("发货数量：" + commodityInfos.get(position).postQty);
        orderViewHolder.tv_commodity_order_count.setText("订单数量：" + commodityInfos.get(position).qty);
        orderViewHolder.tv_commodity_check_count.setText("已签收数：" + commodityInfos.get(position).confirmCount);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the boxed position in getView, so unboxing gives the index of the
        // item this row now shows.
        int position = (int) v.getTag();
        // An item whose signed count has reached both the shipped and the ordered count only gets
        // a toast, and its selection stays as it is.
        if (commodityInfos.get(position).confirmCount >= commodityInfos.get(position).postQty && commodityInfos.get(position).confirmCount >= commodityInfos.get(position).qty) {
            ToastUtils.showShortCenterToast(mContext, "该材料已单项确认");
        } else {
            // Toggles between 0 and 1 by mutating the entity in place and writing it back at the
            // same index.
            if (commodityInfos.get(position).isChoise == 0) {
                CommodityInfo entity = commodityInfos.get(position);
                entity.isChoise = 1;
                commodityInfos.set(position, entity);
            } else {
                CommodityInfo entity = commodityInfos.get(position);
                entity.isChoise = 0;
                commodityInfos.set(position, entity);
            }

            // Called after the flag changes, so the listener already sees the new selection when
            // it reads the list.
            if (listener != null) {
                listener.checkChoise();
            }

            // Rebinds the visible rows so the checkbox image matches the new flag.
            notifyDataSetChanged();
        }

    }

    private class OrderViewHolder {
        RelativeLayout mOrderChoiseRela;
        View mOrderChoiseView;
        TextView tv_commodity_name;
        TextView tv_commodity_status;
        TextView tv_commodity_size;
        TextView tv_commodity_deliver_count;
        TextView tv_commodity_order_count;
        TextView tv_commodity_check_count;
    }

    /**
     * Takes no arguments, so an implementation has to read isChoise from the list it passed to the
     * constructor.
     */
    public interface MaterilsSignForConfirmListener {
        void checkChoise();  //选择
    }

    public void setMaterilsSignForConfirmListener(MaterilsSignForConfirmListener lis) {
        listener = lis;
    }
}
