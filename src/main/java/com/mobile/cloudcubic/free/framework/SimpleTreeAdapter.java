/*
 * Renders each visible row of the organization tree. TreeListViewAdapter supplies the Node,
 * mInflater and mContext, and this class fills the row from the node's MemberInfo: the name label,
 * avatar, user name and an optional coloured department tag. Tapping a row's framework_linear area
 * calls the inherited expandOrCollapse with the row position stored in that view's tag.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 * 显示树列表
 *
 * @param <T>
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener {

    /**
     * Both checked exceptions come from the superclass constructor, so callers must catch them, as
     * FrameWorkActivity does.
     */
    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; the ViewHolder stored as the
        // tag saves repeating the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.free_framework_framework_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = convertView.findViewById(R.id.id_treenode_label);
            viewHolder.editRela = (RelativeLayout) convertView.findViewById(R.id.framework_linear);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.id_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.id_name);
            viewHolder.posiStr = convertView.findViewById(R.id.id_post);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon value of -1 means the node has no expand/collapse icon. INVISIBLE, rather than
        // GONE, keeps the space the icon takes in the row.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        MemberInfo entity = node.getName();
        viewHolder.label.setText(entity.name);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.avatars, viewHolder.head, R.drawable.userhead_portrait);
        viewHolder.name.setText(entity.userName);

        // A null or empty departmentName hides the department tag.
        if (entity.departmentName == null || entity.departmentName.length() == 0) {
            viewHolder.posiStr.setVisibility(View.GONE);
        } else {
            viewHolder.posiStr.setVisibility(View.VISIBLE);
            viewHolder.posiStr.setText(entity.departmentName);
            // The tag's background must be a GradientDrawable, or this cast throws. Fill and 1px
            // stroke get the same colour, so the tag shows as one solid shape.
            GradientDrawable myGrad = (GradientDrawable) viewHolder.posiStr.getBackground();
            myGrad.setColor(mContext.getResources().getColor(R.color.wuse37));
            myGrad.setStroke(1, mContext.getResources().getColor(R.color.wuse37));
        }
        // The position is rewritten on every bind because recycled rows move to new positions;
        // onClick reads it back from here.
        viewHolder.editRela.setTag(position);
        viewHolder.editRela.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // editRela is the only view given this listener, and getConvertView always sets an Integer
        // tag on it before it can be clicked.
        Integer position = (Integer) v.getTag();
        expandOrCollapse(position);
    }

    /**
     * Holds the row's child views, found once per inflated row and reused on every later bind.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView label;
        public RelativeLayout editRela;
        public CircleImageView head;
        public TextView name;
        public TextView posiStr;
    }
}
