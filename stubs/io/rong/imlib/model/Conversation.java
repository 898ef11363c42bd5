/*
 * Stand-in for Rong IM's io.rong.imlib.model.Conversation, written from this app's calls only:
 * the nested ConversationType enum (PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM,
 * valueOf of an upper-cased Uri path segment, getName() as a Uri query parameter name).
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM;

        /** Lower-case name, as used in "rong://" Uris (path segment and query parameter). */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
