/*
 * Lists a project's quote books through ProjectAttachListFragment. listUrl sends the id argument
 * as projectId, each row becomes a QuoteBook carrying its image and PDF attachments, and
 * QuoteBookAdapter shows mList. The project_quoteBook broadcast triggers a reload.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.project.quotebook.Attach;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBook;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工项目动态 预算 界面：项目的报价图列表。
 * 收到 "project_quoteBook" 广播（上传预算成功）后重新加载。
 */
public class QuoteBookFragment extends ProjectAttachListFragment<QuoteBook> {

    public static QuoteBookFragment newInstance(int id) {
        return withId(new QuoteBookFragment(), id);
    }

    @Override
    protected RecycleAdapter createAdapter() {
        return new QuoteBookAdapter(getActivity(), mList);
    }

    @Override
    protected String reloadAction() {
        return "project_quoteBook";
    }

    @Override
    protected String listUrl() {
        return "/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId=" + id;
    }

    /**
     * 与报价图页相同的数据：每个报价图带图片附件 imagesRows 与 PDF 附件 pdfList
     */
    @Override
    protected QuoteBook row(JSONObject obj) {
        // Missing numeric keys read as 0 and missing strings as null; the values are passed in the
        // QuoteBook constructor's order.
        return new QuoteBook(obj.getIntValue("id"), obj.getString("name"), obj.getIntValue("count"),
                obj.getIntValue("status"), obj.getString("statusStr"), obj.getString("createTime"),
                attachList(obj.getString("imagesRows")), attachList(obj.getString("pdfList")));
    }

    private List<Attach> attachList(String json) {
        List<Attach> list = new ArrayList<Attach>();
        for (JSONObject obj : objects(json)) {
            // Each attachment keeps its imagePath and its houzhui value; a missing array gives no
            // attachments.
            list.add(new Attach(obj.getString("imagePath"), obj.getString("houzhui")));
        }
        return list;
    }
}
