/*
 * Public-field holder for a worker's name and avatar URL.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * 工人
 */
public class WorkerBeans {
    public String name;
    public String urlHead;//头像
}
