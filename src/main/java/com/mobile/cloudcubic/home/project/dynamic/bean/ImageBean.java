/*
 * Plain public-field holder whose only content is the image path.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * 验收的图片（例图或实图）
 */
public class ImageBean {
    public String path;//图片路径
}
