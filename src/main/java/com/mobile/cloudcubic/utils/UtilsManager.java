/*
 * Static helpers that turn a notification type id, a numeric string from "10000" to "10038", into
 * behaviour: whether to open a detail screen, the navigation itself, a category screen, a display
 * title and an icon path. getIntentDetails parses the id-specific objectUrl (usually key=value
 * pairs joined by "&" or ",") and starts activities on the given Context, while getIsIntentDetails
 * gives a yes/no answer per id and starts nothing. getIsMessageNotification opens a whole category
 * instead of one item. No state is shared, so the methods can be called in any order. Each one
 * compares targetId with equals, so ids must match exactly, with no trimming.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.MesNotificaClassDetailsActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.TodayPlanActivity;
import com.mobile.cloudcubic.free.information.NewsDetailsActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.JobDetailsActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.news.activity.CustomerDetailActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.inspection.DisCipDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.im.ApplyActivity;
import com.mobile.cloudcubic.im.WebNewsDynamicActivity;
import com.mobile.cloudcubic.mine.PrizeExchangeActivity;
import com.mobile.cloudcubic.mine.workorder.activity.OrderDetailActivity;

import java.net.URLEncoder;

/**
 * 一些常用方法
 */
public class UtilsManager {

    /**
     * @param mContext
     * @param activityMark 小于等于0时返回true，大于0时返回false
     * @return
     */
    public static boolean getCloudcubic(final Activity mContext, int activityMark) {
        // The result depends only on the sign of activityMark: for example -3 or 0 keeps the
        // default true, and 1 or 5 turns it false.
        boolean cloudcubic = true;
        if (activityMark > 0) {
            cloudcubic = false;
        }
        return cloudcubic;
    }

    /**
     * 消息提醒是否跳转详情
     *
     * @param mContext
     * @param id        单据id
     * @param objectUrl 链接
     * @return
     */
    public static boolean getIsIntentDetails(Context mContext, String targetId, int id, String objectUrl, String companyCode) {
        // Starts from true, so a null targetId, a null or empty objectUrl and any id not listed
        // below (for example "10039") all return true. Nothing is started here. The answer for
        // each id is set only by the branches of this method, apart from getIntentDetails, so
        // editing one method's branches leaves the other unchanged.
        boolean isLink = true;
        if (targetId == null)
            return isLink;
        // Checked after targetId, so objectUrl is never dereferenced while null, and an empty link
        // is handled the same way as a missing one.
        if (objectUrl == null || objectUrl.equals(""))
            return isLink;
        // One if/else chain, so at most one branch runs. The answer is fixed true for 10005,
        // 10007–10013, 10016, 10018–10020, 10031, 10032, 10036 and 10038. It is fixed false for
        // 10000–10004, 10014, 10015, 10021–10030, 10033–10035 and 10037. Only 10006 and 10017
        // depend on the exact link text.
        if (targetId.equals("10000")) {//审批通知
            isLink = false;
        } else if (targetId.equals("10001")) {//分配通知
            isLink = false;
        } else if (targetId.equals("10002")) {//跟单通知
            isLink = false;
        } else if (targetId.equals("10003")) {//报备通知
            isLink = false;
        } else if (targetId.equals("10004")) {//转单通知
            isLink = false;
        } else if (targetId.equals("10005")) {//付款通知
            isLink = true;
        } else if (targetId.equals("10006")) {//派单通知
            // Only the exact value "everydaytracking" turns 10006 to false; any other link for
            // this id keeps the default true.
            if (objectUrl.equals("everydaytracking")) {
                isLink = false;
            }
        } else if (targetId.equals("10007")) {//验收通知
            isLink = true;
        } else if (targetId.equals("10008")) {//评分通知
            isLink = true;
        } else if (targetId.equals("10009")) {//材料签收
            isLink = true;
        } else if (targetId.equals("10010")) {//甲供材料
            isLink = true;
        } else if (targetId.equals("10011")) {//我的佣金
            isLink = true;
        } else if (targetId.equals("10012")) {//业务链
            isLink = true;
        } else if (targetId.equals("10013")) {//账户明细
            isLink = true;
        } else if (targetId.equals("10014")) {//积分商城
            isLink = false;
        } else if (targetId.equals("10015")) {//施工进度
            isLink = false;
        } else if (targetId.equals("10016")) {//其它通知
            isLink = true;
        } else if (targetId.equals("10017")) {//日常通知
            // These three exact link values give false, and any other 10017 link stays true; the
            // comparison is exact, so a value with extra text around it does not match.
            if (objectUrl.equals("everydayscore") || objectUrl.equals("everydaycsp") || objectUrl.equals("everydaycomment"))
                isLink = false;
        } else if (targetId.equals("10018")) {//系统通知
            isLink = true;
        } else if (targetId.equals("10019")) {//紧急通知
            isLink = true;
        } else if (targetId.equals("10020")) {////项目动态
            isLink = true;
        } else if (targetId.equals("10021")) {////工作计划
            isLink = false;
        } else if (targetId.equals("10022")) {////工程预算
            isLink = false;
        } else if (targetId.equals("10023")) {////设计进度
            isLink = false;
        } else if (targetId.equals("10024")) {////变更通知
            isLink = false;
        } else if (targetId.equals("10025")) {////延期通知
            isLink = false;
        } else if (targetId.equals("10026")) {////测量通知
            isLink = false;
        } else if (targetId.equals("10027")) {////成员申请
            if (!objectUrl.equals("")) {
                isLink = false;
            }
        } else if (targetId.equals("10028")) {////好友申请
            isLink = false;
        } else if (targetId.equals("10029")) {////最新动态
            isLink = false;
        } else if (targetId.equals("10030")) {////整改动态
            isLink = false;
        } else if (targetId.equals("10031")) {////设计动态
            isLink = true;
        } else if (targetId.equals("10032")) {////今日计划
            isLink = true;
        } else if (targetId.equals("10033")) {////汇报通知
            isLink = false;
        } else if (targetId.equals("10034")) {////巡检赏罚
            isLink = false;
        } else if (targetId.equals("10035")) {////赠送通知
            isLink = false;
        } else if (targetId.equals("10036")) {////审核通知
            isLink = true;
        } else if (targetId.equals("10037")) {////工单通知
            isLink = false;
        } else if (targetId.equals("10038")) {////新闻公告
            isLink = true;
        }
        // Holds whatever the single matched branch assigned, or the default true when no branch
        // matched.
        return isLink;
    }

    /**
     * 消息提醒是否跳转详情
     *
     * @param mContext
     * @param id        单据id
     * @param objectUrl 链接
     * @return
     */
    public static boolean getIntentDetails(final Context mContext, String targetId, int id, String objectUrl, String companyCode) {
        // Same guards as getIsIntentDetails: a null targetId or a null or empty objectUrl returns
        // true before any Intent is built, so nothing is started. Otherwise the matching branch
        // parses objectUrl, puts extras and calls startActivity on mContext. The method returns
        // false for the ids it claims, even ones such as 10005 that start nothing, and true for
        // 10031, 10032, 10036 and any unlisted id, including 10020.
        boolean isLink = true;
        if (targetId == null)
            return isLink;
        if (objectUrl == null || objectUrl.equals(""))
            return isLink;
        if (targetId.equals("10000")) {//审批通知
            isLink = false;
            Intent intent = new Intent(mContext, ApprovalDetailsActivity.class);
            try {
                // Takes everything after "workId=" as the request id and keeps it as a String: for
                // "workId=57", indexOf gives 0, the start is 0+7 = 7 and the value is "57". If the
                // key is absent, indexOf is -1, so the start becomes 6 and the text from there is
                // used. Only a link shorter than 6 characters throws and reaches the catch.
                intent.putExtra("requestId", objectUrl.substring(objectUrl.indexOf("workId=") + 7, objectUrl.length()));
            } catch (Exception e) {
                intent.putExtra("id", "0");
            }
            mContext.startActivity(intent);
        } else if (targetId.equals("10001")) {//分配通知
            isLink = false;
            Intent intt = new Intent(mContext, CustomerDetailActivity.class);
            try {
                // The project id sits between "projectid=" (10 characters) and ",resingle=". For
                // "projectid=12,resingle=2" this is substring(10, 12), which gives 12. A missing
                // ",resingle=" or a non-numeric value throws, and the catch puts id 0, so the
                // detail screen still opens.
                intt.putExtra("id", Integer.valueOf(objectUrl.substring(objectUrl.indexOf("projectid=") + 10, objectUrl.indexOf(",resingle="))));
            } catch (Exception e) {
                intt.putExtra("id", 0);
            }
            // Runs outside the try. It takes the text after "resingle=" (9 characters); in the
            // example above that starts at 13+9 = 22 and gives "2". If "resingle=" is missing, the
            // start is -1+9 = 8, and a link shorter than 8 characters throws out of the method.
            String custTypeInt = objectUrl.substring(objectUrl.indexOf("resingle=") + 9, objectUrl.length());
            if (custTypeInt == null)
                custTypeInt = "";
            // The values "2" and "6" map to custType 1, and any other value, including an empty
            // one, maps to 3. The raw resingle text is also passed on unchanged as "number".
            if (custTypeInt.equals("2") || custTypeInt.equals("6")) {
                intt.putExtra("custType", 1);
            } else {
                intt.putExtra("custType", 3);
            }
            intt.putExtra("number", objectUrl.substring(objectUrl.indexOf("resingle=") + 9, objectUrl.length()));
            mContext.startActivity(intt);
        } else if (targetId.equals("10002")) {//跟单通知
            isLink = false;
            // The fixed link "everydaypiesingle" opens the list screen; any other link is read as
            // "projectId=<n>".
            if (objectUrl.equals("everydaypiesingle")) {
                //待推进项目
                mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class));
            } else {
                try {
                    //跳转到跟单日志内容
                    Intent intent = new Intent(mContext, DocumentaryLogActivity.class);
                    Bundle indata = new Bundle();
                    indata.putString("title", "跟单日志");
                    // Removes every "projectId=" and parses the rest, so "projectId=34" gives 34.
                    // A value that does not parse throws NumberFormatException, which the empty
                    // catch swallows: no screen opens, yet false is still returned. The id, title
                    // and num 2 travel in a nested Bundle under the key "data".
                    indata.putInt("id", Integer.valueOf(objectUrl.replace("projectId=", "")));
                    indata.putInt("num", 2);
                    intent.putExtra("data", indata);
                    mContext.startActivity(intent);
                } catch (Exception ex) {
                }
            }
        } else if (targetId.equals("10003")) {//报备通知
            // isLink is assigned after both paths, so the result is false whether the report list
            // or the customer detail opens.
            if (objectUrl.equals("everydayreport")) {
                //我的报备
                Intent intt = new Intent(mContext, AllModularListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "客户报备");
                data.putString("left", "当天报备");
                data.putString("center", "最近一周报备");
                data.putString("right", "全部报备");
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else {//跳转详情
                Intent intt = new Intent(mContext, CustomerDetailActivity.class);
                // Only the first comma-separated piece is read: "projectid=12,x" gives 12, and a
                // bad number falls back to 0. Here custType and number are fixed at 3 and "6"
                // rather than taken from the link.
                String[] ss = objectUrl.split(",");
                try {
                    intt.putExtra("id", Integer.valueOf(ss[0].replace("projectid=", "")));
                } catch (Exception e) {
                    intt.putExtra("id", 0);
                }
                intt.putExtra("custType", 3);
                intt.putExtra("number", "6");
                mContext.startActivity(intt);
            }
            isLink = false;
        } else if (targetId.equals("10004")) {//转单通知
            isLink = false;
            // Same parsing as for 10001: the project id comes from between "projectid=" and
            // ",resingle=", and custType is 1 for resingle "2" or "6" and 3 otherwise. The
            // resingle step is also outside the try here.
            Intent intt = new Intent(mContext, CustomerDetailActivity.class);
            try {
                intt.putExtra("id", Integer.valueOf(objectUrl.substring(objectUrl.indexOf("projectid=") + 10, objectUrl.indexOf(",resingle="))));
            } catch (Exception e) {
                intt.putExtra("id", 0);
            }
            String custTypeInt = objectUrl.substring(objectUrl.indexOf("resingle=") + 9, objectUrl.length());
            if (custTypeInt == null)
                custTypeInt = "";
            if (custTypeInt.equals("2") || custTypeInt.equals("6")) {
                intt.putExtra("custType", 1);
            } else {
                intt.putExtra("custType", 3);
            }
            intt.putExtra("number", objectUrl.substring(objectUrl.indexOf("resingle=") + 9, objectUrl.length()));
            mContext.startActivity(intt);
        } else if (targetId.equals("10005")) {//付款通知
            isLink = false;
        } else if (targetId.equals("10006")) {//派单通知
            // Only the exact link "everydaytracking" opens the dispatch list. Any other link
            // starts nothing but still returns false.
            if (objectUrl.equals("everydaytracking")) {
                //派工管理
                Intent intt = new Intent(mContext, AllModularListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "派工管理");
                data.putString("left", "未派工");
                data.putString("center", "未接工");
                data.putString("right", "已接工");
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }
            isLink = false;
        } else if (targetId.equals("10007")) {//验收通知
            isLink = false;
        } else if (targetId.equals("10008")) {//评分通知
            isLink = false;
        } else if (targetId.equals("10009")) {//材料签收
            isLink = false;
        } else if (targetId.equals("10010")) {//甲供材料
            isLink = false;
        } else if (targetId.equals("10011")) {//我的佣金
            isLink = false;
        } else if (targetId.equals("10012")) {//业务链
            isLink = false;
        } else if (targetId.equals("10013")) {//账户明细
            isLink = false;
        } else if (targetId.equals("10014")) {//积分商城
            isLink = false;
            // The link content is not read here, so any non-empty objectUrl opens the same
            // exchange screen.
            Intent prize = new Intent(mContext, PrizeExchangeActivity.class);
            mContext.startActivity(prize);
        } else if (targetId.equals("10015")) {//施工进度
            // This uses contains, not equals, so any link with "everydaycsp" anywhere in it opens
            // the project list instead of a plan detail.
            if (objectUrl.contains("everydaycsp")) {
                //我的参与中项目
                mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, SinglePlanOrNodeDetailsActivity.class);
                // Expects "id=<n>&projectId=<m>". For example, "id=5&projectId=9" gives projectId
                // 9, erpId "5" as a String and cspId 5 as an int. replace is case-sensitive, so
                // the key must be spelled exactly. split[1] is parsed first; if it fails, neither
                // erpId nor cspId is put, and the catch still lets the screen open.
                String[] split = objectUrl.split("&");
                if (split.length > 0) {
                    try {
                        intent.putExtra("projectId", Integer.valueOf(split[1].replace("projectId=", "")));
                        intent.putExtra("erpId", split[0].replace("id=", ""));
                        intent.putExtra("cspId", Integer.valueOf(split[0].replace("id=", "")));
                    } catch (Exception e) {
                    }
                }
                // type is always 1 on this path, and it is set even when parsing put no ids.
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
            isLink = false;
        } else if (targetId.equals("10016")) {//其它通知
            isLink = false;
        } else if (targetId.equals("10017")) {//日常通知
            // These three exact values open the project list. Other 10017 links open nothing but
            // still return false.
            if (objectUrl.equals("everydayscore") || objectUrl.equals("everydaycsp") || objectUrl.equals("everydaycomment"))
                mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
            isLink = false;
        } else if (targetId.equals("10018")) {//系统通知
            isLink = false;
        } else if (targetId.equals("10019")) {//紧急通知
            isLink = false;
        } else if (targetId.equals("10021")) {////工作计划
            isLink = false;
            // Needs exactly three "&"-separated parts. The first part is not read, the second
            // holds "id=" and the third holds "tabIndex=". For "a&id=8&tabIndex=2" the bundle gets
            // id 8 and index 2. There is no try, so a non-numeric part throws out of the method,
            // and any other part count starts nothing.
            String[] split = objectUrl.split("&");
            Intent innt = new Intent();
            Bundle data = new Bundle();
            innt.setClass(mContext, JobDetailsActivity.class);
            if (split.length == 3) {
                data.putInt("id", Integer.valueOf(split[1].replace("id=", "")));
                data.putInt("index", Integer.valueOf(split[2].replace("tabIndex=", "")));
                innt.putExtra("data", data);
                mContext.startActivity(innt);
            }
        } else if (targetId.equals("10022")) {////工程预算
            isLink = false;
            // The ids 10022 to 10025 all open the same project list and ignore objectUrl.
            mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
        } else if (targetId.equals("10023")) {////设计进度
            isLink = false;
            mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
        } else if (targetId.equals("10024")) {////变更通知
            isLink = false;
            mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
        } else if (targetId.equals("10025")) {////延期通知
            isLink = false;
            mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
        } else if (targetId.equals("10026")) {////测量通知
            isLink = false;
            // Opens the shared tabbed list screen, set up only by the bundle's title and three tab
            // labels; objectUrl is not read.
            Intent intt = new Intent(mContext, AllModularListActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "需做测量");
            data.putString("left", "近一月项目");
            data.putString("center", "近半年项目");
            data.putString("right", "全部项目");
            intt.putExtra("data", data);
            mContext.startActivity(intt);
        } else if (targetId.equals("10027")) {////成员申请
            isLink = false;
            // 10027 and 10028 open their application lists without reading the link.
            mContext.startActivity(new Intent(mContext, MemberApplyListActivity.class));
        } else if (targetId.equals("10028")) {////好友申请
            isLink = false;
            mContext.startActivity(new Intent(mContext, ApplyActivity.class));
        } else if (targetId.equals("10029")) {////最新动态
            isLink = false;
            Intent intent = new Intent(mContext, WebNewsDynamicActivity.class);
            // The whole objectUrl is handed on as "url", not a parsed value.
            intent.putExtra("url", objectUrl);
            mContext.startActivity(intent);
        } else if (targetId.equals("10030")) {////整改动态
            isLink = false;
            // Expects "id=<n>&projectid=<m>" with a lowercase key, unlike 10015:
            // "id=3&projectid=7" gives id 3 and projectId 7. A parse failure is swallowed and any
            // other part count starts nothing; in both cases false is returned.
            String[] split = objectUrl.split("&");
            //项目整改
            if (split.length == 2) {
                try {
                    Intent intent = new Intent(mContext, NoticeOfRectificationDetailsActivity.class);
                    intent.putExtra("projectId", Integer.valueOf(split[1].replace("projectid=", "")));
                    intent.putExtra("id", Integer.valueOf(split[0].replace("id=", "")));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if (targetId.equals("10031")) {////设计动态
            // 10031 and 10032, like 10036 below, start nothing and return true.
            isLink = true;
        } else if (targetId.equals("10032")) {////今日计划
            isLink = true;
        } else if (targetId.equals("10033")) {////汇报通知
            isLink = false;
            // Two parts, as in "id=4&datatype=1", give id 4 and typeId 1. A third part has
            // "companycode=" removed and is added as a String extra. There is no try, so a
            // non-numeric id or datatype throws out of the method, and any other part count starts
            // nothing.
            String[] split = objectUrl.split("&");
            if (split.length == 2) {//来自工作汇报
                mContext.startActivity(new Intent(mContext, DailyDetailsActivity.class).putExtra("id", Integer.valueOf(split[0].replace("id=", ""))).putExtra("typeId", Integer.valueOf(split[1].replace("datatype=", ""))));
            } else if (split.length == 3) {//来自日志
                mContext.startActivity(new Intent(mContext, DailyDetailsActivity.class).putExtra("id", Integer.valueOf(split[0].replace("id=", ""))).putExtra("typeId", Integer.valueOf(split[1].replace("datatype=", ""))).putExtra("companycode", split[2].replace("companycode=", "")));
            }
        } else if (targetId.equals("10034")) {////巡检赏罚
            isLink = false;
            // Needs four parts in the fixed order id, isMyRecord, localid, type. They land in the
            // bundle as id, record, status and index, so "id=1&isMyRecord=0&localid=2&type=3"
            // gives 1, 0, 2 and 3, plus num 2. There is no try, so a non-numeric part throws, and
            // any other part count starts nothing.
            String[] split = objectUrl.split("&");
            if (split.length == 4) {
                Intent innt = new Intent();
                Bundle data = new Bundle();
                innt.setClass(mContext, DisCipDetailsActivity.class);
                data.putInt("id", Integer.valueOf(split[0].replace("id=", "")));
                data.putInt("record", Integer.valueOf(split[1].replace("isMyRecord=", "")));
                data.putInt("status", Integer.valueOf(split[2].replace("localid=", "")));
                data.putInt("index", Integer.valueOf(split[3].replace("type=", "")));
                data.putInt("num", 2);
                innt.putExtra("data", data);
                mContext.startActivity(innt);
            }
        } else if (targetId.equals("10035")) {////赠送通知
            isLink = false;
            // Opens the client list whatever objectUrl holds.
            mContext.startActivity(new Intent(mContext, MyClientActivity.class));
        } else if (targetId.equals("10036")) {////审核通知
            isLink = true;
        } else if (targetId.equals("10037")) {////工单通知
            isLink = false;
            // "id=15" gives id 15. There is no try, so a link that is not "id=" followed by an
            // integer throws NumberFormatException to the caller.
            mContext.startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("id", Integer.valueOf(objectUrl.replace("id=", ""))));
        } else if (targetId.equals("10038")) {////新闻公告
            isLink = false;
            Intent intent = new Intent(mContext, NewsDetailsActivity.class);
            // A numeric id goes out as the int extra "newsId" ("id=21" gives 21). Anything else,
            // such as "id=a1", falls back to the String extra "newsIdStr" with "a1", so the
            // receiving screen may get either key.
            try {
                intent.putExtra("newsId", Integer.valueOf(objectUrl.replace("id=", "")));
            } catch (Exception e) {
                intent.putExtra("newsIdStr", objectUrl.replace("id=", ""));
            }
            mContext.startActivity(intent);
        }
        // Returns false for every claimed id, including those whose link did not have the expected
        // form and so started nothing (10002, 10021, 10030, 10033, 10034).
        return isLink;
    }

    /**
     * 消息提醒是否跳转详情
     *
     * @param mContext
     * @param targetId
     * @return
     */
    public static boolean getIsMessageNotification(Context mContext, String targetId) {
        // Opens a whole category rather than one item and needs no link. The Intent and Bundle are
        // built before any check, but startActivity is called only inside a matched branch. A null
        // or unlisted targetId therefore starts nothing and returns true, and every id from 10000
        // to 10038 has a branch that returns false.
        boolean inLink = true;
        if (targetId != null) {
            Intent intt = new Intent(mContext, MesNotificaClassDetailsActivity.class);
            Bundle data = new Bundle();
            // Most ids open the same shared category screen. The bundle's "title" and "id", which
            // holds the raw targetId string, tell it which category to show. Some titles differ
            // from getNotificationName's text: 10027 and 10028 add a suffix, and 10034 uses
            // different wording.
            if (targetId.equals("10000")) {//审批通知
                inLink = false;
                //一些小通知
                data.putString("title", "审批通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10001")) {//分配通知
                inLink = false;
                //通往详情
                data.putString("title", "分配通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10002")) {//跟单通知
                inLink = false;
                //通往详情
                data.putString("title", "跟单通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10003")) {//报备通知
                inLink = false;
                //通往详情
                data.putString("title", "报备通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10004")) {//转单通知
                inLink = false;
                //通往详情
                data.putString("title", "转单通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10005")) {//付款通知
                inLink = false;
                //通往详情
                data.putString("title", "付款通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10006")) {//派单通知
                inLink = false;
                //通往详情
                data.putString("title", "派单通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10007")) {//验收通知
                inLink = false;
                //通往详情
                data.putString("title", "验收通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10008")) {//评分通知
                inLink = false;
                //通往详情
                data.putString("title", "评分通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10009")) {//材料签收
                inLink = false;
                //通往详情
                data.putString("title", "材料签收");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10010")) {//甲供材料
                inLink = false;
                //通往详情
                data.putString("title", "甲供材料");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10011")) {//我的佣金
                inLink = false;
                //通往详情
                data.putString("title", "我的佣金");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10012")) {//业务链
                inLink = false;
                //通往详情
                data.putString("title", "业务链");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10013")) {//账户明细
                inLink = false;
                //通往详情
                data.putString("title", "账户明细");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10014")) {//积分商城
                inLink = false;
                //通往详情
                data.putString("title", "积分商城");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10015")) {//施工进度
                inLink = false;
                //通往详情
                data.putString("title", "施工进度");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10016")) {//其它通知
                inLink = false;
                //通往详情
                data.putString("title", "其它通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10017")) {//日常通知
                //通往详情
                data.putString("title", "日常通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
                inLink = false;
            } else if (targetId.equals("10018")) {//系统通知
                inLink = false;
                //通往详情
                data.putString("title", "系统通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10019")) {//紧急通知
                inLink = false;
                //通往详情
                data.putString("title", "紧急通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10020")) {//项目动态
                inLink = false;
                // 10020, 10031 and 10032 open dedicated screens instead. With
                // FLAG_ACTIVITY_CLEAR_TOP, if that activity is already in the task, the activities
                // above it are closed and it comes to the top, rather than a second copy being
                // stacked.
                Intent in = new Intent(mContext, ProjectDynamicActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(in);
            } else if (targetId.equals("10021")) {//工作计划
                inLink = false;
                //通往详情
                data.putString("title", "工作计划");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10022")) {//工程预算
                inLink = false;
                //通往详情
                data.putString("title", "工程预算");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10023")) {//设计进度
                inLink = false;
                //通往详情
                data.putString("title", "设计进度");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10024")) {//变更通知
                inLink = false;
                //通往详情
                data.putString("title", "变更通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10025")) {//延期通知
                inLink = false;
                //通往详情
                data.putString("title", "延期通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10026")) {//测量通知
                inLink = false;
                //通往详情
                data.putString("title", "测量通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10027")) {//成员申请
                inLink = false;
                //通往详情
                data.putString("title", "成员申请通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10028")) {//好友申请
                inLink = false;
                //通往详情
                data.putString("title", "好友申请通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10029")) {//最新动态
                inLink = false;
                //通往详情
                data.putString("title", "最新动态");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10030")) {//整改动态
                inLink = false;
                //通往详情
                data.putString("title", "整改通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10031")) {//设计动态
                inLink = false;
                Intent in = new Intent(mContext, DesignDynamicActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(in);
            } else if (targetId.equals("10032")) {//今日计划
                inLink = false;
                Intent in = new Intent(mContext, TodayPlanActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(in);
            } else if (targetId.equals("10033")) {//汇报通知
                inLink = false;
                //通往详情
                data.putString("title", "汇报通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10034")) {//巡检赏罚
                inLink = false;
                //通往详情
                data.putString("title", "巡检通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10035")) {//赠送通知
                inLink = false;
                //通往详情
                data.putString("title", "赠送通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10036")) {//审核通知
                inLink = false;
                //通往详情
                data.putString("title", "审核通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10037")) {//工单通知
                inLink = false;
                //通往详情
                data.putString("title", "工单通知");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            } else if (targetId.equals("10038")) {//新闻公告
                inLink = false;
                //通往详情
                data.putString("title", "新闻公告");
                data.putString("id", targetId);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }
        }
        // true only when targetId is null or matched none of the branches.
        return inLink;
    }

    /**
     * 返回消息通知名称
     *
     * @param mContext
     * @param targetId
     * @return
     */
    public static String getNotificationName(Context mContext, String targetId) {
        // A null targetId and any unlisted id both fall back to the app-name string resource, so
        // every input gets a title. mContext is read only in those two fallback cases.
        String title = "";
        if (targetId == null) {
            title = mContext.getResources().getString(R.string.activity_name);
        } else if (targetId.equals("10000")) {//审批通知
            title = "审批通知";
        } else if (targetId.equals("10001")) {//分配通知
            title = "分配通知";
        } else if (targetId.equals("10002")) {//跟单通知
            title = "跟单通知";
        } else if (targetId.equals("10003")) {//报备通知
            title = "报备通知";
        } else if (targetId.equals("10004")) {//转单通知
            title = "转单通知";
        } else if (targetId.equals("10005")) {//付款通知
            title = "付款通知";
        } else if (targetId.equals("10006")) {//派单通知
            title = "派单通知";
        } else if (targetId.equals("10007")) {//验收通知
            title = "验收通知";
        } else if (targetId.equals("10008")) {//评分通知
            title = "评分通知";
        } else if (targetId.equals("10009")) {//材料签收
            title = "材料签收";
        } else if (targetId.equals("10010")) {//甲供材料
            title = "甲供材料";
        } else if (targetId.equals("10011")) {//我的佣金
            title = "我的佣金";
        } else if (targetId.equals("10012")) {//业务链
            title = "业务链";
        } else if (targetId.equals("10013")) {//账户明细
            title = "账户明细";
        } else if (targetId.equals("10014")) {//积分商城
            title = "积分商城";
        } else if (targetId.equals("10015")) {//施工进度
            title = "施工进度";
        } else if (targetId.equals("10016")) {//其它通知
            title = "其它通知";
        } else if (targetId.equals("10017")) {//日常通知
            title = "日常通知";
        } else if (targetId.equals("10018")) {//系统通知
            title = "系统通知";
        } else if (targetId.equals("10019")) {//紧急通知
            title = "紧急通知";
        } else if (targetId.equals("10020")) {//项目动态
            title = "项目动态";
        } else if (targetId.equals("10021")) {//工作计划
            title = "工作计划";
        } else if (targetId.equals("10022")) {//工程预算
            title = "工程预算";
        } else if (targetId.equals("10023")) {//设计进度
            title = "设计进度";
        } else if (targetId.equals("10024")) {//变更通知
            title = "变更通知";
        } else if (targetId.equals("10025")) {//延期通知
            title = "延期通知";
        } else if (targetId.equals("10026")) {//测量通知
            title = "测量通知";
        } else if (targetId.equals("10027")) {//成员申请
            title = "成员申请";
        } else if (targetId.equals("10028")) {//好友申请
            title = "好友申请";
        } else if (targetId.equals("10029")) {//最新动态
            title = "最新动态";
        } else if (targetId.equals("10030")) {//整改动态
            // The title for 10030 is the same text that getIsMessageNotification shows and that
            // getNotificationAvatars uses as the icon file name.
            title = "整改通知";
        } else if (targetId.equals("10031")) {//设计动态
            title = "设计动态";
        } else if (targetId.equals("10032")) {//今日计划
            title = "今日计划";
        } else if (targetId.equals("10033")) {//汇报通知
            title = "汇报通知";
        } else if (targetId.equals("10034")) {//巡检赏罚
            title = "巡检赏罚";
        } else if (targetId.equals("10035")) {//赠送通知
            title = "赠送通知";
        } else if (targetId.equals("10036")) {//审核通知
            title = "审核通知";
        } else if (targetId.equals("10037")) {//工单通知
            title = "工单通知";
        } else if (targetId.equals("10038")) {//新闻公告
            title = "新闻公告";
        } else {
            title = mContext.getResources().getString(R.string.activity_name);
        }
        return title;
    }

    /**
     * 返回消息通知图片
     *
     * @param targetId
     * @return
     */
    public static String getNotificationAvatars(String targetId) {
        // Builds a site-relative path "/html/images/msgicon/<title>.png", with the title
        // percent-encoded by URLEncoder. Each non-ASCII character becomes %XX bytes in the
        // platform's default charset. A null or unlisted id gives the empty string, with no path
        // prefix at all.
        String imgURl = "";
        if (targetId == null) {
            imgURl = "";
        } else if (targetId.equals("10000")) {//审批通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("审批通知") + ".png";
        } else if (targetId.equals("10001")) {//分配通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("分配通知") + ".png";
        } else if (targetId.equals("10002")) {//跟单通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("跟单通知") + ".png";
        } else if (targetId.equals("10003")) {//报备通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("报备通知") + ".png";
        } else if (targetId.equals("10004")) {//转单通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("转单通知") + ".png";
        } else if (targetId.equals("10005")) {//付款通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("付款通知") + ".png";
        } else if (targetId.equals("10006")) {//派单通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("派单通知") + ".png";
        } else if (targetId.equals("10007")) {//验收通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("验收通知") + ".png";
        } else if (targetId.equals("10008")) {//评分通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("评分通知") + ".png";
        } else if (targetId.equals("10009")) {//材料签收
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("材料签收") + ".png";
        } else if (targetId.equals("10010")) {//甲供材料
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("甲供材料") + ".png";
        } else if (targetId.equals("10011")) {//我的佣金
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("我的佣金") + ".png";
        } else if (targetId.equals("10012")) {//业务链
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("业务链") + ".png";
        } else if (targetId.equals("10013")) {//账户明细
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("账户明细") + ".png";
        } else if (targetId.equals("10014")) {//积分商城
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("积分商城") + ".png";
        } else if (targetId.equals("10015")) {//施工进度
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("施工进度") + ".png";
        } else if (targetId.equals("10016")) {//其它通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("其它通知") + ".png";
        } else if (targetId.equals("10017")) {//日常通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("日常通知") + ".png";
        } else if (targetId.equals("10018")) {//系统通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("系统通知") + ".png";
        } else if (targetId.equals("10019")) {//紧急通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("紧急通知") + ".png";
        } else if (targetId.equals("10020")) {//项目动态
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("项目动态") + ".png";
        } else if (targetId.equals("10021")) {//工作计划
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("工作计划") + ".png";
        } else if (targetId.equals("10022")) {//工程预算
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("工程预算") + ".png";
        } else if (targetId.equals("10023")) {//设计进度
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("设计进度") + ".png";
        } else if (targetId.equals("10024")) {//变更通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("变更通知") + ".png";
        } else if (targetId.equals("10025")) {//延期通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("延期通知") + ".png";
        } else if (targetId.equals("10026")) {//测量通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("测量通知") + ".png";
        } else if (targetId.equals("10027")) {//成员申请
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("成员申请") + ".png";
        } else if (targetId.equals("10028")) {//好友申请
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("好友申请") + ".png";
        } else if (targetId.equals("10029")) {//最新动态
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("最新动态") + ".png";
        } else if (targetId.equals("10030")) {//整改动态
            // Uses the same title text that getNotificationName returns for 10030, so the icon
            // name and the displayed name agree.
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("整改通知") + ".png";
        } else if (targetId.equals("10031")) {//设计动态
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("设计动态") + ".png";
        } else if (targetId.equals("10032")) {//今日计划
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("今日计划") + ".png";
        } else if (targetId.equals("10033")) {//汇报通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("汇报通知") + ".png";
        } else if (targetId.equals("10034")) {//巡检赏罚
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("巡检赏罚") + ".png";
        } else if (targetId.equals("10035")) {//赠送通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("赠送通知") + ".png";
        } else if (targetId.equals("10036")) {//审核通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("审核通知") + ".png";
        } else if (targetId.equals("10037")) {//工单通知
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("工单通知") + ".png";
        } else if (targetId.equals("10038")) {//新闻公告
            imgURl = "/html/images/msgicon/" + URLEncoder.encode("新闻公告") + ".png";
        }
        // An empty result means no id matched; every matched id yields a path starting with "/".
        return imgURl;
    }

}
