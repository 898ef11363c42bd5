package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.im.ApplyActivity;
import com.mobile.cloudcubic.im.FriendActivity;
import com.mobile.cloudcubic.im.GroupActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

@SuppressLint("InlinedApi")
public class FragmentIM extends BaseFragment implements View.OnClickListener,
        RongIM.ConversationListBehaviorListener {
    private View mImView;
    private Button my_friend;
    private Button my_group;
    private Button contact_appry;
    private Button saoysao_appry;
    private RelativeLayout mImRela;
    private LinearLayout inflan;
    private ConversationListFragment fragment = null;
    private Button intent_show;
    /**
     * Tracks the drop-down menu: 0 means hidden, 1 means shown. Hiding the menu resets it to 0.
     */
    private int i = 0;
    private boolean isRegistReceiver;
    private TextView title;
    private android.support.v4.app.Fragment ifica_fragment;
    private android.support.v4.app.Fragment dialog_fragment;
    private String targetId = "";
    private String targerName = "";
    private FragmentManager fm;
    private FragmentTransaction ft;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_rongyun_conversation_list, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        }
        // Adds the conversation list before the views are looked up. It goes into
        // R.id.conversationlist through the activity's support fragment manager rather than this
        // fragment's child manager.
        newenterFragment();
        mImView = view.findViewById(R.id.im_view);
        my_friend = view.findViewById(R.id.txt_myfriend);
        my_group = view.findViewById(R.id.txt_mygroup);
        contact_appry = view.findViewById(R.id.txt_contact_appry);
        saoysao_appry = view.findViewById(R.id.saoysao_appry);
        mImRela = view.findViewById(R.id.im_rela);
        inflan = view.findViewById(R.id.hiodon_txt);
        inflan.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(getActivity(),
                R.drawable.tjhy)));
        // The menu starts hidden, which matches the initial i == 0.
        mImRela.setVisibility(View.GONE);
        my_friend.setOnClickListener(this);
        my_group.setOnClickListener(this);
        contact_appry.setOnClickListener(this);
        saoysao_appry.setOnClickListener(this);
        mImView.setOnClickListener(this);
        // Routes RongIM's conversation click and long-click callbacks to the four handlers below.
        RongIM.setConversationListBehaviorListener(this);
        getActivity().getIntent();
        setLoadingContent("获取好友中");
        // The loading dialog is shown as soon as the view is created. In this class only a
        // "Loding.set" broadcast hides it again.
        setLoadingDiaLog(true);
        return view;
    }

    @Override
    protected String setTitleString() {
        return "消息";
    }

    @Override
    protected void onBackClick(View v) {

    }

    /**
     * i only ever holds 0 or 1, so each call flips the menu. With i at 0 the menu is shown and i
     * becomes 1; with i at 1 it is hidden and i returns to 0.
     */
    @Override
    protected void onIntentClick(View v) {
        if (i == 0) {
            mImRela.setVisibility(View.VISIBLE);
            i = 1;
        } else if (i == 1) {
            mImRela.setVisibility(View.GONE);
            i = 0;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        // Any click resets i, including a click on an unlisted id. Each listed case also hides the
        // menu, so the next onIntentClick shows it again instead of hiding an already hidden menu.
        i = 0;
        switch (v.getId()) {
            case R.id.im_view:
                mImRela.setVisibility(View.GONE);
                break;
            case R.id.txt_myfriend:
                mImRela.setVisibility(View.GONE);
                Intent intent = new Intent(v.getContext(), FriendActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_mygroup:
                mImRela.setVisibility(View.GONE);
                Intent intent1 = new Intent(v.getContext(), GroupActivity.class);
                startActivity(intent1);
                break;
            case R.id.txt_contact_appry:
                mImRela.setVisibility(View.GONE);
                Intent intent2 = new Intent(v.getContext(), ApplyActivity.class);
                startActivity(intent2);
                break;
            // 扫一扫
            case R.id.saoysao_appry:
                mImRela.setVisibility(View.GONE);
                Intent inte = new Intent(v.getContext(), CaptuActivity.class);
                // The scan screen receives a Bundle under the key "data" that holds num = 1.
                Bundle date = new Bundle();
                date.putInt("num", 1);
                inte.putExtra("data", date);
                startActivity(inte);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onConversationClick(Context mContext, View view, UIConversation uiConversation) {
        try {
            // Returning true tells RongIM the click is handled, so the conversation does not open.
            // When this check is false, unread status is cleared for the conversation's type and the
            // click is consumed. Any exception returns false, so RongIM's default open handles it.
            if (!UtilsManager.getIsMessageNotification(getActivity(), uiConversation.getConversationTargetId())) {
                RongIM.getInstance().getRongIMClient()
                        .clearMessagesUnreadStatus(uiConversation.getConversationType(),
                                uiConversation.getConversationTargetId());
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        // This point is reached only when the notification check passes. The id and title are
        // stored in fields because onSuccess receives only the response text and request code.
        // Non-group conversations return false so RongIM opens them itself.
        if (uiConversation.getConversationType() == Conversation.ConversationType.GROUP) {
            targetId = uiConversation.getConversationTargetId();
            targerName = uiConversation.getUIConversationTitle();
            // The group id is appended straight into the query string, and the request code 338 is
            // the one onSuccess matches on.
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=checkgroup&&groupid=" + uiConversation.getConversationTargetId(), 338, this);
        } else {
            return false;
        }
        // Consuming the click keeps RongIM from opening the group directly. Whether the group
        // opens then depends on the check response and the broadcast sent from onSuccess.
        return true;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context mContext, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setOperationImage(R.mipmap.icon_all_xm);
        // The flag stops a second registration when the fragment resumes again without its view
        // having been destroyed.
        if(!isRegistReceiver) regFilter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides the menu and resets i.
        try {
            if (mImRela != null) {
                mImRela.setVisibility(View.GONE);
                i = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reacts to the two actions that regFilter registers: "Loding.get" shows the loading dialog
     * and "Loding.set" hides it.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("Loding.get")) {
                //显示加载框
                setLoadingDiaLog(true);
            } else if (intent.getAction().equals("Loding.set")) {
                //隐藏加载框
                setLoadingDiaLog(false);
            }
        }
    };

    public void regFilter() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("Loding.get");
        intent.addAction("Loding.set");
        // This runs on onResume while not yet registered.
        getActivity().registerReceiver(mReceiver, intent);  // 注册监听
        isRegistReceiver = true;
    }

    private void newenterFragment() {
        fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//讨论
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统
                .build();
        fragment.setUri(uri);

        // The fragment is added once per call, so each onCreate adds a new
        // ConversationListFragment to the container.
        FragmentTransaction tf = getActivity().getSupportFragmentManager().beginTransaction();
        tf.add(R.id.conversationlist, fragment);
        tf.commit();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Responses with other request codes are ignored. On status 200, the "RongCloud.GroupIm"
        // broadcast carries projectId and projectName taken from the most recent group click; any
        // other status shows the group-not-found toast.
        if (requestCode == 338) {
            if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.putExtra("projectId", targetId);
                intent.putExtra("projectName", targerName);
                intent.setAction("RongCloud.GroupIm");
                getActivity().sendBroadcast(intent);
            } else {
                ToastUtils.showShortCenterToast(getActivity(), "该群组不存在");
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // The same network-failure toast is shown for every request code, and the loading dialog
        // state is left as it is.
        ToastUtils.showShortCenterToast(getActivity(), "网络请求失败");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with regFilter. Clearing the flag lets the next onResume register the receiver
        // again after the view is recreated.
        if (isRegistReceiver) {
            getActivity().unregisterReceiver(mReceiver);//注销监听
            isRegistReceiver = false;
        }
    }
}
