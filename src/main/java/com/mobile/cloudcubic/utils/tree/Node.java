/*
 * Holds one tree node: the id and parent id it was built from, its data, an expanded flag, an icon
 * resource, and the parent and child links that the tree adapter sets while building the tree.
 */
package com.mobile.cloudcubic.utils.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点：id 与父节点 pId 组成树，content 为该节点对应的数据
 */
public class Node {
    private int id;
    private int pId;
    private Object content;
    private boolean isExpand;
    /**
     * 展开/收起的图标，叶子节点为 -1
     */
    private int icon = -1;
    /**
     * Null marks a root; getLevel and isParentExpand both depend on it.
     */
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    public Node(int id, int pId, Object content) {
        this.id = id;
        this.pId = pId;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public Object getContent() {
        return content;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 根节点为 0 级
     */
    public int getLevel() {
        // Counts parent links up to the root, so a child of a root is level 1 and its child is
        // level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时子孙节点一并收起
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Expanding changes only this node, so its children keep their own flags.
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    /**
     * 父节点展开（或没有父节点）时本节点才显示
     */
    public boolean isParentExpand() {
        return parent == null || parent.isExpand();
    }
}
