/*
 * Browses remote interior photos as either image sets or single images, each in its own
 * pull-to-refresh staggered list, with four filter panels (style, layout, area, colour) that
 * narrow both lists. Picking a filter finds the item's id in pictype, rebuilds the Swhere query
 * suffix and reloads page 1 of the visible list. ContentTask and DantuTask fetch the pages and
 * report back through the handler, which adds each page to picsTao or picsDan. Tapping a set
 * requests its images, and Bindpic then opens PhotoViewActivity. Tapping a single image opens the
 * viewer directly. With num == 2 the screen shows only the favourites set list, without tabs or
 * filters.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.fragment.mapics.GridArrayResources;
import com.mobile.cloudcubic.information.fragment.mapics.TextAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.TextColorAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.ContentTask;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.DantuTask;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/***
 * @Description: 套图/单图  搜索的条件筛选：风格/户型/区域/色彩
 */
@SuppressLint({"NewApi", "HandlerLeak"})
public class MapImageActivity extends Activity implements XListView.IXListViewListener, PLA_AdapterView.OnItemClickListener, HttpManagerIn {
    private Button map_btn, single_btn, apart_btn, area_btn, color_btn, style_btn, back_btn;
    private TextView titi_conten;
    private GridView style_grid, apart_grid, area_grid, color_grid;
    private LinearLayout map_btnline, mapac_linea;
    private FragmentManager fm;
    private Fragment map_fragment, single_fragment, style_fragment, area_fragment, apar_fragment, color_fragment;
    // i, j, k and a are the open flags of the style, area, layout and colour panels. The toggle
    // methods keep at most one of them at 1. switchtype (0 sets, 1 singles) picks which list
    // refresh, load-more and filter picks act on. currentindex, set only by clickBtn, picks how a
    // tapped item is handled.
    private int i = 0, j = 0, k = 0, a = 0, switchtype = 0, currentindex = 0, nomore = 0;
    // the set-image item whose details were requested
    private PicsItems clickedSet;
    // Ids of the current filter choices, with "0" meaning no restriction. A filter pick replaces
    // one of them only when its label matches a pictype entry. Otherwise the previous id stays.
    public String styleid = "0", colorid = "0", localid = "0", spaceid = "0";
    // Query suffix added to every list URL by getwhere. For example, styleid "3" with the rest "0"
    // gives "&s=-1=1-and-style=3-and-local=0-and-space=0-and-color=0". The filter listeners
    // rebuild it after each pick.
    public String Swhere = "&s=-1=1-and-style=" + localid + "-and-local=" + styleid + "-and-space=" + spaceid + "-and-color=" + colorid;
    private FragmentTransaction ft;
    // mListView and mAdapter belong to the set list, and mListdan and mDanAdapter to the
    // single-image list. Each list has its own adapter instance.
    private XListView mListView = null, mListdan = null;
    private StaggeredAdapter mAdapter = null, mDanAdapter = null;
    private ImageFetcher mImageFetcher;
    private int currentPage = 0, num = 1;
    private TextAdapter gridAdapter1, gridAdapter2, gridAdapter3;
    private TextColorAdapter gridAdapter4;
    private GridArrayResources gridar;
    public ArrayList<PicsItems> datas;
    // The pages received so far for each list. The handler appends to them, and refresh or a
    // filter pick replaces them with empty lists before a new page-1 request. They are what the
    // viewer and initget read, apart from the adapters' own copies.
    private ArrayList<PicsItems> picsDan, picsTao;
    // Taken once from the first item of the first page that arrives, then never replaced. The
    // filter listeners look up ids in it. If that first page is empty, get(0) throws and a blank
    // PictypeModel is stored instead.
    public PictypeModel pictype;
    private ImageView nocontent_img;

    // Created while the activity is being constructed, so it is bound to the main thread's looper.
    // List tasks post their results here, and the message codes say which list and whether the
    // load failed.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291: // single image list loaded
                    // The page is appended, not swapped in, so load-more pages add up. Refresh and
                    // filter picks empty picsDan first, so a new page-1 result starts fresh.
                    ArrayList<PicsItems> pc = (ArrayList<PicsItems>) msg.obj;
                    if (picsDan == null)
                        picsDan = new ArrayList<PicsItems>();
                    for (int q = 0; q < pc.size(); q++)
                        picsDan.add(pc.get(q));
                    if (picsDan != null && pictype == null) {
                        try {
                            pictype = picsDan.get(0).getpictypeModel();
                        } catch (Exception e) {
                            pictype = new PictypeModel();
                        }
                    }
                    // Visibility is judged from the whole accumulated list, not this page alone.
                    // For example, an empty third page after two full pages keeps the placeholder
                    // hidden.
                    if (picsDan.size() == 0)
                        nocontent_img.setVisibility(View.VISIBLE);
                    else
                        nocontent_img.setVisibility(View.GONE);
                    break;
                case 1383: // image set list loaded
                    ArrayList<PicsItems> ptao = (ArrayList<PicsItems>) msg.obj;
                    if (picsTao == null)
                        picsTao = new ArrayList<PicsItems>();
                    for (int q = 0; q < ptao.size(); q++)
                        picsTao.add(ptao.get(q));
                    if (picsTao != null && pictype == null) {
                        try {
                            pictype = picsTao.get(0).getpictypeModel();
                        } catch (Exception e) {
                            pictype = new PictypeModel();
                        }
                    }
                    if (picsTao.size() == 0)
                        nocontent_img.setVisibility(View.VISIBLE);
                    else
                        nocontent_img.setVisibility(View.GONE);
                    break;
                case 292: // single image list failed
                case 308: // image set list failed
                    // The shown list stays. A failed load-more (type 3 or 4 in arg1) steps the page
                    // back, so the next pull asks for the same page again.
                    if (msg.arg1 >= 3 && currentPage > 0)
                        currentPage--;
                    ToastUtils.showShortToast(MapImageActivity.this, Config.RequestFailure);
                    break;
            }
        }
    };

    // Placeholder tasks built before the views exist, so they hold null lists and adapters. They
    // only give cancel() and getStatus() a non-null target before the first real load. Every load
    // replaces them with a task built from the live list and adapter.
    ContentTask task = new ContentTask(MapImageActivity.this, 2, mListView, mAdapter, handler);
    DantuTask dantask = new DantuTask(MapImageActivity.this, 2, mListdan, mDanAdapter, handler);

    // Views are looked up before the adapters and fragment transactions use them. fragment1 starts
    // on the set tab, and styleHide closes all four filter panels.
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mation_map_activity);
        fm = getFragmentManager();
        initView();
        initAdapter();
        fragment1();
        styleHide();

        // The caller must pass a "data" bundle. The num it carries switches the screen into
        // favourites mode when equal to 2.
        if (getIntent() != null) {
            Bundle data = getIntent().getBundleExtra("data");
            num = data.getInt("num"); // ==2收藏套图列表显示
        }
        if (num == 2) {
            titi_conten.setVisibility(View.VISIBLE);
            map_btnline.setVisibility(View.GONE);
            mapac_linea.setVisibility(View.GONE);
            mListView.setPullLoadEnable(false);
        }

        mImageFetcher.setExitTasksEarly(false);
        mListView.setAdapter(mAdapter);
        mListdan.setAdapter(mDanAdapter);
        // Both lists are loaded at page 0 with type 2. Later refreshes and filter picks use page
        // 1, and load-more counts upward from whichever page was last requested.
        AddItemToContainer(currentPage, 2);
        SingleItemToContainer(currentPage, 2);
        // The placeholder is looked up after both loads have started. The handler that changes its
        // visibility runs from the main thread's message queue, which is not serviced until
        // onCreate returns.
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        WindowManager dm = getWindowManager();
        int m_dispWidth = dm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams noimgpara = (RelativeLayout.LayoutParams) nocontent_img.getLayoutParams();
        noimgpara.width = m_dispWidth;
        // Height is 0.64 of the screen width, rounded to the nearest pixel. For a 1080-pixel width
        // that is 0.64 * 1080 + 0.5 = 691.7, truncated to 691.
        noimgpara.height = (int) (0.64f * m_dispWidth + 0.5f);
        nocontent_img.setLayoutParams(noimgpara);
    }

    // Each grid shows the labels from one GridArrayResources array. The four click listeners below
    // follow one pattern: set the button label, look up the id by label, rebuild Swhere, reload
    // page 1 of the visible list, then toggle the panel shut.
    private void initAdapter() {
        gridar = new GridArrayResources();
        gridAdapter1 = new TextAdapter(MapImageActivity.this, gridar.style(), R.layout.mation_map_btn_item);
        gridAdapter2 = new TextAdapter(MapImageActivity.this, gridar.apartment(), R.layout.mation_map_btn_item);
        gridAdapter3 = new TextAdapter(MapImageActivity.this, gridar.area(), R.layout.mation_map_btn_item);
        gridAdapter4 = new TextColorAdapter(this, gridar.color_1(), R.layout.mation_map_textbtn_item);
        style_grid.setAdapter(gridAdapter1);
        apart_grid.setAdapter(gridAdapter2);
        area_grid.setAdapter(gridAdapter3);
        color_grid.setAdapter(gridAdapter4);

        style_grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resour = getResources();
                String[] name1 = gridar.style();
                style_btn.setText(name1[position]);
                // A filter change restarts paging at page 1, so a later load-more continues from
                // page 2 under the new filter.
                currentPage = 1;
                // Labels are compared trimmed, and the first equal entry wins. If pictype has not
                // arrived yet, the id is left as it was.
                if (pictype != null) {
                    Log.d("pictype", "" + pictype.getstyles().size());
                    for (int i = 0; i < pictype.getstyles().size(); i++)
                        if (name1[position].trim().equals(pictype.getstyles().get(i).getvalue().trim())) {
                            styleid = pictype.getstyles().get(i).getid();
                            break;
                        }
                }
                if (style_btn.getText() == "不限" || style_btn.getText() == "风格")
                    styleid = "0";
                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                // Only the visible list is reloaded. The other list keeps pages fetched under the
                // old filter until its own refresh or filter pick.
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                // The panel was open for this pick, so the toggle closes it. The colour is set
                // again afterwards because closing resets every filter button to color4.
                styleFragment();
                style_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });

        // Same flow as the style grid, writing spaceid from pictype's spaces and closing the
        // layout panel.
        apart_grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resour = getResources();
                String[] name1 = gridar.apartment();
                apart_btn.setText(name1[position]);
                currentPage = 1;
                if (pictype != null) {
                    for (int i = 0; i < pictype.getspaces().size(); i++)
                        if (name1[position].trim().equals(pictype.getspaces().get(i).getvalue().trim())) {
                            spaceid = pictype.getspaces().get(i).getid();
                            break;
                        }
                }
                if (apart_btn.getText() == "不限" || apart_btn.getText() == "户型")
                    spaceid = "0";

                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                apartFragment();
                apart_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });
        // Same flow as the style grid, writing localid from pictype's locals and closing the area
        // panel.
        area_grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resour = getResources();
                String[] name1 = gridar.area();
                area_btn.setText(name1[position]);
                currentPage = 1;
                if (pictype != null) {
                    for (int i = 0; i < pictype.getlocals().size(); i++)
                        if (name1[position].trim().equals(pictype.getlocals().get(i).getvalue().trim())) {
                            localid = pictype.getlocals().get(i).getid();
                            break;
                        }
                }
                if (area_btn.getText() == "不限" || area_btn.getText() == "区域")
                    localid = "0";

                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                areaFragment();
                area_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });
        // Same flow as the style grid, writing colorid from pictype's colours. The label and the
        // matching text come from gridar.color_2(), while the grid is filled from color_1().
        color_grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resour = getResources();
                String[] name1 = gridar.color_2();
                color_btn.setText(name1[position]);
                currentPage = 1;
                if (pictype != null) {
                    for (int i = 0; i < pictype.getcolors().size(); i++)
                        if (name1[position].trim().equals(pictype.getcolors().get(i).getvalue().trim())) {
                            colorid = pictype.getcolors().get(i).getid();
                            break;
                        }
                }
                if (color_btn.getText() == "不限" || color_btn.getText() == "颜色")
                    colorid = "0";

                Swhere = "&s=-1=1-and-style=" + styleid + "-and-local=" + localid + "-and-space=" + spaceid + "-and-color=" + colorid;
                Log.d("pushbefor", Swhere);
                switch (switchtype) {
                    case 0:
                        picsTao = new ArrayList<PicsItems>();
                        AddItemToContainer(currentPage, 2);
                        break;
                    case 1:
                        picsDan = new ArrayList<PicsItems>();
                        SingleItemToContainer(currentPage, 1);
                        break;
                }
                colorFragment();
                color_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });
    }

    // In favourites mode the set list is fetched again on every resume. On first launch this
    // cancels the request started in onCreate and sends a new one.
    @Override
    protected void onResume() {
        super.onResume();
        if (num == 2) {
            picsTao = new ArrayList<PicsItems>();
            AddItemToContainer(currentPage, 2);
        }
    }

    // Builds the set-list URL from the page index and the current Swhere, then runs a fresh
    // ContentTask that fills mAdapter and reports to the handler.
    private void AddItemToContainer(int pageindex, int type) {
        // A new load replaces one still running (refresh, filter pick, resume): the old task is
        // cancelled, so its page never reaches the adapter or picsTao.
        task.cancel(true);
        String where = getwhere();
        String url = Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + pageindex + where;
        // Favourites mode swaps in the collection URL, which carries neither page index nor
        // filter.
        if (num == 2)
            url = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photoList";
        task = new ContentTask(MapImageActivity.this, type, mListView, mAdapter, handler);
        task.execute(url);
    }

    // Builds the single-image URL from the page index and filter, cancels any running DantuTask,
    // and starts a new one that fills mDanAdapter.
    private void SingleItemToContainer(int pageindex, int type) {
        dantask.cancel(true);
        String where = getwhere();
        String url = Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + pageindex + where;
        Log.d("MainActivity", "current url:" + url);
        dantask = new DantuTask(MapImageActivity.this, type, mListdan, mDanAdapter, handler);
        dantask.execute(url);
    }

    // Both XListViews report refresh and load-more to this activity, and item taps to onItemClick.
    // switchtype and currentindex tell which list the event concerns. The fragments are the ones
    // declared in the layout, looked up by id so they can be shown and hidden.
    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        titi_conten = (TextView) findViewById(R.id.titi_content);
        map_btnline = (LinearLayout) findViewById(R.id.map_btnliner);
        mapac_linea = (LinearLayout) findViewById(R.id.mapac_linear);
        back_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MapImageActivity.this.finish();
            }
        });
        map_btn = (Button) findViewById(R.id.tt_btn);
        single_btn = (Button) findViewById(R.id.dt_btn);
        style_btn = (Button) findViewById(R.id.style_btn);
        area_btn = (Button) findViewById(R.id.area_btn);
        apart_btn = (Button) findViewById(R.id.apartment_btn);
        color_btn = (Button) findViewById(R.id.color_btn);
        style_btn = (Button) findViewById(R.id.style_btn);
        style_grid = (GridView) findViewById(R.id.style_grid);
        apart_grid = (GridView) findViewById(R.id.apart_grid);
        area_grid = (GridView) findViewById(R.id.area_grid);
        color_grid = (GridView) findViewById(R.id.color_grid);
        map_fragment = fm.findFragmentById(R.id.map_fagment);
        single_fragment = fm.findFragmentById(R.id.single_fagment);
        style_fragment = fm.findFragmentById(R.id.style_fagment);
        area_fragment = fm.findFragmentById(R.id.area_fagment);
        apar_fragment = fm.findFragmentById(R.id.apart_fagment);
        color_fragment = fm.findFragmentById(R.id.color_fagment);
        mListView = (XListView) findViewById(R.id.list);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mAdapter = new StaggeredAdapter(this, mListView);
        mListdan = (XListView) findViewById(R.id.listdan);
        mListdan.setPullLoadEnable(true);
        mListdan.setXListViewListener(this);
        mDanAdapter = new StaggeredAdapter(this, mListdan);
        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setLoadingImage(R.drawable.ic_launcher);
        mListView.setOnItemClickListener(this);
        mListdan.setOnItemClickListener(this);
    }

    // Which list was tapped is told by currentindex, not by the parent view. Set tab: k = position
    // - 1 indexes picsTao, and the viewer opens only after the detail request returns. Single tab:
    // the whole picsDan list goes to PhotoViewActivity with the tapped index, for example position
    // 3 → index 2.
    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // 由于有ListHeaderView 占掉位置0, 所以用 position-1
        if (currentindex == 0) {
            int k = position - 1;
            // initget keeps the tapped item before the request so that onSuccess can copy its
            // metadata onto the returned images, even if the list was replaced meanwhile.
            initget(MapImageActivity.this, picsTao, k);
        } else if (currentindex == 1) {
            Intent intent = new Intent(MapImageActivity.this, PhotoViewActivity.class);
            int i = position - 1;
            Bundle data = new Bundle();
            data.putInt("position", i);
            data.putString("title", "单图");
            intent.putExtra("data", data);
            intent.putExtra("img_data", picsDan);
            startActivity(intent);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    // Restarts the visible list at page 1 with a replacing load (type 2 for sets, 1 for singles),
    // after emptying its accumulated list.
    public void onRefresh() {
        currentPage = 1;
        switch (switchtype) {
            case 0:
                picsTao = new ArrayList<PicsItems>();
                AddItemToContainer(currentPage, 2);
                // stopRefresh runs right after the request is sent, so the pull header collapses
                // without waiting for the data.
                mListView.stopRefresh();
                break;
            case 1:
                picsDan = new ArrayList<PicsItems>();
                SingleItemToContainer(currentPage, 1);
                mListdan.stopRefresh();
                break;
        }
    }

    public void onLoadMore() {
        // A load-more waits until the visible list's running load has ended, so no page is asked
        // twice or skipped. Otherwise the page number advances before the request goes out.
        if ((switchtype == 0 ? task : dantask).getStatus() == AsyncTask.Status.RUNNING) {
            (switchtype == 0 ? mListView : mListdan).stopLoadMore();
            return;
        }
        currentPage++;
        switch (switchtype) {
            case 0:
                AddItemToContainer(currentPage, 4);
                if (nomore == 1)
                    mListView.stopLoadMore();
                break;
            case 1:
                SingleItemToContainer(currentPage, 3);
                if (nomore == 1)
                    mListdan.stopLoadMore();
                break;
        }
    }

    // Shows the set list and hides the single list. switchtype follows, so refresh and load-more
    // act on the set list.
    private void fragment1() {
        ft = fm.beginTransaction();
        ft.hide(single_fragment);
        switchtype = 0;
        ft.show(map_fragment);
        ft.commit();
    }

    // Mirror of fragment1. It shows the single list and sets switchtype to 1.
    private void fragment2() {
        ft = fm.beginTransaction();
        ft.show(single_fragment);
        switchtype = 1;
        ft.hide(map_fragment);
        ft.commit();
    }

    // Toggles the style panel. If it is closed (i == 0), it opens, the other panels hide, and
    // their flags clear. If it is open, every panel hides. For example, with area open (j = 1), a
    // style tap shows style and clears j, and a second style tap hides everything.
    private void styleFragment() {
        Resources resour = getResources();
        ft = fm.beginTransaction();
        if (i == 0) {
            style_btn.setTextColor(resour.getColor(R.color.color1));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.show(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            i = 1;
            j = 0;
            k = 0;
            a = 0;
        } else if (i == 1) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            i = 0;
        }
        ft.commit();
    }

    // Toggles the area panel with flag j, using the same open and close rules as styleFragment.
    private void areaFragment() {
        Resources resour = getResources();
        ft = fm.beginTransaction();
        if (j == 0) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color1));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.show(area_fragment);
            ft.hide(style_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            i = 0;
            j = 1;
            k = 0;
            a = 0;
        } else if (j == 1) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            j = 0;
        }
        ft.commit();
    }

    // Toggles the layout panel with flag k, using the same open and close rules as styleFragment.
    private void apartFragment() {
        Resources resour = getResources();
        ft = fm.beginTransaction();
        if (k == 0) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color1));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.show(apar_fragment);
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(color_fragment);
            i = 0;
            j = 0;
            k = 1;
            a = 0;
        } else if (k == 1) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            k = 0;
        }
        ft.commit();
    }

    // Toggles the colour panel with flag a, using the same open and close rules as styleFragment.
    private void colorFragment() {
        Resources resour = getResources();
        ft = fm.beginTransaction();
        if (a == 0) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color1));
            ft.show(color_fragment);
            ft.hide(style_fragment);
            ft.hide(apar_fragment);
            ft.hide(area_fragment);
            i = 0;
            j = 0;
            k = 0;
            a = 1;
        } else if (a == 1) {
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            a = 0;
        }
        ft.commit();
    }

    // Hides all four filter panels without touching the flags. It runs once from onCreate while
    // every flag is still 0.
    private void styleHide() {
        ft = fm.beginTransaction();
        ft.hide(style_fragment);
        ft.hide(area_fragment);
        ft.hide(apar_fragment);
        ft.hide(color_fragment);
        ft.commit();
    }

    // Dispatches on the clicked view's id. The two tab buttons swap their colours and backgrounds
    // and switch the visible list. The four filter buttons toggle their panels.
    public void clickBtn(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            // currentindex is set here next to the fragment switch, so tap handling and switchtype
            // stay on the same tab.
            case R.id.tt_btn:
                currentindex = 0;
                map_btn.setTextColor(res.getColor(R.color.wuse30));
                map_btn.setBackgroundResource(R.drawable.topbk);
                single_btn.setTextColor(res.getColor(R.color.color2));
                single_btn.setBackgroundResource(R.drawable.topbkhide);
                fragment1();
                break;
            case R.id.dt_btn:
                currentindex = 1;
                single_btn.setTextColor(res.getColor(R.color.wuse30));
                single_btn.setBackgroundResource(R.drawable.topbkright);
                map_btn.setTextColor(res.getColor(R.color.color2));
                map_btn.setBackgroundResource(R.drawable.topbkhide);
                fragment2();
                break;
            case R.id.style_btn:
                styleFragment();
                break;
            case R.id.area_btn:
                areaFragment();
                break;
            case R.id.apartment_btn:
                apartFragment();
                break;
            case R.id.color_btn:
                colorFragment();
                break;

        }
    }

    // Adapter for one staggered list. mInfos holds the displayed items, and datas holds the last
    // batch handed in. None of its data methods calls notifyDataSetChanged, so the list redraws
    // only when someone else does.
    public class StaggeredAdapter extends BaseAdapter {
        private Context mContext;
        public LinkedList<PicsItems> mInfos;
        public List<PicsItems> datas;
        private XListView mListView;

        public StaggeredAdapter(Context context, XListView xListView) {
            mContext = context;
            mInfos = new LinkedList<PicsItems>();
            mListView = xListView;
        }

        /**
         * Replaces the whole backing list with the one passed in, without copying it.
         */
        public void setdata(LinkedList<PicsItems> mInfos) {
            this.mInfos = mInfos;
        }

        /**
         * Views are reused through ViewHolder. The image view is sized from the item's width and
         * height before the image loads, so the staggered column can lay it out before the bitmap
         * arrives.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            PicsItems duitangInfo = mInfos.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mation_map_infos_list, null);
                holder = new ViewHolder();
                holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
                holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getW and getH must be decimal integer strings, or Integer.valueOf throws
            // NumberFormatException while the row is drawn.
            holder.imageView.setImageWidth(Integer.valueOf(duitangInfo.getW()));
            holder.imageView.setImageHeight(Integer.valueOf(duitangInfo.getH()));
            holder.contentView.setText("   " + duitangInfo.getTitle());
            mImageFetcher.loadImage(duitangInfo.getImg_url(), holder.imageView);
            return convertView;
        }

        class ViewHolder {
            ScaleImageView imageView;
            TextView contentView;
        }

        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Swaps the displayed items for this batch. A null batch just empties the list.
         */
        public void setdatas(List<PicsItems> datas) {
            this.datas = datas;
            switchItemLast();
        }

        /**
         * Appends this batch after the displayed items. A null batch changes nothing.
         */
        public void adddatas(List<PicsItems> datas) {
            this.datas = datas;
            addItemLast();
        }

        public void addItemLast() {
            if (datas != null) {
                mInfos.addAll(datas);
            }
        }

        public void switchItemLast() {
            mInfos.clear();
            if (datas != null) {
                mInfos.addAll(datas);
            }
        }

        /**
         * Each item is pushed to the front in turn, so the batch ends up reversed. For example,
         * [a, b, c] added to [x] gives [c, b, a, x].
         */
        public void addItemTop(List<PicsItems> datas) {

            for (PicsItems info : datas) {
                mInfos.addFirst(info);
            }
        }

    }

    public void onSuccess(String result, int code) {
        // The code argument is not checked, so every success reported to this listener is parsed
        // as a set-detail response. clickedSet is the set item that was tapped when the request
        // went out.
        datas = Bindpic(result, clickedSet, MapImageActivity.this);
    }

    // A failed detail request is ignored, so tapping a set then shows nothing and no message.
    public void onFailure(Object obj, int code) {
    }

    // Runs only when picsTao has items and the entry at k is not null. It sends request code 357
    // to the detail endpoint with the set's id, and the response comes back to onSuccess.
    private void initget(Context context, ArrayList<PicsItems> picsTao, int k) {
        if (picsTao.size() > 0 && picsTao.get(k) != null) {
            clickedSet = picsTao.get(k);
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + picsTao.get(k).getId(), 357, MapImageActivity.this);
        }
    }

    // Builds the image list for one set. Each row supplies only original_path, while id, title,
    // summary and add time are copied from set. Every image in the result therefore carries the
    // tapped set's metadata.
    public ArrayList<PicsItems> Bindpic(String json, PicsItems set, Context context) {
        JSONObject josnobj = JSON.parseObject(json);
        ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
        // Only status 200 is read as data. Any other status shows the response's msg text in a
        // dialog and returns an empty list.
        if (josnobj.getIntValue("status") == 200) {
            JSONArray rows = josnobj.getJSONArray("data");
            // A missing data array leaves the list empty, and the viewer is then not opened.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    PicsItems pics = new PicsItems();
                    pics.setImg_url(obj.getString("original_path"));
                    pics.setId(set.getId());
                    pics.setTitle(set.getTitle());
                    pics.setZhaiyao(set.getZhaiyao());
                    pics.setAdd_time(set.getAdd_time());
                    datas.add(pics);
                }
            }
            // The viewer opens at the first image. The id and iscollect extras come from the top
            // level of the response, not from the tapped set.
            if (datas.size() > 0) {
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", 0);
                data.putString("title", "套图");
                data.putInt("id", josnobj.getIntValue("id"));
                data.putInt("iscollect", josnobj.getIntValue("iscollect"));
                intent.putExtra("data", data);
                intent.putExtra("img_data", datas);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
            }
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
        // The same list goes to the viewer and back to onSuccess, which stores it in the public
        // datas field.
        return datas;
    }

    // Returns the shared Swhere field, so each load uses the filter in force when it starts.
    private String getwhere() {
        return Swhere;
    }

}
