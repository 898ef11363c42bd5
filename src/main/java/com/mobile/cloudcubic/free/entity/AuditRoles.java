package com.mobile.cloudcubic.free.entity;

/**
 * 审核角色：isSelect 为 1 时选中，isCheck 为 1 时显示审核角色 auditRole
 */
public class AuditRoles {
    public String name;
    public int isSelect;
    public int isCheck;
    public String auditRole;
    public String roleHint;
}
