/*
 * Binds rows of a material purchase list by overriding the NewBaseAdapter hooks for inflation,
 * holder creation and data binding; every item is cast to MaterialSubscribeFragment.MaterialBean.
 * Type 0 rows are requisitions with a material or service icon, an optional dispatched count and a
 * MenuItem whose left and right clicks lead to revoke and delete. Other rows are summaries with a
 * rounded count badge and no menu. Revoke and delete are checked against the status text and then
 * passed to the listener set through setOnItemDeleteListenner, which must be set before any menu
 * click.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.fragment.MaterialSubscribeFragment;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.MenuItem;

import java.util.List;

public class MaterialSubscribe<T> extends NewBaseAdapter<T, MaterialSubscribe<T>.ViewHolder> implements MenuItem.onItemClickListenner {

    /**
     * Receives the revoke and delete requests; it stays null until setOnItemDeleteListenner is
     * called.
     */
    private OnItemDeleteListenner itemDeleteListenner;

    public MaterialSubscribe(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View initConvertView(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false keeps the layout's own root parameters
        // without adding the view to the list.
        return mInflat.inflate(R.layout.home_project_dynamic_project_material_subscribe_item, parent, false);
    }

    @Override
    public MaterialSubscribe<T>.ViewHolder bindHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.orderIconView = convertView.findViewById(R.id.order_icon_view);
        holder.orderNameTv = (TextView) convertView.findViewById(R.id.order_name);
        holder.orderStatusTv = (TextView) convertView.findViewById(R.id.order_status);
        holder.orderDateTv = (TextView) convertView.findViewById(R.id.order_date);
        holder.orderCountTv = (TextView) convertView.findViewById(R.id.order_count);
        holder.alreadySendTv = (TextView) convertView.findViewById(R.id.already_send_count);
        holder.menuItem = (MenuItem) convertView.findViewById(R.id.menu_item);
        holder.unQueryCountTv = (TextView) convertView.findViewById(R.id.id_unquery_count);
        return holder;
    }

    @Override
    public void bindViewData(ViewHolder holder, T t, int position) {
        // Any item that is not a MaterialBean throws ClassCastException here, whatever T is
        // declared as.
        MaterialSubscribeFragment.MaterialBean rep = (MaterialSubscribeFragment.MaterialBean) t  ;
        if(rep.type == 0){      //申购单
            holder.orderIconView.setVisibility(View.VISIBLE);
            // For materialtype 0 the dispatched count ("已经派送", "already dispatched") and the
            // material icon are shown; for any other value the count is hidden and the service
            // icon is used.
            if (rep.materialtype == 0) {
                holder.alreadySendTv.setVisibility(View.VISIBLE);
                holder.alreadySendTv.setText("已经派送\t:" + rep.yck);
                holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_material)));
            }else {
                holder.alreadySendTv.setVisibility(View.GONE);
                holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.mipmap.icon_list_tag_service)));
            }
            // These visibilities are restored on every bind because the other branch hides them,
            // and rows are recycled across both kinds.
            holder.menuItem.setVisibility(View.VISIBLE);
            holder.unQueryCountTv.setVisibility(View.GONE);
            holder.orderNameTv.setText(rep.billNo);
            holder.orderCountTv.setText("申购数量\t:" + rep.totalQty);
            holder.orderDateTv.setText(rep.date);
            holder.orderStatusTv.setText(rep.status);
            // TextUtils.equals is null-safe, so a null status falls to the else branch. "已提交"
            // ("submitted") is coloured wuse37; every other status is coloured wuse39.
            if (TextUtils.equals(rep.status, "已提交")) {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
                holder.orderStatusTv.setText(rep.status);
            } else {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
                holder.orderStatusTv.setText(rep.status);
            }
            // The row position is stored on the menu, and this adapter is registered for its
            // clicks; the left and right callbacks then index list by the position they receive.
            holder.menuItem.setTag(position);
            holder.menuItem.setItemClick(this);
        }else {     //未查看
            holder.orderIconView.setVisibility(View.GONE);
            holder.menuItem.setVisibility(View.GONE);
            holder.unQueryCountTv.setVisibility(View.VISIBLE);
            holder.orderNameTv.setText(rep.number);
            holder.orderCountTv.setText("申购数量\t:" + rep.totalQty);
            // The date is built as dateyear + "/" + datemd.
            holder.orderDateTv.setText(rep.dateyear + "/" + rep.datemd);
            holder.alreadySendTv.setVisibility(View.GONE);
            if (TextUtils.equals(rep.status, "已提交")) {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
                holder.orderStatusTv.setText(rep.status);
            } else {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
                holder.orderStatusTv.setText(rep.status);
            }
            // The badge background is rebuilt with the wuse38 colour on every bind.
            int color = context.getResources().getColor(R.color.wuse38);
            holder.unQueryCountTv.setBackgroundDrawable( new CircularBeadDrawable(color,100));
            holder.unQueryCountTv.setText(rep.num);


        }
    }

    /**
     * Callbacks raised by the menu clicks once the status checks pass; each gets the clicked view
     * and the row's bean.
     */
    public interface OnItemDeleteListenner{

        void onItemDelete(View view, MaterialSubscribeFragment.MaterialBean rep);

        void onItemRevoke(View view, MaterialSubscribeFragment.MaterialBean rep);

    }
    /**
     * Revoke is refused with an alert when the status is "未提交" ("not submitted"). Otherwise the
     * request goes to the listener. The status must be non-null here, because equals is called on
     * it directly.
     */
    @Override
    public void onLeftItemClick(View view, int position) {
        MaterialSubscribeFragment.MaterialBean rep = (MaterialSubscribeFragment.MaterialBean) list.get(position);
        if (rep.status.equals("未提交")){
            DialogBox.alert(context, "未提交材料不能撤销");
        }else {
            itemDeleteListenner.onItemRevoke(view,rep);
        }
    }

    /**
     * Delete is refused when the status is "已提交". For example, a "未提交" row blocks revoke but
     * allows delete, and a "已提交" row allows revoke but blocks delete.
     */
    @Override
    public void onRightItemClick(View view, int position) {
        MaterialSubscribeFragment.MaterialBean rep = (MaterialSubscribeFragment.MaterialBean) list.get(position);
        if (rep.status.equals("已提交")){
            DialogBox.alert(context, "已提交申购单不可删除");
        }else {
            itemDeleteListenner.onItemDelete(view,rep);
        }
    }

    public void setOnItemDeleteListenner(OnItemDeleteListenner itemDeleteListenner) {
        this.itemDeleteListenner = itemDeleteListenner;
    }

    class ViewHolder {
        private TextView orderCountTv;
        private TextView orderStatusTv;
        private View orderIconView;
        private TextView orderDateTv;
        private TextView orderNameTv;
        private TextView alreadySendTv;
        private MenuItem menuItem;

        private TextView unQueryCountTv;
    }
}
