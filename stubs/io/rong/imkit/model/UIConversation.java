/*
 * Stand-in for Rong IM's io.rong.imkit.model.UIConversation, written from this app's calls only
 * (getConversationTargetId, getConversationType, getUIConversationTitle): one row of the
 * stand-in conversation list, made from a conversation kept by RongStore.
 */
package io.rong.imkit.model;

import io.rong.imkit.RongStore;
import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation.ConversationType type;
    private final String targetId;
    private final String title;

    public UIConversation(RongStore.Entry entry) {
        this.type = entry.type;
        this.targetId = entry.targetId;
        this.title = RongStore.get().titleOf(entry.type, entry.targetId);
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    public String getUIConversationTitle() {
        return title;
    }
}
