/*
 * Stand-in for Rong IM's io.rong.imlib.model.UserInfo, written from this app's calls only
 * (new UserInfo(userId, name, portraitUri)). The stand-in service keys its user cache by the id
 * and shows the name as a private conversation's title.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
