/*
 * Reuses the customer entry form and its submit flow from AddOrEditCustomerActivity unchanged,
 * overriding only the screen title.
 */
package com.mobile.cloudcubic.home.customer;

import com.mobile.cloudcubic.home.customer.news.activity.AddOrEditCustomerActivity;

/**
 * 客源录入：首页模块“客源录入”打开（"data" 里 type 0）。与 AddOrEditCustomerActivity（客户录入）是同一张表单、
 * 同一个提交（myclientadd.ashx?action=add），只是标题不同。
 */
public class AddCustomerActivity extends AddOrEditCustomerActivity {

    @Override
    protected String setTitleString() {
        return "客源录入";
    }
}
