/*
 * Shows a list of Coherent company entries, one inflated row each, with an image, name, two text
 * lines, a grid of rating images and two counts. Row views come from the layout given to the
 * constructor and are reused through a ViewHolder kept in each view's tag, so lookups by id happen
 * once per inflated row. Tapping a row starts CompanyDepositdeActivity with that entry's id and
 * the adapter's page value, packed in a Bundle under the extra "data".
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.CompanyDepositdeActivity;
import com.mobile.cloudcubic.mine.entity.Coherent;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class CoherentAdapter extends BaseAdapter {
    private Context mContext;
    private List<Coherent> cohe;
    private LayoutInflater inflater;
    /**
     * pagei is not used for layout; it is only forwarded to the opened activity under the key
     * "pageid".
     */
    private int resourceId, pagei;//当前页面

    /**
     * The list is kept, not copied, so changes made to it later show up once the adapter is
     * notified.
     */
    public CoherentAdapter(Context context, List<Coherent> cohe, int workbenchItem, int pageid) {
        this.mContext = context;
        this.cohe = cohe;
        this.resourceId = workbenchItem;
        this.pagei = pageid;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.cohe.size();
    }

    @Override
    public Object getItem(int position) {
        return cohe.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final because the click listener below captures it.
        final Coherent coherent = (Coherent) getItem(position);
        ViewHolder holder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // child views are cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.int_rela = (RelativeLayout) convertView.findViewById(R.id.int_rela);
            holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            holder.cohephone_tx = (TextView) convertView.findViewById(R.id.cohephone_tx);
            holder.pingsum_linear = (GridViewScroll) convertView.findViewById(R.id.pingsum_grid);
            holder.zan_tx = (TextView) convertView.findViewById(R.id.zan_tx);
            holder.ping_tx = (TextView) convertView.findViewById(R.id.ping_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind so a reused row opens the entry now at this
        // position, not the one it first showed.
        holder.int_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(mContext, CompanyDepositdeActivity.class);
                Bundle data = new Bundle();
                // The receiving activity gets two ints inside the "data" Bundle: "id" for the
                // company and "pageid" for the page.
                data.putInt("id", coherent.id);
                data.putInt("pageid", pagei);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }
        });
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(coherent.CompanyImgUrl,
                holder.coherent_img, R.drawable.defaultproject);
        holder.cohetitle_tx.setText(coherent.companyName);
        // The second text line shows complaintmobile and the third shows tel.
        holder.coheconter_tx.setText(coherent.complaintmobile);
        holder.cohephone_tx.setText(coherent.tel);
        // A new PingFenAdapter is built on each bind from startImgPath, so the grid holds one
        // image cell per path.
        holder.pingsum_linear.setAdapter(new PingFenAdapter(mContext, coherent.startImgPath, R.layout.mine_coherent_img_item));
        // String concatenation turns the count into text, so the CharSequence form of setText runs
        // instead of the int form that takes a resource id.
        holder.zan_tx.setText(coherent.goodgrade + "");
        holder.ping_tx.setText(coherent.commentrecore + "");
        return convertView;
    }

    class ViewHolder {
        RelativeLayout int_rela;
        ImageActi coherent_img;//头像
        TextView cohetitle_tx;//标题
        TextView coheconter_tx;//内容
        TextView cohephone_tx;//电话
        GridViewScroll pingsum_linear;//评分
        TextView zan_tx;//赞
        TextView ping_tx;//评
    }
}
