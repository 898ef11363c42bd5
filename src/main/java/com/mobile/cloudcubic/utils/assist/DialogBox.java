/*
 * Static helpers that show the app's custom AlertDialog with the app name in square brackets as
 * the title, the given message, cancelable turned off, and a single button. Depending on the
 * helper, the button does nothing more, exits the app through SysApplication, finishes the current
 * activity, or starts a given Intent. Several helpers first check that the context is non-null and
 * that an explicit Intent naming the context's own class resolves, and show the dialog only then.
 * emptythenalert uses alert to validate a string, and getDay is a separate month-length helper.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

/***
 * 此工具类用于提示信息的典型案例
 *
 */
public class DialogBox {

    /**
     * 输出警示信息框
     *
     * @param mContext
     * @param content
     */
    public static void alert(final Context mContext, String content) {
        if (mContext == null)
            return;
        // An explicit Intent naming the context's own class resolves only when that class is an
        // activity declared in this package, so for an application or service context, or an
        // unregistered class, no dialog is shown at all.
        final Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            // The button's listener is empty, so the click adds no action of its own beyond what
            // the dialog widget does.
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                    .setMsg(content)
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        }
    }

    /**
     * 输出警示信息框,退出
     *
     * @param mContext
     * @param content
     */
    public static void alertexit(final Context mContext, String content) {
        if (mContext == null)
            return;
        // Unlike alert, there is no resolve check here: the dialog is built for any non-null
        // context, and the button calls SysApplication's exit.
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                .setMsg(content)
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysApplication.getInstance().exit();
                    }
                })
                .show();
    }

    /**
     * 输出警示信息框,关闭当前页面
     *
     * @param mContext
     * @param content
     */
    public static void alertFins(final Context mContext, String content) {
        if (mContext == null)
            return;
        // Same resolve check as alert; the click handler below casts mContext to Activity to
        // finish it, so the caller is expected to pass an activity.
        final Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), mContext.getClass().getName());
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                    .setMsg(content)
                    .setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Activity) mContext).finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * 输出警示信息框,跳转
     *
     * @param mContext
     * @param content
     * @param intent
     */
    public static void alertIntentoo(final Context mContext, String content, final Intent intent) {
        // mContext must be a non-null Activity, since it is dereferenced for the title here and
        // cast on click; the click calls SysApplication's exit first and then starts the given
        // intent.
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                .setMsg(content)
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysApplication.getInstance().exit();
                        ((Activity) mContext).startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 输出警示信息框,跳转
     *
     * @param mContext
     * @param content
     * @param intent
     */
    public static void alertIntent(final Context mContext, String content,final Intent intent) {
        if (mContext == null)
            return;
        // This local Intent is used only for the resolve check; the button starts the caller's
        // intent.
        final Intent inten = new Intent();
        inten.setClassName(mContext.getPackageName(), mContext.getClass().getName());
        if (inten.resolveActivity(mContext.getPackageManager()) != null) {
            // On click it starts the target, suppresses the transition animation by passing 0, 0,
            // then finishes the current activity so it leaves the back stack.
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                    .setMsg(content).setCancelable(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Activity) mContext).startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(0, 0);
                            ((Activity) mContext).finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * 输出警示信息框,跳转
     *
     * @param mContext
     * @param content
     * @param intent
     */
    public static void alertIntentSet(final Context mContext, String content, final Intent intent) {
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(content)
                .setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order on click: start the target, finish the current activity, then
                        // apply fade in and fade out as the transition.
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                })
                .show();
    }

    /**
     * 输出警示信息框
     *
     * @param mContext
     * @param content
     */
    public static void alertInten(final Context mContext, String content) {
        // The button is labelled to quit the app and calls SysApplication's exit, and cancelable
        // is off.
        new AlertDialog(mContext).builder()
                .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(content)
                .setCancelable(false)
                .setNegativeButton("退出应用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysApplication.getInstance().exit();
                    }
                })
                .show();
    }

    /**
     * 当text为空时弹出警告框（return过程）
     *
     * @param mContext
     * @param showtewtext
     * @param text        检测变量，为空时弹出提示
     * @return
     */
    public static Boolean emptythenalert(final Context mContext, String showtewtext, String text) {
        // Returns true when text is null or empty, after requesting the alert, and false
        // otherwise; for example text "" shows showtewtext and yields true, while " " yields false
        // because only the exact empty string counts.
        boolean flage = false;
        if ((text != null) && (!text.equals(""))) {
            flage = false;
        } else {
            alert(mContext, showtewtext);
            flage = true;
        }
        return flage;
    }

    /**
     * 弹出提示框，确定后跳转并关闭当前页面
     *
     * @param activity
     * @param intent
     */
    public static void alertandjump(final Activity activity, final Context mContext,
                                    String content, final Intent intent) {
        // The dialog is built on mContext, but the click starts intent and finishes through the
        // separate activity argument, so the two may be different objects.
        AlertDialog al = new AlertDialog(mContext);
        al.builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg(content)
                .setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(intent);
                activity.finish();
            }
        }).show();
    }

    /**
     * 弹出带自定义标题的提示框
     *
     * @param mContext
     * @param title
     * @param content
     */
    public static void alertUser(final Context mContext, String title, String content) {
        // The title is shown as given, without the bracketed app name the other helpers add; the
        // button's listener is empty.
        final AlertDialog dialog = new AlertDialog(mContext).builder();
        dialog.setTitle(title).setMsg(content).setCancelable(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * 得到某一年某一月有几天的方法
     *
     * @param year
     * @param month
     * @return
     */
    public static int getDay(int year, int month) {
        // Any month not listed below, including values outside 1 to 12, falls to 30 days; for
        // example month 13 returns 30.
        int day = 30;
        boolean flag = false;
        // A year divisible by 4 sets the leap flag, which is only consulted for month 2: it gives
        // 29 days, otherwise 28.
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

}
