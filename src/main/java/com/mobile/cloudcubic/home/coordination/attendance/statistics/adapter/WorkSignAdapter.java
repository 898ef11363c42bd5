/*
 * Draws a row of sign badges, one per Sign entry, by recoloring each badge's shape background. The
 * first badge gets a red stroke and a translucent red fill, and every other badge uses the wuse50
 * color for both stroke and fill. A spacer follows each badge except the last.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.Sign;

import java.util.List;

public class WorkSignAdapter extends RecyclerView.Adapter<WorkSignAdapter.SignAdapterHolder> {
    private Context context;
    private List<Sign> signList;

    public WorkSignAdapter(Context context, List<Sign> signList) {
        this.context = context;
        this.signList = signList;
    }

    @Override
    public SignAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SignAdapterHolder adapterHolder = new SignAdapterHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_work_sign_item, null));
        return adapterHolder;
    }

    @Override
    public void onBindViewHolder(SignAdapterHolder holder, int position) {
        // mutate() gives this badge its own drawable state, so changing its stroke and fill does
        // not recolor other views sharing the same background resource. The cast needs the
        // layout's background to be a GradientDrawable, such as a shape drawable.
        GradientDrawable drawable = (GradientDrawable) holder.signTv.getBackground().mutate();
        // Both branches set stroke and fill, so a recycled holder that showed the first badge
        // loses its red colors. The stroke width of 1 is in pixels.
        if (position == 0) {
            drawable.setStroke(1, context.getResources().getColor(R.color.red));
            // Alpha 51 of 255 makes the fill about 20 percent opaque.
            drawable.setColor(Color.argb(51,254,91,110));

        } else {
            drawable.setStroke(1, context.getResources().getColor(R.color.wuse50));
            drawable.setColor(context.getResources().getColor(R.color.wuse50));
        }
        // Example: with 3 signs, the spacer shows after badges 0 and 1 and is hidden after badge
        // 2, so no gap trails the row.
        if (position == signList.size() - 1) {
            holder.space.setVisibility(View.GONE);
        } else {
            holder.space.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return signList == null ? 0 : signList.size();
    }


    class SignAdapterHolder extends RecyclerView.ViewHolder {
        TextView signTv;
        Space space;

        public SignAdapterHolder(View itemView) {
            super(itemView);
            signTv = itemView.findViewById(R.id.tv_sign_content);
            space = itemView.findViewById(R.id.space);
        }
    }
}
