/*
 * Shows the materials of one purchase order, split into a principal tab and an auxiliary tab, with
 * paging, search, swipe-to-delete, submit and links to add, template and detail screens. Every
 * request goes through _Volley() with a request code (355 list, 732 delete, 357 submit), and
 * onSuccess routes each response by that code. List responses pass through Bind, which fills
 * mateScreens in place for the adapter and updates the header, buttons and empty view. The fields
 * pageIndex, keyword, tabIndex and state are shared by all these paths. Any fresh load must reset
 * pageIndex to 1 first, because Bind clears the list only on page 1.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.PurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//采购单材料列表
@SuppressLint("HandlerLeak")
public class PurchaseMaterialListActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Kept so that pull-up paging and the reloads after delete or submit POST the same keyWord as
     * the last search; it is reset to "" whenever the search box is cleared.
     */
    private String keyword = "";//搜索关键词默认空
    /**
     * One-based page number. Bind clears the list only when this is 1, so a fresh load sets it to
     * 1 and pull-up increments it to append the next page.
     */
    private int pageIndex = 1;//页数
    /**
     * Appended straight after url's trailing "tabIndex=": 0 is set by the principal button and 1
     * by the auxiliary button.
     */
    private int tabIndex = 0;//主材、辅材
    /****************Init***************/
    private int projectId;
    private int orderId;
    /**
     * Starts from the intent extra but is overwritten by each Bind with the response "status". A
     * value of 1 hides the template entry and blocks deleting; 0 allows the template and add
     * screens.
     */
    private int state;
    private SideslipListView gencenter_list;//显示材料列表
    private TextView materialTitle;//材料标题
    private TextView materailMoney;//材料金额
    private TextView materialNum;//材料数量
    private Button auxiliaryBtn;//辅材切换
    private Button principalBtn;//主材切换
    private SearchView searchView;//查询
    /**
     * Ends in "&tabIndex=", so every caller appends tabIndex and then any paging parameters.
     */
    private String url;//基础数据
    private Button submitBtn;//提交
    private Button nocontent_btn;//无数据时添加材料
    private TextView nocontent_tx;//加载没有数据提示
    private RelativeLayout nocontent_img;//判断有无数据显示隐藏
    private LinearLayout purchaseMaterialsDetails;//材料详情
    private PurchaseMaterialListAdapter materialAdapter;//适配器
    private List<Material.PurchaseMaterialList> mateScreens;//返回数据集合
    private PullToRefreshScrollView mScrollView;//上拉刷新的ScrollView
    /**
     * Null until the first list response reaches Bind; it is forwarded to
     * AuxiliaryMaterialsActivity.
     */
    private String companycode; //file公用根路径编码
    /**
     * Stays 0 until the first Bind, so the submitted-state visibility setup there runs only once.
     */
    private int isInit; //判断初始化
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//添加activity到List集合
        // Paired with unregister in onDestroy; Boolean posts are delivered to onEventMainThread.
        EventBus.getDefault().register(this);//注册监听
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        state = getIntent().getIntExtra("state", 0);
        // orderId is fixed into the base URL once, at creation.
        url = "/newmobilehandle/newRequestOrder.ashx?action=ordermateriallist&orderId=" + orderId + "&tabIndex=";
        /***********初始化数据**********/
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");//自定义提示内容
        searchView.setHintImage(R.drawable.serach3);//自定义搜索图片
        searchView.setOnSearchClick(new SearchView.onSearch()
        {
            @Override
            public void startSearch(String editcon)
            {
                // Search restarts at page 1 so that Bind replaces the list instead of appending to
                // it.
                pageIndex = 1;
                // Strips any "&keyword=" from the text, e.g. "&keyword=tile" becomes "tile", and
                // stores the result for later paging requests.
                keyword = editcon.replace("&keyword=", "");
                Map<String, String> map = new HashMap<>();
                map.put("keyWord", editcon.replace("&keyword=", "").toString());
                // Search uses POST with keyWord in the body and paging in the query. Code 355
                // sends the response through Bind like any list load.
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map, PurchaseMaterialListActivity.this);
            }
        });
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);//显示材料列表
        materialTitle = (TextView) findViewById(R.id.material_title);//材料标题
        materailMoney = (TextView) findViewById(R.id.materail_money);//材料金额
        materialNum = (TextView) findViewById(R.id.material_num);//材料数量
        submitBtn = (Button) findViewById(R.id.submit_btn);//提交
        purchaseMaterialsDetails = (LinearLayout) findViewById(R.id.purchase_materialsdetails);//材料详情
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);//加载没有数据提示
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);//无数据时添加材料
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);//判断有无数据显示隐藏
        // Needs gencenter_list to be looked up first, since the menu creator and listeners are
        // attached to it.
        initSwipeMenu();//左滑菜单
        // Sizes the empty-state area to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);//无数据图片
        // 判断提示信息
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter holds this same list instance. Bind mutates it in place and then calls
        // notifyDataSetChanged, so the field must never be reassigned.
        mateScreens = new ArrayList<>();
        materialAdapter = new PurchaseMaterialListAdapter(this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料\n请添加");
        /***********初始化点击事件**********/
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);
        purchaseMaterialsDetails.setOnClickListener(this);
        //上拉刷新
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        // BOTH enables both pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//Mode.BOTH 双向都可以刷新
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            //刷新数据
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Pull-down returns to the unfiltered first page by clearing the search box and
                // keyword before getData.
                pageIndex = 1;
                searchView.setClear();
                keyword = "";
                getData();
            }

            //加载数据
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // Pull-up asks for the next page with the current keyword; Bind appends because
                // pageIndex is now above 1.
                pageIndex++;
                Map<String, String> map = new HashMap<>();
                map.put("keyWord", keyword);
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map, PurchaseMaterialListActivity.this);
            }
        });
        getData();//加载数据
    }

    //获取数据
    public void getData()
    {
        // Shows the loading dialog and requests page pageIndex of the current tab by GET. No
        // keyword is sent, so the results come back unfiltered.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url + tabIndex, pageIndex, Config.pageSize, 355, this);
    }

    //接收刷新事件
    public void onEventMainThread(Boolean isRefresh)
    {
        // Only a true post triggers a reload from page 1.
        if (isRefresh == true)
        {
            pageIndex = 1;
            getData();//加载数据
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState)
    {
        setContentView(R.layout.home_material_purchase_materiallist_main);
    }

    @Override
    protected String setTitleString()
    {
        return "材料列表";
    }

    @Override
    protected void onBackClick(View v)
    {
        finish();
    }

    @Override
    protected void onIntentClick1(View v)
    {
        // The template screen opens only while the order is unsubmitted.
        if (state == 0)
        {
            startActivity(new Intent(this, MaterialTemplateActivity.class)
                    .putExtra("projectId", projectId)
                    .putExtra("orderId", orderId));
        }
    }

    @Override
    protected void onIntentClick(View v)
    {
        if (state == 0)
        {
            // This is the same add-material path as nocontent_btn. CLEAR_TOP reuses an existing
            // AuxiliaryMaterialsActivity in the task.
            Intent mIntent = new Intent(this, AuxiliaryMaterialsActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("projectId", projectId);
            mIntent.putExtra("orderId", orderId);
            mIntent.putExtra("companycode", companycode);
            startActivity(mIntent);
        }
    }

    @Override
    public void onSuccess(String result, int code)
    {
        setLoadingDiaLog(false);//结束圆形进度条
        // Both callbacks end the pull-to-refresh animation; without this the indicator would keep
        // spinning after a pull.
        mScrollView.onRefreshComplete();
        if (code == 355)//列表数据
        {
            // A status other than 200 leaves the list untouched and shows the server's msg.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200)//请求成功
            {
                Bind(result);//绑定数据
            } else
                DialogBox.alertFins(this, josnobj.getString("msg"));//系统提示
        } else if (code == 732)//删除
        {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200)//请求成功
            {
                // After a delete the list reloads page 1 with the stored keyword.
                pageIndex = 1;
                Map<String, String> map = new HashMap<>();
                map.put("keyWord", keyword);
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map, this);
                DialogBox.alert(this, josnobj.getString("msg"));//系统提示
            } else
                DialogBox.alert(this, josnobj.getString("msg"));//系统提示
        } else if (code == 357)//提交
        {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200)//请求成功
            {
                // After a successful submit, page 1 is reloaded with the stored keyword, and other
                // screens are told to refresh through EventBus and a broadcast.
                pageIndex = 1;
                Map<String, String> map = new HashMap<>();
                map.put("keyWord", keyword);
                _Volley().volleyStringRequest_POST(url + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, map, this);//加载数据
                // Delivered to every registered onEventMainThread(Boolean) subscriber.
                EventBus.getDefault().post(true);//EventBus发送刷新
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);//广播到材料订阅界面
                DialogBox.alert(this, josnobj.getString("msg"));//系统提示
            } else
                DialogBox.alert(this, josnobj.getString("msg"));//系统提示
        }
    }

    @Override
    public void onFailure(Object obj, int code)
    {
        setLoadingDiaLog(false);//结束圆形进度条
        mScrollView.onRefreshComplete();
        // Any failed request closes this screen, whether it was a list load, a page load, a delete
        // or a submit.
        finish();
        ToastUtils.showShortToast(this, Config.RequestFailure);//请求失败
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除监听的注册
    }

    //json解析
    public void Bind(String json)
    {
        JSONObject jsonobj = JSON.parseObject(json);
        // Only the first page clears the list; later pages are appended after the existing rows.
        if (pageIndex == 1)//加载第一页，集合清空
        {
            mateScreens.clear();
        }
        // "data" is read as a string and parsed again, and "rows" inside it is handled the same
        // way.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        companycode = data.getString("companycode");//公用根路径
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        // Overwrites state on every response, which changes delete blocking, template access and
        // the status passed to the item detail screen.
        state = data.getIntValue("status"); //状态 1已提交，0未提交
        // When submitted, the operation image, the template text and the submit button are hidden;
        // the other branch sets only the button text.
        if (state == 1)//已提交隐藏模版
        {
            setOperationImage(0);
            setOperationOneContent("");//隐藏模版
            submitBtn.setVisibility(View.GONE);
        } else {
            setOperationOneContent("模版");//显示模版
            setOperationImage(R.mipmap.icon_all_add);
            submitBtn.setText("提交");
        }
        if (isInit == 0)
        {
            isInit = 1;
            if (state == 1)//已提交
            {//初始化显示隐藏
                nocontent_img.setVisibility(View.GONE);//无数据
                gencenter_list.setVisibility(View.VISIBLE);
                // Sets up the list's empty view once for orders that are already submitted.
                ScrollConstants.setListViewEmpty(gencenter_list, this);
            }
        }
        materialTitle.setText("单据(" + data.getString("orderNo") + ")");//单据名称
        // getDoubleValue yields 0 for a missing key. Concatenating a double prints a decimal, so a
        // total of 12 shows as "12.0".
        materailMoney.setText(data.getDoubleValue("totalAmount") + "");//总金额
        materialNum.setText(data.getDoubleValue("totalNum") + "");//总数量
        // A null rows array appends nothing, but the header and visibility are still updated.
        if (rows != null)
        {
            for (int i = 0; i < rows.size(); i++)
            {
                // Each row is re-parsed from its string form, and null rows are skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null)
                {
                    Material.PurchaseMaterialList entity = new Material.PurchaseMaterialList();
                    entity.id = obj.getIntValue("id");//主键ID
                    entity.goodsId = obj.getIntValue("goodsId");//材料ID
                    entity.name = obj.getString("goodsName");//材料名称
                    entity.spec = obj.getString("spec");//规格
                    entity.imgUrl = obj.getString("imagePath");//材料图片路径
                    entity.model = obj.getString("brandCode");//型号
                    // JSON keys and entity fields differ: price is read from "amount", and amount
                    // is read from "num".
                    entity.price = obj.getString("amount");//价格
                    entity.amount = obj.getString("num");//数量
                    mateScreens.add(entity);
                }
            }
        }
        // The empty view is toggled only for unsubmitted orders; submitted orders keep the list
        // visible from the one-time setup.
        if (state == 0)
        {
            if (mateScreens.size() == 0)//无数据
            {
                nocontent_img.setVisibility(View.VISIBLE);//无数据
                gencenter_list.setVisibility(View.GONE);
            } else//有数据
            {
                nocontent_img.setVisibility(View.GONE);//无数据
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }
        // Must run after mateScreens changes so the adapter redraws from the shared list.
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(int dp)
    {
        // px/dp = density;
        // density = dpi / 160;
        // px = dp * density;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id for the add, submit, tab and detail views registered in onCreate.
        switch (v.getId())
        {
            case R.id.nocontent_btn://添加材料
            {
                Intent mIntentt = new Intent(PurchaseMaterialListActivity.this, AuxiliaryMaterialsActivity.class);
                mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntentt.putExtra("projectId", projectId);
                mIntentt.putExtra("orderId", orderId);
                mIntentt.putExtra("companycode", companycode);
                startActivity(mIntentt);
            }
            break;
            case R.id.submit_btn://提交
            {
                setLoadingDiaLog(true);
                // Submit is a GET carrying only orderId; code 357 routes its response to the
                // reload-and-notify branch.
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=ordermateriallistsubmit&orderId=" + orderId, 357, this);
            }
            break;
            case R.id.purchase_principal://主材料
            {
                // tabIndex must be set before getData, because getData reads it into the URL; the
                // button styles are swapped afterwards.
                pageIndex = 1;
                searchView.setClear();
                keyword = "";
                tabIndex = 0;
                getData();
                principalBtn.setTextColor(getResources().getColor(R.color.wuse6));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
            }
            break;
            case R.id.purchase_auxiliary://辅助材料
            {
                // Mirrors the principal case, with tabIndex 1 and the two button styles reversed.
                pageIndex = 1;
                searchView.setClear();
                keyword = "";
                tabIndex = 1;
                getData();
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse6));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
            }
            break;
            case R.id.purchase_materialsdetails://材料详情
            {
                Intent intent = new Intent(PurchaseMaterialListActivity.this, PurchaseMaterialsDetailsActivity.class);
                // The extra key "oderId" is the same one used in onItemClick.
                intent.putExtra("oderId", orderId);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes mateScreens directly. The current state is passed so the detail
        // screen knows whether the order was submitted.
        Material.PurchaseMaterialList entity = mateScreens.get(position);
        Intent intent = new Intent(PurchaseMaterialListActivity.this, PurchaseMaterialDetailsActivity.class);// 材料详情
        intent.putExtra("isAdd", false);//既有材料
        // Passes state as last set by Bind, or the intent extra if no response has arrived yet.
        intent.putExtra("status", state);
        intent.putExtra("id", entity.id);
        intent.putExtra("goodsId", entity.goodsId);
        intent.putExtra("oderId", orderId);
        startActivity(intent);
    }

    /**
     * 左滑菜单
     */
    void initSwipeMenu()
    {
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
            @Override
            public void create(SwipeMenu menu)
            {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu)
            {
                // Each row gets a single red "删除" item, 100dp wide; its index in the menu is 0.
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item2.setWidth(dp2px(100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index)
            {
                // Submitted orders refuse deletion before any confirm dialog is shown.
                if (state == 1)
                {
                    DialogBox.alert(PurchaseMaterialListActivity.this, "已提交不能删除!");//系统提示
                } else
                {
                    new AlertDialog(PurchaseMaterialListActivity.this)
                            .builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该材料信息？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    setLoadingDiaLog(true);
                                    // The row id is read from mateScreens when the user confirms.
                                    // Code 732 routes the response to the delete branch, which
                                    // reloads page 1.
                                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=ordermateriallistdelete&id=" + mateScreens.get(position).id, 732, PurchaseMaterialListActivity.this);
                                }

                            })
                            .setNegativeButton("取消", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                }
                            }).show();
                }
                return false;
            }
        });
        // Row taps go to onItemClick, which opens the detail screen for that material.
        gencenter_list.setOnItemClickListener(this);
    }
}
