/*
 * Builds a bottom-anchored option menu entirely in code. builder() creates the dialog and all its
 * views, and it must run before any setter, because the setters write into the fields it fills.
 * addSheetItem only records items; setSheetItems turns that list into rows when the menu is shown,
 * adding separators and limiting the height. Tapping an item dismisses the dialog, then calls that
 * item's listener with its 1-based position; the cancel button only dismisses.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：可选标题、若干选项、取消按钮
 * new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).show();
 * 点击选项先关闭菜单，再回调该选项的监听，which 为选项序号（从1开始）
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleTx;
    private ScrollView itemScroll;
    private LinearLayout itemLinear;
    private boolean showTitle = false;
    /**
     * Items in the order they were added; a row's which value is its index here plus 1.
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Leaves 8dp at the sides and the bottom around both the panel and the cancel button, with
        // no top padding.
        root.setPadding(dp(8), 0, dp(8), dp(8));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(roundBg());
        titleTx = new TextView(context);
        titleTx.setGravity(Gravity.CENTER);
        titleTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleTx.setTextColor(Color.parseColor("#8F8F8F"));
        titleTx.setPadding(dp(15), dp(12), dp(15), dp(12));
        titleTx.setVisibility(View.GONE);
        panel.addView(titleTx, new LinearLayout.LayoutParams(-1, -2));
        itemScroll = new ScrollView(context);
        itemScroll.setVerticalScrollBarEnabled(false);
        itemLinear = new LinearLayout(context);
        itemLinear.setOrientation(LinearLayout.VERTICAL);
        // Rows go in itemLinear inside itemScroll, so a long list can scroll once setSheetItems
        // limits its height.
        itemScroll.addView(itemLinear, new ScrollView.LayoutParams(-1, -2));
        panel.addView(itemScroll, new LinearLayout.LayoutParams(-1, -2));
        root.addView(panel, new LinearLayout.LayoutParams(-1, -2));

        TextView cancelTx = new TextView(context);
        cancelTx.setText("取消");
        cancelTx.setGravity(Gravity.CENTER);
        cancelTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelTx.setTextColor(Color.parseColor("#037BFF"));
        cancelTx.getPaint().setFakeBoldText(true);
        cancelTx.setBackgroundDrawable(roundBg());
        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(-1, dp(48));
        cancelParams.topMargin = dp(8);
        root.addView(cancelTx, cancelParams);
        // The minimum width is the screen's pixel width, so the menu spans the screen.
        root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // Anchored at the bottom-left with x and y set to 0 and full width, so the sheet sits
        // flush along the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_botton_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    private GradientDrawable roundBg() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(10));
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    /**
     * Converts dp to pixels by display density and truncates; for example, 8dp at density 2.75
     * gives 22 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Only records the text and the flag; the title row becomes visible at the next setSheetItems.
     */
    public ActionSheetDialog setTitle(String title) {
        showTitle = true;
        titleTx.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem 选项文字
     * @param color   选项文字颜色
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // An item added after the menu has been shown appears only once the rows are rebuilt by
        // show() or show(0).
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 按已添加的选项重新排列菜单
     */
    private void setSheetItems() {
        // Clears old rows first, so showing the menu again does not duplicate items.
        itemLinear.removeAllViews();
        titleTx.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        int size = sheetItemList.size();
        // 选项过多时限制高度为半屏，可滚动
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) itemScroll.getLayoutParams();
        // More than 7 items caps the list at half the screen height, for example 960 pixels on a
        // 1920-pixel screen; 7 or fewer items wrap their content.
        scrollParams.height = size > 7 ? context.getResources().getDisplayMetrics().heightPixels / 2 : LinearLayout.LayoutParams.WRAP_CONTENT;
        itemScroll.setLayoutParams(scrollParams);
        for (int i = 1; i <= size; i++) {
            // Copied into a final local, so each click listener keeps its own 1-based position.
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // A 1-pixel separator goes above each row except the first row of an untitled menu,
            // where nothing sits above it.
            if (i > 1 || showTitle) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                itemLinear.addView(line, new LinearLayout.LayoutParams(-1, 1));
            }
            TextView itemTx = new TextView(context);
            itemTx.setText(sheetItem.name);
            itemTx.setGravity(Gravity.CENTER);
            itemTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            itemTx.setTextColor(Color.parseColor(sheetItem.color.value));
            itemTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the listener runs; an item with a null listener only closes
                    // the menu.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            itemLinear.addView(itemTx, new LinearLayout.LayoutParams(-1, dp(48)));
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    /**
     * 再次显示菜单。flag 不为0时沿用上次排好的选项（不重新排列）；从未排列过时与 show() 相同
     */
    public void show(int flag) {
        // Any child, including a separator, counts as already built, so with a non-zero flag,
        // items added since the last rebuild are not shown.
        if (flag == 0 || itemLinear.getChildCount() == 0) {
            setSheetItems();
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Holds one item's text, color and listener until setSheetItems builds its row.
     */
    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * 选项文字颜色：蓝、红、灰
     */
    public enum SheetItemColor {
        /**
         * Each constant carries the color string that Color.parseColor reads for the item text.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Grad("#333333");

        private final String value;

        SheetItemColor(String value) {
            this.value = value;
        }
    }
}
