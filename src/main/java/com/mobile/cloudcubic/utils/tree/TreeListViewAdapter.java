/*
 * Turns a flat list of data objects into a list shown as a tree. The constructor reads each
 * object's id and pId by reflection and links every node to the first other node whose id equals
 * its pId. It then walks each root depth-first into mAllNodes, expanding nodes above
 * defaultExpandLevel. mVisibleNodes holds the nodes whose ancestors are all expanded, and ListView
 * rows map to it by position. A row click toggles that node, rebuilds mVisibleNodes and refreshes
 * the list; subclasses build each row's view in getConvertView.
 */
package com.mobile.cloudcubic.utils.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形 ListView 的适配器基类。数据对象需有 int 字段 id 与 pId（父节点 id），
 * 构造时通过反射读取它们建树；点击一行展开或收起该节点。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater mInflater;
    /**
     * 按树的先序排好的全部节点
     */
    protected List<Node> mAllNodes;
    /**
     * 当前显示的节点
     */
    protected List<Node> mVisibleNodes;

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas) {
            nodes.add(createNode(t, readInt(t, "id"), readInt(t, "pId")));
        }
        // 按 pId 连接父子
        List<Node> roots = new ArrayList<Node>();
        // The break keeps only the first node with a matching id when ids repeat, and m != n keeps
        // a node whose pId equals its own id from becoming its own parent.
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getId() == n.getpId()) {
                    n.setParent(m);
                    m.getChildren().add(n);
                    break;
                }
            }
            // Nodes whose pId matches no other node's id become roots, in list order.
            if (n.getParent() == null) {
                roots.add(n);
            }
        }
        mAllNodes = new ArrayList<Node>();
        for (Node root : roots) {
            addNode(mAllNodes, root, defaultExpandLevel);
        }
        mVisibleNodes = filterVisibleNodes();
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    /**
     * 创建节点，子类可换成自己的节点类型
     */
    protected Node createNode(Object data, int id, int pId) throws IllegalArgumentException, IllegalAccessException {
        return new Node(id, pId, data);
    }

    /**
     * 读取数据对象上名为 name 的 int 字段（可为私有），没有该字段时为 0
     */
    protected static int readInt(Object data, String name) throws IllegalArgumentException, IllegalAccessException {
        // A field that is absent, null or not a Number reads as 0.
        Object value = readField(data, name);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    protected static Object readField(Object data, String name) throws IllegalArgumentException, IllegalAccessException {
        // Searches the class and then each superclass, so an inherited field is found; the first
        // declaration with that name wins.
        for (Class<?> c = data.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f.get(data);
                }
            }
        }
        return null;
    }

    /**
     * Pre-order: a node is added before its subtree, so each node's descendants follow it directly
     * in mAllNodes.
     */
    private void addNode(List<Node> result, Node node, int defaultExpandLevel) {
        result.add(node);
        // With defaultExpandLevel 1, only roots (level 0) start expanded; with 0, every node
        // starts collapsed.
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel);
        }
        // Runs after this node's own expand flag is set, so the icon matches it.
        setNodeIcon(node);
    }

    private void setNodeIcon(Node node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else {
            node.setIcon(node.isExpand() ? R.drawable.icon_up_nor : R.drawable.icon_down_nor);
        }
    }

    /**
     * Walks mAllNodes in order, so visible rows keep the pre-order layout; only the nodes being
     * shown get their icons refreshed.
     */
    private List<Node> filterVisibleNodes() {
        List<Node> result = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            // 所有祖先都展开才显示
            boolean visible = true;
            for (Node p = node.getParent(); p != null; p = p.getParent()) {
                if (!p.isExpand()) {
                    visible = false;
                    break;
                }
            }
            if (visible) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 展开或收起当前显示的第 position 个节点，叶子节点不变
     */
    public void expandOrCollapse(int position) {
        // position indexes mVisibleNodes, the list the ListView shows, not mAllNodes.
        Node node = mVisibleNodes.get(position);
        if (!node.isLeaf()) {
            // Collapsing also collapses all descendants through Node.setExpand, so reopening the
            // node shows only its direct children.
            node.setExpand(!node.isExpand());
            mVisibleNodes = filterVisibleNodes();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
