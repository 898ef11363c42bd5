/*
 * Tree node that adds a display name to the id, parent id and content passed to Node. There is no
 * setter, so the name never changes after construction.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import com.mobile.cloudcubic.utils.tree.Node;

/**
 * 机械类别树的节点，带类别名称
 */
public class MachineNode extends Node {
    private String name;

    public MachineNode(int id, int pId, String name, Object content) {
        super(id, pId, content);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
