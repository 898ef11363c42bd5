/*
 * Searches for one user by phone number and shows at most one hit. A search tap cleans up the
 * keyword, stores it in mUsername and sends the msgbyusername GET. onSuccess rebuilds mList from
 * the reply, which supplies realname and avatars, while both user names come from mUsername.
 * Tapping the hit copies it into a SortModel and opens AddFriendActivity.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.adapter.FriendAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;

/**
 * 查找好友：按手机号（用户名）查找，用聊天设置页取好友信息的同一接口 msgbyusername；
 * 点找到的人打开 AddFriendActivity（SortModel 放在 key 下）。
 */
public class FriendSearchActivity extends BaseActivity {
    /**
     * 选中的好友（SortModel）传给 AddFriendActivity 时所用的 Bundle 键
     */
    public static String key = "cloud";

    private final int SEARCH_CODE = 291;
    private SearchView searchView;
    private FriendAdapter mAdapter;
    /**
     * Handed to FriendAdapter when the adapter is created. After that it is only cleared and
     * refilled in place, each time followed by notifyDataSetChanged.
     */
    private ArrayList<PeopleModel> mList = new ArrayList<PeopleModel>();
    /**
     * Holds the last searched keyword. onSuccess uses it for both user names, so a newer search
     * changes what the next reply is filled with.
     */
    private String mUsername = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.im_friendsearch_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入好友手机号");
        searchView.setHintImage(R.drawable.serach2);
        ListView listView = (ListView) findViewById(R.id.friendsearch_list);
        mAdapter = new FriendAdapter(this, mList, R.layout.im_friend_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeopleModel people = mList.get(position);
                // Copies only the user name, real name, avatar and secondary user name into the
                // SortModel.
                SortModel sr = new SortModel();
                sr.setusername(people.getusername());
                sr.setrealname(people.getrealname());
                sr.setavatars(people.getavatars());
                sr.setsecusername(people.getsecusername());
                Bundle bl = new Bundle();
                bl.putSerializable(key, sr);
                Intent intent = new Intent(FriendSearchActivity.this, AddFriendActivity.class);
                intent.putExtras(bl);
                startActivity(intent);
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                // Removes any "&keyword=" text and then trims, so "&keyword= x " becomes "x".
                mUsername = keyword.replace("&keyword=", "").trim();
                // A blank keyword only shows a toast and sends nothing.
                if (mUsername.length() == 0) {
                    ToastUtils.showShortToast(FriendSearchActivity.this, "请输入好友手机号");
                    return;
                }
                setLoadingDiaLog(true);
                // Same isdio host choice as in ApplyWhetherActivity.
                String host = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getBoolean("isdio", false)
                        ? "http://m.appserver.example" : Utils.getHost();
                // The keyword is URI-encoded before it goes into the query.
                _Volley().volleyStringRequest_GET(host + "/mobileHandle/friends/friendaddconpeop.ashx?action=msgbyusername&username="
                        + Uri.encode(mUsername), SEARCH_CODE, FriendSearchActivity.this);
            }
        });
    }

    @Override
    protected String setTitleString() {
        return "查找好友";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // The list is cleared on every reply, so an error reply also removes the previous result.
        mList.clear();
        if (josnobj.getIntValue("status") == 200) {
            PeopleModel people = new PeopleModel();
            people.setusername(mUsername);
            people.setsecusername(mUsername);
            people.setrealname(josnobj.getString("realname"));
            people.setavatars(josnobj.getString("avatars"));
            mList.add(people);
        } else {
            // On a non-200 reply the list stays empty and the server's msg is shown.
            DialogBox.alert(this, josnobj.getString("msg"));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A network failure leaves the previous result in place.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
