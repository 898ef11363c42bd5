/*
 * Shows a list of FrameWorkEntity tiles, each with an icon resource and a name, in a RecyclerView.
 * A tap launches a management screen chosen by the entity's id. The group and company ids given to
 * the constructor are forwarded as intent extras to the screens that take them. Entities with an
 * id other than 1 to 4 are drawn but do nothing when tapped.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;

import java.util.List;

/**
 * 管理图标适配器
 */
public class FrameWorkItemAdapter extends RecyclerView.Adapter<FrameWorkItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private List<FrameWorkEntity> mList;
    private LayoutInflater inflater;
    private int groupId;
    private int mCompanyId;

    public FrameWorkItemAdapter(Activity context, List<FrameWorkEntity> mList, int groupId, int companyId) {
        this.mList = mList;
        this.context = context;
        this.groupId = groupId;
        this.mCompanyId = companyId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the layout's root layout parameters are not applied
        // against the RecyclerView.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.mation_decoration_fragment_home_framework_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.setImageResource(mList.get(position).icon);
        holder.textView.setText(mList.get(position).name);
        // The bound position is kept as the tag so the shared click handler can find the entity.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // mList must be non-null; it is used as given, with no copy or null check.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the entity id. For example, id 1 opens FrameWorkActivity with "typeId" set
        // to groupId and "companyId" set to mCompanyId. Id 2 and id 3 open their screens without
        // extras. Id 4 opens the process settings screen with "groupId".
        int parentPosition = (int) v.getTag();
        if (mList.get(parentPosition).id == 1) {
            Intent frameWorkIntent = new Intent(context, FrameWorkActivity.class);
            frameWorkIntent.putExtra("typeId", groupId);
            frameWorkIntent.putExtra("companyId", mCompanyId);
            context.startActivity(frameWorkIntent);
        } else if (mList.get(parentPosition).id == 2) {
            Intent staffIntent = new Intent(context, DepartmentManagementActivity.class);
            context.startActivity(staffIntent);
        } else if (mList.get(parentPosition).id == 3) {
            context.startActivity(new Intent(context, RoleAuthorizeManageActivity.class));
        } else if (mList.get(parentPosition).id == 4) {
            // The intent is built from the tapped view's context but still started through the
            // stored activity.
            Intent process = new Intent(v.getContext(), ProcessSettingActivity.class);//流程设置
            process.putExtra("groupId", groupId);
            context.startActivity(process);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView imageView;
        public TextView textView;

        public ViewHolder(View convertView) {
            super(convertView);
            this.view = convertView;
            imageView = (ImageView) convertView.findViewById(R.id.img_sudo_item);
            textView = (TextView) convertView.findViewById(R.id.text_sudo_item);
        }
    }
}
