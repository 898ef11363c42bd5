/*
 * Shows decoration-standard categories as a horizontally scrolling row of tabs above a ViewPager,
 * with one FragmentHydropower page per category. onCreate sends a GET for the category list, and
 * onSuccess passes the response tagged with request code 355 to setMobileContent. That method
 * fills entityList, sets index to the number of tab widths that fit across the screen (at most 5),
 * then builds the tabs and afterwards the pages. The tab TextViews must exist before the pager
 * listener is attached, because onPageSelected and onPageScrolled index into horizonLinear's
 * children. Shared state between these callbacks: currentIndex (the selected tab), offset (how far
 * the tab strip has been scrolled), and screenWidth.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
* @parameter 装修规范
*/
@SuppressLint("HandlerLeak")
public class DecorationActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageView mTabLineIv; // 动画
	private ViewPager mPager; // 翻页ViewPage
	private List<Fragment> mFragmentList; // fragment的队列
	private AppFragmentAdapter mFragmentAdapter;

	private HorizontalScrollView horizonScroll;
	private LinearLayout horizonLinear;
	private List<EntityType> entityList;
	/**
	 * Divides the screen width into tab widths. It starts at 5 and drops to the category count
	 * when there are fewer; for example, 3 categories make each tab screenWidth/3 wide.
	 */
	private int index = 5; // 初始值
	
	/**
	 * Set in onPageSelected and read by onPageScrolled to place the indicator line relative to the
	 * selected tab.
	 */
	private int currentIndex; // 设置当前的下标

	/**
	 * Accumulates the horizontal scroll that onPageSelected applies to the tab strip, so the
	 * visible range can be worked out without querying the scroll view.
	 */
	private int offset = 0; // 动画图片偏移量
	private int screenWidth; // 屏幕宽度
	private int scrollViewWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		entityList = new ArrayList<EntityType>();
		initView();
		setLoadingDiaLog(true);
		// Request code 355 routes this response to setMobileContent in onSuccess.
		_Volley().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=category", 355, this);
	}

	private void initView() {
		horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
		mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
	}

	// 初始化fragment
	private void initFragement(int size) {

		mFragmentList = new ArrayList<Fragment>();

		for (int i = 0; i < size; i++) {
			new FragmentHydropower();
			// Page i gets the id of entityList entry i, so pages line up with the tabs built in
			// the same order.
			FragmentHydropower fragment = FragmentHydropower.newInstance(entityList.get(i).id);
			mFragmentList.add(fragment);
		}

		mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
		mPager.setAdapter(mFragmentAdapter);
		mPager.setCurrentItem(0); // 初始化页面，当前为0
		// The offscreen limit equals the page count, so every page stays created once built.
		mPager.setOffscreenPageLimit(size);
		// The listener is attached after setCurrentItem(0), so the initial selection does not go
		// through onPageSelected; the first tab is already highlighted when the tabs are built.
		mPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(String result, int errorCode) {
		setLoadingDiaLog(false);
		if (errorCode == 355) {
			setMobileContent(result);
		}
	}

	@Override
	public void onFailure(Object error, int errorCode) {
		setLoadingDiaLog(false);
		// On failure only a toast appears; no tabs or pages are built.
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_decoration_activity);
	}

	@Override
	protected String setTitleString() {
		return "装修规范";
	}

	@Override
	protected void onBackClick(View backView) {
		finish();
	}

	@Override
	protected void onIntentClick(View rightView) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Every tab TextView is given this id in initTabLineWidth, and its tag holds its index.
		// Changing the pager page then triggers onPageSelected to update the highlight and the
		// scroll.
		case 100000003: // 切换选项
			Integer ii = (Integer) v.getTag();
			mPager.setCurrentItem(ii);
			break;

		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			// Within this method offset is the swipe fraction parameter, not the field. With
			// screenWidth 1080 and index 5, one tab is 216 px wide. For currentIndex 2, position 2
			// and offset 0.5, the line goes to 0.5*216 + 2*216 = 540. For position 1 and offset
			// 0.25, it goes to -0.75*216 + 432 = 270.
			if (currentIndex == i && position == i) {
				lp.leftMargin = (int) (offset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
				break;
			} else if (currentIndex == i && position == i - 1) {
				lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
				break;
			}
		}
		mTabLineIv.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {

		// The visible strip spans from offset to offset + scrollViewWidth. If the chosen tab's
		// right edge lies past it, the strip scrolls right by the difference; for example, width
		// 1080, offset 0 and right edge 1296 scroll by 216 and set offset to 216. If its left edge
		// lies before offset, the strip scrolls back to that edge.
		scrollViewWidth = horizonScroll.getWidth();

		TextView textView = (TextView) horizonLinear.getChildAt(position);
		if (scrollViewWidth + offset < textView.getRight()) {
			horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
			offset = offset + (textView.getRight() - (scrollViewWidth + offset));
		}

		if (offset > textView.getLeft()) {
			horizonScroll.smoothScrollBy(textView.getLeft() - (offset), 0);
			offset = offset + (textView.getLeft() - (offset));
		}

		// Every tab is first reset to the normal color, then only the selected one is recolored.
		resetTextView();
		((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
		currentIndex = position;
	}

	/*
	 * 初始化tabline的宽度
	 */
	private void initTabLineWidth(int size) {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		// Tab widths come from the full display width, not from the scroll view's width.
		screenWidth = dpMetrics.widthPixels;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// The indicator line is exactly one tab width wide.
		lp.width = screenWidth / index;
		mTabLineIv.setLayoutParams(lp);

		for (int i = 0; i < size; i++) {
			TextView textView = new TextView(this);
			// All tabs share one fixed id so onClick can match them in its switch; the tag carries
			// which tab it is.
			textView.setId(100000003);
			textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
			// The first tab starts highlighted, matching page 0.
			if (i == 0) {
				textView.setTextColor(getResources().getColor(R.color.wuse37));
			} else {
				textView.setTextColor(getResources().getColor(R.color.wuse40));
			}
			textView.setText(entityList.get(i).title);
			textView.setTextSize(14);
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / index,
					ViewUtils.dip2px(this, 40));
			textView.setLayoutParams(params);
			textView.setTag(i);
			textView.setOnClickListener(this);
			horizonLinear.addView(textView);
		}
	}

	/**
	 * 将所有的选项颜色和背景颜色设置为正常
	 */
	private void resetTextView() {
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
		}
	}

	/**
	 * 装修规范
	 * 
	 * @param content
	 */
	private void setMobileContent(String content) {

		JSONObject object = Utils.jsonIsTrue(content);
		// Any status other than 200 shows the server's msg in a dialog, and nothing is built.
		if (object.getIntValue("status") != 200) {
			DialogBox.alert(this, object.getString("msg"));
		} else {
			JSONObject dataObject = JSON.parseObject(object.getString("data"));
			// The categories come from data.row; if row is absent, the list stays empty and the
			// no-content branch below runs.
			JSONArray array = JSON.parseArray(dataObject.getString("row"));
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
					EntityType model = new EntityType();
					model.id = jsonObject.getIntValue("id");
					model.sortId = jsonObject.getIntValue("sortId");
					model.title = jsonObject.getString("title");
					entityList.add(model);
				}
			}
			int size = entityList.size();
			// Caps the tabs per screen at the category count; with 7 categories index stays 5 and
			// the strip scrolls.
			if (size < 5) {
				index = size;
			}
			// index is 0 only when no category arrived, and then a dialog reports that there are
			// no decoration standards yet.
			if (index == 0) {
				DialogBox.alertFins(DecorationActivity.this, "暂无装修规范");
			} else {
				initTabLineWidth(size);
				initFragement(size);
			}
		}
	}

	/**
	 * One parsed category: id is handed to its page fragment and title becomes its tab text.
	 */
	public class EntityType {
		public int id;
		public int sortId;
		public String title;
	}

}
