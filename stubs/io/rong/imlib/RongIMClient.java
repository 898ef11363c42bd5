/*
 * Stand-in for Rong IM's io.rong.imlib.RongIMClient, written from this app's calls only:
 * syncGroup, clearMessagesUnreadStatus, the callbacks ConnectCallback and OperationCallback, the
 * ErrorCode enum and ConnectionStatusListener.ConnectionStatus (getValue). It works on the
 * in-memory stand-in service io.rong.imkit.RongStore; there is no network.
 */
package io.rong.imlib;

import io.rong.imkit.RongStore;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.List;

public class RongIMClient {

    /** Keeps the given groups in the group cache (their names become conversation titles). */
    public void syncGroup(List<Group> groups, OperationCallback callback) {
        if (groups == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        for (Group group : groups) {
            RongStore.get().putGroup(group);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Marks a kept conversation's messages read; false when there is no such conversation. */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        return RongStore.get().clearUnread(type, targetId);
    }

    public enum ErrorCode {
        /** A required argument was missing. */
        PARAMETER_ERROR
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED(0), DISCONNECTED(2);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
