// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written only
// from the calls this app makes. Only the members the app uses are declared.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A pull-to-refresh container around a ScrollView. The single child declared under it in an XML
 * layout is moved into the ScrollView, which getRefreshableView() returns.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes (id, padding, background) belong to the container, so the inner
        // ScrollView is created without them.
        return new ScrollView(context);
    }
}
