package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FileArrayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工项目动态 方案 界面：项目的设计方案，每条方案显示其图片与文档。
 * 收到 "project_DesignScheme" 广播（上传方案成功）后重新加载。
 */
public class DesignSchemeFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private RecyclerView gencenter_list;
    private ImageView mNocontentImg;
    private FileArrayAdapter adapter;
    private List<ProjectPicFile> mList = new ArrayList<ProjectPicFile>();
    private int id;
    private DesignSchemeBroad broad;

    public static DesignSchemeFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DesignSchemeFragment fragment = new DesignSchemeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_file_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        gencenter_list = (RecyclerView) view.findViewById(R.id.gencenter_list);
        mNocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        mNocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.getUISize(getActivity(), 0.54)));
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        adapter = new FileArrayAdapter(getActivity(), mList);
        adapter.setIsLayoutType(false);
        gencenter_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        gencenter_list.setAdapter(adapter);

        broad = new DesignSchemeBroad();
        getActivity().registerReceiver(broad, new IntentFilter("project_DesignScheme"));
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/designschemeitem.ashx?action=list&pId=" + id, 355, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                bind(jsonobj);
            } else {
                DialogBox.alert(getActivity(), jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * rows 中每个方案：名称、创建时间、图片 imagesRows 与文档 pdfList（imagePath 为路径）
     */
    private void bind(JSONObject jsonobj) {
        mList.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    ProjectPicFile entity = new ProjectPicFile();
                    entity.time = obj.getString("name") + "  " + obj.getString("createTime");
                    entity.picList = fileList(obj.getString("imagesRows"));
                    entity.docList = fileList(obj.getString("pdfList"));
                    mList.add(entity);
                }
            }
        }
        mNocontentImg.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        gencenter_list.setVisibility(mList.size() == 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private List<ProjectFile> fileList(String json) {
        List<ProjectFile> list = new ArrayList<ProjectFile>();
        JSONArray rows = JSON.parseArray(json);
        if (rows != null) {
            for (int j = 0; j < rows.size(); j++) {
                JSONObject obj = JSON.parseObject(rows.get(j).toString());
                if (obj != null) {
                    ProjectFile file = new ProjectFile();
                    file.id = obj.getIntValue("id");
                    file.filePath = obj.getString("imagePath");
                    file.fileName = file.filePath == null ? "" : file.filePath.substring(file.filePath.lastIndexOf('/') + 1);
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * 上传方案后刷新列表
     */
    class DesignSchemeBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
}
