/*
 * Binds each home-screen module group to a list row showing a title, a content line and a grid of
 * module icons, and turns taps on those icons into screen launches. getView fills the row, builds
 * a fresh ModularAdapter for the grid and attaches an anonymous ModularAdapter.IsClick that
 * matches the tapped icon's name string against a long chain of known names. Each match either
 * starts an activity, often with a "data" Bundle of labels, or shows an alert. Long-press and add
 * actions from the grid are forwarded to the outer IsClickAdd listener set by setOnClick. The
 * Isname string is shared by every row's grid, and some branches also write the static
 * Utils.PROJECT_LEDGE before launching.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.board.AnalysisListActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.WorkReportActivity;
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
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.mine.CoherentUnitsActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

//首页 各个 模块 的 适配器
public class HomeModularAdapter extends BaseAdapter {
    /**
     * Used to inflate, start activities and show alerts; click handling casts it to Activity, so
     * the adapter must be built with an Activity or the first tap throws ClassCastException.
     */
    private Context mContext;
    /**
     * Rows to show, one Home per row; the caller's list is kept by reference, so changing it and
     * calling notifyDataSetChanged updates the rows without a new adapter.
     */
    private ArrayList<Home> home;
    /**
     * resourceId is the row layout inflated in getView; clientStatus is only compared with 1 in
     * the click chain to decide whether Utils.PROJECT_LEDGE is set before some launches.
     */
    private int resourceId, clientStatus;
    /**
     * Looked up once in the constructor so getView does not fetch the inflater service for every
     * row.
     */
    private LayoutInflater inflater;
    /**
     * Passed unchanged into every row's ModularAdapter, so all grids share one value; it starts as
     * "C" and is replaced by setLong or by IsClickc from any grid.
     */
    private String Isname = "C";

    /**
     * Stores the inputs as given; generalpurposeItem must be a layout that contains mine_title,
     * mine_content, home_grid and img_relaa, because getView casts those views without null
     * checks.
     */
    public HomeModularAdapter(Context context, ArrayList<Home> list, int generalpurposeItem, int status) {
        mContext = context;
        home = list;
        resourceId = generalpurposeItem;
        clientStatus = status;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the new value and does not call notifyDataSetChanged, so grids already on screen
     * keep the old value until their rows are bound again.
     */
    public void setLong(String ss) {
        Isname = ss;
    }

    @Override
    public int getCount() {
        // One row per Home entry; an empty list gives an empty list view, and a null list would
        // throw here.
        return home.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Goes straight to ArrayList.get, so an index outside 0 to size minus 1 throws
        // IndexOutOfBoundsException rather than returning null.
        return home.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as the id, so ids are not stable when the list is reordered.
        return arg0;
    }

    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        final Home entity = (Home) getItem(posi);
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once and cached in a ViewHolder kept in the view's tag.
        if (convertView == null) {
            //加载布局
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            //找到组件
            //标题
            holder.mineTitle = (TextView) convertView.findViewById(R.id.mine_title);
            holder.mineContent = (TextView) convertView.findViewById(R.id.mine_content);
            //九宫
            holder.homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
            holder.img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            // The tag is what lets the else branch skip findViewById when the list hands a
            // recycled row back.
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous entity's data, so every field below is
            // overwritten on each call.
            holder = (ViewHolder) convertView.getTag();
        }
        //数据填充 布局组件
        //标题
        holder.mineTitle.setText(entity.getMineTitle());
        holder.mineContent.setText(entity.getMimeContent());
        //九宫
        final ModularAdapter adapter = new ModularAdapter(mContext, R.layout.home_all_modular_item, entity.getMinePics(), entity.getMinePicName(), entity.isSelect, entity.getMineCount(), Isname);
        holder.homeGrid.setAdapter(adapter);
        // This local named home hides the list field of the same name; inside the listener below,
        // home is the grid view, which AddClick uses to find a child cell.
        GridViewScroll home = holder.homeGrid;

        //模块点击事件
        adapter.setOnClick(new ModularAdapter.IsClick() {
            @Override
            public void click(int position) {
                // Taps at a grid index equal to or past the picture array length do nothing; with
                // eight pictures, a tap at index 8 is ignored and indexes 0 to 7 go on.
                if (position < entity.getMinePics().length) {
                    // A user who fails Utils.isUser gets no module at all: Utils.loginError is set
                    // to 5 and the login screen opens instead, whichever icon was tapped.
                    if (!Utils.isUser((Activity) mContext)) {
                        Utils.loginError = 5;
                        mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                    } else {
                        // Dispatch is by exact name string at the tapped index, tested in order
                        // until one matches; a name that matches no branch does nothing, and so
                        // does a name that matches a branch with no statements.
                        if (entity.getMinePicName()[position].equals("所有客户")) {
                            Intent intt = new Intent(mContext, ClientArchivesActuivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("录入新客户")) {
                            // When Utils.getPermission returns true for this key, the user is
                            // shown an alert and the entry screen is not opened; the same check
                            // guards both customer-entry branches and both sign-in branches.
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                DialogBox.alert(mContext, "暂无身份，无法录入客户！");
                            } else {
                                Intent intent = new Intent(mContext,
                                        AddOrEditCustomerActivity.class);
                                // Here type goes straight onto the intent as an extra, unlike most
                                // branches, which wrap their values in a Bundle under "data".
                                intent.putExtra("type", 2);
                                mContext.startActivity(intent);
                            }
                        } else if (entity.getMinePicName()[position].equals("我的客源")) {
                            // AllModularListActivity is reused by many branches; each passes a
                            // title plus left, center and right labels inside a Bundle under
                            // "data", and the receiving screen's behaviour depends only on what is
                            // put there.
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "我的客户");
                            data.putString("left", "近一月客户");
                            data.putString("center", "近半年客户");
                            data.putString("right", "全部客户");
                            // Only this branch adds AddCustomertype, set to 0, to the Bundle;
                            // other AllModularListActivity launches leave it out.
                            data.putInt("AddCustomertype", 0);
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("客源录入")) {
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                DialogBox.alert(mContext, "暂无身份，无法录入客户！");
                            } else {
                                Intent intt = new Intent(mContext, AddCustomerActivity.class);
                                Bundle datat = new Bundle();
                                // The add-customer screen reads type from the "data" Bundle, here
                                // 0, whereas the branch for entering a new customer puts type 2
                                // directly on the intent for a different activity.
                                datat.putInt("type", 0);
                                intt.putExtra("data", datat);
                                mContext.startActivity(intt);
                            }
                        } else if (entity.getMinePicName()[position].equals("我的佣金")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "我的佣金");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("业务链")) {
                            Intent intt = new Intent(mContext, ServiceChainActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("合作单位")) {
                            Intent intt = new Intent(mContext, CoherentUnitsActivity.class);
                            Bundle datat = new Bundle();
                            // pageid 2 and a title are passed in the Bundle, so the same
                            // CoherentUnitsActivity can be opened with other page ids elsewhere.
                            datat.putInt("pageid", 2);
                            datat.putString("title", "合作单位");
                            intt.putExtra("data", datat);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("龙虎榜单")) {
                            Intent intt = new Intent(mContext, ProaZuanActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("装修公司")) {
                            Intent intt = new Intent(mContext, DecoCompanyActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("客服")) {
                            // No activity is started here; the two strings are handed to the
                            // DialPhoneConstants singleton together with the context.
                            DialPhoneConstants.getInstance().setDial(mContext, "4000000000", "400-0000-000");
                        } else if (entity.getMinePicName()[position].equals("房圈")) {
                            Intent intt = new Intent(mContext, HousingReActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("我要跟单")) {
                            // This branch and several below open a screen with no extras at all,
                            // so they do not depend on the Bundle convention.
                            mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class));
                        } else if (entity.getMinePicName()[position].equals("客户档案库")) {
                            Intent intt = new Intent(mContext, ClientArchivesActuivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("客户报备")) {
                            // Same Bundle shape as the other list branches, but the three labels
                            // describe report periods of today, the last week and everything.
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle datat = new Bundle();
                            datat.putString("title", "客户报备");
                            datat.putString("left", "当天报备");
                            datat.putString("center", "最近一周报备");
                            datat.putString("right", "全部报备");
                            intt.putExtra("data", datat);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("装企通")) {
                            mContext.startActivity(new Intent(mContext, MyClientActivity.class));
                        } else if (entity.getMinePicName()[position].equals("龙虎榜")) {
                            mContext.startActivity(new Intent(mContext, BillBoardActivity.class));
                        } else if (entity.getMinePicName()[position].equals("签到")) {
                            // Before opening the sign-in list, the role check runs; if it passes
                            // and clientStatus is 1, the shared static flag is set first, so it is
                            // already in place when the next screen starts.
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                DialogBox.alert(mContext, "暂无身份，无法签到！");
                            } else {
                                // Utils.PROJECT_LEDGE is only ever set to 1 in this class, never
                                // cleared, so once any such branch runs with clientStatus 1 the
                                // value stays 1 for the rest of the process unless other code
                                // resets it.
                                if (clientStatus == 1)
                                    Utils.PROJECT_LEDGE = 1;
                                Intent intt = new Intent(mContext, SignListActivity.class);
                                Bundle data = new Bundle();
                                data.putString("title", "签到列表");
                                data.putInt("id", 0);
                                // The sign-in list is opened with id 0 and num 2 in the Bundle
                                // along with its title.
                                data.putInt("num", 2);
                                intt.putExtra("data", data);
                                mContext.startActivity(intt);
                            }
                        } else if (entity.getMinePicName()[position].equals("日常签到")) {
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                DialogBox.alert(mContext, "暂无身份，无法签到！");
                            } else {
                                if (clientStatus == 1)
                                    Utils.PROJECT_LEDGE = 1;
                                Intent intt = new Intent(mContext, SignListActivity.class);
                                Bundle data = new Bundle();
                                data.putString("title", "签到列表");
                                data.putInt("id", 0);
                                data.putInt("num", 2);
                                intt.putExtra("data", data);
                                mContext.startActivity(intt);
                            }
                        } else if (entity.getMinePicName()[position].equals("需做测量")) {
                            // Opens the measuring list directly, with no role check,
                            // login-independent flags or extras beyond the intent itself.
                            mContext.startActivity(new Intent(mContext, DesignNeedToMeasureListActivity.class));
                        } else if (entity.getMinePicName()[position].equals("应做方案")) {
                            // The plan, budget and many later branches all pass the month,
                            // half-year and all-projects labels, differing only in title, so the
                            // title is what tells them apart in the shared list screen.
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "应做方案");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("工程预算")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "工程预算");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("工作汇报")) {
                            mContext.startActivity(new Intent(mContext, WorkReportActivity.class));
                        } else if (entity.getMinePicName()[position].equals("监控中心")) {
                            mContext.startActivity(new Intent(mContext, VideoListActivity.class));
                        } else if (entity.getMinePicName()[position].equals("派工管理")) {
                            // This branch sets the flag like the site branches but passes labels
                            // describing dispatch states instead of time ranges.
                            if (clientStatus == 1)
                                Utils.PROJECT_LEDGE = 1;
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "派工管理");
                            data.putString("left", "未派工");
                            data.putString("center", "未接工");
                            data.putString("right", "已接工");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("我的工地")) {
                            // The construction-site list is opened with no extras; only the static
                            // flag, when clientStatus is 1, carries extra information to it.
                            if (clientStatus == 1)
                                Utils.PROJECT_LEDGE = 1;
                            mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                        } else if (entity.getMinePicName()[position].equals("设计阶段")) {
                            mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class));
                        } else if (entity.getMinePicName()[position].equals("施工进度")) {
                            if (clientStatus == 1)
                                Utils.PROJECT_LEDGE = 1;
                            // Progress, acceptance, scoring, site sign-in and site exchange all
                            // set the flag when clientStatus is 1 before opening the shared list
                            // screen; the plan, budget, inspection and most material and finance
                            // branches do not.
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "施工进度");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("在线验收")) {
                            if (clientStatus == 1)
                                Utils.PROJECT_LEDGE = 1;
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "在线验收");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("工地评分")) {
                            if (clientStatus == 1)
                                Utils.PROJECT_LEDGE = 1;
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "工地评分");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("工地签到")) {
                            if (clientStatus == 1)
                                Utils.PROJECT_LEDGE = 1;
                            // Site sign-in uses labels for in-progress, completed and all
                            // projects, not the time-range labels used by the neighbouring
                            // branches.
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "工地签到");
                            data.putString("left", "在建项目");
                            data.putString("center", "完工项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("在建项目")) {

                        } else if (entity.getMinePicName()[position].equals("工地交流")) {
                            if (clientStatus == 1)
                                Utils.PROJECT_LEDGE = 1;
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "工地交流");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("巡检奖罚")) {
                            // Unlike the other site branches, inspection rewards and penalties
                            // never touch Utils.PROJECT_LEDGE, whatever clientStatus is.
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "巡检奖罚");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("装修规范")) {
                            mContext.startActivity(new Intent(mContext, DecorationActivity.class));
                        } else if (entity.getMinePicName()[position].equals("申请审批")) {
                            mContext.startActivity(new Intent(mContext, ApprovalActivity.class));
                        } else if (entity.getMinePicName()[position].equals("客户分析")) {
                            // Both analysis branches open AnalysisListActivity and put title and
                            // type directly on the intent: customer analysis passes type 2 with a
                            // title that differs from its icon name, and site analysis passes type
                            // 1.
                            Intent intent = new Intent(mContext , AnalysisListActivity.class);
                            intent.putExtra("title" , "业务分析");
                            intent.putExtra("type" , 2);
                            mContext.startActivity(intent);
                        } else if (entity.getMinePicName()[position].equals("利润分析")) {
                            // Profit analysis and fund analysis only show an alert and start
                            // nothing.
                            DialogBox.alert(mContext, "暂未开放");
                        }else if (entity.getMinePicName()[position].equals("工地分析")) {
                            Intent intent = new Intent(mContext , AnalysisListActivity.class);
                            intent.putExtra("title" , "工地分析");
                            intent.putExtra("type" , 1);
                            mContext.startActivity(intent);
                        }else if (entity.getMinePicName()[position].equals("资金分析")) {
                            DialogBox.alert(mContext, "暂未开放");
                        }else if (entity.getMinePicName()[position].equals("设计方案")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "设计方案");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("设计方案")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "设计方案");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("项目材料")) {
                            // Of the material branches, only project materials sets the static
                            // flag when clientStatus is 1.
                            if (clientStatus == 1)
                                Utils.PROJECT_LEDGE = 1;
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "项目材料");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("材料申购")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "材料申购");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("材料签收")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "材料签收");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("材料库")) {
                            // The material library gets only num 2 in its Bundle, with no title or
                            // labels, because it opens a different activity.
                            Intent innt = new Intent(mContext, MaterialCollectionBdActivity.class);
                            Bundle data = new Bundle();
                            data.putInt("num", 2);
                            innt.putExtra("data", data);
                            mContext.startActivity(innt);
                        } else if (entity.getMinePicName()[position].equals("甲供材料")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "甲供材料");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("业务提成")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "业务提成");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("账户明细")) {
                            // Account details put the all label on the left and income and expense
                            // in the center and right, the reverse of the time-range branches that
                            // put all last.
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "账户明细");
                            data.putString("left", "全部");
                            data.putString("center", "收入");
                            data.putString("right", "支出");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("项目付款")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "项目付款");
                            data.putString("left", "在建项目");
                            data.putString("center", "完工项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("付款通知")) {
                            // Payment notices pass unprocessed, processed and all as the three
                            // labels.
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "付款通知");
                            data.putString("left", "未处理项目");
                            data.putString("center", "已处理项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("项目备用金")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "项目备用金");
                            data.putString("left", "在建项目");
                            data.putString("center", "完工项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("材料费用")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "材料费用");
                            data.putString("left", "在建项目");
                            data.putString("center", "完工项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("项目结算")) {
                            Intent intt = new Intent(mContext,AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "项目结算");
                            // Settlement passes confirmed, unconfirmed and all as the labels; the
                            // maintenance-fund branch below uses in-warranty, out-of-warranty and
                            // all in the same slots.
                            data.putString("left", "已确认项目");
                            data.putString("center", "未确认项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("维修基金")) {
                            Intent intt = new Intent(mContext,AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "维修基金");
                            data.putString("left", "保期项目");
                            data.putString("center", "过保项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("合作保证金")) {
                            // The cooperation-deposit screen is opened with no extras.
                            Intent intt = new Intent(mContext,DepositActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.getMinePicName()[position].equals("财务流水")) {
                            // The last branch in the chain; a name after this point that matched
                            // nothing above leaves the tap with no effect.
                            Intent intt = new Intent(mContext,AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "财务流水");
                            data.putString("left", "近一月流水");
                            data.putString("center", "近半年流水");
                            data.putString("right", "全部流水");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        }
                    }
                }
            }

            @Override
            public void IsClickc(String name) {
                Isname = name;
                notifyDataSetChanged();
                onClickListener.IsLong(name);
            }

            @Override
            public void AddClick(String name, int pics, int position) {
                // Converts the grid position to a child index by subtracting the first visible
                // position: with position 5 and first visible 0 the child is 5, and with first
                // visible 4 it is 1; the outer listener also gets posi as the row index, and must
                // already be set.
                onClickListener.click(name, pics, position, posi, home.getChildAt(position - home.getFirstVisiblePosition()));
            }
        });
        return convertView;
    }

    /**
     * Receives add actions and long-press names forwarded from every row's grid; it stays null
     * until setOnClick is called.
     */
    private IsClickAdd onClickListener;

    /**
     * Callback to the screen holding this list, fed from the grid listener's AddClick and
     * IsClickc.
     */
    public interface IsClickAdd {
        /**
         * name and pic come straight from the grid callback, position is the index inside that
         * grid, is is the row index in this adapter, and img is the grid child view found at that
         * position.
         */
        public void click(String name, int pic, int position, int is, View img);

        /**
         * Called after Isname has been updated and the rows have been told to refresh, so the
         * receiver sees the same name the grids now use.
         */
        public void IsLong(String name);
    }

    /**
     * Should be called before the list is shown, because the grid callbacks dereference this
     * listener without checking it.
     */
    public void setOnClick(IsClickAdd onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; img_relaa is found and
     * stored but getView never reads it.
     */
    class ViewHolder {
        // 九宫格
        GridViewScroll homeGrid;
        FrameLayout img_relaa;
        // 标题文本
        TextView mineTitle;
        TextView mineContent;

    }

}
