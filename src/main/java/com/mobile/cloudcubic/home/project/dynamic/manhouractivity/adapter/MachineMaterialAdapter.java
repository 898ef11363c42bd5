/*
 * Lists materials in a ListView, one row per MaterialInfoBeans entry, with each bean's text placed
 * under fixed Chinese label prefixes. Rows are recycled through a holder kept in the view's tag.
 * An empty size is shown as a placeholder.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;

import java.util.List;

public class MachineMaterialAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on every getView call, so edits the caller makes to this same list appear on the next
     * redraw.
     */
    private List<MaterialInfoBeans> materialInfoBeanses;

    public MachineMaterialAdapter(Context context, List<MaterialInfoBeans> materialInfoBeanses) {
        this.context = context;
        this.materialInfoBeanses = materialInfoBeanses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return materialInfoBeanses == null ? 0 : materialInfoBeanses.size();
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
        MachineViewHoler machineViewHoler = null;
        // The holder is built only for freshly inflated rows; recycled rows reuse the holder found
        // in their tag.
        if (convertView == null) {
            machineViewHoler = new MachineViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_worker_machine_item, null);
            machineViewHoler.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);
            machineViewHoler.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            machineViewHoler.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
            machineViewHoler.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            machineViewHoler.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            machineViewHoler.machineUnitTv = (TextView) convertView.findViewById(R.id.tv_machine_unit);
            machineViewHoler.machineSizeTv = (TextView) convertView.findViewById(R.id.tv_machine_size);
            convertView.setTag(machineViewHoler);
        } else {
            machineViewHoler = (MachineViewHoler) convertView.getTag();
        }
        machineViewHoler.machineNameTv.setText(materialInfoBeanses.get(position).name);
        machineViewHoler.machineClassifyTv.setText("类型：" + materialInfoBeanses.get(position).classIfy);
        // The price is shown exactly as the bean holds it with no label, while the reference price
        // gets a label with no colon.
        machineViewHoler.machinePriceTv.setText(materialInfoBeanses.get(position).price);
        machineViewHoler.machineReferencePriceTv.setText("参考价" + materialInfoBeanses.get(position).referencePrice);
        machineViewHoler.machineNumberTv.setText("编号：" + materialInfoBeanses.get(position).number);
        machineViewHoler.machineUnitTv.setText("单位：" + materialInfoBeanses.get(position).unit);
        // An empty size is shown as "规格：---" rather than a bare label. Any other value, even
        // whitespace, is shown as it is.
        if (materialInfoBeanses.get(position).size.equals("")) {
            machineViewHoler.machineSizeTv.setText("规格：---");
        } else {
            machineViewHoler.machineSizeTv.setText("规格：" + materialInfoBeanses.get(position).size);
        }
        return convertView;
    }

    /**
     * Keeps the seven TextViews found once per inflated row.
     */
    private class MachineViewHoler {
        TextView machineNameTv;
        TextView machineClassifyTv;
        TextView machinePriceTv;
        TextView machineReferencePriceTv;
        TextView machineNumberTv;
        TextView machineUnitTv;
        TextView machineSizeTv;
    }
}
