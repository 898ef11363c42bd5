/*
 * Builds form rows and choice dialogs from static helpers that keep no state of their own, so
 * everything they touch arrives as arguments. getDetailsGroup, getDynamicGroup and the
 * one-argument date picker pass straight through to ApprovalGroupUtils. getPositionGroup and
 * getChoiceGroup also pass through, with an added "" argument. getDynamicGroupDetails inflates its
 * own layout. The three group dialogs follow one path: their listeners capture the caller's
 * Calendar, arrays, group, process and adapter, change the Process when a choice is made, store it
 * back at position in group.mProcess, and call notifyDataSetChanged so the group list redraws.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import static android.R.style.Theme_Holo_Light_Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;

/**
 * Form rows and choice dialogs shared by the approval, contract and member screens. The row
 * builders reuse ApprovalGroupUtils with an empty value; the group dialogs write the choice into
 * the Process of a dynamic group and redraw the group list.
 */
public class ControlGroupUtils {

    /** 只读的详情行：左边标题，右边内容 */
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String content) {
        return ApprovalGroupUtils.getDetailsGroup(mContext, title, content);
    }

    /** 单行显示的文字行（如定位） */
    public static RelativeLayout getPositionGroup(Activity mContext, int relaId, int textId, View draw, String title, String hint) {
        return ApprovalGroupUtils.getPositionGroup(mContext, relaId, textId, draw, title, hint, "");
    }

    /** 选择行，点击交给 Activity 处理 */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId, int textId, View draw, String title, String hint) {
        return ApprovalGroupUtils.getChoiceGroup(mContext, relaId, textId, draw, title, hint, "");
    }

    /** 可添加分组的动态模块，加入 linearLayout 并返回其列表 */
    public static ListViewScroll getDynamicGroup(Activity mContext, LinearLayout linearLayout, String hintStr) {
        return ApprovalGroupUtils.getDynamicGroup(mContext, linearLayout, hintStr);
    }

    /**
     * Read-only variant of getDynamicGroup for the details screen: the add area is hidden, and
     * each group row shows its own name.
     */
    public static ListViewScroll getDynamicGroupDetails(Activity mContext, LinearLayout linearLayout, String hintStr) {
        // With a null parent the root's own layout_ attributes are not applied, so the view takes
        // linearLayout's default params when it is added below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
        view.findViewById(R.id.approvalprocess_linear).setVisibility(View.GONE);
        // The view is attached before returning, so the caller only needs to give the returned
        // list an adapter.
        linearLayout.addView(view);
        return listView;
    }

    /** 日期选择，结果写入 id 对应的 TextView */
    public static void showDataTimeDialog(Activity mContext, int id) {
        ApprovalGroupUtils.showDataTimeDialog(mContext, id);
    }

    /** 分组中的日期选择，结果写入 process 的 contentStr */
    public static void showDataTimeDialog(Activity mContext, final ProcessGroupType group, final Process process,
                                          final int position, final ApprovalGroupAdapter adapter) {
        // Starts the picker on the current date, and the same Calendar is reused to hold the
        // chosen date for formatting.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, as is Calendar.MONTH, so it goes in unchanged: 2
                // stands for March and "MM" prints it as 03.
                c.set(year, monthOfYear, dayOfMonth);
                process.contentStr = DateFormat.format("yyyy-MM-dd", c).toString();
                // The edited process is written back at the same position before the redraw, so
                // the adapter reads the new contentStr.
                group.mProcess.set(position, process);
                adapter.notifyDataSetChanged();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /** 分组中的单选：选中项名称写入 contentStr，id 写入 choiseId */
    public static void showSingleChoiceDialog(Activity mContext, final String[] names, final int[] ids, final ProcessGroupType group,
                                              final Process process, final int position, final ApprovalGroupAdapter adapter) {
        // Uses the Holo light dialog theme, matching the date picker above.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // Item 0 starts out ticked, but nothing is written until a row is tapped. Tapping any row,
        // including the first, stores it and closes the dialog. names and ids are parallel arrays,
        // so ids must have an entry for every index of names.
        builder.setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                process.contentStr = names[which];
                // The id is kept as text, so id 12 becomes "12".
                process.choiseId = ids[which] + "";
                group.mProcess.set(position, process);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        // This button only closes the dialog, and the process is left as it was.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The item count decides in showDialog whether the window gets the fixed height.
        showDialog(builder.create(), names.length);
    }

    /**
     * 分组中的多选：选中项名称以"、"连接写入 contentStr，id 以","连接写入 choiseId。
     * Nothing ticked leaves the process unchanged.
     */
    public static void showMultiselectDialog(Activity mContext, final String[] names, final boolean[] flags, final int[] ids,
                                             final ProcessGroupType group, final Process process, final int position,
                                             final ApprovalGroupAdapter adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // flags is both the starting ticks and the live state, so the caller's array keeps every
        // tick change after the dialog closes, whichever button closed it.
        builder.setMultiChoiceItems(names, flags, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                flags[which] = isChecked;
            }
        });
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Walks flags in index order. With names {A,B,C}, ids {4,5,6} and flags
                // {true,false,true}, contentStr becomes "A、C" and choiseId becomes "4,6".
                StringBuilder result = new StringBuilder();
                StringBuilder chilId = new StringBuilder();
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        // A separator goes only before the second and later picks, so neither
                        // string starts with one.
                        if (result.length() > 0) {
                            result.append("、");
                            chilId.append(",");
                        }
                        result.append(names[i]);
                        chilId.append(ids[i]);
                    }
                }
                if (result.length() > 0) {
                    process.contentStr = result.toString();
                    process.choiseId = chilId.toString();
                    group.mProcess.set(position, process);
                    adapter.notifyDataSetChanged();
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
        // The height is changed after show(), on the window that is already showing. Six or more
        // items trigger it. The 800 is raw pixels, so the on-screen size varies with density.
        if (count > 5) {
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = 800;
            dialog.getWindow().setAttributes(lp);
        }
    }

    /** 金额输入：开头输入"."时补0，小数点后最多两位 */
    public static class InputMoney extends ApprovalGroupUtils.InputMoney {
        /**
         * Adds no behaviour of its own; the EditText goes straight to the superclass constructor.
         */
        public InputMoney(EditText money) {
            super(money);
        }
    }
}
