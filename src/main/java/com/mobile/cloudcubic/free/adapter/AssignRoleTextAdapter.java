/*
 * Shows a group's child permissions as bordered text cells whose look follows each child's isCheck
 * flag. Checked cells (isCheck 1) get a 2-pixel stroke and text in rgb(56, 111, 168). Any other
 * value gets stroke colour wuse34 and text colour wuse41. The adapter only displays state: the
 * enclosing adapters do the toggling and build a new instance on every bind.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;

import java.util.List;

@SuppressLint("InflateParams")
public class AssignRoleTextAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * The same children list the enclosing adapter changes, so isCheck updates show on the next
     * bind.
     */
    private List<AssignRoleChild> mList = null;
    private LayoutInflater mInflater;

    public AssignRoleTextAdapter(Context context, List<AssignRoleChild> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);//得到了一个LayoutInflater对象
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.free_roles_assignrolepermissions_child_item, null);
            holder = new ViewHolder();
            holder.sty_btn = (TextView) convertview.findViewById(R.id.btn_btn);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // mutate() so the stroke change does not affect other items sharing the background
        if (mList.get(position).isCheck == 1) {
            // The cast requires the cell background to be a GradientDrawable; any other drawable
            // throws ClassCastException.
            GradientDrawable myGrad = (GradientDrawable) holder.sty_btn.getBackground().mutate();
            // Stroke width is in pixels, so 2 means two physical pixels at every screen density.
            myGrad.setStroke(2, Color.rgb(56, 111, 168));
            holder.sty_btn.setTextColor(Color.rgb(56, 111, 168));
        } else {
            GradientDrawable myGrad = (GradientDrawable) holder.sty_btn.getBackground().mutate();
            myGrad.setStroke(2, mContext.getResources().getColor(R.color.wuse34));
            holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.wuse41));
        }

        holder.sty_btn.setText(mList.get(position).name);
        return convertview;
    }

    class ViewHolder {
        public TextView sty_btn;
    }
}
