/*
 * Turns a flat list of items into a tree and shows only its expanded part in a ListView. The
 * constructor builds each Node from an item by reflection, links nodes whose pId matches another's
 * id, then walks each root depth-first into mAllNodes while setting level, expand state and icon,
 * and finally fills mNodes with the nodes whose ancestors are all expanded. mNodes backs the list,
 * and expandOrCollapse changes one node's state and filters again. Subclasses draw rows in
 * getConvertView, getView adds indentation by level, and row clicks pass the visible node to the
 * listener.
 */
package com.mobile.cloudcubic.free.framework.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树层级列表：把数据项（字段 id、pId、info）组成树，只显示展开的节点。
 * 层级小于 defaultExpandLevel 的节点初始为展开。点击行时回调 OnTreeNodeClickListener。
 *
 * @param <T> 数据项类型
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 按树的先序排列的全部节点 */
    protected List<Node> mAllNodes = new ArrayList<Node>();
    /** 当前显示的节点 */
    protected List<Node> mNodes = new ArrayList<Node>();

    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas) {
            nodes.add(toNode(t));
        }
        // 建立父子关系
        for (Node n : nodes) {
            // Pairs every node with every other, so the work grows with the square of the count. m
            // != n keeps a node whose pId equals its own id from becoming its own child, which
            // leaves it a root. With duplicate ids a child joins the children of each match but
            // keeps only the last as parent. Two nodes pointing at each other both get parents, so
            // neither is a root and neither is ever shown.
            for (Node m : nodes) {
                if (m != n && m.getpId() == n.getId()) {
                    m.parent = n;
                    n.children.add(m);
                }
            }
        }
        // 父节点不在数据中的为根节点
        for (Node n : nodes) {
            if (n.parent == null) {
                addNode(n, 0, defaultExpandLevel);
            }
        }
        filterVisibleNodes();

        // The callback is read at click time, so setOnTreeNodeClickListener may be called after
        // construction; position indexes the visible list mNodes.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    /**
     * 读取数据项的 id、pId、info 字段
     */
    private Node toNode(T t) throws IllegalArgumentException, IllegalAccessException {
        // A field that is not found leaves its default, so an item without pId gets 0. Only the
        // runtime class's own declared fields are scanned, so inherited fields are missed;
        // setAccessible lets private fields such as FrameWork's be read, and an info that is not a
        // MemberInfo throws ClassCastException.
        int id = 0;
        int pId = 0;
        MemberInfo info = null;
        for (Field f : t.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getName().equals("id")) {
                id = f.getInt(t);
            } else if (f.getName().equals("pId")) {
                pId = f.getInt(t);
            } else if (f.getName().equals("info")) {
                info = (MemberInfo) f.get(t);
            }
        }
        return new Node(id, pId, info);
    }

    private void addNode(Node node, int level, int defaultExpandLevel) {
        node.level = level;
        // A defaultExpandLevel of 0 starts everything collapsed, so only roots are visible.
        node.isExpand = level < defaultExpandLevel;
        // Must follow the isExpand assignment because the icon depends on it.
        setNodeIcon(node);
        mAllNodes.add(node);
        for (Node child : node.children) {
            addNode(child, level + 1, defaultExpandLevel);
        }
    }

    private void setNodeIcon(Node node) {
        // The leaf test comes first, so a leaf always gets -1 whatever its isExpand says.
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else if (node.isExpand) {
            node.setIcon(R.mipmap.bth_expand_nor);
        } else {
            node.setIcon(R.mipmap.bth_put_away_nor);
        }
    }

    /**
     * 显示所有祖先都展开的节点
     */
    private void filterVisibleNodes() {
        mNodes.clear();
        for (Node n : mAllNodes) {
            boolean visible = true;
            // Only ancestors count, not the node itself: a collapsed root hides its grandchildren
            // even if the child between them is expanded.
            for (Node p = n.parent; p != null; p = p.parent) {
                if (!p.isExpand) {
                    visible = false;
                    break;
                }
            }
            if (visible) {
                mNodes.add(n);
            }
        }
    }

    /**
     * 展开或收起 position 处的节点
     */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        // Leaves are ignored, so tapping one changes nothing; position must be a row of the
        // current mNodes.
        if (!n.isLeaf()) {
            n.isExpand = !n.isExpand;
            setNodeIcon(n);
            filterVisibleNodes();
            notifyDataSetChanged();
        }
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever nodes above are expanded or
        // collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        convertView.setPadding(node.level * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
