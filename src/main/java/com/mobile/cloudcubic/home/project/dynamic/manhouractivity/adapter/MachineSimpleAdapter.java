/*
 * Renders the rows of a tree-structured machine category list on top of MachineTreeListAdapter,
 * which supplies mInflater, getCount and expandOrCollapse. Each row shows a node name, an expand
 * icon and a divider, and its more-info text opens MachineDetailActivity for that node. Expanding
 * and collapsing go through onClick, which passes on the row position taken from the clicked
 * view's tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.MachineDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

public class MachineSimpleAdapter<T> extends MachineTreeListAdapter<T> implements
        View.OnClickListener {
    private Context context;

    /**
     * Any IllegalArgumentException or IllegalAccessException comes from the base constructor,
     * which receives the data list and the default expand level.
     */
    public MachineSimpleAdapter(ListView mTree, Context context, List<T> datas,
            int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Expects the tag to hold the row position as an Integer; a missing tag would unbox null
        // and throw.
        Integer position = (Integer) v.getTag();
        expandOrCollapse(position);
    }

    @Override
    public View getConvertView(final MachineNode node, final int position, View convertView,
            ViewGroup parent) {
        MachineSimpleViewHolder machineSimpleViewHolder = null;
        if (convertView == null) {
            machineSimpleViewHolder = new MachineSimpleViewHolder();
            convertView = mInflater.inflate(R.layout.home_project_dynamic_worker_add_machine_item, null);
            machineSimpleViewHolder.classifyNameTv = (TextView) convertView.findViewById(R.id.tv_machine_classify_name);
            machineSimpleViewHolder.moreInfoTv = (TextView) convertView.findViewById(R.id.tv_more_info);
            machineSimpleViewHolder.expandStatusIv = (ImageView) convertView.findViewById(R.id.iv_status);
            machineSimpleViewHolder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(machineSimpleViewHolder);
        } else {
            machineSimpleViewHolder = (MachineSimpleViewHolder) convertView
                    .getTag();
        }
        machineSimpleViewHolder.classifyNameTv.setText(node.getName());
        // A new listener is set on every bind so it captures this row's node and position. Without
        // it, a recycled view would open the detail page of the row it showed before.
        machineSimpleViewHolder.moreInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 0 opens the detail page with type -1 and the node id. Every other row sends
                // the node's name as typeName along with the id.
                if (position == 0) {
                    Intent intent = new Intent(context, MachineDetailActivity.class);
                    intent.putExtra("type", -1);
                    intent.putExtra("id", node.getId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MachineDetailActivity.class);
                    intent.putExtra("typeName", node.getName());
                    intent.putExtra("id", node.getId());
                    context.startActivity(intent);
                }
            }
        });
        // The icon is hidden only for a childless node that is not the last row. With 3 rows, a
        // childless node at row 1 hides it, while a childless node at row 2 still shows its icon.
        if (node.getChildren().size() == 0
                && position != getCount() - 1) {
            machineSimpleViewHolder.expandStatusIv.setVisibility(View.GONE);
        } else {
            machineSimpleViewHolder.expandStatusIv.setVisibility(View.VISIBLE);
            machineSimpleViewHolder.expandStatusIv.setImageResource(node.getIcon());
        }
        if (position == getCount() - 1) {
            // INVISIBLE hides the last row's divider but keeps its space, unlike GONE.
            machineSimpleViewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            machineSimpleViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class MachineSimpleViewHolder {
        ImageView expandStatusIv;
        TextView moreInfoTv;
        TextView classifyNameTv;
        View lineView;
    }
}
