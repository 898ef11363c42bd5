/*
 * Saves and restores drafts of every EditText in an activity's layout through shared preferences,
 * keyed by the activity's class name. save walks the view tree under android.R.id.content, stores
 * each field and sets a marker under the class name to "open". clear sets that marker to "close"
 * and empties each field's entry. getRecord restores fields when the marker is not "close",
 * optionally after a prompt. showIsSave asks whether to keep a draft only if some field holds
 * text, then calls the ClickListener.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

public class EditTextSaveUtils {

    /**
     * Each dialog and its views are held in locals, so these static fields stay unset. The click
     * handlers dismiss the dialog they belong to.
     */
    private static Dialog dialog;
    private static TextView text1;
    private static TextView cancelTv;
    private static TextView checkTv;
    private static String etStr;

    /**
     * 保存所有editText输入内容
     * @param activity
     */
    public static void save(Activity activity) {
        // The marker is written before the fields, so getRecord offers a draft even when every
        // field was empty.
        SharePreferencesUtils.setBasePreferencesStr(activity, activity.getClass().getName(),"open");
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the root view set by setContentView, and the cast
        // requires that root to be a ViewGroup.
        ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
        saves(activity, parentView);
    }

    /**
     * 回显
     * @param activity
     * @param challengeTypo 默认填写提示
     */
    public static void getRecord(Activity activity, boolean challengeTypo) {
        String backStr ="您在上一次退出前保存了一份草稿，现在是否要调取出草稿继续填写？";
        getRecord(activity, challengeTypo, backStr);
    }

    /**
     * 回显
     * @param activity
     * @param challengeTypo
     * @param backStr 自定义填写提示
     */
    public static void getRecord(Activity activity, boolean challengeTypo, String backStr) {
        String string = SharePreferencesUtils.getBasePreferencesStr(activity, activity.getClass().getName());
        // Any marker other than "close" counts as a saved draft, so after clear nothing is
        // restored until save runs again.
        if (!string.equals("close")) {
            if (challengeTypo) {//是否需要弹框提示
                showHintDialog(activity, backStr);
            }else {
                ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
                get(activity, parentView);
            }
        }
    }

    /**
     * 显示取出草稿提示框
     * @param activity
     * @param backStr
     */
    private static void showHintDialog(final Activity activity, String backStr) {
        View fullContentView = LayoutInflater.from(activity).inflate(R.layout.home_edittext_save_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.DialogStyle).create();
        TextView text1 = (TextView) fullContentView.findViewById(R.id.tv_text1);
        TextView cancelTv = (TextView) fullContentView.findViewById(R.id.tv_cancel);
        TextView checkTv = (TextView) fullContentView.findViewById(R.id.tv_check);
        text1.setText(backStr);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the stored draft in place, so the
                // prompt appears again on the next getRecord.
                dialog.dismiss();
            }
        });
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
                get(activity, parentView);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // setContentView follows show because AlertDialog installs its own content when first
        // shown.
        dialog.setContentView(fullContentView);
    }

    /**
     * 清空草稿
     * @param activity
     */
    public static void clear(Activity activity) {
        SharePreferencesUtils.setBasePreferencesStr(activity, activity.getClass().getName(),"close");
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
        // Only the stored entries are emptied; the text now shown in the EditTexts stays as it is.
        clearChild(activity, parentView);
    }

    //清空草稿
    private static void clearChild(Activity activity, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            // ViewGroup is tested first, so the walk descends into every container; an EditText is
            // not a ViewGroup, so it is reached as a leaf.
            if (childView instanceof ViewGroup) {
                clearChild(activity, (ViewGroup) childView);
            } else if (childView instanceof EditText) {
                EditText editText = (EditText) childView;
                // A field's key is the class name followed by its id, so "com.a.B" with id 2131
                // gives "com.a.B2131"; fields that share an id share one entry.
                SharePreferencesUtils.setBasePreferencesStr(activity, activity.getClass().getName()+editText.getId(),"");
            }
        }
    }

    //保存草稿
    private static void saves(Activity activity, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                saves(activity, (ViewGroup) childView);
            } else if (childView instanceof EditText) {
                EditText editText = (EditText) childView;
                String string = "";
                // Null or empty text is stored as an empty string, which get later skips.
                if (!(editText.getText()==null||TextUtils.isEmpty(editText.getText().toString()))) {
                    string = editText.getText().toString();
                }
                SharePreferencesUtils.setBasePreferencesStr(activity, activity.getClass().getName()+editText.getId(),string);
            }
        }
    }

    //取出草稿
    private static void get(Activity activity, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                get(activity, (ViewGroup) childView);
            } else if (childView instanceof EditText) {
                EditText editText = (EditText) childView;
                String string = SharePreferencesUtils.getBasePreferencesStr(activity, activity.getClass().getName()+editText.getId());
                // Empty entries are skipped, so fields with no saved text keep what they currently
                // show.
                if (!TextUtils.isEmpty(string)) {
                    editText.setText(string);
                }
            }
        }
    }

    /**
     * Appends each EditText's text to etStr while walking the tree; once etStr is non-empty it
     * stays non-empty, because later appends only add text.
     */
    private static void getResult(Activity activity, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                getResult(activity, (ViewGroup) childView);
            } else if (childView instanceof EditText) {
                EditText editText = (EditText) childView;
                if (editText.getText()!=null) {
                    etStr=etStr+editText.getText().toString();
                    if (!TextUtils.isEmpty(etStr)) {
                        // break ends only the loop over this ViewGroup; sibling containers in
                        // enclosing calls are still walked, which leaves the non-empty result
                        // unchanged.
                        break;
                    }
                }
            }
        }
    }

    private static boolean isEdit(Activity activity, ViewGroup viewGroup){
        boolean b;
        // etStr is reset first because getResult only appends; the result is true when any
        // EditText under viewGroup has text.
        etStr="";
        getResult(activity, viewGroup);
        b=!TextUtils.isEmpty(etStr);
        return b;
    }

    public static void showIsSave(Activity activity, ClickListener listener) {
        String string="当前内容未提交，是否保存为草稿？";
        showIsSave(activity, string, listener);
    }

    /**
     * @param activity
     * @param string 自定义提示
     * @param listener
     */
    public static void showIsSave(final Activity activity, String string, final ClickListener listener) {
        ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup viewGroup = (ViewGroup) contentFrameLayout.getChildAt(0);
        boolean edit = isEdit(activity, viewGroup);
        // With nothing typed there is nothing to save, so the listener runs at once and no dialog
        // is shown.
        if (!edit) {
            listener.click();
        }else {
            View fullContentView = LayoutInflater.from(activity).inflate(R.layout.home_edittext_save_dialog, null);
            final Dialog dialog = new AlertDialog.Builder(activity, R.style.DialogStyle).create();
            TextView text1 = (TextView) fullContentView.findViewById(R.id.tv_text1);
            TextView cancelTv = (TextView) fullContentView.findViewById(R.id.tv_cancel);
            TextView checkTv = (TextView) fullContentView.findViewById(R.id.tv_check);
            text1.setText(string);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discarding clears the draft so a later getRecord offers nothing. Both
                    // buttons dismiss before calling the listener, while touching outside closes
                    // the dialog without calling it.
                    clear(activity);
                    dialog.dismiss();
                    listener.click();
                }
            });
            checkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeping saves every field and sets the marker to "open" before the listener
                    // runs.
                    save(activity);
                    dialog.dismiss();
                    listener.click();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(fullContentView);
        }
    }

    /**
     * Runs after either button of the save prompt, or at once when no field holds text.
     */
    public interface ClickListener{
        void click();
    }
}
