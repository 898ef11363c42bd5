/*
 * Drives the decoration home screen as a list with exactly one row. The row holds an optional
 * divider, an auto-scrolling image carousel with indicator dots, and a non-scrolling three-column
 * grid of module icons. Most of the carousel is built only on the first bind with inzo equal to 0:
 * dots, pages, the pager adapter and a Handler loop that advances a page every three seconds. The
 * page-change listener keeps the dots in step through setCurrentDot. Each bind rebuilds the icon
 * grid. Icon taps are routed through login and permission checks before opening a module, the full
 * application list, or a dialog.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeViewPagerAdapter;
import com.mobile.cloudcubic.fragment.decoration.DecorationAllApplicationActivity;
import com.mobile.cloudcubic.fragment.decoration.entity.IntentEntity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class DecorationHomeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Home> home;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * 0 means the carousel still has to be built, 1 hides the top divider, and 2 is set after the
     * carousel is built so it is not built again.
     */
    private int inzo;                                                 //是否需要显示轮回图
    private int mScreenWidth;
    private int clientStatus;
    private ViewPager mViewpager;                                     //轮回图
    private HomeViewPagerAdapter mViewPagerAdp;                       //轮回图设置
    private ImageView[][] mImageViews;                                //图片内容
    private LinearLayout layoutDots;                                  //小圆点布局
    private ImageView[] mDots;                                        //小圆点集合
    private ArrayList<HomeModular> modulars;
    /**
     * Pixel size of each indicator dot, scaled from 27 px on a 1080 px wide screen.
     */
    private int newWidth;
    private int width;

    /*轮回图图片数据库*/
    private int[] mImageRes = new int[]{

            R.drawable.home_adverione,
            R.drawable.home_adveritwo,
            R.drawable.home_adverithree,
    };

    /**
     * Takes the screen width twice: mScreenWidth is passed in and sizes the carousel, while width
     * is read from the display metrics and sizes the dots.
     */
    public DecorationHomeAdapter(Context context, ArrayList<Home> home,
                                 int generalpurposeItem, ArrayList<HomeModular> modulars, int inzo, int mScreenWidth, int clientStatus) {

        mContext = context;
        this.home = home;
        this.resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.inzo = inzo;
        this.mScreenWidth = mScreenWidth;
        this.clientStatus = clientStatus;
        this.modulars = modulars;
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Example: a 720 px wide screen gives 720/1080 rounded to 0.666667, times 27, which is
        // 18.000009 and truncates to 18 px; a 1080 px screen gives exactly 27.
        newWidth = (int) (divideWidth(width, 1080, 6) * 27);
    }

    @Override
    public int getCount() {
        // The whole home page is one row, so getView is only ever asked for position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @Description: 装修首页适配
     */
    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        View topView;
        GridViewScroll homeGrid;
        FrameLayout img_relaa;
        RecyclerView mRecyclerGird;
        // The pager and dot layout go into fields rather than the holder, so they always refer to
        // the most recently inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            topView = convertView.findViewById(R.id.top_view);
            homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
            img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            mViewpager = (ViewPager) convertView.findViewById(R.id.viewpagerv);
            layoutDots = (LinearLayout) convertView.findViewById(R.id.dotLayout);
            mRecyclerGird = (RecyclerView) convertView.findViewById(R.id.decoration_framework_list);
            ViewHolder holder = new ViewHolder(topView, img_relaa, homeGrid, mRecyclerGird);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            topView = holder.topView;
            homeGrid = holder.homeGrid;
            mRecyclerGird = holder.mRecyclerGird;
            img_relaa = holder.img_relaa;
        }
        // Position 0 shows a 1 px divider unless inzo is 1; any other position hides it.
        if (posi == 0) {
            if (inzo == 1) {
                topView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.VISIBLE);
                // Requires the Context to be an Activity, otherwise this cast throws
                // ClassCastException.
                WindowManager dm = ((Activity) mContext).getWindowManager();
                int m_dispWidth = dm.getDefaultDisplay().getWidth();
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // The top margin is 2.9% of the display width, for example 31 px on a 1080 px
                // display (31.32 truncated).
                Params.setMargins(0, (int) (m_dispWidth * 0.029f), 0, 0);
                topView.setLayoutParams(Params);
                topView.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
            }
        } else {
            topView.setVisibility(View.GONE);
        }
        // Switching inzo to 2 first means later binds skip this block, so pages, dots and the
        // auto-scroll loop are created only once.
        if (inzo == 0) {
            inzo = 2;
            img_relaa.setVisibility(View.VISIBLE);
            // The carousel height is 23% of the screen width passed in, for example 248 px for
            // 1080.
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.23f), img_relaa);
            mDots = new ImageView[mImageRes.length];
            for (int i = 0; i < mImageRes.length; i++) {
                ImageView iv = new ImageView(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(newWidth, newWidth);
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.selected);
                layoutDots.addView(iv);
                mDots[i] = iv;
            }
            // Dot 0 starts as the current one; the normal drawable marks the current page and the
            // selected drawable marks every other page.
            mDots[0].setImageResource(R.drawable.normal);
            // Two rows of image views are created, each with one view per image resource, and both
            // are handed to HomeViewPagerAdapter together with the resources.
            mImageViews = new ImageView[2][];
            mImageViews[0] = new ImageView[mImageRes.length];
            mImageViews[1] = new ImageView[mImageRes.length];
            for (int i = 0; i < mImageViews.length; i++) {
                for (int j = 0; j < mImageViews[i].length; j++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(mImageRes[j]);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every carousel image opens the same operating-instructions screen,
                            // whichever page was tapped.
                            mContext.startActivity(new Intent(mContext, OperatingInstructionsActivity.class));
                        }
                    });
                    mImageViews[i][j] = iv;
                }
            }
            mViewPagerAdp = new HomeViewPagerAdapter(mImageViews, mImageRes);
            mViewpager.setAdapter(mViewPagerAdp);
            //默认取的中间点，为了保证一开始就可以往左滑
            mViewpager.setCurrentItem(mImageRes.length * 50);
            // 开始自动翻页
            handler.sendEmptyMessageDelayed(AUTO, delay);

            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // 改变小蓝点的位置
                    setCurrentDot(arg0 % mImageRes.length);
                }
            });
        }
        // Rounds the cell count up to a multiple of three so the last grid row is full; for
        // example 7 modules give 7 + (3 - 1) = 9 cells, 6 give 6, and none give 0.
        int number = 0;
        if (modulars.size() % 3 == 0) {
            number = modulars.size();
        } else {
            number = modulars.size() + (3 - (modulars.size() % 3));
        }
        mRecyclerGird.setVisibility(View.VISIBLE);
        homeGrid.setVisibility(View.GONE);
        // Vertical scrolling is turned off so the grid lays out at full height inside the outer
        // list instead of scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        mRecyclerGird.addItemDecoration(new FrameWorkItemDecoration());
        DecorationIconAdapter mGridAdapter = new DecorationIconAdapter(mContext, R.layout.home_view_icon_item, modulars, number);
        mRecyclerGird.setAdapter(mGridAdapter);
        mGridAdapter.setDecorationIcon(new DecorationIconAdapter.DecorationIcon() {
            @Override
            public void itemClick(int position) {
                // Padding cells past the real modules have positions at or above modulars.size()
                // and are ignored.
                if (position < modulars.size()) {
                    if (!Utils.isUser((Activity) mContext)) {
                        // The marker 5 is set before the login screen is opened.
                        Utils.loginError = 5;
                        mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                    } else {
                        HomeModular entity = modulars.get(position);
                        // An ids value of -1 marks the entry that leads to the full application
                        // list rather than to a single module.
                        if (entity.ids == -1) {
                            // When this permission check is true, the user is only shown a dialog
                            // offering to call customer service; otherwise the full application
                            // list opens.
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                new AlertDialog(mContext).builder().setTitle(mContext.getResources().getString(R.string.activity_name)).setMsg("您还没有任何身份，添加更多模版，请致电官方客服电话：400-555-0100").setPositiveButton("立即拨打", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialPhoneConstants.getInstance().setDial(mContext, "4005550100");
                                    }
                                }).setNegativeButton("暂不需要", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            } else {
                                // The static IsLongClick flag is set to "C" before launch; the
                                // full-screen activity reads it as shared state.
                                DecorationAllApplicationActivity.IsLongClick = "C";
                                Intent intent = new Intent();
                                intent.putExtra("client", clientStatus);
                                intent.putExtra("modular_home", home);
                                intent.putExtra("modular", modulars);
                                intent.setClass(mContext, DecorationAllApplicationActivity.class);
                                mContext.startActivity(intent);
                            }
                        } else {
                            // The final true argument is the one difference from the call in
                            // DecorationHomeModularAdapter, which passes false.
                            IntentEntity.goToIntent(mContext, entity.ids, clientStatus, true);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    class FrameWorkItemDecoration extends RecyclerView.ItemDecoration {
        public FrameWorkItemDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Sets every offset to zero, so grid cells sit edge to edge with no spacing.
            outRect.set(0, 0, 0, 0);
        }
    }

    class ViewHolder {
        View topView;
        GridViewScroll homeGrid;                                      //grid控件
        FrameLayout img_relaa;
        RecyclerView mRecyclerGird;                                   //新的grid框架

        public ViewHolder(View topView, FrameLayout img_relaa, GridViewScroll homeGrid, RecyclerView mRecyclerGird) {
            this.topView = topView;
            this.img_relaa = img_relaa;
            this.homeGrid = homeGrid;
            this.mRecyclerGird = mRecyclerGird;
        }
    }

    /**
     * 两个数相除，按指定小数位四舍五入后返回double
     */
    public double divideWidth(int htVal1, int htVal2, int retain) {
        // Going through Double.toString keeps the exact decimal form of the ints, and the quotient
        // is rounded half-up to the given number of decimal places.
        BigDecimal b1 = new BigDecimal(Double.toString(htVal1));
        BigDecimal b2 = new BigDecimal(Double.toString(htVal2));
        return b1.divide(b2, retain, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private final long delay = 3000;
    private final int AUTO = 0;
    // 自动轮播
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Moves forward one page and posts itself again after the delay, so the loop runs
                // for as long as messages are not removed from this Handler.
                case AUTO:
                    int index = mViewpager.getCurrentItem();
                    mViewpager.setCurrentItem(index + 1);
                    handler.sendEmptyMessageDelayed(AUTO, delay);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置选中的tip的背景
     *
     * @param selectItems
     */
    private void setCurrentDot(int selectItems) {
        // Exactly one dot, the one at selectItems, gets the current-page image; an index outside
        // 0..length-1 leaves every dot showing the other image.
        for (int i = 0; i < mDots.length; i++) {
            if (i == selectItems) {
                mDots[i].setImageResource(R.drawable.normal);
            } else {
                mDots[i].setImageResource(R.drawable.selected);
            }
        }
    }
}
