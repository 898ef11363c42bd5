/*
 * Keeps one process-wide list of registered activities, so any screen can finish others by class
 * or finish all of them.
 */
package com.mobile.cloudcubic;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开过的 Activity，用于关闭指定页面或退出整个应用
 */
public class SysApplication {
    private static SysApplication instance;
    /**
     * Activities stay here until removeActivity or exit drops them; nothing removes an entry on
     * its own.
     */
    private final List<Activity> mList = new ArrayList<Activity>();

    private SysApplication() {
    }

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    /**
     * 把 Activity 加入列表
     */
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * 关闭并移除列表里所有该类的 Activity
     */
    public void removeActivity(Class<?> cls) {
        Iterator<Activity> it = mList.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Exact class match: subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                // Removing through the iterator avoids a concurrent-modification failure while the
                // loop is running.
                it.remove();
            }
        }
    }

    /**
     * 关闭列表里所有 Activity（退出应用）
     */
    public void exit() {
        for (Activity activity : mList) {
            activity.finish();
        }
        // Cleared after finishing, so a later exit does not finish the same activities again.
        mList.clear();
    }
}
