/*
 * Renders SmsCustomerBean rows straight from the caller's list. toggle flips a row's isSelect and
 * redraws, and getView reads the flag back into the check box.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;

import java.util.List;

/**
 * 可勾选的人员列表（发短信的收件人、赠送短信的员工）：一行为姓名（勾选框）与公司或部门、手机，
 * 点一行切换其 isSelect。
 */
public class SmsPeopleAdapter extends BaseAdapter {

    private Context context;
    private List<SmsCustomerBean> list;

    public SmsPeopleAdapter(Context context, List<SmsCustomerBean> list) {
        this.context = context;
        this.list = list;
    }

    /** 切换一行的选中状态 */
    public void toggle(int position) {
        // The state lives in the bean and not in the view. It therefore survives row recycling,
        // and the caller can read it back from its list.
        list.get(position).isSelect = !list.get(position).isSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the RecyclerView adapters in this package, there is no null check here, so the
        // list must be set.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_sms_people_item, null);
        }
        SmsCustomerBean bean = list.get(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_people);
        check.setText(bean.name);
        check.setChecked(bean.isSelect);
        // Skips the check animation, so a recycled row shows its new state at once.
        check.jumpDrawablesToCurrentState();
        // A null or empty company shows the mobile alone. Otherwise company A and mobile M give "A
        // M", with two spaces between them.
        String info = bean.company == null || bean.company.equals("") ? bean.mobile : bean.company + "  " + bean.mobile;
        ((TextView) convertView.findViewById(R.id.tv_people_info)).setText(info);
        return convertView;
    }
}
