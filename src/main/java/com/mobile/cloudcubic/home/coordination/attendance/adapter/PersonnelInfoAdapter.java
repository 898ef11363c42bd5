/*
 * Shows a checkable list of people, binding each PersonnelInfo's avatar, name and company into a
 * recycled row whose views live in a holder stored as the row's tag. Tapping anywhere on the row
 * flips its checkbox. The adapter is the checkbox listener, and when a box is cleared it posts an
 * AllChange event on the default EventBus. Each rebind detaches that listener, restores the box
 * from selectStatus and then reattaches it, so restoring state never reaches onCheckedChanged.
 */
package com.mobile.cloudcubic.home.coordination.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.List;

public class PersonnelInfoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The list is shared by reference with the caller. A null list makes getCount return 0, so
     * getView is not asked for any row.
     */
    private List<PersonnelInfo> departmentInfoList;

    private class PersonnelViewHolder {
        ImageView headIv;
        TextView nameTv, departmentTv;
        CheckBox checkBox;
    }

    public PersonnelInfoAdapter(Context context, List<PersonnelInfo> departmentInfoList) {
        this.context = context;
        this.departmentInfoList = departmentInfoList;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return departmentInfoList == null ? 0 : departmentInfoList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PersonnelViewHolder personnelViewHolder;
        if (convertView == null) {
            personnelViewHolder = new PersonnelViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_coordination_attendance_personnel_item, null);
            personnelViewHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_head);
            personnelViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            personnelViewHolder.departmentTv = (TextView) convertView.findViewById(R.id.tv_department);
            personnelViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(personnelViewHolder);
        } else {
            personnelViewHolder = (PersonnelViewHolder) convertView.getTag();
        }
        PersonnelInfo p = departmentInfoList.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(p.headUrl, personnelViewHolder.headIv, R.drawable.userhead_portrait);
        personnelViewHolder.nameTv.setText(p.userName);
        // The department field shows companyName, because PersonnelInfo has no separate department
        // value.
        personnelViewHolder.departmentTv.setText(p.companyName);
        // Tagging the checkbox with its row index lets the one shared listener tell rows apart.
        personnelViewHolder.checkBox.setTag(Integer.valueOf(position));
        // The listener is cleared before the setChecked call below. A recycled row's box still
        // carries the listener, and restoring another person's state would otherwise fire
        // onCheckedChanged and could post an AllChange.
        personnelViewHolder.checkBox.setOnCheckedChangeListener(null);
        // A fresh listener on each bind captures this row's holder. Once the listener is
        // reattached below, toggling through setChecked fires onCheckedChanged exactly as tapping
        // the box does.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personnelViewHolder.checkBox.setChecked(!personnelViewHolder.checkBox.isChecked());

            }
        });
        personnelViewHolder.checkBox.setChecked(p.selectStatus);
        personnelViewHolder.checkBox.setOnCheckedChangeListener(this);
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only unchecking posts an event, and checking a box sends nothing. AllChange carries no
        // data, so receivers learn that some box was cleared but not which one.
        if (!isChecked){
            EventBus.getDefault().post(new AllChange());
        }
        int position = (Integer) buttonView.getTag();
    }
}
