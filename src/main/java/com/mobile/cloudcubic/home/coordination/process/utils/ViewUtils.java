/*
 * Creates the layouts, text views, inputs, dividers, icon and grid for form rows in code, using
 * the app's colours and dip2px for every dp size. Every factory returns a new view that is not yet
 * attached, except getHorizontalScrollView, which adds its grid to the given group itself. The
 * view ids come from the caller, so rows built here can be looked up or anchored later.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * Builds the plain views used by the approval and form rows in code. Sizes passed as width and
 * height are layout params (pixels or MATCH_PARENT / WRAP_CONTENT); text sizes are in sp.
 */
public class ViewUtils {

    /**
     * Multiplies by the display density and adds 0.5 before the int cast to round to the nearest
     * pixel. At density 1.5, 3dp gives 4.5 + 0.5 = 5px. The rounding holds only for non-negative
     * values.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // A size of 0 leaves both dimensions to the layout params of the parent it is added to.
    private static void setSize(View view, int width, int height) {
        // MATCH_PARENT and WRAP_CONTENT are non-zero, so they pass this check. A zero in either
        // argument skips both.
        if (width != 0 && height != 0) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    public static RelativeLayout getRelaLayout(Context context, int width, int height, int color) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        layout.setBackgroundColor(color);
        return layout;
    }

    public static LinearLayout getLinearLayout(Context context, int width, int height, int color) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        layout.setBackgroundColor(color);
        return layout;
    }

    /**
     * 标签文字：text 作为内容显示
     */
    public static TextView getHintTextView(Context context, int id, int color, int size, int width, int height, String text) {
        TextView textView = new TextView(context);
        textView.setId(id);
        setSize(textView, width, height);
        textView.setTextColor(color);
        // Text sizes are set in sp, so they follow the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setText(text);
        return textView;
    }

    /**
     * 内容文字：hint 作为提示显示，内容由调用方设置
     */
    public static TextView getTextView(Context context, int id, int color, int size, int width, int height, String hint) {
        TextView textView = new TextView(context);
        textView.setId(id);
        setSize(textView, width, height);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setHint(hint);
        return textView;
    }

    /**
     * 输入框：line 为 1 时单行，大于 1 时多行并至少显示 line 行
     */
    public static EditText getEditText(Context context, int id, int color, int size, int width, int height, String hint, int line) {
        EditText editText = new EditText(context);
        editText.setId(id);
        setSize(editText, width, height);
        editText.setTextColor(color);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        editText.setHint(hint);
        // A plain colour background replaces the EditText's default underline background. Zero
        // padding lines the input text up with label text.
        editText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        editText.setPadding(0, 0, 0, 0);
        if (line > 1) {
            // The multi-line flag lets Enter insert line breaks, and top-start gravity keeps the
            // text at the top of the taller box. A line of 1 or less, including 0, gives a single
            // line.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMinLines(line);
            editText.setGravity(Gravity.TOP | Gravity.START);
        } else {
            editText.setSingleLine(true);
        }
        return editText;
    }

    /**
     * 1px 分割线，左边留 leftDp 的空白
     */
    public static View getLinesView(Context context, int leftDp) {
        View line = new View(context);
        // The 1 is a raw pixel, so the line stays one pixel thick at any density; only the left
        // margin is converted from dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = dip2px(context, leftDp);
        line.setLayoutParams(params);
        line.setBackgroundColor(context.getResources().getColor(R.color.background_all));
        return line;
    }

    /**
     * 分隔块：高 heightDp，左边留 leftDp 的空白
     */
    public static View getLeftLinesView(Context context, int leftDp, int heightDp) {
        View line = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, heightDp));
        params.leftMargin = dip2px(context, leftDp);
        line.setLayoutParams(params);
        line.setBackgroundColor(context.getResources().getColor(R.color.background_all));
        return line;
    }

    /**
     * 行尾图标，widthDp x heightDp
     */
    public static View getDrawView(Context context, int id, int widthDp, int heightDp, int drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setId(id);
        // Both sides are converted from dp, and the drawable is set as the background so it
        // stretches to that size.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(dip2px(context, widthDp), dip2px(context, heightDp)));
        imageView.setBackgroundResource(drawable);
        return imageView;
    }

    /**
     * 图片格子：number 列，放在 group 中标签（id 100000003）的右边
     */
    public static GridView getHorizontalScrollView(Context context, int number, int color, RelativeLayout group) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(number);
        gridView.setBackgroundColor(color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The grid is anchored right of the view with id 100000003. That view must already be a
        // child of group for the rule to take effect.
        params.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        group.addView(gridView, params);
        return gridView;
    }
}
