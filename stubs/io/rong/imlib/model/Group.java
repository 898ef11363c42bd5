/*
 * Stand-in for Rong IM's io.rong.imlib.model.Group, written from this app's calls only
 * (new Group(id, name, portraitUri)). The stand-in service keys its group cache by the id and
 * shows the name as a group conversation's title.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String id;
    private final String name;
    private final Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
