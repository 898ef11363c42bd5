/*
 * Keeps the design-concept form and its submit path and changes only the hint and the title text.
 */
package com.mobile.cloudcubic.home.design.details;

/**
 * 沟通记录：与设计理念同一表单（"cspId"、内容项 "id"），为已有内容的项追加一条沟通
 */
public class AddCommunicationActivity extends AddDesignConceptActivity {

    @Override
    protected String hint() {
        return "请输入沟通内容";
    }

    @Override
    protected String setTitleString() {
        return "添加沟通";
    }
}
