/*
 * Holds one change type as parsed from the server: its id and its display name.
 */
package com.mobile.cloudcubic.home.project.change.entity;

/**
 * 变更类型
 */
public class ChangeType {
    public int id;
    public String name;
}
