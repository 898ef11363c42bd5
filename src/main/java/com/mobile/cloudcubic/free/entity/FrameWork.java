/*
 * Setter-only tree record; TreeListViewAdapter reads its private fields id, pId and info by
 * reflection, so renaming them breaks the tree, and info must hold a MemberInfo.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 组织架构树的一个节点：id 与父节点 pId 组成树，info 为节点显示的内容
 */
public class FrameWork {

    private int id;
    private int pId;
    private Object info;

    public void setId(int id) {
        this.id = id;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
