/*
 * Shows a list of ProjectUser entries in a RecyclerView, one row per user with a job label
 * followed by a colon, the user name and an avatar. onCreateViewHolder inflates the row, and
 * AllocationViewHolder looks up its child views once. onBindViewHolder then fills those views from
 * the list by position. When a user has no avatar URL, a plain colour tile with the xing text
 * takes the picture's place. Otherwise the image is loaded through ImagerLoaderUtil, with
 * userhead_portrait as the placeholder.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.ProjectUser;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class AllocationAdapter extends RecyclerView.Adapter<AllocationAdapter.AllocationViewHolder> {
    /**
     * Held by reference and read by position on every bind; a null list is allowed and counts as
     * zero rows in getItemCount.
     */
    private List<ProjectUser> projectUsers;
    private LayoutInflater layoutInflater;
    private Context context;


    public AllocationAdapter(Context context, List<ProjectUser> projectUsers) {
        this.context = context;
        this.projectUsers = projectUsers;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public AllocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout width and height attributes from the
        // XML are not applied against the RecyclerView.
        AllocationViewHolder allocationViewHolder = new AllocationViewHolder(layoutInflater.inflate(R.layout.home_customer_allocation_item, null));
        return allocationViewHolder;
    }

    @Override
    public void onBindViewHolder(AllocationViewHolder holder, int position) {
        // The last row's divider is made INVISIBLE rather than GONE, so the row keeps the same
        // height as the others. Every other row shows it again because holders are recycled
        // between positions.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.allocationTypeTv.setText(projectUsers.get(position).projectJobStr + ":");
        holder.nameTv.setText(projectUsers.get(position).username);
        if (projectUsers.get(position).avatar == null || projectUsers.get(position).avatar.equals("")) {
            // No avatar: show a coloured square with the surname on top
            Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            // color holds hex digits without the leading '#', so 'ff8800' becomes #ff8800.
            // Color.parseColor throws IllegalArgumentException if the result is not a valid
            // colour.
            bitmap.eraseColor(Color.parseColor("#" + projectUsers.get(position).color));
            holder.headIv.setImageBitmap(bitmap);
            holder.headNameTv.setText(projectUsers.get(position).xing);
        } else {
            // Cleared because a recycled holder may still carry the xing text from a row that had
            // no avatar.
            holder.headNameTv.setText("");
            ImagerLoaderUtil.getInstance(context).displayMyImage(projectUsers.get(position).avatar,
                    holder.headIv, R.drawable.userhead_portrait);
        }

    }

    @Override
    public int getItemCount() {
        return projectUsers == null ? 0 : projectUsers.size();
    }

    /**
     * Caches the row's child views so binding does not call findViewById again.
     */
    public class AllocationViewHolder extends RecyclerView.ViewHolder {

        View line;
        ImageHeadView headIv;
        TextView nameTv;
        TextView allocationTypeTv;
        TextView headNameTv;

        public AllocationViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            allocationTypeTv = (TextView) itemView.findViewById(R.id.tv_allocation_tpye);
            headIv = (ImageHeadView) itemView.findViewById(R.id.iv_head);
            headNameTv = (TextView) itemView.findViewById(R.id.tv_name_head);
        }
    }
}
