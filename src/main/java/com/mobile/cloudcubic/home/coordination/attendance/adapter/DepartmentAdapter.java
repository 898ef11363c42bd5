/*
 * Feeds a ListView with department rows from a list the caller supplies. Each row is inflated
 * once, and its child views are cached in a holder kept in the view's tag, so a recycled row
 * reuses that holder. The adapter itself is the click listener for every row's next text, and any
 * such click opens DepartmentDetailActivity.
 */
package com.mobile.cloudcubic.home.coordination.attendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.activity.DepartmentDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater layoutInflater ;
    /**
     * The list is held by reference and not copied. A null list gives zero rows.
     */
    private List<DepartmentInfo> departmentInfoList  ;

    private class DepartViewHolder {
        CheckBox checkCb ;
        TextView classifyTv,countTv ;
        TextView nextTv ;
    }

    public DepartmentAdapter(Context context, List<DepartmentInfo> departmentInfoList) {
        this.context = context;
        this.departmentInfoList = departmentInfoList ;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return departmentInfoList==null?0:departmentInfoList.size();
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
        DepartViewHolder departViewHolder;
        if (convertView==null){
            // The row is inflated without a parent, so the root layout params of the item layout
            // are not resolved against the list.
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_department_item,null);
            departViewHolder = new DepartViewHolder() ;
            departViewHolder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            departViewHolder.countTv = (TextView) convertView.findViewById(R.id.tv_count);
            departViewHolder.nextTv = (TextView) convertView.findViewById(R.id.tv_next);
            departViewHolder.checkCb = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(departViewHolder);
        }else{
            departViewHolder = (DepartViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, whether the row is new or recycled. One adapter
        // instance handles all rows, so a click carries no row position.
        departViewHolder.nextTv.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // No extras are added, so the detail screen gets no department from this row. Context has
        // to be an Activity, because the intent has no FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context,DepartmentDetailActivity.class);
        context.startActivity(intent);
    }
}
