/*
 * Shows ProjectGen entries as list rows built from a caller-supplied layout. getView inflates a
 * row only when no recycled view is offered, caches its child views in a ViewHolder kept as the
 * view's tag, and then writes the entry's image, property/floor/room title, client-and-phone line
 * and last tracking text into them. The right-hand pair is blanked on every bind.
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
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 我的跟单 项目客户
 *
 */
public class DocumentAdapter extends BaseAdapter {
    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * Kept by reference; edits the caller makes to this list appear once the list view is
     * refreshed.
     */
    private List<ProjectGen> mProject;
    private Resources resources;

    public DocumentAdapter(Context context, List<ProjectGen> mProject, int generalpurposeItem) {
        this.mContext = context;
        this.mProject= mProject;
        this.resourceId = generalpurposeItem;
        resources=context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return mProject.size();
    }

    @Override
    public Object getItem(int location) {
        return mProject.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids mirror positions, so they change when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectGen entity = (ProjectGen) getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            // The layout must contain each id written in the binding step below, because
            // findViewById returns null for an absent id and the later setText on it would throw.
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
        // Called on every bind, fresh or recycled, so a reused row is given the current entry's
        // image path rather than keeping the previous one.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img,R.drawable.defaultproject);
        // Property, floor and room are joined with no separator; a null part is written as "null".
        holder.cohetitle_tx.setText(entity.getPropertyName()+entity.getFloorCode()+entity.getRoomCode());
        // Client name and phone share one line, separated by a single space.
        holder.coheconter_tx.setText(entity.getClientname()+" "+entity.getContactMobile());
        holder.zaojiaoname.setText("上次跟单: ");
        holder.zaojiamoney.setText(entity.getLastTracking());
        // Cleared on each bind so a recycled row never shows leftover right-hand text.
        holder.yjinname.setText("");
        holder.yjinmoney.setText("");
        return convertView;
    }
    /**
     * Holds the row's child views, found once per inflated row and reused through the view tag.
     */
    class ViewHolder { // 公用适配器标识符
        ImageActi coherent_img;    //头像
        TextView cohetitle_tx;   //标题
        TextView coheconter_tx;    //联系人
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
