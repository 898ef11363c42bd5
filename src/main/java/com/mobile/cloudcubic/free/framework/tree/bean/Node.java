/*
 * Tree node built from one data item: id and pId link it into the tree, and name holds the
 * MemberInfo shown in its row. level, isExpand, parent and children are package-private and are
 * filled and changed by TreeListViewAdapter, which also sets icon through setIcon. isLeaf depends
 * only on whether any child was linked.
 */
package com.mobile.cloudcubic.free.framework.tree.bean;

import com.mobile.cloudcubic.free.entity.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：id 与父节点 pId 组成树，name 为节点显示的内容
 */
public class Node {

    private int id;
    private int pId;
    private MemberInfo name;
    /** 展开/收起图标，叶子节点为 -1 */
    private int icon = -1;

    /**
     * Depth from a root, 0 for roots; set once by addNode.
     */
    int level;
    boolean isExpand;
    Node parent;
    List<Node> children = new ArrayList<Node>();

    public Node(int id, int pId, MemberInfo name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    int getpId() {
        return pId;
    }

    public MemberInfo getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    void setIcon(int icon) {
        this.icon = icon;
    }

    boolean isLeaf() {
        return children.size() == 0;
    }
}
