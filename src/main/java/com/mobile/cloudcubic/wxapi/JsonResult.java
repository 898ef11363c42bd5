package com.mobile.cloudcubic.wxapi;

/**
 * 登录、注册、验证码接口的返回结果（fastjson 按字段名解析）
 */
public class JsonResult {
    public int status;
    public String msg;
    public String token;// 融云 token
    public int seconde;// 验证码重发需等待的秒数（status 为 500 时）
}
