/*
 * Hosts the attendance statistics screen: three pages (我的, 今日统计, 月统计) in a ViewPager under a row
 * of tab TextViews built at runtime, with an underline image that follows swipes. onCreate fills
 * toplist first. initFragement then builds one page per title in list order, and initTabLineWidth
 * builds one tab per title, so tab tag i selects page i. Page callbacks move the underline by its
 * leftMargin, scroll the tab row so the chosen tab is fully visible, and recolor the tabs. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计的统计页面
 * */
@SuppressLint("HandlerLeak")
public class FragmentStatistics extends SingleBaseFragment implements HttpManagerIn, View.OnClickListener, ViewPager.OnPageChangeListener{
	private Activity mContext;
	/**
	 * 上面的tab的文字
	 */
	private List<String> toplist = new ArrayList<String>();
	private LinearLayout horizonLinear;//tab的text
	private HorizontalScrollView horizonScroll;//tab的滚动scroll
	private ImageView mTabLineIv;//tab的动画
	private ViewPager mPager;//tab的viewpage
	private AppFragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList;
	
	/**
	 * Number of tabs that fit across the screen; each tab and each underline step is
	 * screenWidth/index wide, e.g. 1080/3 = 360 px.
	 */
	private int index = 3;
	/**
	 * Set in onPageSelected and read in onPageScrolled to tell which way a swipe is going.
	 */
	private int currentIndex; // 当前页卡编号
	/**
	 * Horizontal scroll, in pixels, that onPageSelected has applied to horizonScroll; it marks the
	 * left edge of the visible part of the tab row.
	 */
	private int offset = 0; // 动画图片偏移量
	private int screenWidth;//屏幕宽度
	private int scrollViewWidth=0;
	/**
	 * Every tab TextView gets this one id so onClick catches them all in one case; the tab itself
	 * is told apart by its Integer tag.
	 */
	@IdRes
	final int tvId=100000003;

	@Override
	protected View onCreate(LayoutInflater inflater,
							@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_fragmentstatistics_fragment, container, false);
		mContext = getActivity();
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		horizonLinear = (LinearLayout) view.findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) view.findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (ImageView) view.findViewById(R.id.approval_tabline);
		mPager = (ViewPager) view.findViewById(R.id.approval_tab_viewpage);
		
		// Titles must be added before both init calls, which size and label the pages and tabs
		// from this list; their order fixes the page order.
		toplist.add("我的");
		toplist.add("今日统计");
		toplist.add("月统计");
		//初始化fragement
		initFragement(toplist.size());
		//初始化tab和viewpage
		initTabLineWidth(toplist.size());
		return view;
	}

	@Override
	protected void executeLoad() {

	}

	/**
	 * 接收EventBus发送过来的消息
	 */
	public void onEventMainThread(String str){
		if (str.equals("WorkReport")) {
			
		}
	}
	/**
	 * 初始化fragement
	 */
	private void initFragement(int nums) {
		// Each title gets a page that carries the title under the "class" argument; 今日统计 and 月统计
		// both use StatisticsCountFragment and differ only by that argument, and a title matching
		// none of the three adds no page.
		mFragmentList = new ArrayList<Fragment>();
		
		for (int i = 0; i < nums; i++) {
			if (toplist.get(i).equals("我的")) {
				StatisticsMineFragment statisticsMineFragment = new StatisticsMineFragment();
				Bundle bundle = new Bundle();
				bundle.putString("class", "我的");
				statisticsMineFragment.setArguments(bundle);
				mFragmentList.add(statisticsMineFragment);
			}else if (toplist.get(i).equals("今日统计")) {
				StatisticsCountFragment statisticsDateFragment = new StatisticsCountFragment();
				Bundle bundle = new Bundle();
				bundle.putString("class", "今日统计");
				statisticsDateFragment.setArguments(bundle);
				mFragmentList.add(statisticsDateFragment);
			}else if (toplist.get(i).equals("月统计")) {
				StatisticsCountFragment statisticsDateFragment = new StatisticsCountFragment();
				Bundle bundle = new Bundle();
				bundle.putString("class", "月统计");
				statisticsDateFragment.setArguments(bundle);
				mFragmentList.add(statisticsDateFragment);
			}
		}
		
		mFragmentAdapter = new AppFragmentAdapter(getChildFragmentManager(), mFragmentList);
		mPager.setAdapter(mFragmentAdapter);
		// With the limit equal to the page count, all pages stay alive, so switching tabs does not
		// recreate them.
		mPager.setOffscreenPageLimit(nums);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering matches the register in onCreate; the page list is then emptied and
		// released.
		EventBus.getDefault().unregister(this);
		if (mFragmentList != null) {
			mFragmentList.clear();
			mFragmentList=null;
		}
	}
	
	@Override
	public void onSuccess(String result, int code) {
		
	}
	@Override
	public void onFailure(Object result, int code) {
		// A failed request only shows the shared Config.RequestFailure toast.
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case tvId:
			try {
				// The tag is the tab position set in initTabLineWidth, so it doubles as the page
				// index; any exception from the cast or the page change is swallowed.
				Integer ii=(Integer) v.getTag();
				mPager.setCurrentItem(ii);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	
	//下面是ViewPager滑动监听
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// These are the underline's RelativeLayout params; only leftMargin is changed below.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
	
			for (int i = 0; i < horizonLinear.getChildCount(); i++) {
				// Swiping toward the next page reports position == currentIndex; e.g. screenWidth
				// 1080, index 3, currentIndex 0 and positionOffset 0.5 give leftMargin 0.5*360 + 0
				// = 180.
				if (currentIndex == i && position == i) {
					lp.leftMargin= (int) (positionOffset * (screenWidth * 1.0/index) + currentIndex * (screenWidth/index));
					break;
				}
				else if (currentIndex == i && position == i - 1) {
					// Swiping back reports position == currentIndex - 1 with positionOffset
					// falling from 1; e.g. currentIndex 1 and offset 0.25 give -(0.75*360) + 360 =
					// 90.
					lp.leftMargin= (int) (-(1 - positionOffset)
							* (screenWidth * 1.0/index) + currentIndex * (screenWidth/index));
					break;
				}
			}
			// If neither case matched, the params are reapplied with the margin unchanged.
			mTabLineIv.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
		//对scroll的计算，以及动画的移动
        scrollViewWidth = horizonScroll.getWidth();         
        // The visible window of the tab row runs from offset to offset + scrollViewWidth; the
        // width is read here because it is only known after layout.
        TextView tv = (TextView) horizonLinear.getChildAt(position);  
        //选中的tab被挡住时，滚动scroll使其完整显示
        if (scrollViewWidth + offset < tv.getRight()) {
            // When the right edge is hidden, the row scrolls right by the overshoot; e.g. width
            // 1080, offset 0 and tab right 1440 scroll by 360 and offset becomes 360.
            horizonScroll.smoothScrollBy(tv.getRight() - (scrollViewWidth + offset), 0); 
            offset += (tv.getRight() - (scrollViewWidth + offset)); 
        }     
        if (offset > tv.getLeft()) {
            // When the left edge is hidden, the row scrolls back so the tab starts at the window's
            // left, and offset becomes tv.getLeft().
            horizonScroll.smoothScrollBy(tv.getLeft() - offset, 0); 
            offset += (tv.getLeft() - offset);
        }
        
		// All tabs return to wuse40 before the selected one gets wuse37.
		resetTextView();
		//选中tab状态改变
		((TextView)horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
		// Stored last so onPageScrolled compares later swipes with the newly selected page.
		currentIndex = position;
	}
	
	/**
	 * 初始化tab标签的动画
	 * @param num tab数量
	 */
	 private void initTabLineWidth(int num) {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		// The full display width in pixels, not the fragment's width, sets every tab and underline
		// size.
		mContext.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		
		// The cast requires mTabLineIv to sit in a RelativeLayout; the underline spans one of num
		// equal parts of the screen.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width = screenWidth / num;
		mTabLineIv.setLayoutParams(lp);
		
		for (int i = 0; i < num; i++) {
			TextView mtv = new TextView(mContext);
			mtv.setId(tvId);
			mtv.setPadding(0, ViewUtils.dip2px(mContext, 10), 0, ViewUtils.dip2px(mContext, 10));
			// Page 0 is shown first, so only the first tab starts in the selected color.
			if (i==0) {
				mtv.setTextColor(getResources().getColor(R.color.wuse37));
			}else {
				mtv.setTextColor(getResources().getColor(R.color.wuse40));
			}
			mtv.setText(toplist.get(i));
			mtv.setTextSize(14);
			mtv.setBackgroundColor(getResources().getColor(R.color.mTabBg));
			mtv.setGravity(Gravity.CENTER);

			// The width uses index rather than num; with three titles both give screenWidth/3, and
			// extra titles would run past the screen edge, leaving horizonScroll to scroll.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/index, ViewUtils.dip2px(mContext, 40));
			
			mtv.setLayoutParams(params);
			
			// Tag i is the page index that onClick reads back.
			mtv.setTag(i);
			mtv.setOnClickListener(this);
			horizonLinear.addView(mtv);
		}
		
	}
	 private void resetTextView() {
		// Every child of horizonLinear must be a TextView for this cast to succeed.
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			((TextView)horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
		}
	}
}
