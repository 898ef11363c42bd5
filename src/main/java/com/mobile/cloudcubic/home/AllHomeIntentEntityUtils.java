/*
 * Opens the screen for a module by its label. One static method compares the label against a fixed
 * set of module names in a single if-else chain, and the first exact match builds an Intent and
 * starts it from the given context. Most list-style modules share AllModularListActivity and
 * differ only in the title and three label strings packed into a Bundle under the key "data". Some
 * branches check a role permission first and show an alert instead, and several set the
 * process-wide static Utils.PROJECT_LEDGE before navigating. A label that matches nothing shows a
 * "removed or replaced" alert only when the caller passes isHome as true.
 */
package com.mobile.cloudcubic.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.home.board.AnalysisListActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.customer.news.activity.AddOrEditCustomerActivity;
import com.mobile.cloudcubic.home.design.DesignNeedToMeasureListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.finance.DepositActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.material.MaterialCollectionBdActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.push.ProaZuanActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.home.push.decoration.DecoCompanyActivity;
import com.mobile.cloudcubic.home.push.house.HousingReActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.mine.CoherentUnitsActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * Holds no state and has no instance members, so every call depends only on its arguments and on
 * the static fields of Utils it reads or writes.
 */
public class AllHomeIntentEntityUtils {
	
	
	/**
	 * ids must be non-null, because ids.equals runs before any other check. Matching is exact
	 * string equality, and only the first equal branch runs. clientStatus matters only in branches
	 * that set PROJECT_LEDGE, and isHome only in the final fallback. Branches that check
	 * permission cast mContext to Activity, so calling them with a non-Activity context throws
	 * ClassCastException before anything is shown.
	 */
	public static void goToIntent(Context mContext, String ids,int clientStatus, boolean isHome) {
		// This label and "客户档案库" further down both open ClientArchivesActuivity with no extras, so
		// the two entries give the same screen.
		if (ids.equals("所有客户")) {
			Intent intt = new Intent(mContext, ClientArchivesActuivity.class);
			mContext.startActivity(intt);
		} else if (ids.equals("录入新客户")) {
			// A true result from getPermission is the blocked case. The alert is shown and no
			// screen is started. The same test guards "客源录入" and the three sign-in entries below.
			if (Utils.getPermission((Activity) mContext,"permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法录入客户！");
			} else {
				Intent intent = new Intent(mContext,AddOrEditCustomerActivity.class);
				// "type" is placed directly on the Intent as a top-level int extra, not inside a
				// "data" bundle. The receiving screen must read it from the intent extras
				// themselves.
				intent.putExtra("type", 2);
				mContext.startActivity(intent);
			}
		} else if (ids.equals("我的客源")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			// For AllModularListActivity the extras always go into a Bundle stored under "data".
			// It holds "title", which is the matched label itself here, and three strings under
			// "left", "center" and "right". The target screen reads all of them from that one
			// bundle.
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月客户");
			data.putString("center", "近半年客户");
			data.putString("right", "全部客户");
			// Only this branch adds AddCustomertype (0) to the bundle. All other launches of
			// AllModularListActivity leave the key absent, so the receiver falls back to whatever
			// default it uses for a missing int.
			data.putInt("AddCustomertype",0);
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("客源录入")) {
			if (Utils.getPermission((Activity) mContext,
					"permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法录入客户！");
			} else {
				Intent intt = new Intent(mContext, AddCustomerActivity.class);
				// AddCustomerActivity receives type 0 inside the "data" bundle. The
				// AddOrEditCustomerActivity branch above passes type 2 as a top-level extra
				// instead, so the two customer-entry screens read "type" from different places.
				Bundle datat = new Bundle();
				datat.putInt("type", 0);
				intt.putExtra("data", datat);
				mContext.startActivity(intt);
			}
		} else if (ids.equals("我的佣金")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("业务链")) {
			Intent intt = new Intent(mContext, ServiceChainActivity.class);
			mContext.startActivity(intt);

		} else if (ids.equals("合作单位")) {
			Intent intt = new Intent(mContext, CoherentUnitsActivity.class);
			Bundle datat = new Bundle();
			// CoherentUnitsActivity gets a fixed pageid of 2 along with the label as its title,
			// both inside the "data" bundle.
			datat.putInt("pageid", 2);
			datat.putString("title", ids);
			intt.putExtra("data", datat);
			mContext.startActivity(intt);
		} else if (ids.equals("龙虎榜单")) {
			Intent intt = new Intent(mContext, ProaZuanActivity.class);
			mContext.startActivity(intt);
		} else if (ids.equals("装修公司")) {
			Intent intt = new Intent(mContext, DecoCompanyActivity.class);
			mContext.startActivity(intt);
		} else if (ids.equals("客服")) {
			// No activity is started here. The DialPhoneConstants singleton receives a plain digit
			// string and a hyphenated display form of the same number.
			DialPhoneConstants.getInstance().setDial(mContext, "4001234567","400-1234-567");
		} else if (ids.equals("房圈")) {
			Intent intt = new Intent(mContext, HousingReActivity.class);
			mContext.startActivity(intt);
		}else if (ids.equals("我要跟单")) {
			mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class));
		} else if (ids.equals("客户档案库")) {
			Intent intt = new Intent(mContext, ClientArchivesActuivity.class);
			mContext.startActivity(intt);
		} else if (ids.equals("客户报备")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "当天报备");
			data.putString("center", "最近一周报备");
			data.putString("right", "全部报备");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("装企通")) {
			mContext.startActivity(new Intent(mContext, MyClientActivity.class));
		} else if(ids.equals("短信平台")){
			mContext.startActivity(new Intent(mContext, SmsHomeActivity.class));
		}else if (ids.equals("考勤打卡")) {
			if (Utils.getPermission((Activity) mContext,"permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法签到！");
			} else {
				// PROJECT_LEDGE is a static field on Utils, so its value is shared across the
				// whole process. It is set to 1 only when clientStatus is 1, and this method never
				// sets it back. For example, a call with clientStatus 1 followed by one with
				// clientStatus 0 leaves the flag at 1 for the second screen as well.
				if(clientStatus==1){
					Utils.PROJECT_LEDGE=1;
				}
				Intent intt = new Intent(mContext, SignListActivity.class);
				Bundle data = new Bundle();
				data.putString("title", ids);
				// All three sign-in labels send the same bundle values, id 0 and num 2, with only
				// the title differing.
				data.putInt("id", 0);
				data.putInt("num", 2);
				intt.putExtra("data", data);
				mContext.startActivity(intt);
			}
		} else if (ids.equals("外勤签到")) {
			if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法签到！");
			} else {
				if(clientStatus==1){
					Utils.PROJECT_LEDGE=1;
				}
				Intent intt = new Intent(mContext, SignListActivity.class);
				// isInner 0 is a top-level extra, and only this branch sets it. "考勤打卡" and "日常签到"
				// build an otherwise identical bundle but omit isInner, so SignListActivity sees
				// the key absent for those two.
				intt.putExtra("isInner", 0);
				Bundle data = new Bundle();
				data.putString("title", ids);
				data.putInt("id", 0);
				data.putInt("num", 2);
				intt.putExtra("data", data);
				mContext.startActivity(intt);
			}
		} else if (ids.equals("日常签到")) {
			if (Utils.getPermission((Activity) mContext,
					"permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法签到！");
			} else {
				if(clientStatus==1){
					Utils.PROJECT_LEDGE=1;
				}
				Intent intt = new Intent(mContext, SignListActivity.class);
				Bundle data = new Bundle();
				data.putString("title", ids);
				data.putInt("id", 0);
				data.putInt("num", 2);
				intt.putExtra("data", data);
				mContext.startActivity(intt);
			}
		} else if (ids.equals("需做测量")) {
			mContext.startActivity(new Intent(mContext, DesignNeedToMeasureListActivity.class));
		} else if (ids.equals("龙虎榜")) {
			mContext.startActivity(new Intent(mContext,
					BillBoardActivity.class));
				
		} else if (ids.equals("应做方案")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		}  else if (ids.equals("工程预算")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("工作汇报")) {
			mContext.startActivity(new Intent(mContext, ReportHomeActivity.class));
		} else if (ids.equals("监控中心")) {
			mContext.startActivity(new Intent(mContext, VideoListActivity.class));
		} else if (ids.equals("派工管理")) {
			// Unlike most list modules, the three labels here are dispatch states rather than time
			// ranges: not dispatched, not accepted and accepted.
			if(clientStatus==1){
				Utils.PROJECT_LEDGE=1;
			}
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "未派工");
			data.putString("center", "未接工");
			data.putString("right", "已接工");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("我的工地")) {
			if(clientStatus==1){
				Utils.PROJECT_LEDGE=1;
			}
			// This is the only PROJECT_LEDGE branch that opens a dedicated screen instead of
			// AllModularListActivity. It passes no extras, so the flag is the only input it
			// receives from this method.
			mContext.startActivity(new Intent(mContext,
					MyConstructionSiteListActivity.class));
		} else if (ids.equals("设计阶段")) {
			mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class));
		} else if (ids.equals("施工进度")) {
			if(clientStatus==1){
				Utils.PROJECT_LEDGE=1;
			}
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("在线验收")) {
			if(clientStatus==1){
				Utils.PROJECT_LEDGE=1;
			}
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("工地评分")) {
			if(clientStatus==1){
				Utils.PROJECT_LEDGE=1;
			}
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("工地签到")) {
			if(clientStatus==1){
				Utils.PROJECT_LEDGE=1;
			}
			// The labels split projects by state here: under construction, completed and all. The
			// same three are reused for project payments, petty cash and material costs below.
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "在建项目");
			data.putString("center", "完工项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("在建项目")) {
			// No action for this module
		} else if (ids.equals("工地交流")) {
			if(clientStatus==1){
				Utils.PROJECT_LEDGE=1;
			}
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("巡检奖罚")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("装修规范")) {
			mContext.startActivity(new Intent(mContext, DecorationActivity.class));
		} else if (ids.equals("申请审批")) {
			mContext.startActivity(new Intent(mContext, ApprovalActivity.class));
		} else if (ids.equals("客户分析")) {
			Intent intent = new Intent(mContext,AnalysisListActivity.class);
			// "title" and "type" are top-level extras, and the title is a fixed string rather than
			// the label. "客户分析" opens with title "业务分析" and type 2. "工地分析" opens the same activity
			// with its own label and type 1.
			intent.putExtra("title", "业务分析");
			intent.putExtra("type", 2);
			mContext.startActivity(intent);
		} else if (ids.equals("利润分析")) {
			// This label and "资金分析" have no screen. Matching them only shows a not-yet-open alert.
			DialogBox.alert(mContext, "暂未开放");
		} else if (ids.equals("工地分析")) {
			Intent intent = new Intent(mContext,AnalysisListActivity.class);
			intent.putExtra("title", "工地分析");
			intent.putExtra("type", 1);
			mContext.startActivity(intent);
		} else if (ids.equals("资金分析")) {
			DialogBox.alert(mContext, "暂未开放");
		} else if (ids.equals("设计方案")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			// The title is written as a literal equal to the label, which gives the same bundle
			// contents as passing ids.
			data.putString("title", "设计方案");
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("设计方案")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("项目材料")) {
			// Among the material-related entries, only this one updates PROJECT_LEDGE. "材料申购",
			// "材料签收" and "甲供材料" build the same bundle without touching the flag.
			if(clientStatus==1){
				Utils.PROJECT_LEDGE=1;
			}
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("材料申购")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("材料签收")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("材料库")) {
			// MaterialCollectionBdActivity receives only num 2 in its bundle, with no title. Any
			// heading it shows cannot come from this label.
			Intent innt = new Intent(
					mContext, MaterialCollectionBdActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 2);
			innt.putExtra("data", data);
			mContext.startActivity(innt);
		} else if (ids.equals("甲供材料")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("业务提成")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("账户明细")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			// The labels for account details split by direction of money, all, income and expense,
			// rather than by time range.
			data.putString("left", "全部");
			data.putString("center", "收入");
			data.putString("right", "支出");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("项目付款")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "在建项目");
			data.putString("center", "完工项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("付款通知")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			// The labels split payment notices into unprocessed, processed and all.
			data.putString("left", "未处理项目");
			data.putString("center", "已处理项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("项目备用金")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "在建项目");
			data.putString("center", "完工项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("材料费用")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			data.putString("left", "在建项目");
			data.putString("center", "完工项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("项目结算")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			// The labels split settlements into confirmed, unconfirmed and all.
			data.putString("left", "已确认项目");
			data.putString("center", "未确认项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("维修基金")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			// The labels split projects into those within the warranty period, those past it, and
			// all.
			data.putString("left", "保期项目");
			data.putString("center", "过保项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids.equals("合作保证金")) {
			// DepositActivity is started with no extras, so it gets no title or label from this
			// method.
			Intent intt = new Intent(mContext, DepositActivity.class);
			mContext.startActivity(intt);
		} else if (ids.equals("财务流水")) {
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", ids);
			// The labels split the financial ledger by time: the last month, the last half year
			// and everything.
			data.putString("left", "近一月流水");
			data.putString("center", "近半年流水");
			data.putString("right", "全部流水");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else {
			// When isHome is false, an unmatched label does nothing at all. For example,
			// goToIntent(ctx, "X", 0, true) shows the alert, while the same call with false
			// returns silently.
			if (isHome) {
				DialogBox.alert(mContext, "该模块已被移除或已替换，请到全部应用中重新管理!");
			}
		}
	}
	
	
	
	

}
