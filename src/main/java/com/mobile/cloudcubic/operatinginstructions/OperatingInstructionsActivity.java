/*
 * Shows a short paged guide to the app's main screens, built from a fixed table of titles and body
 * text. A ViewPager adapter inflates one page per table row. A page-change listener keeps the page
 * counter and button label in step with the current page. The button advances one page, or on the
 * last page closes the screen; back also just finishes. The network callbacks are empty because
 * this screen sends no requests.
 */
package com.mobile.cloudcubic.operatinginstructions;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 操作说明（初学者引导页）：几页静态说明，左右滑动或点“下一页”翻页，最后一页“开始使用”返回。
 */
public class OperatingInstructionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each row is {title, body}. The row count drives the page count, the counter and the
     * last-page check, so adding a row needs no other change.
     */
    private static final String[][] PAGES = {
            {"首页模块", "首页按您的权限列出各业务模块：客户、工地、设计、财务、材料、审批、考勤、工作汇报等，点击即可进入；点“全部”查看全部应用。"},
            {"消息通知", "审批、分配、跟单、工作计划等系统通知按类别归在消息页，点开可查看每一条；带“查看详情”的通知可直接进入对应的单据。"},
            {"通讯录与群聊", "在通讯录中找到同事和业主，发起聊天或创建群组；群二维码可以邀请他人加入。"},
            {"我的", "在“我的”中完善个人资料，查看奖品、积分和云币，设置账号保护与提现密码。"}};

    private ViewPager mPager;
    private TextView mPageTx;
    private Button mNextBtn;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.operating_instructions_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPager = (ViewPager) findViewById(R.id.instructions_pager);
        mPageTx = (TextView) findViewById(R.id.instructions_page_tx);
        mNextBtn = (Button) findViewById(R.id.instructions_next_btn);
        mNextBtn.setOnClickListener(this);
        mPager.setAdapter(new GuideAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Sets the counter and button for the first page up front instead of waiting for a
        // page-change event.
        showPage(0);
    }

    private void showPage(int position) {
        // Positions are zero-based, so position 2 of four pages shows 3/4.
        mPageTx.setText((position + 1) + "/" + PAGES.length);
        // Only the last index, PAGES.length - 1, gets the finishing label.
        mNextBtn.setText(position == PAGES.length - 1 ? "开始使用" : "下一页");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.instructions_next_btn) {
            // With four pages: from page 1, next is 2, so the pager moves and onPageSelected
            // refreshes the label. From page 3, next is 4, which is not below 4, so the activity
            // finishes.
            int next = mPager.getCurrentItem() + 1;
            if (next < PAGES.length) {
                mPager.setCurrentItem(next);
            } else {
                finish();
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "操作说明";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.operating_instructions_page, container, false);
            ((TextView) page.findViewById(R.id.instructions_title_tx)).setText(PAGES[position][0]);
            ((TextView) page.findViewById(R.id.instructions_content_tx)).setText(PAGES[position][1]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view that instantiateItem added once the pager drops that page.
            container.removeView((View) object);
        }
    }
}
