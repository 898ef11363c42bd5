/*
 * Recursive holder: a group keeps its own items in children and its nested groups in assign, so
 * groups can nest to any depth.
 */
package com.mobile.cloudcubic.free.entity;

import java.util.List;

/**
 * 一组角色权限：组名、组内的权限项，以及下级权限组
 */
public class AssignRolePermissions {
    public String name;
    public List<AssignRoleChild> children;
    public List<AssignRolePermissions> assign;
}
