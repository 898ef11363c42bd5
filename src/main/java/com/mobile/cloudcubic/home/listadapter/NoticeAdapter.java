/*
 * Renders Notice entries as payment rows: image, the getSkqs text as title, project name, a
 * rounded amount on the left and a "position / total" counter on the right. getView inflates only
 * when no recycled view is given, keeps child views in a ViewHolder on the row's tag, and rebinds
 * the image, texts and amount colour on each call.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

/**
 * 用户收款，收款表
 *
 */
public class NoticeAdapter extends BaseAdapter {
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * Stored by reference; the adapter only reads it.
     */
    private List<Notice> notice;
    private Resources resources;

    /**
     * 构造函数
     */
    public NoticeAdapter(Context context, List<Notice> notice, int generalpurposeItem) {
        this.mContext = context;
        this.notice= notice;
        this.resourceId = generalpurposeItem;
        resources=context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return notice.size();
    }

    @Override
    public Object getItem(int location) {
        return notice.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Notice entity = (Notice) getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            // The layout must hold each id written in the binding step, since findViewById returns
            // null for an absent id and setText on it would throw.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);

            holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.center_wuse_tx=(TextView) convertView.findViewById(R.id.center_wuse_tx);
            holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            holder.comptis_rela=(RelativeLayout) convertView.findViewById(R.id.comptis_rela);
            holder.comp_tx=(TextView) convertView.findViewById(R.id.comp_tx);
            holder.redyuan_img=(ImageView) convertView.findViewById(R.id.redyuan_img);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image path is reassigned on every bind so a recycled row shows this entry's image.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img,R.drawable.defaultproject);
        holder.cohetitle_tx.setText(entity.getSkqs());
        holder.coheconter_tx.setText(entity.getProjectname());
        holder.zaojiaoname.setText("金额: ");
        // Rounded half up to two places, then converted to float, so 99.999 shows "100.0" and 12.5
        // shows "12.5".
        float floatValue = new BigDecimal(entity.getAddmoney()).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
        holder.zaojiamoney.setText(""+floatValue);
        // The amount colour is applied on each bind, after the text, for fresh and recycled rows
        // alike.
        holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse7));
        // The right-hand pair serves as a one-based counter: position 4 gives "5", followed by "/"
        // and the static Utils.TOTALCOUNT rather than this list's size.
        holder.yjinname.setText(""+(position+1));
        holder.yjinmoney.setText("/"+ Utils.TOTALCOUNT);
        return convertView;
    }
    /**
     * Caches the row's child views between binds, reached through the view tag.
     */
    class ViewHolder { // 公用适配器标识符
        ImageActi coherent_img;    //头像
        TextView cohetitle_tx;   //标题
        TextView coheconter_tx;    //项目名称
        TextView zaojiaoname;   //左名
        TextView zaojiamoney;   //左金额
        TextView center_wuse_tx;    //中字体
        TextView yjinname;   //右名
        TextView yjinmoney;   //右金额
         RelativeLayout comptis_rela;
        TextView comp_tx;
        ImageView redyuan_img;
    }
}
