/*
 * Serializable row for the news list: itemType 0 marks the header navigation, and itemType 1
 * carries its item in data.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 资讯列表的一行：itemType 0 为头部导航，1 为资讯条目（内容在 data 中）
 */
public class DiaryItem implements Serializable {
    private int itemType;
    private InformationModel data;

    public DiaryItem(int itemType, InformationModel data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public InformationModel getData() {
        return data;
    }
}
