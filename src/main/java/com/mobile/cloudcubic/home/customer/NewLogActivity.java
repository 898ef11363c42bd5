package com.mobile.cloudcubic.home.customer;

/**
 * 新建日志：备注意见右上角打开（"data"：num 6、id、submittype 6、projectid 0）。
 * 与 AddNewLogActivity 是同一张表单，num 6 时发到备注列表的 addremarks。
 */
public class NewLogActivity extends AddNewLogActivity {

    @Override
    protected String setTitleString() {
        return "新建日志";
    }
}
