package com.mobile.cloudcubic.home.project.dynamic.entity;

/**
 * 验收项分类列表的一行：type 0 为分类标题，其它为子项
 */
public class AcceptanceProjectChild {
    public int type;//0分类标题 1子项
    //分类标题
    public int num;//验收id
    public String name;//验收的名称
    public int submitState;//提交状态
    public String submitStateStr;
    //子项
    public String childname;//子项名称
    public String time;//创建时间
    public String remouldRemark;//整改跟进的内容
    public int state;//1通过 0不通过
    public String stateStr;
}
