/*
 * Shows one company's detail page. It fetches a JSON record by the id passed in the launching
 * intent, then fills the header, star rating, badges, designer grid and owner-comment list from
 * it. onCreate reads the intent extras, looks up the views in init and starts getData; pull-down
 * repeats the same request, while pull-up only ends the refresh animation. The response arrives in
 * onSuccess, which hands the raw text to Bind. Bind rebuilds the three entity lists, computes star
 * drawables in shared scratch fields and attaches new adapters. Values kept from Bind, such as the
 * company id, code, phone and address, are read later by onClick to launch follow-up screens.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CompanyDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Company id from the launching intent's bundle, appended to the request URL on every load. It
     * is distinct from companyid, which comes from the response.
     */
    private int id; // id
    /**
     * Read from the intent extras y and x respectively. They never change here and are only
     * forwarded to RouteActivity on the address click.
     */
    private String latitude,longitude;
    /**
     * Set by Bind from the response. Until the first successful load it stays 0, and the click
     * handlers pass that 0 along.
     */
    private int companyid;//公司id
    private ImageActi comprofile;//头像
    private View profilememberde,  profilebondde, profilepcendde;//会员等级
    private TextView profilecompanychang; //名称
    private TextView profilephone; // 电话号
    private LinearLayout profileph;//电话
    private LinearLayout profiledeteam_linear,profilecommpro_linear,profileowner_linear;
    private GridView profileimeco_rat;// 星级
    private TextView profileimco_tx;//评分人
    private TextView profilesingle_tx;
    private TextView profilecomm_tx;
    private TextView profileaddress_tx;//地址
    private TextView profiledeteam_tx;// 设计团队 ，设计师
    private TextView profilecommpro_tx;//企业简介
    private TextView profiletime_tx;
    private TextView profileprice_tx;
    private TextView profileregister_tx;
    private TextView profileowerenv_tx;
    private RelativeLayout profilestar; //评星
    private RelativeLayout  profilesinglerate;// 单笔
    private RelativeLayout  profilecomm;// 佣金
    private RelativeLayout  profileaddress;//地址
    private RelativeLayout  profiledeteam;//设计团队
    private RelativeLayout  profilecommpro;//企业简介
    private RelativeLayout  profileiacri ;//优秀案例

    private RelativeLayout  profileownerev ;//业主评价
    private GridViewScroll  profiledeteam_grid;//设计团队
    private ListViewScroll  profileowner_list;// 业主评价
    /**
     * Entity lists for owner comments, design cases and the designer team. getData replaces all
     * three with empty lists before each request, and Bind fills them.
     */
    private List<CompanyProfile> setStrat;
    private List<DesignCase> design;
    private List<DesignerRows> nerRows;
    /**
     * Scratch state for turning an integer score into five star drawables, where every 2 points is
     * one whole star. Bind reuses it for the company score and then for each comment in turn, so
     * after Bind its values reflect the last comment processed.
     */
    private int[] ratingBar = null;
    private float isRathing; //判断是否是半颗星
    private int isRathingIndex;
    private float isRathingSum;
    /**
     * Shown and hidden together with the commission row, depending on isopencloudserver.
     */
    private View tic;
    private PullToRefreshScrollView mScrollView;
    /**
     * Relative request path ending in id=. getData appends the numeric id, so the path must keep
     * that trailing parameter name.
     */
    private String url;
    /**
     * This field, together with tel, companyName and companyAddress, is set by Bind and read by
     * onClick; all of them are null until a response has been bound.
     */
    private String companyCode;
    private String tel;
    private String companyName;
    private String companyAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a bundle under data with an int id and strings y and x.
        // A missing int reads as 0 and missing strings as null.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        latitude=data.getString("y");
        longitude=data.getString("x");
        // Views are looked up before the first request because Bind writes straight into these
        // fields when the response arrives.
        init();
        url = "/mobileHandle/company/company.ashx?action=detail&id=";
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Repeats the full load, so the lists are emptied and the views rebound from the
                // new response.
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing further to load, so it only ends the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }
    /**
     * Caches every view that Bind writes to. It also registers this activity as the click listener
     * of the nine tappable rows, and onClick then dispatches by view id.
     */
    void init() {
        comprofile = (ImageActi) findViewById(R.id.comprofile_img);// 图片
        profilememberde = findViewById(R.id.profilememberde);
        profilebondde = findViewById(R.id.profilebondde);
        profilepcendde = findViewById(R.id.profilepcendde);
        profilecompanychang = (TextView) findViewById(R.id.profilecompanychang_tx);//名称
        profilephone = (TextView) findViewById(R.id.profilephone_tx);// 电话号
        profileph = (LinearLayout) findViewById(R.id.profileph_linear);//电话
        profiledeteam_linear = (LinearLayout) findViewById(R.id.profiledeteam_linear);//设计师
        profilecommpro_linear = (LinearLayout) findViewById(R.id.profilecommpro_linear);//企业简介
        profileowner_linear = (LinearLayout) findViewById(R.id.profileowner_linear);//业主评价
        profileimeco_rat = (GridView) findViewById(R.id.profileimeco_rat);// 星级
        profileimco_tx = (TextView) findViewById(R.id.profileimco_tx);//评分人
        profilesingle_tx = (TextView) findViewById(R.id.profilesingle_tx);
        profilecomm_tx = (TextView) findViewById(R.id.profilecomm_tx);
        profileaddress_tx = (TextView) findViewById(R.id.profileaddress_tx);//地址
        profiledeteam_tx = (TextView) findViewById(R.id.profiledeteam_tx);// 设计团队 ，设计师
        profilecommpro_tx = (TextView) findViewById(R.id.profilecommpro_tx);//企业简介
        profiletime_tx = (TextView) findViewById(R.id.profiletime_tx);
        profileprice_tx = (TextView) findViewById(R.id.profileprice_tx);
        profileregister_tx = (TextView) findViewById(R.id.profileregister_tx);
        profileowerenv_tx = (TextView) findViewById(R.id.profileowerenv_tx);
        profiledeteam_grid = (GridViewScroll) findViewById(R.id.profiledeteam_grid);
        profileowner_list = (ListViewScroll) findViewById(R.id.profileowner_list);
        tic =findViewById(R.id.tic);
        profilestar = (RelativeLayout) findViewById(R.id.profilestar_rela); //评星
        profilesinglerate = (RelativeLayout) findViewById(R.id.profilesinglerate_rela);//单笔
        profilecomm = (RelativeLayout) findViewById(R.id.profilecomm_rela);//佣金
        profileaddress = (RelativeLayout) findViewById(R.id.profileaddress_rela);//地址
        profiledeteam = (RelativeLayout) findViewById(R.id.profiledeteam_rela);//设计团队
        profilecommpro = (RelativeLayout) findViewById(R.id.profilecommpro_rela);//企业简介
        profileiacri = (RelativeLayout) findViewById(R.id.profileiacri_rela);//优秀案例

        profileownerev = (RelativeLayout) findViewById(R.id.profileownerev_rela);//业主评价
        profileph.setOnClickListener(this);
        profilestar.setOnClickListener(this);
        profilesinglerate.setOnClickListener(this);
        profilecomm.setOnClickListener(this);
        profileaddress.setOnClickListener(this);
        profiledeteam.setOnClickListener(this);
        profilecommpro.setOnClickListener(this);
        profileiacri.setOnClickListener(this);
        profileownerev.setOnClickListener(this);
    }
    /**
     * Starts one GET for url plus the id; for id 42 the request ends in id=42. Request code 355 is
     * passed along, but onSuccess does not check it. The lists are replaced before sending, so
     * Bind always starts from empty lists and a refresh does not duplicate rows.
     */
    private void getData(String url) {
        setStrat = new ArrayList<CompanyProfile>();
        design = new ArrayList<DesignCase>();
        nerRows = new ArrayList<DesignerRows>();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + id, 355, this);
    }
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            DialogBox.alert(CompanyDetailsActivity.this,josnobj.getString("msg"));
        }
    }
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(CompanyDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_companydetails_main);
    }
    @Override
    protected String setTitleString() {
        return "公司详情";
    }
    @Override
    protected void onBackClick(View view) {
        finish();
    }
    @Override
    protected void onIntentClick(View view) {

    }
    /**
     * Expects the full response body with a data object inside. It reads scalar fields into views
     * and fields and converts the average score into star drawables. It then parses the
     * designCaseRows, designerRows and commentRows arrays into the three lists and attaches fresh
     * adapters. Missing int keys read as 0 through getIntValue, so an absent count displays as
     * zero.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        // The nested data object is read back as a string and parsed again before its fields are
        // used.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // The click handlers pass on this response id; the intent id is used only to build the
        // request.
        companyid = data.getIntValue("id");
        companyName = data.getString("companyName");
        companyCode =data.getString("companyCode");
        tel = data.getString("tel");
        String logo  = data.getString("logo");
        companyAddress =data.getString("address");
        String intro = data.getString("intro");
        String createTime = data.getString("createTime");
        String regprice = data.getString("regprice");//注册资本
        String regurganization = data.getString("regurganization");//注册机关
        int user_level  = data.getIntValue("user_level");
        int isopencloudserver = data.getIntValue("isopencloudserver");
        String singleRate = data.getString("singleRate"); //单笔
        String tc = data.getString("tc");//佣金
        // The average is read as an int, so any fractional part in the response is dropped before
        // the star calculation.
        isRathingSum =  data.getIntValue("avgscoreAll");//评分
        int commentCount = data.getIntValue("commentCount");//评分人数
        data.getIntValue("designCaseCount");
        int designerCount = data.getIntValue("designerCount");//设计团队
        int allCommentCount = data.getIntValue("allCommentCount");//业主评论

        // A value of 0 shows the commission row and the view tic; any other value hides both.
        if(isopencloudserver ==0){
            profilecomm.setVisibility(View.VISIBLE);
            tic.setVisibility(View.VISIBLE);
        }else{
            profilecomm.setVisibility(View.GONE);
            tic.setVisibility(View.GONE);
        }

        // The logo is cached in memory and on disk and decoded as RGB_565. The launcher icon is
        // shown while it loads and if loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(logo,comprofile,options);
        profilecompanychang.setText(companyName);
        // A fixed suffix is appended only to the displayed number; the dialer in onClick receives
        // tel without it.
        profilephone.setText(tel + "转803");

        //评分创建
        /*星星*/
        isRathingIndex = (int) (isRathingSum / 2);
        // isRathingIndex, set just above, is the number of whole stars: the score divided by 2 and
        // truncated. Because the score is an integer, this remainder is either 0 or 0.5, and 0.5
        // marks one half star.
        isRathing = isRathingSum  / 2 - isRathingIndex;
        // Fills five slots: full stars first, then at most one half star (isRathing is reset after
        // use), then empty ones. A score of 7 gives index 3 and remainder 0.5, so full, full,
        // full, half, empty. A score of 10 gives five full stars, and any larger score is capped
        // at five.
        ratingBar = new int[5];
        for (int k = 0; k < 5; k++) {
            if (k < isRathingIndex) {
                ratingBar[k] = R.drawable.icon_comment_sel;
            } else if(isRathing != 0){
                isRathing=0;
                ratingBar[k] = R.drawable.icon_comment_sel2;
            }else{
                ratingBar[k] = R.drawable.icon_comment_nor;
            }
        }
        profileimeco_rat.setAdapter(new RathingAdapter(CompanyDetailsActivity.this, ratingBar, R.layout.all_rathing_item));
        profileimco_tx.setText(commentCount + "人评价");
        profilesingle_tx.setText(singleRate);
        profilecomm_tx.setText(tc);
        profileaddress_tx.setText(companyAddress);

        // The count text is set first so that the span below can be measured from its length.
        profiledeteam_tx.setText("共" + designerCount + "人");
        SpannableStringBuilder teambuilder = new SpannableStringBuilder(profiledeteam_tx.getText().toString());
        ForegroundColorSpan teamredSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
        // Colours everything between the first character and the last. For 共12人 the length is 4,
        // so the span runs from index 1 to 3 exclusive and covers the digits 12. This works for
        // any count because only the first and last characters are fixed.
        int teamend = profiledeteam_tx.getText().toString().length() - 1;
        teambuilder.setSpan(teamredSpan, 1, teamend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        profiledeteam_tx.setText(teambuilder);


        // Escaped angle brackets are turned back into tags before Html.fromHtml, so the intro
        // renders as markup instead of showing literal tags. Removing every "amp;" turns "&amp;x"
        // into "&x", which fromHtml then decodes once more.
        Spanned textintro = Html.fromHtml(Utils.isContentNull(intro).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));
        profilecommpro_tx.setText(textintro);
        profiletime_tx.setText(Utils.isContentNull(createTime));
        profileprice_tx.setText(Utils.isContentNull(regprice));
        profileregister_tx.setText(Utils.isContentNull(regurganization));

        // Same colouring as the team count: in 共5条 only the 5 is coloured.
        profileowerenv_tx.setText("共" + allCommentCount + "条");
        SpannableStringBuilder owerenvbuilder = new SpannableStringBuilder(profileowerenv_tx.getText().toString());
        ForegroundColorSpan owerenvredSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
        int owerenvend = profileowerenv_tx.getText().toString().length() - 1;
        owerenvbuilder.setSpan(owerenvredSpan, 1, owerenvend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        profileowerenv_tx.setText(owerenvbuilder);

        // The intro block is only ever made visible here. For an empty or missing intro it keeps
        // whatever visibility it already had.
        if(intro != null && !intro.equals("")){ //企业简介
            profilecommpro_linear.setVisibility(View.VISIBLE);
        }

        // Maps the membership level to up to three badge views. Level 0 hides all three. Level 1
        // touches only the first badge, so the other two keep their current visibility. Levels 2
        // and 3 show two badges, and 4 and 5 show all three. Any other value changes nothing.
        switch ( user_level){ //会员等级
            case 0:
                profilememberde.setVisibility(View.GONE);

                profilebondde.setVisibility(View.GONE);

                profilepcendde.setVisibility(View.GONE);
                break;
            case 1:
                profilememberde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            case 2:
                profilememberde.setVisibility(View.VISIBLE);
                profilebondde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
                profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                break;
            case 3:
                profilememberde.setVisibility(View.VISIBLE);
                profilebondde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_goldmedal_nor);
                profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                break;
            case 4:
                profilememberde.setVisibility(View.VISIBLE);
                profilebondde.setVisibility(View.VISIBLE);
                profilepcendde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_silvemedal_nor);
                profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                profilepcendde.setBackgroundResource(R.drawable.icon_software_nor);
                break;
            case 5:
                profilememberde.setVisibility(View.VISIBLE);
                profilebondde.setVisibility(View.VISIBLE);
                profilepcendde.setVisibility(View.VISIBLE);
                profilememberde.setBackgroundResource(R.drawable.icon_diamonds_nor);//钻石
                profilebondde.setBackgroundResource(R.drawable.icon_bond_nor);
                profilepcendde.setBackgroundResource(R.drawable.icon_software_nor);
                break;
        }

        // Each element is serialized back to text and parsed into an object, and null elements are
        // skipped. Absent fields become 0 or null in the DesignCase.
        JSONArray designCaseRows =JSON.parseArray(data.getString("designCaseRows"));//设计案例
        if (designCaseRows != null && designCaseRows.size() > 0) {
            for (int i = 0; i < designCaseRows.size(); i++) {
                JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
                if (obj != null) {
                    // This local id shadows the activity's id field inside the loop.
                    int id = obj.getIntValue("id");
                    String img_url = obj.getString("img_url");
                    String title = obj.getString("title");
                    String designerName = obj.getString("designerName");
                    String styleName = obj.getString("styleName");
                    String typeName = obj.getString("typeName");
                    DesignCase  entity = new DesignCase(id,img_url,title,designerName,styleName,typeName);
                    design.add(entity);
                }
            }
        }

        /*设计师团队*/
        JSONArray designerRows =JSON.parseArray(data.getString("designerRows"));//设计团队
        // Designers keep the order of the response array, and that order becomes the grid order.
        if (designerRows != null && designerRows.size() > 0) {
            for (int i = 0; i < designerRows.size(); i++) {
                JSONObject obj = JSON.parseObject(designerRows.get(i).toString());
                if (obj != null) {
                    int id = obj.getIntValue("id");
                    String name = obj.getString("name");
                    String nickname = obj.getString("nickname");
                    String avatars = obj.getString("avatars");
                    String position = obj.getString("position");
                    DesignerRows  entity = new DesignerRows(id,name,nickname,avatars,position);
                    nerRows.add(entity);
                }
            }
        }
        // A new adapter is built on each Bind, so the grid always shows the list created by the
        // latest getData.
        profiledeteam_grid.setAdapter(new NerRowsAdapter(CompanyDetailsActivity.this, nerRows, R.layout.home_push_decoration_companydetails_item));
        profiledeteam_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in the list held by the grid's current adapter, so
                // it always matches the items on screen.
                DesignerRows ner = (DesignerRows) parent.getItemAtPosition(position);
                Intent innt = new Intent();
                Bundle data = new Bundle();
                innt.setClass(CompanyDetailsActivity.this, DesignerInformationActivity.class);
                // Passes only the designer's id, in a bundle under data, which is the same extra
                // shape this screen reads.
                data.putInt("id", ner.getId());
                innt.putExtra("data", data);
                startActivity(innt);
            }
        });

       // 业主评价
        JSONArray commentRows =JSON.parseArray(data.getString("commentRows"));//业主评价
        // Comments are parsed the same way as the other arrays; null elements are skipped.
        if (commentRows != null && commentRows.size() > 0) {
            for (int i = 0; i < commentRows.size(); i++) {
                JSONObject obj = JSON.parseObject(commentRows.get(i).toString());
                if (obj != null) {
                    int id = obj.getIntValue("id");
                    String userName = obj.getString("userName");
                    String avatars = obj.getString("avatars");
                    int avgscore = obj.getIntValue("avgscore");
                    /*评分星星*/
                    isRathingSum =  avgscore;
                    // Per-comment stars follow the same rule as the company score. For example, an
                    // avgscore of 3 yields one full star, one half star and three empty stars.
                    isRathingIndex = (int) (isRathingSum / 2);
                    isRathing = isRathingSum / 2 - isRathingIndex;
                    // A new array is needed for each comment because every CompanyProfile keeps a
                    // reference to it. Reusing one array would make every row show the last
                    // comment's stars.
                    ratingBar = new int[5];
                    for (int k = 0; k < 5; k++) {
                        if (k < isRathingIndex) {
                            ratingBar[k] = R.drawable.icon_comment_sel;
                        } else if(isRathing != 0){
                            isRathing=0;
                            ratingBar[k] = R.drawable.icon_comment_sel2;
                        }else{
                            ratingBar[k] = R.drawable.icon_comment_nor;
                        }
                    }

                    String commentremark = obj.getString("commentremark");
                    String createtime = obj.getString("createtime");


                    JSONArray imgrows = JSON.parseArray(obj.getString("imageRows"));//评论图片
                    // The array is sized to the image count. An element that parses to null leaves
                    // its slot null, and both the image adapter and the viewer turn that into an
                    // empty string. A missing imageRows gives an empty array.
                    String[] paths = new String[imgrows != null ? imgrows.size() : 0] ;
                    if (imgrows != null && imgrows.size() > 0) {
                        for (int k = 0; k < imgrows.size(); k++) {
                            JSONObject jsobj = JSON.parseObject(imgrows.get(k).toString());
                            if (jsobj != null) {
                                String path = jsobj.getString("path");
                                paths[k] = path;
                            }
                        }
                    }
                    // The star array computed just above is stored with the comment, so the row
                    // adapter does not recompute stars.
                    CompanyProfile  entity = new CompanyProfile(id,userName,avatars,avgscore,createtime,commentremark,paths,ratingBar);
                    setStrat.add(entity);
                }
            }
        }

        // Each section is hidden when its list is empty and shown otherwise, so a later refresh
        // can bring a section back.
        if (nerRows.size() == 0) {
            profiledeteam_linear.setVisibility(View.GONE);
        } else {
            profiledeteam_linear.setVisibility(View.VISIBLE);
        }


        if (setStrat.size() == 0) {
            profileowner_linear.setVisibility(View.GONE);

        } else {
            profileowner_linear.setVisibility(View.VISIBLE);
        }
        // The comment adapter is attached even when the list is empty and its section is hidden.
        profileowner_list.setAdapter(new ProfileAdapter(CompanyDetailsActivity.this, setStrat, R.layout.home_push_decoration_companydetails_scorelist_item));

    }
    @Override
    public void onClick(View view) {
        Bundle data = new Bundle();
        Intent innt = new Intent();
        switch (view.getId()) {
            case R.id.profileph_linear: //电话
                // Dials the bare tel value from the response.
                DialPhoneConstants.getInstance().setDial(this,tel); // 点击电话呼出
                break;
            // The star row and the owner evaluation row open the same screen with the same id and
            // companyCode.
            case R.id.profilestar_rela:
                innt.setClass(CompanyDetailsActivity.this, OwnerEvaluationActivity.class);
                data.putInt("id", companyid);
                data.putString("companyCode", companyCode);
                innt.putExtra("data", data);
                startActivity(innt);
                break;
            case R.id.profilesinglerate_rela:
                innt.setClass(CompanyDetailsActivity.this, ScoreRuleActivity.class);
                // num 2 is the only argument ScoreRuleActivity receives from this screen.
                data.putInt("num", 2);
                innt.putExtra("data", data);
                startActivity(innt);
                break;
            case R.id.profilecomm_rela://佣金
                innt.setClass(CompanyDetailsActivity.this, CommissionNoteActivity.class);
                data.putInt("id", companyid);
                innt.putExtra("data", data);
                startActivity(innt);
                break;
            case R.id.profileaddress_rela://绘制线

                innt.setClass(CompanyDetailsActivity.this, RouteActivity.class);

                // The coordinates come from the launching intent, not from the response; the name
                // and address come from Bind.
                data.putString("latitude", latitude);
                data.putString("longitude", longitude);
                data.putString("company_name", companyName);
                data.putString("company_address", companyAddress);

                innt.putExtra("data", data);
                startActivity(innt);
                break;
            case R.id.profiledeteam_rela: //设计团队
                // The team screen is keyed by companyCode rather than by the numeric id.
                innt.setClass(CompanyDetailsActivity.this, DesignTeamActivity.class);
                data.putString("companyCode",companyCode);
                innt.putExtra("data",data);
                startActivity(innt);
                break;
            case R.id.profilecommpro_rela://企业简介
                innt.setClass(CompanyDetailsActivity.this, CompanyProfileActivity.class);
                data.putInt("id",companyid);
                innt.putExtra("data", data);
                startActivity(innt);
                break;
            case R.id.profileiacri_rela://优秀案例
                innt.setClass(CompanyDetailsActivity.this, IacriActivity.class);
                data.putInt("id",companyid);
                innt.putExtra("data", data);
                startActivity(innt);
                break;
            case R.id.profileownerev_rela:
                innt.setClass(CompanyDetailsActivity.this, OwnerEvaluationActivity.class);
                data.putInt("id", companyid);
                data.putString("companyCode", companyCode);
                innt.putExtra("data", data);
                startActivity(innt);
                break;
        }
    }
    /*设计团队*/
    private class DesignerRows {
        /**
         * Holder for one designerRows element. Values are stored exactly as parsed, so any string
         * may be null and id may be 0.
         */
        private int id;
        private String name;
        private String nickname;
        private String avatars;
        private String position;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatars() {
            return avatars;
        }

        public String getPosition() {
            return position;
        }

        public DesignerRows(int id, String name, String nickname, String avatars, String position) {
            this.id = id;
            this.name = name;
            this.nickname = nickname;
            this.avatars = avatars;
            this.position = position;
        }
    }
    /**
     * Holder for one designCaseRows element. DesignCaseAdapter shows it as an image, a title and a
     * designer/type/style line.
     */
    private class DesignCase{
        private int id;
        private String img_url;
        private String title;
        private String designerName;
        private String styleName;
        private String typeName;

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesignerName() {
            return designerName;
        }

        public String getStyleName() {
            return styleName;
        }

        public String getTypeName() {
            return typeName;
        }

        public DesignCase(int id, String img_url, String title, String designerName, String styleName, String typeName) {
            this.id = id;
            this.img_url = img_url;
            this.title = title;
            this.designerName = designerName;
            this.styleName = styleName;
            this.typeName = typeName;
        }
    }

    /*评论*/
    private class CompanyProfile {
        /**
         * One owner comment. imageRows holds the raw image paths, possibly with null slots, and
         * isavg holds the five star drawable ids computed in Bind.
         */
        private int id;
        private String userName;
        private String avatars;
        private int avgscore;
        private String createtime;
        private String commentremark;
        private String[] imageRows;
        private int[] isavg;

        public int[] getIsavg() {
            return isavg;
        }

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatars() {
            return avatars;
        }

        public int getAvgscore() {
            return avgscore;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getCommentremark() {
            return commentremark;
        }

        public String[] getImageRows() {
            return imageRows;
        }

        public CompanyProfile(int id, String userName, String avatars, int avgscore, String createtime, String commentremark, String[] imageRows,int[] isavg) {
            this.id = id;
            this.userName = userName;
            this.avatars = avatars;
            this.avgscore = avgscore;
            this.createtime = createtime;
            this.commentremark = commentremark;
            this.imageRows = imageRows;
            this.isavg = isavg;
        }
    }
    /* 设计团队 */
    private class NerRowsAdapter extends BaseAdapter {
        /**
         * Adapter over the designer list. getItem returns the DesignerRows at a position, which
         * the grid click handler casts back.
         */
        private int resourceId;
        private Context mContext;
        private List<DesignerRows> material;
        LayoutInflater inflater;
        public NerRowsAdapter(Context context, List<DesignerRows> material, int resource) {
            this.mContext = context;
            this.material = material;
            this.resourceId = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // when a row is first inflated. The avatar falls back to the default head image.
            // String concatenation turns a null name or position into the text null.
            DesignerRows entity = (DesignerRows) getItem(position);
            CircleImageView  handler_img ;
            TextView  title_name;
            TextView content_sum ;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                handler_img = (CircleImageView) convertView.findViewById(R.id.circleprofile_img);
                title_name = (TextView) convertView.findViewById(R.id.itemname);
                content_sum = (TextView) convertView.findViewById(R.id.itemposition);
                convertView.setTag(new ViewHolder( handler_img,title_name,content_sum));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                handler_img = holder.handler_img;
                title_name = holder.title_name;
                content_sum = holder.content_sum;
            }

            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), handler_img,R.drawable.userhead_portrait);
            title_name.setText(""+entity.getName());
            content_sum.setText(""+entity.getPosition());
            return convertView;
        }

        class ViewHolder {
            CircleImageView handler_img;
            TextView title_name;
            TextView content_sum;
            public ViewHolder(CircleImageView handler_img,TextView title_name,TextView content_sum) {
                this.handler_img = handler_img;
                this.title_name = title_name;
                this.content_sum = content_sum;
            }
        }
    }
    /*评论*/
    private class ProfileAdapter extends BaseAdapter {
        /**
         * Adapter over owner comments. Each row gets new star and image adapters in getView, and
         * tapping an image opens PhotoViewActivity on that comment's images.
         */
        private int resourceId;
        private Context mContext;
        private List<CompanyProfile> material;
        LayoutInflater inflater;
        public ProfileAdapter(Context context, List<CompanyProfile> material, int resource) {
            this.mContext = context;
            this.material = material;
            this.resourceId = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is created once per inflated row and stored in the view's tag, so a
            // recycled row skips the lookups.
            CompanyProfile entity = (CompanyProfile) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder. scoretoppic =(CircleImageView) convertView.findViewById(R.id. score_toppic);//头像
                holder. imecot_rat=(GridView) convertView.findViewById(R.id.imecot_rat);// 星级
                holder. cohetitle_tx = (TextView) convertView.findViewById(R.id.pingname_tx);//用户名
                holder. coheconter_tx = (TextView)convertView.findViewById(R.id.pingcont_tx);//评论内容
                holder. cohephone_tx = (TextView)convertView.findViewById(R.id.pingtime_tx);//时间
                holder. indivdual_grid = (GridViewScroll) convertView.findViewById(R.id.indivdual_grid);//图片
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), holder.scoretoppic,R.drawable.userhead_portrait);
            holder. cohetitle_tx.setText(entity.getUserName());
            holder. coheconter_tx.setText(entity.getCommentremark());
            holder. cohephone_tx.setText(entity.getCreatetime());
            holder.imecot_rat.setVisibility(View.VISIBLE);
            holder.imecot_rat.setAdapter(new RathingAdapter(mContext,entity.getIsavg(),R.layout.all_rathing_item));
            // num 1 tells IndivGridAdapter to load each image with _thum removed from its path.
            holder.indivdual_grid.setAdapter(new IndivGridAdapter(mContext,entity.getImageRows(),R.layout.home_push_decoration_companydetails_indivgridimg_item,1));
            holder. indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rebuilt on each tap from the entity captured for this row, so the viewer
                    // always gets the images of the tapped comment, and position chooses the one
                    // it opens on. Null paths become empty strings before Utils.getImageFileUrl.
                    datas = new ArrayList<PicsItems>();
                    for (int k = 0; k < entity.getImageRows().length; k++) {
                        PicsItems pics = new PicsItems();
                        pics.setImg_url(Utils.getImageFileUrl(entity.getImageRows()[k] == null ? "" : entity.getImageRows()[k]));
                        datas.add(pics);
                    }
                    Intent intent = new Intent();

                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putString("title", "评分详情");
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", datas);
                    intent.setClass(mContext, PhotoViewActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        /**
         * Shared by all rows of this adapter and replaced on every tap.
         */
        private ArrayList<PicsItems> datas=new ArrayList<PicsItems>();

        class ViewHolder {
            CircleImageView scoretoppic;
            GridView imecot_rat;
            TextView cohetitle_tx;
            TextView  coheconter_tx;
            TextView  cohephone_tx;
            GridViewScroll indivdual_grid;
        }
    }
    /**
     * Grid of comment images, where getCount treats a null array as empty. When num is 1, each
     * path has _thum removed before loading, so a/b_thum.jpg becomes a/b.jpg. Any other num leaves
     * the image view as it was inflated or recycled.
     */
    private class IndivGridAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private int resourceId;
        private String[] pics;
        private int num;

        public IndivGridAdapter(Context context,String[] pics, int resource,int num) {
            this.mContext = context;
            this.pics=pics;
            this.num=num;
            this.resourceId = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return pics != null ? pics.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return pics[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ImageView datatime_tx;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                datatime_tx =  (ImageView) convertView.findViewById(R.id.indiv_img);
                convertView.setTag(new ViewHolder( datatime_tx));
            } else {
                holder = (ViewHolder) convertView.getTag();
                datatime_tx = holder.datatime_tx;
            }
            if(num == 1){
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position] == null ? "" : pics[position].replace("_thum",""), datatime_tx,R.drawable.userhead_portrait);
            }
            return convertView;
        }
        class ViewHolder {
            ImageView datatime_tx;
            public ViewHolder( ImageView datatime_tx) {
                this.datatime_tx = datatime_tx;
            }
        }
    }

    /*设计案例 */
    private class DesignCaseAdapter extends BaseAdapter {
        /**
         * Adapter over DesignCase items, using the same holder pattern as the designer grid.
         */
        private int resourceId;
        private Activity  mContext;
        private List<DesignCase> material;
        LayoutInflater inflater;

        public DesignCaseAdapter(Activity  context, List<DesignCase> material, int resource) {
            this.mContext = context;
            this.material = material;
            this.resourceId = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DesignCase entity = (DesignCase) getItem(position);
            ImageView  handler_img ;
            TextView  title_name;
            TextView content_sum ;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                handler_img = (ImageView) convertView.findViewById(R.id.profile_img);
                title_name = (TextView) convertView.findViewById(R.id.itemcontent);
                content_sum = (TextView) convertView.findViewById(R.id.itemtitlename);
                convertView.setTag(new ViewHolder( handler_img,title_name,content_sum));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                handler_img = holder.handler_img;
                title_name = holder.title_name;
                content_sum = holder.content_sum;
            }

            // Sizes the image from the screen width, passing width/1.8 and width/3.5. On a
            // 1080-pixel screen that gives 600 and 308, since 1080/3.5 = 308.57 is truncated.
            DynamicView.dynamicSizeRela((int) (DynamicView.dynamicWidth(mContext)/1.8), (int) (DynamicView
                            .dynamicWidth(mContext) / 3.5), handler_img);
            // Unlike the logo, case images are cached only on disk, not in memory.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
                    .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(entity.getImg_url(), handler_img, options);

            title_name.setText(entity.getTitle());
            // The line reads the designer name, a fixed suffix, then the type and style separated
            // by a slash.
            content_sum.setText(entity.getDesignerName() +"设计 "+entity.getTypeName() +"/"+ entity.getStyleName());
            return convertView;
        }
        class ViewHolder {
            ImageView handler_img;
            TextView title_name;
            TextView content_sum;

            public ViewHolder(ImageView handler_img,TextView title_name,TextView content_sum) {
                this.handler_img = handler_img;
                this.title_name = title_name;
                this.content_sum = content_sum;
            }
        }
    }
}
