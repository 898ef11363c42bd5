package com.mobile.cloudcubic.fragment;

/**
 * 新闻页签（"isdio" 版本），与资讯页相同的新闻列表
 */
public class NewsFragment extends FragmentNews {

    @Override
    protected String setTitleString() {
        return "新闻";
    }
}
