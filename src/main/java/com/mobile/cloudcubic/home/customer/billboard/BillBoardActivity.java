/*
 * Reuses the parent leaderboard screen unchanged except for the title it returns.
 */
package com.mobile.cloudcubic.home.customer.billboard;

import com.mobile.cloudcubic.home.push.ProaZuanActivity;

/**
 * 龙虎榜：首页模块“广告牌”打开，不带参数。与 ProaZuanActivity（龙虎榜单，clientrank.ashx 的 list）是同一张榜，
 * 只是标题不同。
 */
public class BillBoardActivity extends ProaZuanActivity {

    @Override
    protected String setTitleString() {
        return "龙虎榜";
    }
}
