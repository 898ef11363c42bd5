/*
 * Shows a project's files, grouped into dated entries that each carry an image list and a document
 * list, inside a pull-to-refresh scroll view with a RecyclerView. The project id comes from the
 * arguments that newInstance sets, and it is put into a GET request to the file-list endpoint
 * under request code 357. That request is sent from executeLoad and again on each pull-down.
 * onSuccess routes code 357 to setContent, which rebuilds mList in place and toggles between the
 * list and an empty-content image. The adapter is built over that same mList instance, so
 * notifyDataSetChanged shows the rebuilt data.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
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
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前项目-文件的片段
 */
@SuppressLint("HandlerLeak")
public class FileFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2{
    /**
     * Project id read from the "id" argument and sent as projectId; it stays 0 when the fragment
     * has no arguments.
     */
    private int id;
    private PullToRefreshScrollView mScrollView;
    private RecyclerView gencenter_list;
    private FileArrayAdapter adapter;
    /**
     * The adapter holds this same list object, so it must be cleared and refilled in place, not
     * replaced, or the adapter would keep showing the old list.
     */
    private List<ProjectPicFile> mList = new ArrayList<>();
    private ImageView mNocontentImg;
    private ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
    /**
     * Factory that stores the project id in the arguments Bundle, so the id is still there when
     * the framework re-creates the fragment.
     */
    public static FileFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        FileFragment fragment = new FileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_file_fragment,container,false);
        // The arguments are read before initView, so id is set before any request can be built.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // Request code 357 is the tag that onSuccess switches on to send the response to
        // setContent.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=filelist&projectId=" + id,
                357, this);
    }

    private void initView(View v){
        //文件的数据列表
        gencenter_list = (RecyclerView) v.findViewById(R.id.gencenter_list);
        mNocontentImg = (ImageView)v.findViewById(R.id.nocontent_img);
        // The empty-state image fills the width, and its height comes from Utils.getUISize with
        // the factor 0.54.
        mNocontentImg
                .setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Utils.getUISize(getActivity(), 0.54)));
        //滑动布局
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode BOTH makes both pull gestures call this fragment's OnRefreshListener2 methods.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        adapter = new FileArrayAdapter(getActivity(),mList);
        adapter.setIsLayoutType(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        gencenter_list.setLayoutManager(manager);
        gencenter_list.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Same request and code as executeLoad, so a pull-down reloads the whole list and does not
        // page.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=filelist&projectId=" + id,
                357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A pull-up sends no request and only ends the refresh animation so the indicator does not
        // stay visible.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the list the adapter shares once the view is destroyed.
        mList.clear();
    }

    /**
     * Parses the file-list response into ProjectPicFile groups: data.newRows holds one object per
     * group with a "time" and the arrays picList and docList.
     */
    private void setContent(String result) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // A status other than 200 shows the server "msg" in a dialog and leaves the current
            // list and visibility unchanged.
            DialogBox.alert(getActivity(), jsonobj.getString("msg"));
        } else {
            if (mList == null) {
                mList = new ArrayList<ProjectPicFile>();
            }
            // Clearing first makes each successful load replace the list instead of adding to it.
            mList.clear();
            thedatas.clear();
            JSONObject jsonrows = JSON.parseObject(jsonobj.getString("data"));
            // If "data" does not parse to an object, the cleared list is not redrawn and the
            // visibility is not updated.
            if (jsonrows != null) {
                JSONArray newRows = jsonrows.getJSONArray("newRows");
                if (newRows != null) {
                    // Example: newRows with two entries, each holding one picture and no
                    // documents, gives mList two groups, each with picList of size 1 and an empty
                    // docList.
                    for (int k = 0; k < newRows.size(); k++) {
                        JSONObject objk = JSON.parseObject(newRows.get(k)
                                .toString());
                        if (objk != null) {
                            ProjectPicFile proEntity = new ProjectPicFile();
                            proEntity.time = objk.getString("time");
                            //图片列表
                            proEntity.picList = new ArrayList<ProjectFile>();
                            JSONArray picList = objk.getJSONArray("picList");
                            if (picList != null) {
                                for (int i = 0; i < picList.size(); i++) {
                                    JSONObject obj = JSON.parseObject(picList
                                            .get(i).toString());
                                    if (obj != null) {
                                        ProjectFile entity = new ProjectFile();
                                        // getIntValue gives 0 for a missing id or fileType. The
                                        // server keys "size" and "url" fill fileSize and filePath.
                                        entity.id = obj.getIntValue("id");
                                        entity.fileName = obj
                                                .getString("fileName");
                                        entity.fileType = obj
                                                .getIntValue("fileType");
                                        entity.fileSize = obj
                                                .getString("size");
                                        entity.filePath = obj
                                                .getString("url");
                                        proEntity.picList.add(entity);
                                    }
                                }
                            }
                            //文档列表
                            proEntity.docList = new ArrayList<ProjectFile>();
                            JSONArray docList = objk.getJSONArray("docList");
                            if (docList != null) {
                                for (int i = 0; i < docList.size(); i++) {
                                    JSONObject obj = JSON.parseObject(docList
                                            .get(i).toString());
                                    if (obj != null) {
                                        ProjectFile entity = new ProjectFile();
                                        // Document entries are parsed with the same field mapping
                                        // as the image entries above.
                                        entity.id = obj.getIntValue("id");
                                        entity.fileName = obj
                                                .getString("fileName");
                                        entity.fileType = obj
                                                .getIntValue("fileType");
                                        entity.fileSize = obj
                                                .getString("size");
                                        entity.filePath = obj
                                                .getString("url");
                                        proEntity.docList.add(entity);
                                    }
                                }
                            }
                            // A group is added even when both of its lists are empty, so it still
                            // counts toward showing the list.
                            mList.add(proEntity);
                        }
                    }
                }
                // With zero groups the RecyclerView is hidden and the no-content image is shown
                // instead.
                if (mList.size()>0){
                    gencenter_list.setVisibility(View.VISIBLE);
                    mNocontentImg.setVisibility(View.GONE);
                }else {
                    gencenter_list.setVisibility(View.GONE);
                    mNocontentImg.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // The refresh indicator is stopped before parsing, so it ends even if setContent returns
        // early.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        switch (code) {
            case 357:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request only shows a toast and keeps the previously shown data.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
