/*
 * Shows per-item score summaries for one project. executeLoad, a pull-down, or an EventBus String
 * event equal to "ScoreRefresh" each fetch the list from myprojectcommentchildlist.ashx. onSuccess
 * builds a Speed entry from each row, with the average grade rounded to one decimal and a list of
 * star image path/text pairs, then refreshes the adapter. The fragment joins the default EventBus
 * in onCreate and leaves it in onDestroyView. Row taps do nothing.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ScoreAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.Speed;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ScoreFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private ScoreAdapter adapter;
    /**
     * The same list object is handed to the adapter. onSuccess clears and refills it, and
     * onDestroyView sets it to null.
     */
    private List<Speed> speed = new ArrayList<>();
    /**
     * Project id from the arguments, or 0 if absent. It is also passed to ScoreAdapter.
     */
    private int id;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_score_fragment, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getInt("id");
        }
        // Registration lets onEventMainThread receive String events. It must be matched by the
        // unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectcommentchildlist.ashx?projectid=" + id, 357, this);
    }

    private void initView(View view) {
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // The id is read here after onCreate has set it, so the adapter receives the argument
        // value.
        adapter = new ScoreAdapter(getContext(), speed, R.layout.home_project_dynamic_project_score_item, id);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectcommentchildlist.ashx?projectid=" + id, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    public static ScoreFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        ScoreFragment fragment = new ScoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every String posted on the default bus arrives here, and only "ScoreRefresh" reloads. Unlike
     * the other load paths, this one shows no loading dialog.
     */
    public void onEventMainThread(String Refresh) {
        if (Refresh.equals("ScoreRefresh")) {
            _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectcommentchildlist.ashx?projectid=" + id, 357, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        speed.clear();
        // onSuccess makes a new list if a response arrives after this.
        speed = null;
        EventBus.getDefault().unregister(this);
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {

    }

    @Override
    public void onSuccess(String result, int method) {
        // Unlike RectificationFragment, the request code is not checked, so every successful
        // response is parsed as this list.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // On any status other than 200 nothing is shown, and the old rows and adapter stay
        // untouched.
        if (jsonobj.getIntValue("status") == 200) {
            if (speed

                    == null) {
                speed = new ArrayList<>();
            }
            // Old rows are dropped before data is checked. If data is absent the list is empty,
            // and the adapter is still told.
            speed.clear();
            JSONObject jsonrows = JSON.parseObject(jsonobj.getString("data"));
            if (jsonrows != null) {
                JSONArray items = jsonrows.getJSONArray("rows");
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        // Each element is re-parsed from its text form, and elements that parse to
                        // null are skipped.
                        JSONObject obj = JSON.parseObject(items.get(i).toString());
                        if (obj != null) {
                            // This local id hides the field, so it holds the row's id, not the
                            // project id.
                            int id = obj.getIntValue("id");
                            String name = obj.getString("name");
                            String avgGrade = obj.getString("avgGrade");
                            String totalPerson = obj.getString("totalPerson");
                            String totalcomment = obj.getString("totalcomment");
                            // Each path/text pair becomes an ImagePath. A missing array gives an
                            // empty list, not null.
                            JSONArray myavgstartimg = obj.getJSONArray("myavgstartimgpath");
                            List<ImagePath> myavgstartimgpath = new ArrayList<>();
                            if (myavgstartimg != null) {
                                for (int j = 0; j < myavgstartimg.size(); j++) {
                                    JSONObject objj = JSON.parseObject(myavgstartimg.get(j).toString());
                                    if (objj
                                            != null) {
                                        String path = objj.getString("path");
                                        String text = objj.getString("text");
                                        ImagePath img = new ImagePath(path, text);
                                        myavgstartimgpath.add(img);
                                    }
                                }
                            }
                            // avgGrade must parse as a number, or Double.valueOf throws. It is
                            // rounded half up to one decimal, e.g. "3.67" gives "3.7" and "4"
                            // gives "4.0". BigDecimal.valueOf uses the shortest decimal form, so
                            // "4.35" becomes 4.4.
                            double avggrade = Double.valueOf(avgGrade);
                            BigDecimal b = BigDecimal.valueOf(avggrade);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            // Converting from float keeps the single decimal, e.g. 3.7f gives
                            // "3.7".
                            avgGrade = String.valueOf(f1);
                            Speed entity = new Speed(id, name, avgGrade, totalPerson, totalcomment, myavgstartimgpath);
                            speed.add(entity);
                        }
                    }
                }
            }
            // Runs after every 200 response, including one with no rows, so the list may be shown
            // empty.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures give only a toast, and the previous rows remain.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
