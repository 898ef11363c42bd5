/*
 * Renders machine categories as rows of an expandable tree list. getConvertView, overriding the
 * row hook of the inherited MachineTreeListAdapter, fills each row with the node's name, an expand
 * or collapse icon for nodes that have children, and a divider that is hidden on the final row.
 * The adapter is also its own click listener: it reads an Integer position from the clicked view's
 * tag and passes it to the inherited expandOrCollapse.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

/**
 * 机械类别适配器
 */
public class MachineClassifyAdapter<T> extends MachineTreeListAdapter<T> implements View.OnClickListener {



    private Context context;
    /**
     * Any IllegalArgumentException or IllegalAccessException raised by the inherited tree
     * adapter's constructor is passed on to the caller.
     */
    public MachineClassifyAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {

        super(mTree, context, datas, defaultExpandLevel);
        this.context=context;
    }
    @Override
    public void onClick(View v) {

        // The clicked view's tag must hold an Integer row position; any other tag type makes this
        // cast throw ClassCastException.
        Integer position = (Integer) v.getTag();
        expandOrCollapse(position);

    }
    @Override
    public View getConvertView(MachineNode node, int position, View convertView, ViewGroup parent) {
        MachineSimpleViewHolder machineSimpleViewHolder = null;
        if (convertView == null) {
            machineSimpleViewHolder = new MachineSimpleViewHolder();
            convertView = mInflater.inflate(R.layout.home_material_machine_classify_item, null);
            machineSimpleViewHolder.classifyNameTv=(TextView) convertView.findViewById(R.id.tv_machine_classify_name);//类别名称
            machineSimpleViewHolder.expandStatusIv = (ImageView) convertView.findViewById(R.id.iv_status);//类别收缩状态
            machineSimpleViewHolder.lineView=convertView.findViewById(R.id.line_view);
            convertView.setTag(machineSimpleViewHolder);//添加viewHolder到view
        } else {
            machineSimpleViewHolder = (MachineSimpleViewHolder) convertView.getTag();
        }
        machineSimpleViewHolder.classifyNameTv.setText(node.getName());
        // Leaf nodes set their arrow slot to INVISIBLE rather than GONE, so their names stay
        // aligned with those of expandable siblings; expandable nodes show the icon returned by
        // node.getIcon().
        if(node.getChildren().size()==0){
            machineSimpleViewHolder.expandStatusIv.setVisibility(View.INVISIBLE);
        }else{
            machineSimpleViewHolder.expandStatusIv.setVisibility(View.VISIBLE);
            machineSimpleViewHolder.expandStatusIv.setImageResource(node.getIcon());
        }
        // Only the last row hides its divider: with 5 rows, position 4 equals getCount()-1 and
        // hides it, while positions 0 to 3 show it.
        if(position==getCount()-1){
            machineSimpleViewHolder.lineView.setVisibility(View.INVISIBLE);
        }else{
            machineSimpleViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class MachineSimpleViewHolder {
        TextView classifyNameTv;
        View lineView;
        ImageView expandStatusIv;//扩展、收起状态图标
    }
}
