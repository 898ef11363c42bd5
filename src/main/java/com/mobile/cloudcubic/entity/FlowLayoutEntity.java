/*
 * Serializable tag that holds only a public, mutable display name.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 标签（客户列表里的标签集）
 */
public class FlowLayoutEntity implements Serializable {
    public String name;
}
