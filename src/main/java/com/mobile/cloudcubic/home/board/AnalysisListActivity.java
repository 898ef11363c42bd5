/*
 * Lists the analysis screens for one category and opens the chosen one. onCreate reads the title
 * and a type extra, fills analysisList with fixed entries for that type, and attaches an
 * AnalysisAdapter over the same list to the ListViewScroll. Tapping a row dispatches on the
 * entry's badge text to a detail activity. The operation icon in the title bar opens
 * AnalysisDescriptionActivity with the same type.
 */
package com.mobile.cloudcubic.home.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/***
 * @Description: 分析
 */
public class AnalysisListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * 1 selects the site-related analyses and 2 the business ones; any other value leaves the list
	 * empty.
	 */
	private int type;
	private String title;
	private ArrayList<AnalysisList> analysisList;
	private ListViewScroll analysisGrid;
	private AnalysisAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		title = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		analysisGrid = (ListViewScroll) findViewById(R.id.analysis_gridview);
		analysisList = new ArrayList<>();
		setTitleContent(title);
		setOperationImage(R.mipmap.icon_all_analysis_description_nor);
		// Must come after analysisList is created, since initData adds to it and hands it to the
		// adapter.
		initData(type);// 初始化分析数据
		analysisGrid.setOnItemClickListener(this);
	}

	/*** 初始化分析数据 ***/
	private void initData(int type) {
		// For example, type 1 yields four rows (site, completion, inspection, acceptance) and type
		// 2 yields three (ranking, sign conversion, customer trends).
		if (type == 1) {
			analysisList.add(new AnalysisList("工地分析", R.drawable.icon_site_statistics, "总体情况一目了然"));
			analysisList.add(new AnalysisList("完工分析", R.drawable.icon_completion_analysis, "更好更快的完成才是目标"));
			analysisList.add(new AnalysisList("巡检分析", R.drawable.icon_inspection_analysis, "奖惩目的是为了完成目标"));
			analysisList.add(new AnalysisList("验收分析", R.drawable.icon_acceptance_analysis, "客户满意才是真正满意"));
		} else if (type == 2) {
			analysisList.add(new AnalysisList("业务排行", R.drawable.icon_ranking_analysis, "内部竞争促发展"));
			analysisList.add(new AnalysisList("签单转换", R.drawable.icon_sign_conversion, "完成目标要努力"));
			analysisList.add(new AnalysisList("客户趋势", R.drawable.icon_customer_trends, "根据趋势来调整发展方向"));
		}
		adapter = new AnalysisAdapter(this, analysisList);
		analysisGrid.setAdapter(adapter);
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
	}

	@Override
	public void onFailure(Object error, int flag) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(AnalysisListActivity.this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_board_analysislist_activity);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		Intent project = new Intent(AnalysisListActivity.this, AnalysisDescriptionActivity.class);
		// The type doubles as the description screen's num, so 1 and 2 pick its two layouts and 0
		// matches neither.
		project.putExtra("num", type);
		startActivity(project);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards the get call against any position past the end of the list.
		if (position < analysisList.size()) {
			AnalysisList entity = analysisList.get(position);
			// Matching is on the exact display strings, so renaming an entry in initData without
			// changing the same string here makes its row do nothing.
			if (entity.badge.equals("工地分析")) {
				startActivity(new Intent(this, SiteStatisticsActivity.class));
			} else if (entity.badge.equals("完工分析")) {
				Intent intent = new Intent(this, CompletionInspectionAnalysisActivity.class);
				// Completion and inspection open the same activity and differ only in the mAppoint
				// extra, 1 here and 2 below; ranking and sign conversion do the same with
				// SignCnDesignRankActivity.
				intent.putExtra("mAppoint", 1);
				startActivity(intent);
			} else if (entity.badge.equals("巡检分析")) {
				Intent intent = new Intent(this, CompletionInspectionAnalysisActivity.class);
				intent.putExtra("mAppoint", 2);
				startActivity(intent);
			} else if (entity.badge.equals("验收分析")) {
				startActivity(new Intent(this, AcceptanceAnalysisActivity.class));
			} else if (entity.badge.equals("业务排行")) {
				Intent intent = new Intent(this, SignCnDesignRankActivity.class);
				intent.putExtra("mAppoint", 1);
				startActivity(intent);
			} else if (entity.badge.equals("签单转换")) {
				Intent intent = new Intent(this, SignCnDesignRankActivity.class);
				intent.putExtra("mAppoint", 2);
				startActivity(intent);
			} else if (entity.badge.equals("客户趋势")) {
				startActivity(new Intent(this, CustomerTrendsActivity.class));
			}
		}
	}

}
