/*
 * Plain holder for one call-record row: name, company, time, duration, direction, recording
 * access, recording URL, play state and labels.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录
 */
public class CallRecords {
	public String name;
	public String companyName;
	public String createTime;
	public String duration;     // 通话时长
	public int callType;        // 0呼出 其它呼入
	public int accessRight;     // 1无录音权限
	public String url;          // 录音地址
	public int isPlay;          // 1正在播放
	/**
	 * Starts empty and is never null.
	 */
	public List<FlowLayoutEntity> lables = new ArrayList<FlowLayoutEntity>();
}
