/*
 * Shows each commodity of a shipped order as a list row with its name, spec, shipped, ordered and
 * confirmed quantities, plus a checkbox area the user can tap. The adapter keeps the caller's list
 * and changes the isChoise flag of its entries in place, so the caller sees each selection without
 * copying. A tap toggles the flag, calls the optional listener, then redraws. Items already
 * confirmed one by one are not toggled; a toast is shown instead. Rows whose isAllConfirm is not 0
 * hide the checkbox area.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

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

/**
 * 订单发货单项确认
 */
public class OrderDeailAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Held by reference; onClick writes isChoise into these same objects, so whoever passed the
     * list reads the current selection from it.
     */
    private List<CommodityInfo> commodityInfos;
    private Context mContext;
    /**
     * Stays null until setMaterilsSignForConfirmListener is called; onClick skips the callback
     * while it is null.
     */
    private OrderDeailAdapterListener listener = null;//定义一个监听者

    public OrderDeailAdapter(Context mContext, List<CommodityInfo> commodityInfos) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderViewHolder = null;
        // The holder and the click listener are set up only when a row is inflated fresh; recycled
        // rows get the holder back from the view's tag.
        if (convertView == null) {
            orderViewHolder = new OrderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_fragment_order_form_detail_item, null);
            orderViewHolder.mOrderChoiseRela = (RelativeLayout) convertView.findViewById(R.id.order_choise_rela);
            orderViewHolder.mOrderChoiseView = convertView.findViewById(R.id.order_choise_view);
            orderViewHolder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            orderViewHolder.tv_commodity_status = (TextView) convertView.findViewById(R.id.tv_commodity_status);
            orderViewHolder.tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            orderViewHolder.tv_commodity_deliver_count = (TextView) convertView.findViewById(R.id.tv_commodity_deliver_count);
            orderViewHolder.tv_commodity_order_count = (TextView) convertView.findViewById(R.id.tv_commodity_order_count);
            orderViewHolder.tv_commodity_check_count = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);
            // The adapter itself handles the tap and finds the row through the position tag that
            // every bind sets below.
            orderViewHolder.mOrderChoiseRela.setOnClickListener(this);
            convertView.setTag(orderViewHolder);
        } else {
            orderViewHolder = (OrderViewHolder) convertView.getTag();
        }
        // 复用的行也要记录当前位置
        orderViewHolder.mOrderChoiseRela.setTag(position);
        // An isAllConfirm of 0 shows the selection area; any other value hides it, so such rows
        // cannot be tapped.
        if (commodityInfos.get(position).isAllConfirm == 0) {
            orderViewHolder.mOrderChoiseRela.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.mOrderChoiseRela.setVisibility(View.GONE);
        }
        // 0 draws the empty box and any other value draws the checked box; onClick only ever
        // writes 0 or 1.
        if (commodityInfos.get(position).isChoise == 0) {
            orderViewHolder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb);
        } else {
            orderViewHolder.mOrderChoiseView.setBackgroundResource(R.mipmap.icon_order_list_chb_sel);
        }
        orderViewHolder.tv_commodity_name.setText(commodityInfos.get(position).j_name);
        // The text is cleared in the other case because a recycled row may still show the status
        // of an earlier item.
        if (commodityInfos.get(position).isConfirm == 1) {
            orderViewHolder.tv_commodity_status.setText("单项确认");
        } else {
            orderViewHolder.tv_commodity_status.setText("");
        }
        // Labels are joined with the raw field values; for example, a postQty of 5 shows as
        // "发货数量：5".
        orderViewHolder.tv_commodity_size.setText("规格：" + commodityInfos.get(position).j_spec);
        orderViewHolder.tv_commodity_deliver_count.setText("发货数量：" + commodityInfos.get(position).postQty);
        orderViewHolder.tv_commodity_order_count.setText("订单数量：" + commodityInfos.get(position).qty);
        orderViewHolder.tv_commodity_check_count.setText("确认数量：" + commodityInfos.get(position).confirmCount);
        return convertView;
    }

    private class OrderViewHolder {
        RelativeLayout mOrderChoiseRela;
        View mOrderChoiseView;
        TextView tv_commodity_name, tv_commodity_status, tv_commodity_size, tv_commodity_deliver_count,
                tv_commodity_order_count, tv_commodity_check_count;
    }

    @Override
    public void onClick(View view) {
        // The Integer tag set in getView is unboxed to find the tapped entry.
        int position = (int) view.getTag();
        // A confirmed item keeps its selection. There is no listener call and no redraw, only the
        // toast.
        if (commodityInfos.get(position).isConfirm == 1) {
            ToastUtils.showShortCenterToast(mContext, "该材料已单项确认");
        } else {
            // Toggle: 0 becomes 1 and any other value becomes 0. set() writes back the same object
            // it read.
            if (commodityInfos.get(position).isChoise == 0) {
                CommodityInfo entity = commodityInfos.get(position);
                entity.isChoise = 1;
                commodityInfos.set(position, entity);
            } else {
                CommodityInfo entity = commodityInfos.get(position);
                entity.isChoise = 0;
                commodityInfos.set(position, entity);
            }
            // The listener runs after the flag has changed, so it reads the new selection from the
            // shared list.
            if (listener != null) {
                listener.checkChoise();
            }
            // Redraws so the checkbox icon matches the flag just written.
            notifyDataSetChanged();
        }
    }

    //定义接口
    public interface OrderDeailAdapterListener {

        /**
         * Called once after each toggle. It is never called for items that are already confirmed.
         */
        void checkChoise();
    }

    /**
     * 对外提供调用接口的方法
     */
    public void setMaterilsSignForConfirmListener(OrderDeailAdapterListener lis) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.listener = lis;
    }

}
