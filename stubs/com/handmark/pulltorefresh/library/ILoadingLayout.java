// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written only
// from the calls this app makes. Only the members the app uses are declared.
package com.handmark.pulltorefresh.library;

/** Texts shown by a pull indicator (header for pull-down, footer for pull-up). */
public interface ILoadingLayout {

    /** Extra line shown under the current label, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);

    /** Shown while the user pulls but has not yet pulled far enough to refresh. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while the refresh is running, until onRefreshComplete(). */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown once the pull is far enough that releasing starts a refresh. */
    void setReleaseLabel(CharSequence releaseLabel);
}
