/*
 * Pairs the i-th child of a RadioGroup with the i-th fragment. It adds the first fragment at
 * construction, then on each checked change hides the current fragment and shows or adds the
 * chosen one. Fragments are hidden rather than replaced, so each keeps its state after its first
 * display.
 */
package com.mobile.cloudcubic.config;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部 RadioGroup 切换 Fragment：RadioGroup 的第 i 个子项对应 fragments 的第 i 个，
 * 创建时显示第一个。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private FragmentActivity mActivity;
    private List<Fragment> mFragments;
    private int mContentId;
    private RadioGroup mRgs;
    /**
     * Starts at 0, matching the fragment added in the constructor.
     */
    private int mCurrentTab;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int contentId, RadioGroup rgs) {
        this.mActivity = activity;
        this.mFragments = fragments;
        this.mContentId = contentId;
        this.mRgs = rgs;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The list must be non-empty, because fragment 0 is shown without checking the radio
        // group.
        ft.add(contentId, fragments.get(0));
        ft.commit();
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < mRgs.getChildCount(); i++) {
            // Children with no matching fragment are ignored. For example, with three buttons and
            // two fragments, checking the third does nothing. Re-checking the current tab also
            // does nothing.
            if (mRgs.getChildAt(i).getId() == checkedId && i < mFragments.size() && i != mCurrentTab) {
                Fragment fragment = mFragments.get(i);
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                ft.hide(mFragments.get(mCurrentTab));
                // A fragment is added only on its first selection; after that it is just shown
                // again.
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(mContentId, fragment);
                }
                ft.commit();
                mCurrentTab = i;
                break;
            }
        }
    }
}
