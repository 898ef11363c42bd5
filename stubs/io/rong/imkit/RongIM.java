/*
 * Stand-in for Rong IM's io.rong.imkit.RongIM, written from this app's calls only: connect,
 * getInstance, the providers and listeners it registers, sendMessage, removeConversation,
 * refresh*InfoCache, the unread-count listener, start*Chat, disconnect and the connection status.
 * A plain stand-in for the messaging service: everything is kept in memory by RongStore,
 * connect() succeeds for any non-empty token and calls back on the main thread, and unread counts
 * are computed from the kept conversations.
 */
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private final RongIMClient client = new RongIMClient();
    private OnReceiveUnreadCountChangedListener unreadListener;
    private List<Conversation.ConversationType> unreadTypes = new ArrayList<Conversation.ConversationType>();
    private final Runnable unreadObserver = new Runnable() {
        @Override
        public void run() {
            OnReceiveUnreadCountChangedListener l = unreadListener;
            if (l != null) {
                l.onMessageIncreased(RongStore.get().unreadCount(unreadTypes));
            }
        }
    };

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Connects as the user the token names; a null or empty token is refused. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongStore store = RongStore.get();
        if (TextUtils.isEmpty(token)) {
            store.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        } else {
            store.userId = token;
            store.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        if (callback != null) {
            store.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(token)) {
                        callback.onTokenIncorrect();
                    } else {
                        callback.onSuccess(token);
                    }
                }
            });
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongStore.get().userInfoProvider = provider;
        RongStore.get().cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongStore.get().groupInfoProvider = provider;
        RongStore.get().cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongStore.get().behaviorListener = listener;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongStore.get().status;
    }

    /** Ends the connection; the kept conversations stay. */
    public void disconnect(boolean isReceivePush) {
        RongStore.get().status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    /** Keeps the message in its conversation (created on first message). */
    public void sendMessage(Conversation.ConversationType type, String targetId, InformationNotificationMessage content,
                            String pushContent, String pushData, RongIMClient.OperationCallback callback) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        RongStore.get().send(type, targetId, content);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.OperationCallback callback) {
        RongStore.get().remove(type, targetId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongStore.get().putUser(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongStore.get().putGroup(group);
    }

    /**
     * Reports the total unread count of the given types now and whenever it changes (on the main
     * thread). A new listener replaces the previous one.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = types == null ? new ArrayList<Conversation.ConversationType>()
                : new ArrayList<Conversation.ConversationType>(Arrays.asList(types));
        RongStore.get().addObserver(unreadObserver);
        RongStore.get().post(unreadObserver);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        RongStore.get().openConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        RongStore.get().openConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface LocationProvider {
        interface LocationCallback {
        }
    }
}
