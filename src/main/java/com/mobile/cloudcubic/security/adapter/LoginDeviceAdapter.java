/*
 * Adapter that fills list rows with the name, address and time of each LoginDeviceInfo, reusing
 * rows through a DeviceHolder kept in the view tag. The adapter itself is the click listener for
 * every row's RelativeLayout. Each RelativeLayout carries its position as a tag, and a tap passes
 * that position to the LoginDeviceClickListener set through setListener, if one is set.
 */
package com.mobile.cloudcubic.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.security.beans.LoginDeviceInfo;

import java.util.List;

public class LoginDeviceAdapter extends BaseAdapter implements View.OnClickListener {
    private List<LoginDeviceInfo> list;
    private Context context;
    private LayoutInflater layoutInflater;
    public LoginDeviceAdapter(Context context_, List<LoginDeviceInfo> list_){
        this.list = list_;
        this.context = context_;
        this.layoutInflater = LayoutInflater.from(context_);
    }
    /**
     * Callback that receives the list position of the tapped row.
     */
    public interface  LoginDeviceClickListener{
        void itemClick(int position);
    }
    LoginDeviceClickListener listener;
    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        DeviceHolder deviceHolder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null){
            deviceHolder = new DeviceHolder();
            convertView = layoutInflater.inflate(R.layout.security_login_device_item,null);
            deviceHolder.deviceNameTv = (TextView) convertView.findViewById(R.id.tv_device_name);
            deviceHolder.addressTv = (TextView) convertView.findViewById(R.id.tv_device_address);
            deviceHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_login_time);
            deviceHolder.signOutIv = (ImageView) convertView.findViewById(R.id.iv_sign_out);
            deviceHolder.real = (RelativeLayout) convertView.findViewById(R.id.real);
            convertView.setTag(deviceHolder);
        }else {
            deviceHolder = (DeviceHolder) convertView.getTag();
        }

        deviceHolder.deviceNameTv.setText(list.get(position).name);
        deviceHolder.addressTv.setText(list.get(position).addRess);
        deviceHolder.timeTv.setText(list.get(position).time);
        // The tag is rewritten on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        deviceHolder.real.setTag(position);

        deviceHolder.real.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Reads back the Integer position set in getView.
        int position = (int) view.getTag();

        // With no listener set, taps are ignored.
        if (listener != null){
            listener.itemClick(position);
        }
    }

    private class DeviceHolder{
        TextView deviceNameTv;
        TextView addressTv;
        TextView timeTv;
        ImageView signOutIv;
        RelativeLayout real;
    }
    public void setListener(LoginDeviceClickListener listener){
        this.listener = listener;
    }
}
