/*
 * Adapts TreeListViewAdapter so that its nodes are MachineNode instances carrying a name.
 * createNode reads the name field of each data object with readField and wraps it together with
 * id, pId and the object itself. The final getConvertView casts the node and forwards it, so
 * subclasses draw rows with typed access to the name.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;
import com.mobile.cloudcubic.utils.tree.Node;
import com.mobile.cloudcubic.utils.tree.TreeListViewAdapter;

import java.util.List;

/**
 * 机械类别的树形列表。数据对象需有 int 字段 id、pId 与 String 字段 name，
 * 每个节点是带名称的 MachineNode。
 */
public abstract class MachineTreeListAdapter<T> extends TreeListViewAdapter<T> {

    public MachineTreeListAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    protected Node createNode(Object data, int id, int pId) throws IllegalArgumentException, IllegalAccessException {
        Object name = readField(data, "name");
        // A missing or null name becomes an empty string; any other value is shown through
        // toString.
        return new MachineNode(id, pId, name == null ? "" : name.toString(), data);
    }

    @Override
    public final View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        return getConvertView((MachineNode) node, position, convertView, parent);
    }

    public abstract View getConvertView(MachineNode node, int position, View convertView, ViewGroup parent);
}
