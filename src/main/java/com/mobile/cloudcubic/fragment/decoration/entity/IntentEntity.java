/*
 * Maps a numeric module id to the screen it opens and starts that screen from the given context. A
 * single static method walks an if-else chain over ids 1 to 30. Each branch builds an Intent,
 * sometimes adding extras read from shared preferences or a Bundle of tab labels, and calls
 * startActivity. Several branches first ask Utils.getPermission about the main-role key and show a
 * DialogBox alert instead when it returns true. When clientStatus is 1, the branches for ids 6, 7,
 * 9 and 10 also set the static Utils.PROJECT_LEDGE flag before launching.
 */
package com.mobile.cloudcubic.fragment.decoration.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.WorkerManagerActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateSetActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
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
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * Holds no state; its one static method does all the work, and the caller passes in the launching
 * context.
 */
public class IntentEntity {

	/**
	 * 根据模块编号跳转到对应页面
	 * 
	 * @param mContext
	 * @param ids
	 *            模块编号
	 */
	public static void goToIntent(Context mContext, int ids, int clientStatus,
			boolean isHome) {
		// Branches are tested in order from 1 upward. Ids 1, 3, 4, 5, 8, 11 to 13, 16 to 19, 22 to
		// 24, 27 and 30 open their screen with no extras.
		if (ids == 1) {// 客户档案
			Intent intt = new Intent(mContext, ClientArchivesActuivity.class);
			mContext.startActivity(intt);
		} else if (ids == 2) {// 录入客户
			// mContext is cast to Activity here and in the preference reads below, so a
			// non-Activity context throws ClassCastException on these branches. A true result from
			// getPermission for the main-role key blocks entry and shows an alert instead.
			if (Utils.getPermission((Activity) mContext,
					"permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法录入客户！");
			} else {
				Intent intent = new Intent(mContext,
						AddOrEditCustomerActivity.class);
				// Here the type extra, 2, goes straight on the Intent. Id 26 instead wraps its
				// type, 0, in a Bundle under the key data, so the two screens read it from
				// different places.
				intent.putExtra("type", 2);
				mContext.startActivity(intent);
			}
		} else if (ids == 3) {
			mContext.startActivity(new Intent(mContext,
					AllIWantDocumentaryListActivity.class));
		} else if (ids == 4) {
			mContext.startActivity(new Intent(mContext,
					DesignPhaseListActivity.class));
		} else if (ids == 5) {
			mContext.startActivity(new Intent(mContext,
					DesignNeedToMeasureListActivity.class));
		} else if (ids == 6) {// 项目进度
			// PROJECT_LEDGE is a static field on Utils and so is shared with other code. This
			// method only ever sets it to 1 and never clears it, so a later call with another
			// clientStatus leaves the earlier value in place.
			if (clientStatus == 1) {
				Utils.PROJECT_LEDGE = 1;
			}
			mContext.startActivity(new Intent(mContext,
					MyConstructionSiteListActivity.class));
		} else if (ids == 7) {// 派工管理
			if (clientStatus == 1) {
				Utils.PROJECT_LEDGE = 1;
			}
			// AllModularListActivity is reused for several modules. Each of ids 7, 25, 28 and 29
			// passes a Bundle under the key data holding a title and three labels keyed left,
			// center and right.
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "派工管理");
			data.putString("left", "未派工");
			data.putString("center", "未接工");
			data.putString("right", "已接工");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids == 8) {
			mContext.startActivity(new Intent(mContext,
					DecorationActivity.class));
		} else if (ids == 9) {// 签到
			if (Utils.getPermission((Activity) mContext,
					"permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法签到！");
			} else {
				if (clientStatus == 1) {
					Utils.PROJECT_LEDGE = 1;
				}

				// Pack types 0 and 1 build the same sign-in list request (id 0, num 2). For any
				// other value from getAppPackType, nothing is opened and no message is shown.
				if (ProjectDisUtils.getAppPackType() == 0) {
					Intent intt = new Intent(mContext, SignListActivity.class);
					Bundle data = new Bundle();
					data.putString("title", "签到列表");
					data.putInt("id", 0);
					data.putInt("num", 2);
					intt.putExtra("data", data);
					mContext.startActivity(intt);
				} else if (ProjectDisUtils.getAppPackType() == 1) {
					Intent intt = new Intent(mContext, SignListActivity.class);
					Bundle data = new Bundle();
					data.putString("title", "签到列表");
					data.putInt("id", 0);
					data.putInt("num", 2);
					intt.putExtra("data", data);
					mContext.startActivity(intt);
				}
			}
		} else if (ids == 10) {// 签到
			// Id 10 is the same sign-in entry as id 9 but without the pack-type check, so it
			// always opens the list once the permission test passes.
			if (Utils.getPermission((Activity) mContext,
					"permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法签到！");
			} else {
				if (clientStatus == 1) {
					Utils.PROJECT_LEDGE = 1;
				}
				Intent intt = new Intent(mContext, SignListActivity.class);
				Bundle data = new Bundle();
				data.putString("title", "签到列表");
				data.putInt("id", 0);
				data.putInt("num", 2);
				intt.putExtra("data", data);
				mContext.startActivity(intt);
			}
		} else if (ids == 11) {// 审批
			mContext.startActivity(new Intent(mContext, ApprovalActivity.class));
		} else if (ids == 12) {// 汇报
			mContext.startActivity(new Intent(mContext, ReportHomeActivity.class));
		} else if (ids == 13) {// 信息传递
			mContext.startActivity(new Intent(mContext, InformationDeliveryActivity.class));
		} else if (ids == 14) {// 文档
			// The company code is read from base preferences at click time and passed as
			// mCompanyCode, so the document screen gets whatever value is stored at that moment.
			mContext.startActivity(new Intent(mContext, DocumentCheckActivity.class).putExtra(
					"mCompanyCode",SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "permission_params_companycode")));
		} else if (ids == 15) {// 岗位人员
			Intent staff = new Intent(mContext, EmployeeActivity.class);
			// The extra key is spelled isShowApplyUserlist while the preference key ends in
			// ApplyUserList; the receiving screen must read the first spelling.
			staff.putExtra("isShowApplyUserlist",SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_isShowApplyUserList"));
			mContext.startActivity(staff);
		} else if (ids == 16) {// 项目人员
			mContext.startActivity(new Intent(mContext, ProjectManagerActivity.class));
		} else if (ids == 17) {// 工人名册
			mContext.startActivity(new Intent(mContext, WorkerManagerActivity.class));
		} else if (ids == 18) {// 部门管理
			mContext.startActivity(new Intent(mContext, DepartmentManagementActivity.class));
		} else if (ids == 19) {// 进度模板
			mContext.startActivity(new Intent(mContext, ProgressTemplateSetActivity.class));
		} else if (ids == 20) {// 企业架构
			Intent frameWorkIntent = new Intent(mContext, FrameWorkActivity.class);
			// Both ids come from integer preferences. Id 21 passes the same company group id, but
			// under the key groupId instead of typeId.
			frameWorkIntent.putExtra("typeId",SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companygroupid"));
            frameWorkIntent.putExtra("companyId",SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companyid"));
			mContext.startActivity(frameWorkIntent);
		} else if (ids == 21) {// 流程设置
			Intent process = new Intent(mContext, ProcessSettingActivity.class);
			process.putExtra("groupId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companygroupid"));
			mContext.startActivity(process);
		} else if (ids == 22) {// 角色授权
			mContext.startActivity(new Intent(mContext, RoleAuthorizeManageActivity.class));
		} else if (ids == 23) {// 我的客户
			mContext.startActivity(new Intent(mContext, MyClientActivity.class));
		} else if (ids == 24) {// 视频监控
			mContext.startActivity(new Intent(mContext, VideoListActivity.class));
		} else if (ids == 25) {// 我的客户
			// Unlike ids 7, 28 and 29, this bundle also carries AddCustomertype set to 0 for the
			// list screen.
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "我的客户");
			data.putString("left", "近一月客户");
			data.putString("center", "近半年客户");
			data.putString("right", "全部客户");
			data.putInt("AddCustomertype", 0);
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids == 26) {// 录入客户
			if (Utils.getPermission((Activity) mContext,
					"permission_params_main_role")) {
				DialogBox.alert(mContext, "暂无身份，无法录入客户！");
			} else {
				Intent intt = new Intent(mContext, AddCustomerActivity.class);
				Bundle datat = new Bundle();
				datat.putInt("type", 0);
				intt.putExtra("data", datat);
				mContext.startActivity(intt);
			}
		} else if (ids == 27) {
			Intent intt = new Intent(mContext, ServiceChainActivity.class);
			mContext.startActivity(intt);
		} else if (ids == 28) {// 我的佣金
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "我的佣金");
			data.putString("left", "近一月项目");
			data.putString("center", "近半年项目");
			data.putString("right", "全部项目");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids == 29) {// 账户明细
			Intent intt = new Intent(mContext, AllModularListActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "账户明细");
			data.putString("left", "全部");
			data.putString("center", "收入");
			data.putString("right", "支出");
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		} else if (ids == 30) {// 广告牌
			mContext.startActivity(new Intent(mContext, BillBoardActivity.class));
		} else {
			// Ids outside 1 to 30 open nothing. The alert saying the module was removed or
			// replaced appears only when isHome is true; otherwise the call does nothing at all.
			if (isHome) {
				DialogBox.alert(mContext, "该模块已被移除或已替换，请到全部应用中重新管理!");
			}
		}
	}
}
