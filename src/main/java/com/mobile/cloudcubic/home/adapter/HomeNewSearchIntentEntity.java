/*
 * Maps a search-result type code to the list screen that handles it and starts that screen with
 * the current query attached.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.WorkReportActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;

/**
 * 公用搜索界面跳转页面
 */
public class HomeNewSearchIntentEntity {
	/***
	 * 智能搜索控制跳转界面
	 * @param ids 3报告 4事务 5选型 6施工 7设计
	 * @param searchStr 筛选条件参数
	 */
	public static void goToIntent(Context mContext,int ids,String searchStr){
		// Codes 3 to 7 each start one Activity, with the query under the extra key "searchStr";
		// any other code starts nothing. The adapter passes HomeSearch.type here, so both must use
		// the same codes.
		if(ids == 3){//报告
			mContext.startActivity(new Intent(mContext, WorkReportActivity.class).putExtra("searchStr", searchStr));
		}else if(ids == 4){//事务审批
			mContext.startActivity(new Intent(mContext, ApprovalActivity.class).putExtra("searchStr", searchStr));
		}else if(ids == 5){//选型列表
			mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class).putExtra("searchStr", searchStr));
		}else if(ids == 6){//项目施工
			mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class).putExtra("searchStr", searchStr));
		}else if(ids == 7){//项目设计
			mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class).putExtra("searchStr", searchStr));
		}
	}
}
