/*
 * Builds approval form rows by delegating to ApprovalGroupUtils, and shows the single and multiple
 * choice dialogs. The three input builders create the row, then register its EditText in the
 * editor's static map so its value can be read on submit. The two choice-row builders and the date
 * picker only delegate. The choice dialogs write the picked names into the TextView found in the
 * given Activity by id, and the picked ids, as a String, into the editor's static hashProcess
 * under that same id. Both dialogs go through showDialog, which limits the height of long lists.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import static android.R.style.Theme_Holo_Light_Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessEditorActivity;

/**
 * Form rows and choice dialogs of the approval editor. Input rows register their EditText in
 * ApprovalProcessEditorActivity.hashEditView under the edit id, and the choice dialogs store the
 * picked ids in ApprovalProcessEditorActivity.hashProcess under the TextView id, where the editor
 * reads them back on submit.
 */
public class ControlGroupEditUtils {

    /** 选择行，点击交给 Activity 处理 */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId, int textId, View draw, String title, String hint) {
        return ApprovalGroupUtils.getChoiceGroup(mContext, relaId, textId, draw, title, hint, "");
    }

    /** 单行显示的文字行（定位） */
    public static RelativeLayout getPositionGroup(Activity mContext, int relaId, int textId, View draw, String title, String hint) {
        return ApprovalGroupUtils.getPositionGroup(mContext, relaId, textId, draw, title, hint, "");
    }

    /** 单行输入 */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int relaId, int editId, String title, String hint, int line) {
        RelativeLayout group = ApprovalGroupUtils.getSingleInputGroup(mContext, relaId, editId, title, hint, line, "");
        // The cast expects the view found under editId in the new row to be an EditText.
        ApprovalProcessEditorActivity.hashEditView.put(editId, (EditText) group.findViewById(editId));
        return group;
    }

    /** 多行输入 */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int linearId, int editId, String title, String hint, int line) {
        LinearLayout group = ApprovalGroupUtils.getMultipleLineInputGroup(mContext, linearId, editId, title, hint, line, "");
        ApprovalProcessEditorActivity.hashEditView.put(editId, (EditText) group.findViewById(editId));
        return group;
    }

    /** 金额输入 */
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int relaId, int editId, String title, String hint, int line) {
        RelativeLayout group = ApprovalGroupUtils.getMoneySingleInputGroup(mContext, relaId, editId, title, hint, line, "");
        ApprovalProcessEditorActivity.hashEditView.put(editId, (EditText) group.findViewById(editId));
        return group;
    }

    /** 日期选择，结果写入 id 对应的 TextView */
    public static void showDataTimeDialog(Activity mContext, int id) {
        ApprovalGroupUtils.showDataTimeDialog(mContext, id);
    }

    /** 单选：名称显示在 id 对应的 TextView，选中 id 存入 hashProcess */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] names, final int[] ids, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // Item 0 starts checked whatever was chosen before, and a tap commits at once with no
        // confirm step. names and ids must align by index, e.g. with ids {3, 7} a tap on the
        // second name stores "7".
        builder.setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TextView textView = (TextView) mContext.findViewById(id);
                textView.setText(names[which]);
                ApprovalProcessEditorActivity.hashProcess.put(id, ids[which] + "");
                dialog.dismiss();
            }
        });
        // The only button just closes the dialog, leaving the TextView and hashProcess as they
        // were.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        showDialog(builder.create(), names.length);
    }

    /**
     * 多选：名称以"、"连接显示，id 以","连接存入 hashProcess。Nothing ticked keeps the earlier
     * choice.
     */
    public static void showMultiselectDialog(final Activity mContext, final String[] names, final boolean[] flags, final int[] ids, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // Ticks are written straight into the caller's flags array. They persist even when the
        // dialog is closed without 确定, and show again whenever the same array is passed in.
        builder.setMultiChoiceItems(names, flags, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                flags[which] = isChecked;
            }
        });
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder result = new StringBuilder();
                StringBuilder chilId = new StringBuilder();
                // Example: names {A, B, C}, ids {4, 5, 6} and flags {true, false, true} give the
                // text A、C and the stored ids 4,6. Separators go only between items.
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        if (result.length() > 0) {
                            result.append("、");
                            chilId.append(",");
                        }
                        result.append(names[i]);
                        chilId.append(ids[i]);
                    }
                }
                if (result.length() > 0) {
                    TextView textView = (TextView) mContext.findViewById(id);
                    textView.setText(result.toString());
                    ApprovalProcessEditorActivity.hashProcess.put(id, chilId.toString());
                }
                dialog.dismiss();
            }
        });
        showDialog(builder.create(), names.length);
    }

    // Long option lists get a fixed 800px window height, as in ApprovalGroupUtils.
    private static void showDialog(AlertDialog dialog, int count) {
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The height is applied after show(), and only for six or more items, e.g. 6 names get an
        // 800px window while 5 keep their natural height. The value is in raw pixels, not dp.
        if (count > 5) {
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = 800;
            dialog.getWindow().setAttributes(lp);
        }
    }
}
