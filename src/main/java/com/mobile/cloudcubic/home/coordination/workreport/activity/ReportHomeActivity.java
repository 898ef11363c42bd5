package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.AllFragment;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.MineFragment;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

//工作汇报首界面
public class ReportHomeActivity extends BaseFragmentActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private String TAG = "ReportHome";
    private RadioButton allCb,mineCb;
    private TextView countTv,addDailyTv,addWeekTv,addMonthTv,addMissionTv;
    private RelativeLayout allReal,mineReal;
    private FragmentManager manager = getSupportFragmentManager();
    private Fragment allFragment,mineFragment;//全部汇报fragment、我的汇报fragment
    private ImageView addIv;//主界面上添加工作汇报按钮
    private View v;//弹窗
    private AlertDialog dialog;//弹窗
    private ImageView closeIv;//关闭弹窗按钮
    private SearchView searchView;//搜索view
    /**
     * Copied into every search event so the receiver can tell which list to filter; it is kept in
     * step with the radio buttons in onCheckedChanged.
     */
    private int allType = 0;//0：全部汇报，1：我的汇报
    /**
     * Set from each Replys event. It stays null until the first event arrives, so a search before
     * then falls back to "dailylist".
     */
    private String getClass;//通知类型


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("统计");
        initView();
        initData();
        // Registered after initView, so countTv already exists when the first Replys event is
        // delivered. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);//注册
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消注册
    }

    private void initView() {
        addIv = (ImageView) findViewById(R.id.iv_add);
        allReal = (RelativeLayout) findViewById(R.id.real_all);
        mineReal = (RelativeLayout) findViewById(R.id.real_mine);
        allCb = (RadioButton) findViewById(R.id.cb_all);
        mineCb = (RadioButton) findViewById(R.id.cb_mine);
        countTv = (TextView) findViewById(R.id.tv_count);
        allReal.setOnClickListener(this);
        mineReal.setOnClickListener(this);
        addIv.setOnClickListener(this);
        allCb.setOnCheckedChangeListener(this);
        mineCb.setOnCheckedChangeListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                AllChange allChange = new AllChange();
                allChange.changType = 1;
                allChange.allType = allType;
                // When no Replys event has arrived yet, null or empty falls back to "dailylist".
                // The fallback is stored in the field, so later searches reuse it until an event
                // overwrites it.
                if(TextUtils.isEmpty(getClass)){
                    getClass = "dailylist";
                }
                allChange.className = getClass;
                allChange.keyWord = editcon;
                EventBus.getDefault().post(allChange);
            }
        });
        searchView.setHint("请输入关键字进行搜索");

    }

    private void initData() {
        allFragment = manager.findFragmentByTag("all");
        mineFragment = manager.findFragmentByTag("mine");
        if (allFragment == null){
            allFragment = new AllFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.line_space,allFragment,"all");
            transaction.commit();
        }

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "工作汇报";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this,ReportStatisticsActivity.class);
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread, so views can be touched directly. The badge shows
     * only for a positive count; zero or a negative count hides it.
     */
    public void onEventMainThread(Replys replys){
        Log.e(TAG, "onEventMainThread: " + replys.str);
         getClass = replys.str;
        if (replys.count > 0){
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(replys.count + "");
        }else{
            countTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the page views and the add-dialog views. The dialog cases can
        // only fire after showAddDialog has built the dialog, so dialog is set there.
        switch (v.getId()){
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.real_all:
                // Clicking the row checks the radio button, and the fragment switch happens in
                // onCheckedChanged.
                allCb.setChecked(true);
                break;
            case R.id.iv_add:
                showAddDialog();
                break;
            case R.id.real_mine:
                mineCb.setChecked(true);
                break;
            case R.id.tv_add_daily:
                dialog.dismiss();
                Intent addDailyI = new Intent(this,AddReportActivity.class);
                // The report type goes to AddReportActivity as 1 for daily, 2 for weekly and 3 for
                // monthly, matching the dialog buttons.
                addDailyI.putExtra("type",1);
                startActivity(addDailyI);
                break;
            case R.id.tv_add_weekly:
                dialog.dismiss();
                Intent addWeekilyI = new Intent(this,AddReportActivity.class);
                addWeekilyI.putExtra("type",2);
                startActivity(addWeekilyI);
                break;
            case R.id.tv_add_month:
                dialog.dismiss();
                Intent addMonthI = new Intent(this,AddReportActivity.class);
                addMonthI.putExtra("type",3);
                startActivity(addMonthI);
                break;
            case R.id.tv_add_mission:
                Intent addMissionI = new Intent(this,AddMissionActivity.class);
                startActivity(addMissionI);
                dialog.dismiss();
                break;
        }
    }

    /**
     * The dialog is built once on first use and then reused. show() runs before setContentView
     * because AlertDialog sets up its own content when first shown, which would replace a view set
     * earlier. Bottom gravity and full width make it sit as a sheet.
     */
    private void showAddDialog() {
        if (dialog == null){
            dialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_home_add,null);
            closeIv = (ImageView) v.findViewById(R.id.iv_close);
            addDailyTv = (TextView) v.findViewById(R.id.tv_add_daily);
            addWeekTv = (TextView) v.findViewById(R.id.tv_add_weekly);
            addMonthTv = (TextView) v.findViewById(R.id.tv_add_month);
            addMissionTv = (TextView) v.findViewById(R.id.tv_add_mission);
            closeIv.setOnClickListener(this);
            addDailyTv.setOnClickListener(this);
            addWeekTv.setOnClickListener(this);
            addMonthTv.setOnClickListener(this);
            addMissionTv.setOnClickListener(this);
            dialog.show();
            dialog.setContentView(v);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }else{
            dialog.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two buttons uncheck each other by hand. Ignoring the unchecked callback stops
        // setChecked(false) from re-entering the switch.
        if (isChecked){
            switch (buttonView.getId()){
                case R.id.cb_all:
                    allType = 0;
                    mineCb.setChecked(false);
                    manager.beginTransaction().hide(mineFragment).show(allFragment).commit();
                    break;
                case R.id.cb_mine:
                    allCb.setChecked(false);
                    allType = 1;
                    // MineFragment is added to line_space only once. After that both fragments
                    // stay attached and are toggled with hide/show, so each keeps its state.
                    if (mineFragment == null){
                        mineFragment = new MineFragment();
                        manager.beginTransaction().add(R.id.line_space,mineFragment,"mine").commit();
                    }
                    manager.beginTransaction().hide(allFragment).show(mineFragment).commit();
                    break;
            }
        }
    }
}
