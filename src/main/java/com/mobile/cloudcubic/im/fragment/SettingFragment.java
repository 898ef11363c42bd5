/*
 * Drives the chat settings screen for a single conversation. onCreateView reads targetId, boolea
 * and the conversation type from the host activity's intent URI, then builds either the
 * private-chat section or the group-chat section. Each section sends a GET request, and the result
 * comes back through the HttpManagerIn callbacks onSuccess and onFailure, told apart by one of
 * four request codes. Those callbacks fill name, portrait, create_user_id and theapply, which
 * onClick later reads, so the button actions depend on the info response having arrived. A
 * receiver for the "groupdelete" broadcast lives from onCreateView to onDestroy and re-requests
 * the group info so the member grid is rebuilt.
 */
package com.mobile.cloudcubic.im.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.ConversationActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.AllMembersActivity;
import com.mobile.cloudcubic.im.adapter.GroupGridAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.GroupCodeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.DispatchResultFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.Locale;

/*聊天设置页*/
@SuppressLint("HandlerLeak")
public class SettingFragment extends DispatchResultFragment implements View.OnClickListener, HttpManagerIn {

    private String TAG = SettingFragment.class.getSimpleName();
    /**
     * The four request codes travel with each HTTP request and come back unchanged to onSuccess
     * and onFailure. They are the only way that single callback pair tells the responses apart, so
     * they must stay distinct.
     */
    private final int DELETE_FRIEND_CODE = 291;//删除好友请求编码
    private final int DELETE_GROUP_CODE = 292;//解散群请求编码
    private final int GET_FRIEND_CODE = 293;//获取好友信息请求编码
    private final int GET_GROUP_CODE = 294;//获取群信息请求编码

    /**
     * Child fragment with id de_fr_to_top. It is hidden for chat rooms and customer-service
     * conversations and left visible for group chats.
     */
    private Fragment mToTopFragment;
    /**
     * Opened once in onCreateView and committed in showViewByConversationType. A
     * FragmentTransaction can be committed only once, so any later fragment change needs a new
     * transaction.
     */
    private FragmentTransaction fragmentTransaction;
    private LinearLayout group_linear;//群布局
    private LinearLayout friend_linear;//个人布局
    private LinearLayout all_linear;//查看更多群成员布局
    private Button attri_btn;
    private Button delete_btn;
    private Button quit_btn;
    private Button att_btn;
    private TextView text_name, text_name_content;
    private ImageView image_tou;
    private TextView Allmembers_text;
    private BroadCast mBroadReceiver;
    /**
     * Member list built by Bind from guseritems. It is cleared on each bind, feeds the grid
     * adapter and the member-count label, and is passed whole to AllMembersActivity.
     */
    private ArrayList<Object> theapply;
    private GridView grid_item;
    /**
     * boolea comes from the intent URI. When it equals "1", the chat buttons only finish the
     * activity and the delete buttons first remove ConversationActivity. create_user_id stays null
     * until a group info response is bound, and the delete button will not send a request before
     * then.
     */
    private String boolea, create_user_id;
    /**
     * Filled from the friend or group info response. onClick reuses them to build the Group record
     * and the chat title.
     */
    private String name, introduce, portrait;
    /**
     * Id of the chat partner or group, taken from the URI's targetId query parameter and appended
     * to every request.
     */
    private String targetId;
    /*
     * 会话类型
     */
    private Conversation.ConversationType mConversationType;//会话类型
    private LinearLayout mGroupCodeLinear;//群二维码


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_details_rong, container, false);
        mBroadReceiver = new BroadCast();
        // Registered before any request is sent, so a "groupdelete" broadcast that arrives while
        // the screen is open triggers a reload of the group info.
        IntentFilter filter = new IntentFilter("groupdelete");
        getActivity().registerReceiver(mBroadReceiver, filter);
        /*
        * 从fragment拿到到topid
        * */
        mToTopFragment = this.getChildFragmentManager().findFragmentById(R.id.de_fr_to_top);
        fragmentTransaction = this.getFragmentManager().beginTransaction();
        group_linear = (LinearLayout) view.findViewById(R.id.group_linear);
        friend_linear = (LinearLayout) view.findViewById(R.id.friend_linear);
        Intent intent = getActivity().getIntent();
        // The activity intent must carry a data URI; both targetId and boolea are read from its
        // query string.
        targetId = intent.getData().getQueryParameter("targetId");
        boolea = intent.getData().getQueryParameter("boolea");
        // Without a targetId the inflated layout is returned with no section shown and no request
        // sent.
        if (targetId != null) {
            // The conversation type is the URI's last path segment upper-cased, so a path ending
            // in "group" gives GROUP. valueOf throws if the segment matches no enum name.
            mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                    .getLastPathSegment().toUpperCase(Locale.getDefault()));
            showViewByConversationType(mConversationType, view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(mBroadReceiver);
    }

    /**
     * 初始化聊天设置页面
     *
     * @param conversationType 会话类型
     * @param view             布局view
     */
    private void showViewByConversationType(Conversation.ConversationType conversationType, View view) {

        // Discussion conversations match none of the branches, so neither section is shown for
        // them.
        if (!conversationType.equals(Conversation.ConversationType.DISCUSSION)) {
            if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {//私聊
                showPrivateInit(view);
            } else if (conversationType.equals(Conversation.ConversationType.CHATROOM)) {//聊天室
                // Chat rooms and customer-service conversations only hide the to-top fragment and
                // show neither the private nor the group section.
                fragmentTransaction.hide(mToTopFragment);
                fragmentTransaction.commit();
            } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {//群聊
                // Group chats keep the to-top fragment visible, so only the commit is needed after
                // the views are set up.
                showGroupInit(view);
                fragmentTransaction.commit();
            } else if (conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
                fragmentTransaction.hide(mToTopFragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * 初始化群聊天设置页面
     */
    private void showGroupInit(View view) {
        attri_btn = (Button) view.findViewById(R.id.attri_btn);
        delete_btn = (Button) view.findViewById(R.id.delete_btn);
        text_name = (TextView) view.findViewById(R.id.text_name_groupsent);
        text_name_content = (TextView) view.findViewById(R.id.text_name_content);
        Allmembers_text = (TextView) view.findViewById(R.id.Allmembers_text);
        all_linear = (LinearLayout) view.findViewById(R.id.all_linear);
        mGroupCodeLinear = (LinearLayout) view.findViewById(R.id.group_code);
        image_tou = (ImageView) view.findViewById(R.id.image_tou);
        grid_item = (GridView) view.findViewById(R.id.grid_group);

        // Created here, so theapply exists only for group conversations, before Bind first fills
        // it.
        theapply = new ArrayList<Object>();

        attri_btn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        all_linear.setOnClickListener(this);
        mGroupCodeLinear.setOnClickListener(this);

        group_linear.setVisibility(View.VISIBLE);
        all_linear.setVisibility(View.VISIBLE);
        mGroupCodeLinear.setVisibility(View.VISIBLE);//群二维码
        /// action=getgroupinfo2 获取群组信息
        /*
        * 根据isdio标志选择请求地址
        * */
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        boolean isdio = sharedPreferences.getBoolean("isdio", false);
        if (isdio) {
            HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.appserver.example/mobileHandle/friends/cgroup.ashx?action=getgroupinfo2&groupid=" + targetId, GET_GROUP_CODE, this);
        } else {
            HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroupinfo2&groupid=" + targetId, GET_GROUP_CODE, this);
        }
    }

    /**
     * 初始化私聊聊天设置页面
     */
    private void showPrivateInit(View view) {
        att_btn = (Button) view.findViewById(R.id.att_btn);
        text_name = (TextView) view.findViewById(R.id.text_name_groupsent);
        text_name_content = (TextView) view.findViewById(R.id.text_name_content);
        quit_btn = (Button) view.findViewById(R.id.dele_btn);
        image_tou = (ImageView) view.findViewById(R.id.image_tou);
        LinearLayout grouplinear = (LinearLayout) view.findViewById(R.id.group_ll);

        // Hides the group-only block so a private chat shows just the friend layout.
        grouplinear.setVisibility(View.GONE);
        att_btn.setOnClickListener(this);//发起私聊
        quit_btn.setOnClickListener(this);//删除好友

        friend_linear.setVisibility(View.VISIBLE);
        // Placeholder avatar shown until the friend info response supplies one.
        image_tou.setImageResource(R.drawable.default_portrait);

        /*
        * 根据isdio标志选择请求地址
        * */
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        boolean isdio = sharedPreferences.getBoolean("isdio", false);
        // Same isdio switch as for groups; the reply arrives in onSuccess under GET_FRIEND_CODE.
        if (isdio) {
            HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.appserver.example/mobileHandle/friends/friendaddconpeop.ashx?action=msgbyusername&username=" + targetId, GET_FRIEND_CODE, this);
        } else {
            HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=msgbyusername&username=" + targetId, GET_FRIEND_CODE, this);
        }
    }

    @Override
    protected void initFragment(Uri uri) {
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every branch parses the reply with Utils.jsonIsTrue and treats status 200 as success.
        // Any other status shows the server's msg in a dialog.
        if (code == DELETE_FRIEND_CODE) {//删除好友
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // The local private conversation is removed only after the server accepts the
                // deletion. alertFins then shows the server message.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);//移除会话
                DialogBox.alertFins(getActivity(), josnobj.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), josnobj.getString("msg"));
            }
        } else if (code == DELETE_GROUP_CODE) {//解散群组
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);//移除会话
                DialogBox.alertFins(getActivity(), josnobj.getString("msg"));
                // Refreshes the cached group with the name and portrait from the last bound group
                // info.
                RongIM.getInstance().refreshGroupInfoCache(new Group(targetId, name, Uri.parse(portrait)));
            } else {
                DialogBox.alert(getActivity(), josnobj.getString("msg"));
            }
        } else if (code == GET_FRIEND_CODE) {//获取私聊好友信息（头像存储在avatars中）
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                name = josnobj.getString("realname");
                portrait = josnobj.getString("avatars");
                // An empty avatar is replaced by the default group portrait URL, so displayMyImage
                // always receives a non-empty value, with default_portrait as its placeholder.
                if (TextUtils.isEmpty(portrait)) {
                    portrait = "http://m.appserver.example/images/defaultgroupportrait.png";
                }
                introduce = josnobj.getString("introduce");
                ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(portrait, image_tou, R.drawable.default_portrait);
                text_name.setText("" + name);
                text_name_content.setText("" + introduce);
            } else {//未获取到好友信息
                DialogBox.alert(getActivity(), josnobj.getString("msg"));
            }

        } else if (code == GET_GROUP_CODE) {//获取组信息
            // Group replies are handled in Bind. The groupdelete receiver reaches this branch too,
            // because it uses the same request code.
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Failures only show a toast and change no fields, so the user can simply retry the
        // action.
        if (code == DELETE_FRIEND_CODE) {//删除好友
            ToastUtils.showShortToast(getActivity(), "删除好友失败，请重试！");
        } else if (code == DELETE_GROUP_CODE) {//解散群组
            ToastUtils.showShortToast(getActivity(), "退出群组失败，请重试！");
        } else if (code == GET_FRIEND_CODE) {//获取私聊好友信息（头像存储在avatars中）
            ToastUtils.showShortToast(getActivity(), "获取好友信息失败，请重试！");
        } else if (code == GET_GROUP_CODE) {//获取组信息
            ToastUtils.showShortToast(getActivity(), "获取群组信息失败，请重试！");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so messages are not consumed here.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // When boolea is "1" the activity just finishes. Otherwise the group is registered
            // with RongIM and a group chat is started before finishing.
            case R.id.attri_btn://进入群聊
                if ("1".equals(boolea)) {
                    getActivity().finish();
                } else {
                    // Registers a provider that answers every group lookup with this screen's
                    // group, falling back to the default portrait when portrait is empty. The true
                    // flag lets RongIM cache the returned info.
                    RongIM.getInstance().setGroupInfoProvider(new RongIM.GroupInfoProvider() {

                        @Override
                        public Group getGroupInfo(String s) {
                            if (TextUtils.isEmpty(portrait)) {
                                return new Group(targetId, name, Uri.parse("http://m.appserver.example/images/defaultgroupportrait.png"));
                            } else {
                                return new Group(targetId, name, Uri.parse(portrait));
                            }
                        }
                    }, true);
                    ArrayList<Group> groups = new ArrayList<>();
                    if (TextUtils.isEmpty(portrait)) {
                        groups.add(new Group(targetId, name, Uri.parse("http://m.appserver.example/images/defaultgroupportrait.png")));
                    } else {
                        groups.add(new Group(targetId, name, Uri.parse(portrait)));
                    }
                    // Both callback methods are empty, so the chat opens whether or not the sync
                    // succeeds.
                    RongIM.getInstance().getRongIMClient().syncGroup(groups, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }

                    });
                    // The cache is refreshed before startGroupChat so the chat shows the current
                    // name and avatar.
                    RongIM.getInstance().refreshGroupInfoCache(new Group(targetId, name, Uri.parse(TextUtils.isEmpty(portrait) ? "http://m.appserver.example/images/defaultgroupportrait.png" : portrait)));

                    RongIM.getInstance().startGroupChat(getActivity(), targetId, name);
                    getActivity().finish();
                }
                break;
            case R.id.delete_btn://删除并退出
                // create_user_id is set only by Bind. A click before the group info arrives, or
                // after that request failed, shows a toast and sends nothing.
                if (create_user_id == null) {
                    ToastUtils.showShortToast(getActivity(), "获取群组信息失败，请重试！");
                    break;
                }
                if ("1".equals(boolea)) {
                    SysApplication.getInstance().removeActivity(ConversationActivity.class);
                }
                // The creator dissolves the group with Dismiss, while any other member leaves with
                // Quitgroup. Both replies come back under DELETE_GROUP_CODE.
                if (create_user_id.equals(Utils.getUsername(getActivity()))) {
                    // volleyRequest_GET is given a path without a host here, unlike the info
                    // requests, which build the full URL themselves.
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=Dismiss&&groupid=" + targetId, DELETE_GROUP_CODE, this);
                } else {
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=Quitgroup&&type=bymyself&&groupid=" + targetId, DELETE_GROUP_CODE, this);
                }
                break;
            case R.id.all_linear://全部成员
                Intent intent = new Intent(getActivity(), AllMembersActivity.class);
                // Passes the members from the most recent Bind, along with the group id and
                // creator, to the full member list.
                intent.putExtra("img_data", theapply);
                intent.putExtra("targetId", targetId);
                intent.putExtra("create_user_id", create_user_id);
                startActivity(intent);
                break;
            // Friend deletion. The reply is handled under DELETE_FRIEND_CODE, which removes the
            // private conversation on success.
            case R.id.dele_btn:
                if ("1".equals(boolea)) {
                    SysApplication.getInstance().removeActivity(ConversationActivity.class);
                }
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=deletefriend&&username=" + targetId, DELETE_FRIEND_CODE, this);
                break;
            case R.id.att_btn:
                // Mirrors the group button: "1" just finishes, otherwise a private chat titled
                // with the fetched name is started.
                if ("1".equals(boolea)) {
                    getActivity().finish();
                } else {
                    RongIM.getInstance().startPrivateChat(getActivity(), targetId, name);
                    getActivity().finish();
                }
                break;
            case R.id.group_code://二维码
                Intent inte = new Intent(getActivity(), GroupCodeActivity.class);
                inte.putExtra("mGroupId", targetId);
                inte.putExtra("portrait", portrait);
                Bundle data = new Bundle();
                // The value is placed in a nested bundle under the "data" key for
                // GroupCodeActivity to read.
                data.putInt("num", 2);
                inte.putExtra("data", data);
                startActivity(inte);
                break;
            default:
                break;
        }
    }

    /**
     * On status 200, reads the data object, fills name, portrait, introduce and create_user_id,
     * updates the header views, and rebuilds theapply and the member grid. Any other status shows
     * the server's msg through alertFins.
     */
    public void Bind(String json) {
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status") == 200) {
            // data arrives as a JSON string and is parsed a second time. If it is missing,
            // parseObject yields null, the getString call below throws into the catch, and a toast
            // is shown while the earlier field values stay in place.
            JSONObject josndata = JSON.parseObject(josnobj.getString("data"));

            try {
                name = josndata.getString("name");
            } catch (Exception exception) {
                ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
                return;
            }
            portrait = josndata.getString("portrait");
            if (TextUtils.isEmpty(portrait)) {
                portrait = "http://m.appserver.example/images/defaultgroupportrait.png";
            }
            introduce = josndata.getString("introduce");
            create_user_id = josndata.getString("create_user_id");
            // For the creator, the delete button is relabelled to dissolve the group, matching the
            // Dismiss request that onClick sends for the creator.
            if (create_user_id.equals(Utils.getUsername(getActivity()))) {
                delete_btn.setText("解散群组");
            }
            ImageLoader.getInstance().displayImage(portrait, image_tou);
            if (portrait == null || portrait.equals("")) {
                image_tou.setImageResource(R.drawable.defaultgroupportrait);
            }
            text_name.setText("" + name);
            text_name_content.setText("" + introduce);

            // Cleared first so that a refresh from the groupdelete receiver replaces the list
            // instead of appending a second copy of every member.
            theapply.clear();
            JSONArray guseritems = josndata.getJSONArray("guseritems");
            if (guseritems != null && guseritems.size() > 0) {
                for (int i = 0; i < guseritems.size(); i++) {
                    // Each element is converted to a string and parsed again into a JSONObject.
                    // Null results are skipped, so the list can be shorter than guseritems.
                    JSONObject obj = JSON.parseObject(guseritems.get(i).toString());
                    if (obj != null) {
                        PeopleModel people = new PeopleModel();
                        people.setusername(obj.getString("userID"));
                        people.setrealname(obj.getString("realname"));
                        people.setavatars(obj.getString("Avatars"));
                        people.setlastreadmsgcount(obj.getIntValue("lastreadmsgcount"));
                        people.setstate(obj.getIntValue("state"));
                        theapply.add(people);
                    }

                }
                // The adapter is replaced only when at least one member was parsed. With no
                // members the grid keeps any earlier adapter while the label still reflects the
                // empty list.
                if (theapply.size() > 0) {
                    try {
                        grid_item.setAdapter(new GroupGridAdapter(getActivity(), theapply, R.layout.im_details_group_item));
                    } catch (Exception e) {
                        Log.e("SettingFragment", e.toString());
                    }

                }
            }
            // The label counts the parsed members; for example, three valid entries in guseritems
            // give 全部成员(3).
            Allmembers_text.setText("全部成员(" + theapply.size() + ")");
        } else {
            DialogBox.alertFins(getActivity(), josnobj.getString("msg"));
        }
    }

    /**
     * Receiver for the "groupdelete" action, registered in onCreateView. When the broadcast
     * arrives, it resends the group info request so Bind rebuilds the header and member grid.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("groupdelete")) {
                /*
                * 根据isdio标志选择请求地址
                * */
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
                // Uses the same isdio switch and GET_GROUP_CODE as showGroupInit, so the reply
                // goes through onSuccess into Bind.
                boolean isdio = sharedPreferences.getBoolean("isdio", false);
                if (isdio) {
                    HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.appserver.example/mobileHandle/friends/cgroup.ashx?action=getgroupinfo2&groupid=" + targetId, GET_GROUP_CODE, SettingFragment.this);
                } else {
                    HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroupinfo2&groupid=" + targetId, GET_GROUP_CODE, SettingFragment.this);
                }

            }
        }
    }

}
