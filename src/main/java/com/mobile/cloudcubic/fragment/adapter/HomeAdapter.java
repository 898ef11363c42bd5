/*
 * Feeds a one-row list that draws the whole home screen: an optional scrolling notice bar, an
 * auto-scrolling image banner with page dots that is built once, and a grid of module cells.
 * getView inflates resourceId when no view is given, keeps four views in a ViewHolder, and stores
 * the pager, dot container and notice text in fields that the Handler and the page listener use
 * later. The banner moves because a Handler message is posted again every 3 seconds, and it stops
 * once the host Activity is finishing or destroyed. Grid taps check login first, then pick a
 * target Activity by the module's name string. Some targets are refused by a role permission, and
 * some set the shared Utils.PROJECT_LEDGE flag when clientStatus is 1.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.home.AllApplicationActivity;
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
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The lint suppression covers the anonymous Handler field below. Being an inner class, it holds a
 * reference to this adapter, and through mContext to its Activity, for as long as delayed messages
 * are pending.
 */
@SuppressLint("HandlerLeak")
public class HomeAdapter extends BaseAdapter {
    /**
     * getView and the click listener cast this to Activity without checking (window manager,
     * Utils.isUser, Utils.getPermission), so the adapter must be built with an Activity context,
     * not an application one.
     */
    private Context mContext;
    /**
     * One-shot switch for the banner. A value of 0 makes the next getView build the banner and
     * then set it to 1. A value of 1 hides topView on row 0. Any other value skips the banner and
     * takes the branch that sizes topView.
     */
    private int inzo;
    /**
     * Module entries shown in the grid. Each entry's name string picks its click target. The whole
     * list is also handed to AllApplicationActivity from the all-apps cell.
     */
    private ArrayList<HomeModular> modulars;
    /**
     * Read nowhere in this class except as the "modular_home" extra passed to
     * AllApplicationActivity.
     */
    private ArrayList<Home> home;
    private LayoutInflater inflater;
    /**
     * The layout must contain every id looked up in getView (top_view, home_grid, img_relaa,
     * home_notify_linear, home_notify_tx, viewpagerv, dotLayout), or the casts and the later calls
     * on those views fail.
     */
    private int resourceId;// 条目的布局文件的id
    /**
     * Screen width given by the caller, used only to make the banner container 23 percent of it
     * tall. For example, 1080 * 0.23f = 248.4, truncated to 248 pixels. It is separate from width,
     * which is read from display metrics.
     */
    private int mScreenWidth;
    /**
     * When this is 1, several project-related targets set the static Utils.PROJECT_LEDGE to 1
     * before launching. It is also forwarded as the "client" extra to AllApplicationActivity.
     */
    private int clientStatus;
    /**
     * Set only in the longer constructor and never changed afterwards, so the notice decision in
     * getView is the same on every call. Null or empty leaves the notice bar untouched on row 0.
     */
    private String notifyContent;
    /**
     * Kept as a field instead of in ViewHolder, so it always points at the text view from the most
     * recent inflation; the reuse path never reassigns it.
     */
    private TextView mHomeNotifyTx;

    /**
     * Both constructors derive newWidth, the dot size, by scaling a 27-pixel dot from a
     * 1080-pixel-wide design to the device's real pixel width.
     */
    public HomeAdapter(Context context, ArrayList<Home> home, int generalpurposeItem, ArrayList<HomeModular> modulars,
                       int inzo, int mScreenWidth, int clientStatus, String notifyContent) {
        mContext = context;
        this.home = home;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inzo = inzo;
        this.mScreenWidth = mScreenWidth;
        this.clientStatus = clientStatus;
        this.modulars = modulars;
        this.notifyContent = notifyContent;
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Worked example: a 720-pixel display gives divideWidth(720, 1080, 6) = 0.666667; times 27
        // that is 18.000009, cast down to 18. A 1080-pixel display gives exactly 27.
        newWidth = (int) (divideWidth(width, 1080, 6) * 27);
    }

    /**
     * Same setup as the constructor above, but notifyContent stays null, so getView never fills,
     * shows or wires the notice bar.
     */
    public HomeAdapter(Context context, ArrayList<Home> home, int generalpurposeItem, ArrayList<HomeModular> modulars, int inzo, int mScreenWidth, int clientStatus) {
        mContext = context;
        this.home = home;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inzo = inzo;
        this.mScreenWidth = mScreenWidth;
        this.clientStatus = clientStatus;
        this.modulars = modulars;
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        newWidth = (int) (divideWidth(width, 1080, 6) * 27);
    }

    /**
     * The whole home page is a single list item, so the list only ever requests position 0 and the
     * posi != 0 branch in getView is not reached through this count.
     */
    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Returns the boxed position itself, since the single row has no separate data object behind
     * it.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Assigned only when getView inflates a new view. Both the banner setup and the Handler read
     * it, so both depend on an inflation having already happened.
     */
    private ViewPager mViewpager;
    /**
     * Created in the one-time banner setup and kept only so the pager's adapter stays referenced
     * here; it is not read again.
     */
    private HomeViewPagerAdapter mViewPagerAdp;
    /**
     * The banner images. Their count sets how many dots and how many image views per group are
     * built, and the page listener reduces pager positions modulo this count.
     */
    private int[] mImageRes = {R.drawable.home_adverione, R.drawable.home_adveritwo,
            R.drawable.home_adverithree};
    /**
     * Dots are appended to this container once, during banner setup. It is only assigned on
     * inflation, like mViewpager.
     */
    private LinearLayout layoutDots;

    // 轮播图的圆点
    private ImageView[] mDots;
    // 轮播图的图片视图，共两组
    private ImageView[][] mImageViews;
    // 自动轮询的控制：
    // 每隔3秒自动轮询
    private final long delay = 3000;
    /**
     * Display width in pixels from the resources' display metrics. It is set in both constructors
     * and used only to derive newWidth.
     */
    private int width;
    /**
     * Side length in pixels of each square banner dot; see the constructor example for how it is
     * scaled.
     */
    private int newWidth;
    /**
     * The only message code the Handler acts on; the banner setup posts it and the Handler posts
     * it again itself.
     */
    private final int AUTO = 0;

    // 创建一个Handler类轮询图片
    private Handler handler = new Handler() {
        // Each AUTO message moves the pager forward one page and posts the next AUTO after delay,
        // so the single message posted in getView keeps the banner turning every 3000 ms.
        // Returning without posting again is what ends the loop; this class never removes pending
        // messages any other way. The no-argument Handler binds to the Looper of the thread that
        // builds the adapter.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTO:
                    // The isDestroyed check sits behind the SDK test because Activity.isDestroyed
                    // exists only from API 17. On older devices only isFinishing stops the loop,
                    // and a non-Activity context never stops it.
                    if (mContext instanceof Activity && (((Activity) mContext).isFinishing()
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && ((Activity) mContext).isDestroyed()))) {
                        break;
                    }
                    // 改变ViewPager页码，延时处理
                    int index = mViewpager.getCurrentItem();
                    // No wrap-around happens here. The pager just moves one index further, and the
                    // page listener turns each new index into a dot with a modulo.
                    mViewpager.setCurrentItem(index + 1);
                    // 循环调用
                    handler.sendEmptyMessageDelayed(AUTO, delay);
                default:
                    break;
            }
        }
    };

    /**
     * Divides screenWidth by picWidth in BigDecimal, rounding half up to retainValue decimal
     * places, then returns a double. The scale comes from retainValue alone, not from the inputs.
     * For example, 1000 / 1080 to 6 places gives 0.925926. A picWidth of 0 makes divide throw
     * ArithmeticException.
     */
    public double divideWidth(int screenWidth, int picWidth, int retainValue) {
        BigDecimal screenBD = new BigDecimal(Double.toString(screenWidth));
        BigDecimal picBD = new BigDecimal(Double.toString(picWidth));
        return screenBD.divide(picBD, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Every call does four things in order: it binds views (inflating them, or reading them from
     * the ViewHolder), sets up the notice bar and top divider for row 0, builds the banner only
     * while inzo is 0, and then attaches a fresh SudoAdapter and click listener to the grid.
     */
    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        View topView;
        GridViewScroll homeGrid;
        FrameLayout img_relaa;
        LinearLayout mHomeNotifyLinear;

        // Inflating with a null parent means the root element's layout_ attributes from XML are
        // not applied. The notice text, pager and dot container are captured into fields only on
        // this path.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            topView = convertView.findViewById(R.id.top_view);
            homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
            img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            mHomeNotifyLinear = (LinearLayout) convertView
                    .findViewById(R.id.home_notify_linear);
            mHomeNotifyTx = (TextView) convertView.findViewById(R.id.home_notify_tx);
            mViewpager = (ViewPager) convertView.findViewById(R.id.viewpagerv);
            layoutDots = (LinearLayout) convertView
                    .findViewById(R.id.dotLayout);
            // The holder carries only the four views needed on every call. The views held in
            // fields are not part of it, so a reused convertView keeps the field values from its
            // first inflation.
            convertView.setTag(new ViewHolder(topView, mHomeNotifyLinear,
                    img_relaa, homeGrid));
        } else {
            // Reuse path: it relies on the tag set in the inflate branch being a ViewHolder for
            // this same layout.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            topView = holder.topView;
            homeGrid = holder.homeGrid;
            img_relaa = holder.img_relaa;
            mHomeNotifyLinear = holder.mHomeNotifyLinear;
        }
        // Row 0 is the only row the count of 1 allows. The other branch hides both the divider and
        // the notice bar for any further row.
        if (posi == 0) {
            //公告没有信息时,没有公告
            if (!TextUtils.isEmpty(notifyContent)) {
                // findViewById returns null when the layout has no home_notify_tx. In that case
                // the text is skipped, but the bar below is still made visible and clickable.
                if (mHomeNotifyTx != null) {
                    mHomeNotifyTx.setText(notifyContent);
                    // A marquee scrolls only when the TextView is single-line and selected, so
                    // these calls together make a long notice scroll sideways instead of being cut
                    // off with an ellipsis.
                    mHomeNotifyTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mHomeNotifyTx.setSingleLine(true);
                    mHomeNotifyTx.setSelected(true);
                    mHomeNotifyTx.setFocusable(true);
                    mHomeNotifyTx.setFocusableInTouchMode(true);
                }
                // Only the non-empty case shows the bar. With empty or null text, row 0 leaves the
                // bar at whatever visibility the layout declares.
                mHomeNotifyLinear.setVisibility(View.VISIBLE);
                mHomeNotifyLinear.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the bar shows the full notice in a dialog, since the bar itself
                        // shows only one scrolling line.
                        DialogBox.alert(mContext, notifyContent);
                    }
                });
            }
            // Both branches leave topView GONE. The other branch also gives it a height of 1
            // pixel, a top margin and a color, which show only if something makes it visible
            // later. On the first call inzo is still 0, so that other branch runs before the
            // banner setup flips inzo to 1.
            if (inzo == 1) {
                topView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.VISIBLE);
                topView.setVisibility(View.GONE);
                // Casts mContext to Activity without a check, so this branch needs an Activity
                // context to get the window manager and the display width.
                WindowManager dm = ((Activity) mContext).getWindowManager();
                int m_dispWidth = dm.getDefaultDisplay().getWidth();
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // The top margin is 2.9 percent of the display width. For example, 1080 * 0.029f =
                // 31.32, truncated to 31 pixels above a 1-pixel line.
                Params.setMargins(0, (int) (m_dispWidth * 0.029f), 0, 0);
                topView.setLayoutParams(Params);
                topView.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
            }
        } else {
            topView.setVisibility(View.GONE);
            mHomeNotifyLinear.setVisibility(View.GONE);
        }
        // The banner is built once per adapter, and inzo is flipped to 1 first so later getView
        // calls skip it. Running it again would append another set of dots to layoutDots and post
        // a second AUTO message, which would double the scroll rate.
        if (inzo == 0) {
            inzo = 1;
            img_relaa.setVisibility(View.VISIBLE);
            // The banner container spans the parent's width and is 23 percent of mScreenWidth
            // tall.
            DynamicView.dynamicSizeLinear(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (mScreenWidth * 0.23f), img_relaa);
            // One dot per banner image, each a newWidth square. Every dot starts with
            // R.drawable.selected, which setCurrentDot uses for dots that are not current.
            mDots = new ImageView[mImageRes.length];
            for (int i = 0; i < mImageRes.length; i++) {
                ImageView iv = new ImageView(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(newWidth, newWidth);
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.selected);
                layoutDots.addView(iv);
                mDots[i] = iv;
            }
            // The first dot is switched by hand to R.drawable.normal, the current-dot image,
            // because the pager's starting jump happens before the page listener is attached and
            // so never reports a selection.
            mDots[0].setImageResource(R.drawable.normal);

            // Builds two groups of image views with the same pictures, one view per image in each
            // group. Both groups go to HomeViewPagerAdapter along with the resource array.
            mImageViews = new ImageView[2][];
            mImageViews[0] = new ImageView[mImageRes.length];
            mImageViews[1] = new ImageView[mImageRes.length];
            for (int i = 0; i < mImageViews.length; i++) {
                for (int j = 0; j < mImageViews[i].length; j++) {
                    ImageView iv = new ImageView(mContext);
                    // FIT_XY stretches each picture to fill the 23-percent-high container,
                    // regardless of the picture's own aspect ratio.
                    iv.setImageResource(mImageRes[j]);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Every banner image in both groups opens the same guide screen, whichever
                    // picture is tapped.
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 初学者引导页
                            Intent mIntent = new Intent(mContext,
                                    OperatingInstructionsActivity.class);
                            // setFlags replaces any flags already on the Intent instead of adding
                            // to them, so this value is the only flag the launch carries.
                            mIntent.setFlags(0x00080000);
                            mContext.startActivity(mIntent);
                        }
                    });
                    mImageViews[i][j] = iv;
                }
            }
            // The pager adapter is created and attached only inside this one-time block; later
            // getView calls reuse whatever adapter the pager already has.
            mViewPagerAdp = new HomeViewPagerAdapter(mImageViews, mImageRes);
            mViewpager.setAdapter(mViewPagerAdp);
            // The start index is 3 * 50 = 150. It is a multiple of the image count, so the pager
            // opens on the first image, which matches the first dot set above. After this the
            // first AUTO message is posted and the page listener is attached.
            mViewpager.setCurrentItem(mImageRes.length * 50);
            // 延时处理轮询操作
            handler.sendEmptyMessageDelayed(AUTO, delay);
            // 设置ViewPager页面切换监听,主页轮廓图
            mViewpager
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // Maps the pager index onto a dot. For example, 151 % 3 = 1 lights the
                            // second dot, 152 lights the third, and 153 returns to the first.
                            setCurrentDot(position % mImageRes.length);
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                                   int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
        }
        int number;
        // Rounds the cell count up to a multiple of 3 so the last grid row is full. For example, 7
        // modules give 7 + (3 - 7 % 3) = 9 cells, 6 stays 6, and an empty list gives 0.
        if (modulars.size() % 3 == 0) {
            number = modulars.size();
        } else {
            number = modulars.size() + (3 - modulars.size() % 3);
        }
        // A new SudoAdapter is made from modulars and the padded count on every getView call, so
        // redrawing the row rebinds the grid each time.
        SudoAdapter adapter = new SudoAdapter(mContext,
                R.layout.home_view_sudoku_item, modulars, number);
        homeGrid.setAdapter(adapter);
        // The listener is replaced on every call as well. It reads the modulars field when tapped,
        // not a copy taken at bind time.
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> panert, View view,
                                    int position, long id) {
                // Padding cells at positions equal to or beyond modulars.size() do nothing when
                // tapped.
                if (position < modulars.size()) {
                    // The login check comes before any name is examined, so a logged-out user
                    // tapping any real cell goes to the login screen. The shared static
                    // Utils.loginError is set to 5 just before that launch.
                    if (!Utils.isUser((Activity) mContext)) {// 登录
                        Utils.loginError = 5;
                        mContext.startActivity(new Intent(mContext,
                                DecorateLoginActivity.class));
                    } else {
                        // Dispatch is by exact match on the display name. A name must equal one of
                        // these literals character for character, otherwise it falls through to
                        // the final alert. A null name throws NullPointerException at the first
                        // equals call.
                        HomeModular entity = modulars.get(position);
                        if (entity.name.equals("所有客户")) {
                            Intent intt = new Intent(mContext,
                                    ClientArchivesActuivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("录入新客户")) {
                            // If Utils.getPermission returns true for
                            // "permission_params_main_role", the entry is refused with an alert;
                            // only false opens the screen. The same check guards the customer
                            // entry, both sign-in entries and the all-apps cell.
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                DialogBox.alert(mContext, "暂无身份，无法录入客户！");
                            } else {
                                // Passes type 2 as a direct int extra, unlike most branches here,
                                // which wrap their values in a Bundle under "data".
                                Intent intent = new Intent(mContext, AddOrEditCustomerActivity.class);
                                intent.putExtra("type", 2);
                                mContext.startActivity(intent);
                            }
                        } else if (entity.name.equals("我的客源")) {
                            // Many branches open AllModularListActivity with a "data" Bundle
                            // holding a title plus three labels keyed left, center and right. Only
                            // those strings differ from branch to branch.
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "我的客户");
                            data.putString("left", "近一月客户");
                            data.putString("center", "近半年客户");
                            data.putString("right", "全部客户");
                            // The only AllModularListActivity launch in this listener that also
                            // sets "AddCustomertype", here to 0.
                            data.putInt("AddCustomertype", 0);
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("客源录入")) {
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                DialogBox.alert(mContext, "暂无身份，无法录入客户！");
                            } else {
                                Intent intt = new Intent(mContext,
                                        AddCustomerActivity.class);
                                // Here type 0 goes inside the "data" Bundle, whereas the other
                                // customer entry passes type directly on the Intent.
                                Bundle datat = new Bundle();
                                datat.putInt("type", 0);
                                intt.putExtra("data", datat);
                                mContext.startActivity(intt);
                            }
                        } else if (entity.name.equals("我的佣金")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "我的佣金");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("业务链")) {
                            Intent intt = new Intent(mContext,
                                    ServiceChainActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("合作单位")) {
                            Intent intt = new Intent(mContext,
                                    CoherentUnitsActivity.class);
                            // This launch passes pageid 2 along with the title in its "data"
                            // Bundle.
                            Bundle datat = new Bundle();
                            datat.putInt("pageid", 2);
                            datat.putString("title", "合作单位");
                            intt.putExtra("data", datat);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("龙虎榜单")) {
                            Intent intt = new Intent(mContext,
                                    ProaZuanActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("装修公司")) {
                            Intent intt = new Intent(mContext,
                                    DecoCompanyActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("客服")) {
                            // Dials through the DialPhoneConstants singleton, passing a number and
                            // its display form; no Activity is started by this branch.
                            DialPhoneConstants.getInstance(). setDial(mContext, "4001234567", "400-1234-567");
                        } else if (entity.name.equals("房圈")) {
                            mContext.startActivity(new Intent(mContext, HousingReActivity.class));
                        } else if (entity.name.equals("我要跟单")) {
                            mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class));
                        } else if (entity.name.equals("装企通")) {
                            mContext.startActivity(new Intent(mContext, MyClientActivity.class));
                        } else if (entity.name.equals("龙虎榜")) {
                            // This literal differs from an earlier one only by a final character,
                            // and the two open different screens, so the exact-match rule decides
                            // which one runs.
                            mContext.startActivity(new Intent(mContext,
                                    BillBoardActivity.class));
                        } else if (entity.name.equals("客户档案库")) {
                            // Opens the same archive screen as the first branch, under a different
                            // module name.
                            Intent intt = new Intent(mContext,
                                    ClientArchivesActuivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("客户报备")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "客户报备");
                            data.putString("left", "当天报备");
                            data.putString("center", "最近一周报备");
                            data.putString("right", "全部报备");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("签到")) {
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                DialogBox.alert(mContext, "暂无身份，无法签到！");
                            } else {
                                // PROJECT_LEDGE is a static in Utils. This adapter only ever sets
                                // it to 1 and never sets it back, so the value stays set for
                                // whatever reads it later in the process.
                                if (clientStatus == 1) {
                                    Utils.PROJECT_LEDGE = 1;
                                }
                                Intent intt = new Intent(mContext,
                                        SignListActivity.class);
                                Bundle data = new Bundle();
                                data.putString("title", "签到列表");
                                // Sign-in list parameters: id 0 and num 2, wrapped in the "data"
                                // Bundle.
                                data.putInt("id", 0);
                                data.putInt("num", 2);
                                intt.putExtra("data", data);
                                mContext.startActivity(intt);
                            }
                        } else if (entity.name.equals("日常签到")) {
                            // Runs the same code as the previous sign-in branch, including the
                            // permission check and the flag.
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                DialogBox.alert(mContext, "暂无身份，无法签到！");
                            } else {
                                if (clientStatus == 1) {
                                    Utils.PROJECT_LEDGE = 1;
                                }
                                Intent intt = new Intent(mContext,
                                        SignListActivity.class);
                                Bundle data = new Bundle();
                                data.putString("title", "签到列表");
                                data.putInt("id", 0);
                                data.putInt("num", 2);
                                intt.putExtra("data", data);
                                mContext.startActivity(intt);
                            }
                        } else if (entity.name.equals("需做测量")) {
                            mContext.startActivity(new Intent(mContext, DesignNeedToMeasureListActivity.class));
                        } else if (entity.name.equals("应做方案")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "应做方案");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("工程预算")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "工程预算");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("工作汇报")) {
                            mContext.startActivity(new Intent(mContext, WorkReportActivity.class));
                        } else if (entity.name.equals("监控中心")) {
                            mContext.startActivity(new Intent(mContext, VideoListActivity.class));
                        } else if (entity.name.equals("派工管理")) {
                            // The project-related branches set the flag before launching and skip
                            // the role permission check.
                            if (clientStatus == 1) {
                                Utils.PROJECT_LEDGE = 1;
                            }
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "派工管理");
                            data.putString("left", "未派工");
                            data.putString("center", "未接工");
                            data.putString("right", "已接工");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("我的工地")) {
                            if (clientStatus == 1) {
                                Utils.PROJECT_LEDGE = 1;
                            }
                            mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                        } else if (entity.name.equals("设计阶段")) {
                            // Opens the same screen as the design-scheme cell further down.
                            mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class));
                        } else if (entity.name.equals("施工进度")) {
                            if (clientStatus == 1) {
                                Utils.PROJECT_LEDGE = 1;
                            }
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "施工进度");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("在线验收")) {
                            if (clientStatus == 1) {
                                Utils.PROJECT_LEDGE = 1;
                            }
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "在线验收");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("工地评分")) {
                            if (clientStatus == 1) {
                                Utils.PROJECT_LEDGE = 1;
                            }
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "工地评分");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("工地签到")) {
                            if (clientStatus == 1) {
                                Utils.PROJECT_LEDGE = 1;
                            }
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "工地签到");
                            data.putString("left", "在建项目");
                            data.putString("center", "完工项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("在建项目")) {
                            // 在建项目不做处理
                        } else if (entity.name.equals("工地交流")) {
                            if (clientStatus == 1) {
                                Utils.PROJECT_LEDGE = 1;
                            }
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "工地交流");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("巡检奖罚")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "巡检奖罚");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("装修规范")) {
                            mContext.startActivity(new Intent(mContext, DecorationActivity.class));
                        } else if (entity.name.equals("客户分析")) {
                            // Both analysis entries share AnalysisListActivity. The int "type"
                            // extra picks the mode (2 here, 1 for the site entry), and the title
                            // is passed directly rather than in a Bundle.
                            Intent intent = new Intent(mContext, AnalysisListActivity.class);
                            intent.putExtra("title", "业务分析");
                            intent.putExtra("type", 2); //业务分析
                            mContext.startActivity(intent);
                        } else if (entity.name.equals("利润分析")) {
                            // Two of the analysis names open nothing; they only show an alert.
                            DialogBox.alert(mContext, "暂未开放");
                        } else if (entity.name.equals("工地分析")) {
                            Intent intent = new Intent(mContext, AnalysisListActivity.class);
                            intent.putExtra("title", "工地分析");
                            intent.putExtra("type", 1); //工地分析
                            mContext.startActivity(intent);
                        } else if (entity.name.equals("申请审批")) {
                            mContext.startActivity(new Intent(mContext,
                                    ApprovalActivity.class));
                        } else if (entity.name.equals("资金分析")) {
                            DialogBox.alert(mContext, "暂未开放");
                        } else if (entity.name.equals("设计方案")) {
                            mContext.startActivity(new Intent(mContext,
                                    DesignPhaseListActivity.class));
                        } else if (entity.name.equals("项目材料")) {
                            if (clientStatus == 1) {
                                Utils.PROJECT_LEDGE = 1;
                            }
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "项目材料");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("材料申购")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "材料申购");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("材料签收")) {
                            Intent intt = new Intent(mContext, AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "材料签收");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("材料库")) {
                            Intent innt = new Intent(mContext, MaterialCollectionBdActivity.class);
                            Bundle data = new Bundle();
                            // The material library gets num 2 in its "data" Bundle, the same value
                            // the sign-in list receives.
                            data.putInt("num", 2);
                            innt.putExtra("data", data);
                            mContext.startActivity(innt);
                        } else if (entity.name.equals("甲供材料")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "甲供材料");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("业务提成")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "业务提成");
                            data.putString("left", "近一月项目");
                            data.putString("center", "近半年项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("账户明细")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "账户明细");
                            data.putString("left", "全部");
                            data.putString("center", "收入");
                            data.putString("right", "支出");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("项目付款")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "项目付款");
                            data.putString("left", "在建项目");
                            data.putString("center", "完工项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("付款通知")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "付款通知");
                            data.putString("left", "未处理项目");
                            data.putString("center", "已处理项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("项目备用金")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "项目备用金");
                            data.putString("left", "在建项目");
                            data.putString("center", "完工项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("材料费用")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "材料费用");
                            data.putString("left", "在建项目");
                            data.putString("center", "完工项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("项目结算")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "项目结算");
                            data.putString("left", "已确认项目");
                            data.putString("center", "未确认项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("维修基金")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "维修基金");
                            data.putString("left", "保期项目");
                            data.putString("center", "过保项目");
                            data.putString("right", "全部项目");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("合作保证金")) {
                            Intent intt = new Intent(mContext,
                                    DepositActivity.class);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("财务流水")) {
                            Intent intt = new Intent(mContext,
                                    AllModularListActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", "财务流水");
                            data.putString("left", "近一月流水");
                            data.putString("center", "近半年流水");
                            data.putString("right", "全部流水");
                            intt.putExtra("data", data);
                            mContext.startActivity(intt);
                        } else if (entity.name.equals("全部")) {
                            // All-apps cell. Without the role, a dialog offers to dial a number:
                            // its positive button dials through DialPhoneConstants and its
                            // negative button only closes the dialog. With the role, the module
                            // manager opens.
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                // The dialog title is read from the R.string.activity_name
                                // resource.
                                new AlertDialog(mContext).builder().setTitle(mContext.getResources().getString(R.string.activity_name)).setMsg(
                                        "您还没有任何身份，添加更多模版，请致电官方客服电话：400-123-4567")
                                        .setPositiveButton("立即拨打", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialPhoneConstants.getInstance().setDial(mContext, "4001234567");
                                            }
                                        }).setNegativeButton("暂不需要", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            } else {
                                // The static AllApplicationActivity.IsLongClick is set to "C"
                                // right before the launch.
                                AllApplicationActivity.IsLongClick = "C";
                                Intent intent = new Intent();
                                intent.putExtra("client", clientStatus);
                                // Both ArrayLists go through the Serializable overload of
                                // putExtra, so every Home and HomeModular element must itself be
                                // serializable for the Intent to be delivered.
                                intent.putExtra("modular_home", home);
                                intent.putExtra("modular", modulars);
                                intent.setClass(mContext, AllApplicationActivity.class);
                                mContext.startActivity(intent);
                            }
                        } else {
                            // Any name not matched by a branch above ends here with an alert; no
                            // screen is opened.
                            DialogBox.alert(mContext, "该模块已被移除或已替换，请到全部应用中重新管理!");
                        }
                    }
                }
            }
        });
        // Returns the same view object whether it was just inflated or reused.
        return convertView;
    }

    /**
     * Marks exactly one dot as current with R.drawable.normal and gives every other dot
     * R.drawable.selected. An index outside 0 to length-1 leaves every dot on the not-current
     * image. It is called only from the page listener, which is attached after mDots is filled.
     */
    private void setCurrentDot(int positon) {
        for (int i = 0; i < mDots.length; i++) {
            if (i == positon) {
                mDots[i].setImageResource(R.drawable.normal); // 选中的圆点
            } else {
                mDots[i].setImageResource(R.drawable.selected); // 未选中的圆点
            }
        }
    }

    /**
     * Holds the views found at inflation so the reuse path skips findViewById. As a non-static
     * inner class, each holder also keeps a reference to its adapter.
     */
    class ViewHolder {
        View topView;
        FrameLayout img_relaa;
        LinearLayout mHomeNotifyLinear;
        GridViewScroll homeGrid;

        /**
         * The parameter order (top view, notice bar, banner frame, grid) differs from the field
         * order, so callers must pass the views in this order, as the call in getView does.
         */
        public ViewHolder(View topView, LinearLayout mHomeNotifyLinear, FrameLayout img_relaa, GridViewScroll homeGrid) {
            this.topView = topView;
            this.img_relaa = img_relaa;
            this.mHomeNotifyLinear = mHomeNotifyLinear;
            this.homeGrid = homeGrid;
        }
    }

}
