/*
 * Shows a searchable list of groups sorted by the first letter of their names, with a letter side
 * bar for jumping and a create action. On start it requests recommended groups, and a search sends
 * the typed text to a second query. Both replies arrive under LIST_CODE, so Bind parses the rows
 * and initSort rebuilds the sorted list and its adapter. The create button sends a separate
 * request under CREATE_CODE, and gradeBind checks that reply before opening the group-creation
 * screen. Tapping a row passes that row's SortModel to AddGroupActivity.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群组查找
 */
public class GroupSearchActivity extends BaseActivity {
    /**
     * Request code for both list requests, recommended and search, so onSuccess routes their
     * replies to Bind.
     */
    private final int LIST_CODE = 291;
    /**
     * Request code for the request behind the create button, so onSuccess routes its reply to
     * gradeBind.
     */
    private final int CREATE_CODE = 292;
    private SortAdapter adapter;
    private ListView group_list;
    private CharacterParser characterParser;
    /**
     * The sorted rows that back the adapter, indexed the same as the list, so a click position
     * maps straight to its group.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private TextView pic_text;
    private TextView dialog;
    private SideBar sideBar;
    private SearchView searchView;
    private List<GroupModel> GroupModellist;
    /**
     * Extra key under which a tapped row's SortModel is stored in the Bundle handed to
     * AddGroupActivity.
     */
    public static String key = "cloud";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_groupsearch_main);
    }

    @Override
    protected String setTitleString() {
        return "查找群组";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Replies to this request come back with CREATE_CODE and are handled by gradeBind, not
        // Bind.
        initData1(Utils.getHost() + "/mobileHandle/financial/myyunbi.ashx?action=myrecord");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入群组名称");
        searchView.setHintImage(R.drawable.serach2);
        pic_text = (TextView) findViewById(R.id.mpic_showbao);
        sideBar = (SideBar) findViewById(R.id.sidrbarr);
        group_list = (ListView) findViewById(R.id.groupsear_list);
        setOperationContent("创建");
        // The stored isdio flag picks which host serves the first recommended-groups request: a
        // fixed host when true, Utils.getHost() otherwise.
        SharedPreferences isd = getSharedPreferences("cloudiomain", 0);
        boolean isdio = isd.getBoolean("isdio", false);
        setLoadingDiaLog(true);
        if (isdio) {
            initData("http://m.groupapp.example/mobileHandle/friends/cgroup.ashx?action=getgroups&type=recommend");
        } else {
            initData(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroups&type=recommend");
        }
        // 添加事件监听
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                // Any literal "&keyword=" is stripped from the typed text before it is
                // URL-encoded, so the input "design" ends the query with strvalue=design. The
                // reply replaces the current list through Bind.
                initData(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=selectgroups&&strvalue="
                        + Uri.encode(editcon.replace("&keyword=", "")));
            }
        });
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == LIST_CODE) {
            Bind(result);
        } else if (code == CREATE_CODE) {
            gradeBind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Either kind of request ends here on failure, and the list already shown is left as it
        // was.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Runs each time Bind gets a successful reply. SourceDateList is replaced before the click listener can
     * fire, so taps always read the current sorted list.
     */
    private void initSort(List<GroupModel> GroupModellist) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        dialog = (TextView) findViewById(R.id.dialogg);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    group_list.setSelection(position);
                }

            }
        });
        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes SourceDateList directly because the adapter is built from
                // that same sorted list.
                SortModel sortmodel = SourceDateList.get(position);
                Bundle bl = new Bundle();
                bl.putSerializable(key, sortmodel);
                Intent intent = new Intent(GroupSearchActivity.this, AddGroupActivity.class);
                intent.putExtras(bl);
                startActivity(intent);
            }
        });
        SourceDateList = filledData(GroupModellist);
        // Sorting must happen before the adapter is built, because the click handler and the
        // side-bar lookup both need the adapter order to match SourceDateList.
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        group_list.setAdapter(adapter);
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<GroupModel> GroupModellist) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < GroupModellist.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setcreat_datetime(GroupModellist.get(i).getcreat_datetime());
            sortModel.setcreate_user_id(GroupModellist.get(i).getcreate_user_id());
            sortModel.setgroupid(GroupModellist.get(i).getgroupid());
            sortModel.setintroduce(GroupModellist.get(i).getintroduce());
            sortModel.setmax_number(GroupModellist.get(i).getmax_number());
            sortModel.setname(GroupModellist.get(i).getname());
            // The group name is copied into both the name and the groupname fields.
            sortModel.setgroupname(GroupModellist.get(i).getname());
            sortModel.setnumber(GroupModellist.get(i).getnumber());
            sortModel.setportrait(GroupModellist.get(i).getportrait());
            //汉字转换成拼音，取首字母
            String sortString = characterParser.getSelling(GroupModellist.get(i).getname()).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    private void initData(String url) {
        // Opens the loading dialog that onSuccess or onFailure closes.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
    }

    private void initData1(String url) {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(url, CREATE_CODE, this);
    }

    public void gradeBind(String json) {
        JSONObject josnobj = Utils.jsonIsTrue(json);
        // Any status other than 200 shows the server's msg instead of opening the creation screen.
        if (josnobj.getIntValue("status") == 200) {
            String grade = josnobj.getString("grade");
            // The grade must parse as an integer. A non-numeric value throws here, before
            // CreateGroupActivity is started.
            Integer.valueOf(grade);
            startActivity(new Intent(GroupSearchActivity.this, CreateGroupActivity.class));
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    public void Bind(String json) {
        JSONObject josnobj = Utils.jsonIsTrue(json);
        // A fresh list is built for each reply, so results from an earlier request never mix with
        // the new ones.
        GroupModellist = new ArrayList<>();
        if (josnobj.getIntValue("status") == 200) {
            com.alibaba.fastjson.JSONArray rows = josnobj.getJSONArray("rows");
            if (rows != null) {
                if (rows.size() > 0) {
                    for (int i = 0; i < rows.size(); i++) {
                        // Each row is turned back into text and parsed into its own JSONObject
                        // before its fields are read.
                        JSONObject obj = JSON.parseObject(rows.get(i).toString());
                        GroupModel group = new GroupModel();
                        group.setcreat_datetime(obj.getString("creat_datetime"));
                        group.setcreate_user_id(obj.getString("create_user_id"));
                        Log.d("etString", obj.getString("id") + "");
                        group.setgroupid(obj.getString("id"));
                        group.setintroduce(obj.getString("introduce"));
                        group.setmax_number(obj.getString("max_number"));
                        group.setname(obj.getString("name"));
                        group.setnumber(obj.getString("number"));
                        Log.d("sonp", obj.getString("portrait") + 11 + "");
                        // An empty portrait is replaced by a default group image URL. A missing
                        // portrait also reaches the else branch, because the null check fails.
                        if (!"".equals(obj.getString("portrait")) && obj.getString("portrait") != null) {
                            group.setportrait(obj.getString("portrait"));
                        } else {
                            group.setportrait("http://m.groupapp.example/images/defaultgroupportrait.png");
                        }
                        GroupModellist.add(group);
                    }
                    if (GroupModellist.size() > 0) {
                        initSort(GroupModellist);
                    }
                }
            }
            // When rows is missing or empty, initSort still runs with the empty list, so the old
            // results are cleared from the screen.
            if (GroupModellist.size() == 0) {
                initSort(GroupModellist);
            }
            //右边字母条什么时候显示
            if (GroupModellist.size() < 20) {
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
            }
        } else {
            // On a non-200 status the previous list stays, and only the server message is shown.
            DialogBox.alert(this, josnobj.getString("msg"));
        }

    }

}
