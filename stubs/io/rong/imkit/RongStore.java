/*
 * Part of the Rong IM stand-in (not a Rong API class): the in-memory messaging service that
 * RongIM, RongIMClient, RongContext and ConversationListFragment share, written for this app's
 * calls. It keeps what the app sends (messages per conversation, user info, groups), the
 * connection state and unread counts, and tells observers (open conversation lists, the unread
 * listener) on the main thread when something changes. receive() lets a test deliver an
 * incoming message, which counts as unread until the conversation is opened or cleared.
 */
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RongStore {

    /** One kept conversation. */
    public static final class Entry {
        public final ConversationType type;
        public final String targetId;
        public final List<InformationNotificationMessage> messages = new ArrayList<InformationNotificationMessage>();
        public int unread;
        public long time;

        Entry(ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        public String lastText() {
            return messages.isEmpty() ? "" : String.valueOf(messages.get(messages.size() - 1).getMessage());
        }
    }

    private static final RongStore INSTANCE = new RongStore();

    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
    private final Map<String, Group> groups = new HashMap<String, Group>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<Runnable>();
    private Handler handler;
    private long clock;

    volatile RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    volatile String userId;
    volatile RongIM.UserInfoProvider userInfoProvider;
    volatile boolean cacheUserInfo;
    volatile RongIM.GroupInfoProvider groupInfoProvider;
    volatile boolean cacheGroupInfo;
    /** Set by RongIM.setConversationListBehaviorListener; read by the conversation list. */
    public volatile RongIM.ConversationListBehaviorListener behaviorListener;

    private RongStore() {
    }

    public static RongStore get() {
        return INSTANCE;
    }

    private static String key(ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** Runs r on the main thread, after the current call returns. */
    void post(Runnable r) {
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(r);
    }

    private void changed() {
        for (final Runnable observer : observers) {
            post(observer);
        }
    }

    public void addObserver(Runnable observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private Entry entry(ConversationType type, String targetId) {
        String k = key(type, targetId);
        Entry e = entries.get(k);
        if (e == null) {
            e = new Entry(type, targetId);
            entries.put(k, e);
        }
        return e;
    }

    /** Keeps a message the app sent; its own messages are read. */
    public void send(ConversationType type, String targetId, InformationNotificationMessage content) {
        synchronized (this) {
            Entry e = entry(type, targetId);
            e.messages.add(content);
            e.time = ++clock;
        }
        changed();
    }

    /** Keeps an incoming message (for tests); it is unread until the conversation is cleared. */
    public void receive(ConversationType type, String targetId, InformationNotificationMessage content) {
        synchronized (this) {
            Entry e = entry(type, targetId);
            e.messages.add(content);
            e.unread++;
            e.time = ++clock;
        }
        changed();
    }

    public boolean clearUnread(ConversationType type, String targetId) {
        boolean found;
        synchronized (this) {
            Entry e = entries.get(key(type, targetId));
            found = e != null;
            if (found) {
                e.unread = 0;
            }
        }
        if (found) {
            changed();
        }
        return found;
    }

    public boolean remove(ConversationType type, String targetId) {
        boolean found;
        synchronized (this) {
            found = entries.remove(key(type, targetId)) != null;
        }
        if (found) {
            changed();
        }
        return found;
    }

    /** Kept conversations of the given types (all when null or empty), newest first. */
    public synchronized List<Entry> list(Collection<ConversationType> types) {
        List<Entry> out = new ArrayList<Entry>();
        for (Entry e : entries.values()) {
            if (types == null || types.isEmpty() || types.contains(e.type)) {
                out.add(e);
            }
        }
        Collections.sort(out, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.time == b.time ? 0 : (a.time > b.time ? -1 : 1);
            }
        });
        return out;
    }

    public int unreadCount(Collection<ConversationType> types) {
        int n = 0;
        for (Entry e : list(types)) {
            n += e.unread;
        }
        return n;
    }

    public synchronized UserInfo cachedUser(String id) {
        return users.get(id);
    }

    public synchronized Group cachedGroup(String id) {
        return groups.get(id);
    }

    public void putUser(UserInfo user) {
        if (user == null || user.getUserId() == null) {
            return;
        }
        synchronized (this) {
            users.put(user.getUserId(), user);
        }
        changed();
    }

    public void putGroup(Group group) {
        if (group == null || group.getId() == null) {
            return;
        }
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        changed();
    }

    /** Title of a conversation: the cached or provided user/group name, else the target id. */
    public String titleOf(ConversationType type, String targetId) {
        String name = null;
        if (type == ConversationType.GROUP || type == ConversationType.DISCUSSION) {
            Group g = cachedGroup(targetId);
            RongIM.GroupInfoProvider p = groupInfoProvider;
            if (g == null && p != null) {
                g = p.getGroupInfo(targetId);
                if (g != null && cacheGroupInfo) {
                    synchronized (this) {
                        groups.put(targetId, g);
                    }
                }
            }
            name = g == null ? null : g.getName();
        } else {
            UserInfo u = cachedUser(targetId);
            RongIM.UserInfoProvider p = userInfoProvider;
            if (u == null && p != null) {
                u = p.getUserInfo(targetId);
                if (u != null && cacheUserInfo) {
                    synchronized (this) {
                        users.put(targetId, u);
                    }
                }
            }
            name = u == null ? null : u.getName();
        }
        return TextUtils.isEmpty(name) ? targetId : name;
    }

    /**
     * Opens a conversation: clears its unread count and starts the app's conversation screen with
     * ACTION_VIEW on rong://{package}/conversation/{type}?targetId=..&title=.. .
     */
    public void openConversation(Context context, ConversationType type, String targetId, String title) {
        if (context == null || type == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        clearUnread(type, targetId);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No conversation screen registered: nothing to open.
        }
    }
}
