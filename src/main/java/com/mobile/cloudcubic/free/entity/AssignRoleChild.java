/*
 * Public-field data holder for one permission item, identified by id and shown by name.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 角色权限的一项：isCheck 为 1 表示已选中
 */
public class AssignRoleChild {
    public int id;
    public String name;
    public int isCheck;
}
