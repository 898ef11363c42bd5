package com.mobile.cloudcubic.security.beans;

/**
 * 手势开关事件（EventBus）
 */
public class Msg {
    public int gestureStaus;// 1 开启 0 关闭
}
