/*
 * Builds an attendance statistics screen whose layout depends on the "class" string in the
 * fragment arguments. It fills a three-column grid with eight placeholder ClickInInfo entries and
 * sends grid taps to other activities. onCreateView reads the argument before initViews, because
 * initViews switches on it. Grid taps come back through itemClick. The company-classify row builds
 * a bottom dialog holding a WheelView on the first tap and reuses that dialog after that. The
 * dialog's confirm button is wired to this same onClick.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.ClockInClassifyDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.NotArrangeActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.StatisticeDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticeInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClickInInfo;
import com.mobile.cloudcubic.widget.view.AnnulusView;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:统计出勤界面
 */

public class StatisticsCountFragment extends Fragment implements View.OnClickListener,StatisticeInfoAdapter.IStatisticeClick{
    private TextView arrivalCountTv;
    private TextView checkDetailTv;
    private RecyclerView statisticeRecyv;
    private StatisticeInfoAdapter statisticeInfoAdapter;
    /**
     * Backing list shared with statisticeInfoAdapter; itemClick compares positions against its
     * size, so it must hold exactly what the grid shows.
     */
    private List<ClickInInfo> clickInInfoList;
    /**
     * Value of the "class" argument, read once in onCreateView; any value other than the three
     * cases in initViews leaves the layout as inflated.
     */
    private String classifyName;
    private LinearLayout dateSelectLy;
    private LinearLayout companyClassifyLy;
    /**
     * Null until the first company-classify tap, then kept for the life of the fragment so later
     * taps only call show() on the same dialog.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private AnnulusView annulusView;
    private RelativeLayout numberOfPeopleRel;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Precondition: the arguments must hold a "class" string, since the switch in initViews
        // throws NullPointerException on a null String.
        classifyName=getArguments().getString("class");
        View v = inflater.inflate(R.layout.home_coordination_attendance_statistice_month,null);
        initViews(v);
       return v;
    }

    private void initViews(View v) {
        arrivalCountTv = (TextView) v.findViewById(R.id.tv_arrive_count);
        checkDetailTv = (TextView) v.findViewById(R.id.tv_check_detail);
        numberOfPeopleRel= (RelativeLayout)v.findViewById(R.id.rel_number_of_people);
        dateSelectLy= (LinearLayout)v.findViewById(R.id.line_date_select);
        companyClassifyLy= (LinearLayout)v.findViewById(R.id.line_company_classify);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        statisticeRecyv= (RecyclerView)v.findViewById(R.id.recyv_statistice);
        clickInInfoList=new ArrayList<>();
        // Eight empty items: with three columns they fill rows of 3, 3 and 2, and position 7 is
        // the one itemClick treats as last.
        for (int i = 0; i < 8; i++) {
            clickInInfoList.add(new ClickInInfo());
        }
        statisticeInfoAdapter = new StatisticeInfoAdapter(getContext(),clickInInfoList);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),3);
        statisticeRecyv.setLayoutManager(gridLayoutManager);
        // Registers this fragment as the adapter's click callback, so grid taps arrive in
        // itemClick.
        statisticeInfoAdapter.addIStatisticeClick(this);
        statisticeRecyv.setAdapter(statisticeInfoAdapter);
        //根据类型显示
        switch (classifyName){
            case "我的":
                numberOfPeopleRel.setVisibility(View.GONE);
                break;
            case "今日统计":
                annulusView=(AnnulusView)v.findViewById(R.id.annulusView);
                // Passes the fixed value 0.88 to the ring view; nothing else here updates it.
                annulusView.setPercentage(0.88);
                break;
            case "月统计":
                numberOfPeopleRel.setVisibility(View.GONE);

                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_check_detail://查看详情
                Intent intent = new Intent(getContext(), StatisticeDetailActivity.class);
                startActivity(intent);
                break;
            // Reached only from the confirm button inside the wheel dialog, whose listener
            // showSelectCompanyDialog sets after creating alertDialog.
            case R.id.tv_confirm://确定

                alertDialog.dismiss();
                break;
            case R.id.line_company_classify://选择公司分类
                // The first tap builds and shows the dialog; later taps reshow the same instance
                // with its existing wheel view.
                if (alertDialog==null){
                    showSelectCompanyDialog();
                }else {
                    alertDialog.show();
                }
                break;
        }
    }

    @Override
    public void itemClick(int position) {
        //跳转时间分类的时候做一个判断集合大小，到最后时候跳转未排班界面
        if (position==clickInInfoList.size()-1){
            Intent intent = new Intent(getContext(), NotArrangeActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getContext(), ClockInClassifyDetailActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Fixed list of four labels handed to the wheel, in display order.
     */
    private ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("全公司");
        list.add("开发");
        list.add("销售");
        list.add("实施");
        return list;
    }
    private void showSelectCompanyDialog() {
        // Inflates a fresh layout, but onClick calls this only while alertDialog is null, so it
        // runs once per fragment instance.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
        TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        wheelView.setData(getHourData());
        // Cyclic scrolling with three visible rows over the four labels.
        wheelView.setCyclic(true);
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener()
        {

            @Override
            public void endSelect(int id, String text)
            {
            }

            @Override
            public void selecting(int id, String text)
            {
            }
        });

        // The ActionSheetDialogStyle theme is passed to the builder, so the dialog is themed when
        // it is created.
        builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
        alertDialog=builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // AlertDialog installs its own content the first time it is shown, so setContentView must
        // come after show() for the wheel layout to replace it.
        alertDialog.show();
        alertDialog.setContentView(v);
        // Window attributes are changed after show so the dialog sits at the bottom and spans the
        // full screen width.
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
}
