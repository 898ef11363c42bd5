/*
 * Lists partner companies for the cooperation deposit screen under two tabs, with pull-to-refresh
 * and paging. A tab button or a pull sets generalIndex and page_index and calls pageData, which
 * sends one GET to the companyList action. onSuccess passes a status-200 reply to GenBind, which
 * builds Deposit rows into the shared deposot list and puts a new DepositAdapter over it. The
 * adapter gets the tab index, so tab 0 rows open DepositDetailsActivity and tab 1 rows open
 * ApplyDepositDetailsActivity, while rows on both tabs can open MyConstructionSiteListActivity.
 * Tab switches, refreshes and replies all change page_index and deposot.
 */
package com.mobile.cloudcubic.home.finance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作保证金
 * **/
public class DepositActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The left button selects tab 0 and the right one tab 1; onClick restyles both each time, so
     * only one looks selected.
     */
    private Button genleft, genright;
    /**
     * Gets a new adapter after every successful reply rather than being told that its data
     * changed.
     */
    private ListViewScroll genhezuo_list;

    static final int page_size = 50;
    /**
     * The page last asked for. A pull-up moves it on by one; a refresh or a tab switch sets it
     * back to 1.
     */
    int page_index = 1;
    private int generalIndex = 0;//判断是那个页面的

    /**
     * Rows of all pages loaded so far for the current tab; it is emptied on refresh, on a tab
     * switch and on any page-1 reply.
     */
    private List<Deposit> deposot;
    /**
     * Base URL ends in "tabIndex=", so pageData appends the tab number first and then the paging
     * parameters.
     */
    private String url;

    private PullToRefreshScrollView mScrollView;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        genleft = (Button) findViewById(R.id.heleft_btn);
        genright = (Button) findViewById(R.id.heright_btn);
        genhezuo_list = (ListViewScroll) findViewById(R.id.genhezuo_list);
        ScrollConstants.setListViewEmpty(genhezuo_list, this);

        url = "/mobileHandle/financial/deposit.ashx?action=companyList&tabIndex=";
        // The first load asks for tab 0, page 1.
        pageData(this, url, generalIndex, page_size, page_index);

        deposot = new ArrayList<Deposit>();
        // 点击
        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down refresh and pull-up paging together.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // generalIndex is 0 or 1 here, so a pull-down always lands in one of initData's
                // restart branches for the current tab.
                initData(generalIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 3 is the pull-up code. It asks for the next page of the current tab, whose rows
                // are appended.
                initData(3);
            }
        });
    }

    /**
     * 加载和刷新数据
     **/
    private void initData(int datatype) {
        // 3 asks for the next page. 0 and 1 start over with a fresh list, page 1 and a new request
        // for the current tab. Any other value only ends the refresh.
        if (datatype == 3) {//上拉
            page_index++;
            pageData(this, url, generalIndex, page_size, page_index);
        } else if (datatype == 0) {//刷新
            deposot = new ArrayList<Deposit>();
            page_index = 1;
            pageData(this, url, generalIndex, page_size, page_index);
        } else if (datatype == 1) {
            deposot = new ArrayList<Deposit>();
            page_index = 1;
            pageData(this, url, generalIndex, page_size, page_index);
        }
        // The pull indicator is closed as soon as the request is sent; the loading dialog covers
        // the wait, and onSuccess and onFailure call onRefreshComplete again.
        mScrollView.onRefreshComplete();
    }

    private void pageData(Context context, String url, int indexnum, int page_size, int page_index) {
        setLoadingDiaLog(true);
        // For example, tab 1, page 3 requests
        // companyList&tabIndex=1&pageSize=<Config.pageSize>&pageindex=3 under request code 355.
        _Volley().volleyRequest_GET(url + indexnum + "&pageSize=" + Config.pageSize + "&pageindex=" + page_index, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Closes the pull indicator in case the request came from a pull.
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            // GenBind parses the raw reply again on its own.
            GenBind(result);
        } else {
            DialogBox.alert(DepositActivity.this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Rows already listed stay in place; only the toast reports the failure.
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(DepositActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_deposit_main);
    }

    @Override
    protected String setTitleString() {
        return "合作保证金";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 合作保证金
     **/
    private void GenBind(String json) {

        JSONObject jsonobj = JSON.parseObject(json);

        if (jsonobj.getIntValue("status") == 200) {
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = josndata.getJSONArray("items");
            // Page 1 starts a new list, and later pages are appended to it. With no items on page
            // 1 the list stays empty, but the adapter below is still replaced, so rows from an
            // earlier tab disappear.
            if (page_index == 1) {
                deposot = new ArrayList<Deposit>();
            }
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    // Each element is parsed again from its string form; an entry that parses to
                    // null is skipped.
                    JSONObject obj = JSON.parseObject(items.get(i).toString());
                    if (obj != null) {
                        int ID = obj.getIntValue("ID");
                        String companyAddress = obj.getString("companyAddress");
                        String companyName = obj.getString("companyName");
                        String tel = obj.getString("tel");
                        String companyid = obj.getString("companyid");
                        String CompanyCode = obj.getString("CompanyCode");
                        String commonTelephone = obj.getString("commonTelephone");
                        // getIntValue yields 0 when the key is absent, and the adapter treats any
                        // value but 1 as not applied.
                        int applyreturnstate = obj.getIntValue("applyreturnstate");
                        int applystopstate = obj.getIntValue("applystopstate");
                        String logo = obj.getString("logo");
                        String personnelName = obj.getString("personnelName");

                        Deposit entity2 = new Deposit(ID, companyAddress, companyName, tel, companyid, CompanyCode, commonTelephone, applyreturnstate, applystopstate, logo, personnelName);
                        deposot.add(entity2);
                    }
                }
            }
            // For example, after pages 1 and 2 each return 50 items, the list holds 100 rows and
            // the new adapter shows all of them. generalIndex is read now, so the row buttons
            // follow the tab that was active when the reply arrived.
            genhezuo_list.setAdapter(new DepositAdapter(DepositActivity.this, deposot, R.layout.home_finance_deposit_item, generalIndex));

        } else {
            DialogBox.alert(DepositActivity.this, jsonobj.getString("msg"));
        }

    }

    @Override
    public void onClick(View v) {
        // Both tab branches restyle the two buttons, set generalIndex, clear the rows and reload
        // page 1; they differ only in which button is highlighted and in the tab number.
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.heleft_btn:
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                generalIndex = 0;

                // Switching tabs drops the rows already shown and starts again at page 1.
                deposot = new ArrayList<Deposit>();
                page_index = 1;
                pageData(DepositActivity.this, url, generalIndex, page_size, page_index);
                break;
            case R.id.heright_btn:
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                generalIndex = 1;

                deposot = new ArrayList<Deposit>();
                page_index = 1;
                pageData(DepositActivity.this, url, generalIndex, page_size, page_index);
                break;
        }

    }

    /***
     * 合作保证金
     ***/
    private class Deposit {
        // ID 主键ID personnelName 人员姓名
        private int ID;
        /**
         * Kept as received from the server; the adapter shows companyName, companyAddress and tel,
         * and CompanyCode goes into the intents that the row buttons start.
         */
        private String companyAddress,
                companyName,
                tel,
                companyid,
                CompanyCode,
                commonTelephone;

        /**
         * The adapter compares these with 1; any other value shows no notice for that state.
         */
        private int applyreturnstate,//是否已申请退还押金
                applystopstate;    //是否已申请终止合作 0 否 1 是
        private String logo,  //图片
                personnelName;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getCompanyCode() {
            return CompanyCode;
        }

        public void setCompanyCode(String companyCode) {
            CompanyCode = companyCode;
        }

        public String getCommonTelephone() {
            return commonTelephone;
        }

        public void setCommonTelephone(String commonTelephone) {
            this.commonTelephone = commonTelephone;
        }

        public int getApplyreturnstate() {
            return applyreturnstate;
        }

        public void setApplyreturnstate(int applyreturnstate) {
            this.applyreturnstate = applyreturnstate;
        }

        public int getApplystopstate() {
            return applystopstate;
        }

        public void setApplystopstate(int applystopstate) {
            this.applystopstate = applystopstate;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPersonnelName() {
            return personnelName;
        }

        public void setPersonnelName(String personnelName) {
            this.personnelName = personnelName;
        }

        /**
         * GenBind calls this with the values in the order it reads them from each item.
         */
        public Deposit(int iD, String companyAddress, String companyName, String tel, String companyid, String companyCode, String commonTelephone, int applyreturnstate, int applystopstate, String logo, String personnelName) {
            super();
            ID = iD;
            this.companyAddress = companyAddress;
            this.companyName = companyName;
            this.tel = tel;
            this.companyid = companyid;
            CompanyCode = companyCode;
            this.commonTelephone = commonTelephone;
            this.applyreturnstate = applyreturnstate;
            this.applystopstate = applystopstate;
            this.logo = logo;
            this.personnelName = personnelName;
        }

        public Deposit() {
            super();
        }

    }

    /***
     * 合作保证金
     ***/
    private class DepositAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        /**
         * Holds the list object that was passed in; when the activity replaces deposot with a new
         * list, this adapter keeps the old one until GenBind installs a new adapter.
         */
        private List<Deposit> deposit;
        private int resourceId;
        /**
         * Tab index at creation: 0 gives the stop-cooperation button and 1 the view-deposit
         * button; any other value sets neither text nor listener.
         */
        private int num;

        public DepositAdapter(Context context, List<Deposit> deposit, int generalpurposeItem, int num) {
            mContext = context;
            this.deposit = deposit;
            resourceId = generalpurposeItem;
            this.num = num;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return deposit.size();
        }

        @Override
        public Object getItem(int position) {
            return deposit.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is returned as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Deposit entity = (Deposit) getItem(position);

            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
                holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
                holder.phone_tx = (TextView) convertView.findViewById(R.id.phone_tx);
                holder.stop_tx = (TextView) convertView.findViewById(R.id.stop_tx);
                holder.select_tx = (TextView) convertView.findViewById(R.id.select_tx);
                holder.apply_tx = (TextView) convertView.findViewById(R.id.apply_tx);
                holder.applyyajin_tx = (TextView) convertView.findViewById(R.id.applyyajin_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getLogo(), holder.coherent_img, R.drawable.defaultproject);

            holder.cohetitle_tx.setText(entity.getCompanyName());
            holder.coheconter_tx.setText(entity.getCompanyAddress());
            holder.phone_tx.setText(entity.getTel());
            // Both branches set the text, because a recycled row may still show the previous
            // company's status.
            if (entity.getApplystopstate() == 1) {
                holder.apply_tx.setText("[已申请终止合作]");
            } else {
                holder.apply_tx.setText("");
            }
            // Visibility is set both ways for the same reason, so a recycled row never keeps
            // another company's return notice.
            if (entity.getApplyreturnstate() == 1) {
                holder.applyyajin_tx.setVisibility(View.VISIBLE);
                holder.applyyajin_tx.setText("[已申请退还押金]");
            } else {
                holder.applyyajin_tx.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so they capture this row's entity and not the
            // one the recycled view showed before.
            if (num == 0) {
                holder.stop_tx.setText("申请终止合作");
                holder.select_tx.setText("查看合作项目");
                //申请终止合作
                holder.stop_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intt = new Intent(DepositActivity.this, DepositDetailsActivity.class);
                        Bundle data = new Bundle();
                        // Tab 0 sends CompanyCode as a String under "id", while tab 1 below sends
                        // the numeric ID as an int under "id"; the two detail screens read
                        // different types from the same key.
                        data.putString("id", entity.getCompanyCode());
                        data.putInt("applystopstate", entity.getApplystopstate());
                        intt.putExtra("data", data);
                        startActivity(intt);
                    }
                });
                //查看合作项目
                holder.select_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The intent carries no extras, so nothing in it ties the project screen
                        // to this company.
                        startActivity(new Intent(DepositActivity.this, MyConstructionSiteListActivity.class));
                    }
                });
            } else if (num == 1) {
                holder.stop_tx.setText("查看押金");
                holder.select_tx.setText("查看合作项目");
                // 查看押金
                holder.stop_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intt = new Intent(DepositActivity.this, ApplyDepositDetailsActivity.class);
                        Bundle data = new Bundle();
                        // Both apply states and CompanyCode travel with the numeric ID.
                        data.putInt("id", entity.getID());
                        data.putInt("returnstate", entity.getApplyreturnstate());
                        data.putInt("stopstate", entity.getApplystopstate());
                        data.putString("CompanyCode", entity.getCompanyCode());
                        intt.putExtra("data", data);
                        startActivity(intt);
                    }
                });

                //查看合作项目
                holder.select_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DepositActivity.this, MyConstructionSiteListActivity.class));
                    }
                });
            }
            return convertView;
        }

        /**
         * Cached in the row's tag, so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            ImageActi coherent_img;
            TextView cohetitle_tx, // 公司中文名称
                    coheconter_tx, //公司地址
                    phone_tx, //公司电话
                    stop_tx,
                    select_tx,
                    apply_tx,//申请状态
                    applyyajin_tx;//申请退还押金

        }
    }

}
