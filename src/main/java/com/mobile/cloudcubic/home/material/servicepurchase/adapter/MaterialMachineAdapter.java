/*
 * Shows a read-only list of MachineInfo records, one row per machine, with its name, category,
 * type, number, price, reference price and quantity. The list is kept by reference, so later
 * changes made by the caller appear once the list view redraws. Rows are recycled through a
 * MachineHolder stored as the view's tag, so the findViewById lookups run once per inflated row.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

/**
 * 材料机械适配器
 */
public class MaterialMachineAdapter extends BaseAdapter {


    private List<MachineInfo> machineInfos;
    private Context context;
    private LayoutInflater layoutInflater;



    public MaterialMachineAdapter(Context context,List<MachineInfo> machineInfos) {
        this.context = context;
        this.machineInfos = machineInfos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows instead of a NullPointerException.
        return machineInfos == null ? 0 : machineInfos.size();
    }

    /**
     * getItem yields null and getItemId yields 0 for every position, so code that reacts to a row
     * must index the list it passed in.
     */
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
        MachineHolder machineHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the row root's own layout_ size attributes are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.home_material_machine_item, null);
            machineHolder = new MachineHolder();
            machineHolder.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);//机械名称
            machineHolder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);//机械类别
            machineHolder.machineModelTv = (TextView) convertView.findViewById(R.id.tv_people_classify);//机械类型
            machineHolder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);//机械编号
            machineHolder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);//机械金额
            machineHolder.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);//机械参考价
            machineHolder.machineCountTv = (TextView) convertView.findViewById(R.id.tv_machine_count);//机械数量
            convertView.setTag(machineHolder);
        } else {
            machineHolder = (MachineHolder) convertView.getTag();
        }

        // Each value except the name and the price gets a label in front of it; for example a
        // count of 3 shows as X3, and a null category shows as 类别：null through string
        // concatenation.
        machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);
        machineHolder.machineClassifyTv.setText("类别："+machineInfos.get(position).machineClassify);
        machineHolder.machineModelTv.setText("类型："+machineInfos.get(position).machineModel);
        machineHolder.machineNumberTv.setText("编号："+machineInfos.get(position).machineNumber);
        machineHolder.machinePriceTv.setText(machineInfos.get(position).machinePrice);
        machineHolder.machineReferencePriceTv.setText("参考价："+machineInfos.get(position).machineReferencePrice);
        machineHolder.machineCountTv.setText("X"+machineInfos.get(position).machineCount);


        return convertView;

    }

    private class MachineHolder {
        TextView machineNameTv;//机械名称
        TextView machineClassifyTv;//机械类别
        TextView machineModelTv;//机械类型
        TextView machineNumberTv;//机械编号
        TextView machinePriceTv;//机械单价

        TextView machineReferencePriceTv;//机械参考价
        TextView machineCountTv;//机械数量



    }

}
