/*
 * Shows the logged-in user's company members in one list built in code and opens a private chat
 * with whichever member is tapped. onCreateView builds the title bar and the list, registers a
 * receiver for the "Organization" broadcast and calls initData, which asks for all members in a
 * single request. onSuccess replaces mList with the parsed rows and refreshes the adapter. Each
 * later broadcast repeats the same request, so the list is rebuilt from scratch rather than
 * merged. The receiver registered when the view is created is released in onDestroyView.
 */
package com.mobile.cloudcubic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupUserInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

import io.rong.imkit.RongIM;

/**
 * 组织：本公司的成员列表，点击成员发起单聊。切换分公司后（"Organization" 广播）重新加载。
 */
public class FragmentOrganization extends Fragment implements HttpManagerIn, AdapterView.OnItemClickListener {

    /**
     * Request code sent with the member request. onSuccess does not check it, because this is the
     * only request the fragment sends.
     */
    private final int LIST_CODE = 295;
    /**
     * Backing list shared by the adapter and the click handler. No header is added to the
     * ListView, so list position i is always mList.get(i).
     */
    private ArrayList<GroupUserInfo> mList = new ArrayList<GroupUserInfo>();
    private BaseAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getActivity());
        title.setText("组织");
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(getResources().getColor(R.color.colorTitleBar));
        // The title's top padding is read after this call, so the bar ends up 48dp tall plus
        // whatever top padding the title has by then.
        Utils.initAfterSetContentView(getActivity(), title);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(getActivity(), 48) + title.getPaddingTop()));

        ListView listView = new ListView(getActivity());
        // Adapter over mList that uses the platform two-line row, with the name on the first line
        // and the mobile number on the second. Rows are reused through convertView.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                GroupUserInfo info = mList.get(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getUsername());
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(info.getMobile());
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the list take all the space below the fixed-height title.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // Registered each time the view is created and unregistered in onDestroyView. Any
        // "Organization" broadcast that arrives while the view exists reloads the list.
        getActivity().registerReceiver(mReceiver, new IntentFilter("Organization"));
        initData();
        return root;
    }

    /**
     * Sends nothing when Utils.isUser is false, so a list that was never loaded stays empty.
     * pageSize=3000 asks for the members in one reply, and no further pages are requested.
     */
    private void initData() {
        // 未登录没有组织成员
        if (Utils.isUser(getActivity())) {
            HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost()
                    + "/mobileHandle/friends/cgroup.ashx?action=getGroupUser&pageSize=3000", LIST_CODE, this);
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupUserInfo info = mList.get(position);
        // The member's mobile number is used as the chat target id, and the username as the chat
        // title.
        RongIM.getInstance().startPrivateChat(getActivity(), info.getMobile(), info.getUsername());
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Only status 200 replaces the list. Any other status keeps the current rows and shows the
        // server's msg in a dialog.
        if (josnobj.getIntValue("status") == 200) {
            // The list is cleared before parsing, so a 200 reply without "rows" leaves the list
            // empty.
            mList.clear();
            JSONArray rows = josnobj.getJSONArray("rows");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is turned back into a string and parsed again before its id,
                    // mobile, username and Avatars fields are read into a GroupUserInfo.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    mList.add(new GroupUserInfo(obj.getString("id"), obj.getString("mobile"), obj.getString("username"), obj.getString("Avatars")));
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(getActivity(), josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A network failure only shows a toast; mList and the adapter stay as they were.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
    }
}
