/*
 * Lists MachineInfo records with a checkbox on each row and records which machines are ticked. The
 * selection lives in ids, a list of machine ids rather than row positions, so it survives row
 * recycling and scrolling: getView restores each checkbox from it, and the checkbox listener adds
 * or removes the row's id. Callers read the live selection with getCheckIds and empty it with
 * clearCheckIds. The row layout is the same one MaterialMachineAdapter inflates, switched here
 * into selection mode.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择机械
 */
public class SelectMachineAdapter extends BaseAdapter {



    /**
     * Ids of ticked machines; getCheckIds returns this same list, so edits made by the caller
     * change the adapter's selection.
     */
    private List<Integer> ids=new ArrayList<>();
    private List<MachineInfo> machineInfos;
    private Context context;
    private LayoutInflater layoutInflater;



    public SelectMachineAdapter(Context context,List<MachineInfo> machineInfos) {
        this.context = context;
        this.machineInfos = machineInfos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return machineInfos == null ? 0 : machineInfos.size();
    }

    /**
     * Rows are not exposed through getItem or getItemId; the selection is read through getCheckIds
     * instead.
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
            convertView = layoutInflater.inflate(R.layout.home_material_machine_item, null);
            machineHolder = new MachineHolder();
            machineHolder.selectMachineCb=(CheckBox) convertView.findViewById(R.id.cb_select_machine);//选择机械
            machineHolder.placeHolderView=convertView.findViewById(R.id.place_holder);//占位符
            machineHolder.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);//机械名称
            machineHolder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);//机械类别
            machineHolder.peopleClassifyTv = (TextView) convertView.findViewById(R.id.tv_people_classify);//机械类型
            machineHolder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);//机械编号
            machineHolder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);//机械单价
            machineHolder.machineReferencePriceTv=(TextView) convertView.findViewById(R.id.tv_machine_reference_price);//参考价
            machineHolder.machineCountTv = (TextView) convertView.findViewById(R.id.tv_machine_count);//机械数量
            convertView.setTag(machineHolder);
        } else {
            machineHolder = (MachineHolder) convertView.getTag();
        }
        // On every bind the quantity and placeholder are hidden and the checkbox is shown, since
        // these views belong to the shared machine row layout.
        machineHolder.machineCountTv.setVisibility(View.GONE);//机械数量
        machineHolder.selectMachineCb.setVisibility(View.VISIBLE);//选择机械
        machineHolder.placeHolderView.setVisibility(View.GONE);//占位符
        // The old listener is detached before the state is restored; otherwise setChecked on a
        // recycled row would fire the listener bound to its previous position and add or remove
        // that machine's id.
        machineHolder.selectMachineCb.setOnCheckedChangeListener(null);
        machineHolder.selectMachineCb.setChecked(ids.contains(machineInfos.get(position).id));

        machineHolder.selectMachineCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The id is read from the position captured at bind time, so the change applies to
                // the machine this row currently shows.
                int id=machineInfos.get(position).id;
                if(isChecked){
                    ids.add(id);
                }else{
                    // The cast selects remove(Object): for id 7 this removes the value 7, whereas
                    // remove(7) would drop the element at index 7.
                    ids.remove((Integer) id);

                }
            }
        });

        if(ids.size()==0){
            machineHolder.selectMachineCb.setChecked(false);

        }
        machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);
        machineHolder.peopleClassifyTv.setText("类型："+machineInfos.get(position).machineModel);
        machineHolder.machinePriceTv.setText(machineInfos.get(position).machinePrice);
        machineHolder.machineReferencePriceTv.setText("参考价格："+machineInfos.get(position).machineReferencePrice);
        machineHolder.machineNumberTv.setText("编号："+machineInfos.get(position).machineNumber);

        machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);



        return convertView;

    }
    public List<Integer> getCheckIds(){
        return this.ids;
    }
    /**
     * Empties the selection in place; rows show as unchecked once they are drawn again, because
     * getView checks each box against ids.
     */
    public void clearCheckIds(){
        this.ids.clear();
    }
    private class MachineHolder {

        CheckBox selectMachineCb;//选择机械
        View placeHolderView;//占位符
        TextView machineNameTv;//机械名称
        TextView machineClassifyTv;//机械类别
        TextView peopleClassifyTv;//机械类型
        TextView machineNumberTv;//机械编号
        TextView machinePriceTv;//机械单价

        TextView machineReferencePriceTv;//机械参考价
        TextView machineCountTv;//机械数量



    }

}
