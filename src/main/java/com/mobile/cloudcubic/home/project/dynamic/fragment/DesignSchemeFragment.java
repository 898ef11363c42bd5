/*
 * Lists a project's design schemes by plugging into ProjectAttachListFragment. The base class
 * fetches listUrl with the id argument, calls row once for each object in data.rows, and redraws
 * through the FileArrayAdapter built here over mList. Each scheme becomes one ProjectPicFile whose
 * image and document arrays are turned into ProjectFile lists by fileList.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FileArrayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工项目动态 方案 界面：项目的设计方案，每条方案显示其图片与文档。
 * 收到 "project_DesignScheme" 广播（上传方案成功）后重新加载。
 */
public class DesignSchemeFragment extends ProjectAttachListFragment<ProjectPicFile> {

    public static DesignSchemeFragment newInstance(int id) {
        return withId(new DesignSchemeFragment(), id);
    }

    @Override
    protected RecycleAdapter createAdapter() {
        return new FileArrayAdapter(getActivity(), mList);
    }

    @Override
    protected String reloadAction() {
        return "project_DesignScheme";
    }

    @Override
    protected String listUrl() {
        return "/mobileHandle/myproject/designschemeitem.ashx?action=list&pId=" + id;
    }

    /**
     * 每个方案：名称、创建时间、图片 imagesRows 与文档 pdfList（imagePath 为路径）
     */
    @Override
    protected ProjectPicFile row(JSONObject obj) {
        ProjectPicFile entity = new ProjectPicFile();
        entity.time = obj.getString("name") + "  " + obj.getString("createTime");
        entity.picList = fileList(obj.getString("imagesRows"));
        entity.docList = fileList(obj.getString("pdfList"));
        return entity;
    }

    /**
     * Builds files from JSON array text; objects yields nothing for null, so a missing imagesRows
     * or pdfList gives an empty list rather than null.
     */
    private List<ProjectFile> fileList(String json) {
        List<ProjectFile> list = new ArrayList<ProjectFile>();
        for (JSONObject obj : objects(json)) {
            ProjectFile file = new ProjectFile();
            file.id = obj.getIntValue("id");
            file.filePath = obj.getString("imagePath");
            // The name is the text after the last slash, or the whole path when there is no slash,
            // since lastIndexOf gives -1 and substring starts at 0. For example, "a/b/c.jpg" gives
            // "c.jpg", and a missing path gives "".
            file.fileName = file.filePath == null ? "" : file.filePath.substring(file.filePath.lastIndexOf('/') + 1);
            list.add(file);
        }
        return list;
    }
}
