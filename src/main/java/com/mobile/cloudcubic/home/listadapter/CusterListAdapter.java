/*
 * Binds ProjectGen entries to list rows, with eleven views cached in a ViewHolder tag. The string
 * number passed to the constructor picks which fields fill the left and centre views. Because it
 * is fixed per adapter, every row takes the same branches. Each bind loads the project image,
 * shows a title from property, floor and room codes and a client line with name and mobile. It
 * ends with a "position/total" counter, whose total is read from the static Utils.TOTALCOUNT when
 * each row is drawn.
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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class CusterListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProjectGen> mProject;
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * Mode code compared with equals in getView, so it must be non-null; "0", "1", "2", "3" and
     * "5" are the values tested.
     */
    private String number;
    /**
     * Cached once for the getColor call made on each bind.
     */
    private Resources resources;

    public CusterListAdapter(Context context, List<ProjectGen> mProject, int generalpurposeItem, String number) {
        this.mContext = context;
        this.mProject = mProject;
        this.number = number;
        this.resourceId = generalpurposeItem;
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mProject.size();
    }

    @Override
    public Object getItem(int position) {
        return mProject.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectGen entity = (ProjectGen) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // New rows only; recycled rows reuse the holder stored in their tag.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
            holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
            holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
            holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.center_wuse_tx = (TextView) convertView.findViewById(R.id.center_wuse_tx);
            holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
            holder.comptis_rela = (RelativeLayout) convertView.findViewById(R.id.comptis_rela);
            holder.comp_tx = (TextView) convertView.findViewById(R.id.comp_tx);
            holder.redyuan_img = (ImageView) convertView.findViewById(R.id.redyuan_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebound every time so a recycled row shows this entity's image, with
        // R.drawable.defaultproject passed as the default.
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img, R.drawable.defaultproject);

        holder.cohetitle_tx.setText(entity.getPropertyName() + entity.getFloorCode() + entity.getRoomCode());
        // Client name and mobile are separated by one space, e.g. "Li 13800000000".
        holder.coheconter_tx.setText(entity.getClientname() + " " + entity.getContactMobile());
        // Only mode "0" fills the left label; every other mode hides it.
        if (number.equals("0")) {
            holder.zaojiaoname.setText(entity.getProjectType());
        } else {
            // Never made visible again, which holds because a given adapter's number does not
            // change and its rows are recycled only within it.
            holder.zaojiaoname.setVisibility(View.GONE);
        }
        // Applied in every mode, including when the label is hidden.
        holder.zaojiaoname.setTextColor(resources.getColor(R.color.wuse7));
        // Modes "1" and "2" show clerk type and name separated by two spaces; every other mode
        // shows design type and name joined by a colon, e.g. "设计:Wang".
        if (number.equals("2") || number.equals("1")) {
            holder.zaojiamoney.setText(entity.getClerktype() + "  " + entity.getClerkname());
        } else {
            holder.zaojiamoney.setText(entity.getDesigntype() + ":" + entity.getDesignname());
        }
        // Only modes "3" and "5" write the centre view; in other modes it keeps whatever text the
        // layout gives it.
        if (number.equals("3") || number.equals("5")) {
            holder.center_wuse_tx.setText(entity.getClerktype() + "  " + entity.getClerkname());
        }

        // Zero-based position plus one fills the right-hand pair, e.g. position 4 with TOTALCOUNT
        // 20 shows "5" and "/20".
        int posi = position + 1;
        holder.yjinname.setText("" + posi);
        holder.yjinmoney.setText("/" + Utils.TOTALCOUNT);//项目总数
        return convertView;
    }

    class ViewHolder {
        ImageActi coherent_img;
        TextView cohetitle_tx;
        TextView coheconter_tx;
        ImageView redyuan_img;
        TextView zaojiaoname;
        TextView zaojiamoney;
        TextView center_wuse_tx;
        TextView yjinname;
        TextView yjinmoney;
        RelativeLayout comptis_rela;
        TextView comp_tx;
    }
}
