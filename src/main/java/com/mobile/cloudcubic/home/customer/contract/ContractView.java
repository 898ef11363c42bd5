/*
 * Builds the rows of a contract form in code and offers a date picker that fills those rows. Each
 * row is its own RelativeLayout with 15dp padding, holding a "*" marker, a label a quarter of the
 * UI size wide, and then either an editable field or a clickable value text with an optional
 * trailing view. Input rows can register their EditText in a caller-supplied map keyed by edit id,
 * so the caller can read the values later. Choice rows send their clicks to the Activity, which
 * must implement View.OnClickListener. The date dialog looks up its target TextViews by id in that
 * same Activity.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Stateless holder of static builders; nothing is cached between calls, so every call creates
 * fresh views.
 */
public class ContractView {

    /**
     * Returns a row whose value is an EditText with the given id, hint and line setting; the
     * caller adds the row to its own container.
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int editId,
                                                     String title, String hint, int line, int isXing, HashMap<Integer, EditText> hashEditView) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The marker has only vertical centering, so it sits at the row's left padding edge and
        // the label is placed relative to it.
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both marker branches give the marker the same id, so this RIGHT_OF rule resolves either
        // way. The rule is resolved among siblings inside this row, so reusing the fixed ids in
        // every row is fine.
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Only isXing == 1 shows the marker in colour wuse39. Any other value still adds a
        // transparent "*", which keeps the same width so labels line up across rows.
        if (isXing == 1) {
            TextView xtView = ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39),
                    13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    "*");
            layout.addView(xtView, xlableParams);
        } else {
            TextView xtView = ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent),
                    13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    "*");
            layout.addView(xtView, xlableParams);
        }
        TextView lableTv = ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41),
                13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                title);
        layout.addView(lableTv, lableParams);
        // Value width is three quarters of Utils.getUISize, placed right of the label id
        // 100000049.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources()
                        .getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, hint, line);
        // The map is optional. Reusing an editId replaces the earlier entry, so only the last
        // EditText with that id is kept.
        if (hashEditView != null) {
            hashEditView.put(editId, editText);
        }
        // Titles that fail getContains get a decimal number keyboard and the InputMoney filter.
        // setFilters replaces the field's whole filter array, so any filter getEditText may have
        // set is dropped. Titles that pass getContains keep free text.
        if (!getContains(title)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setFilters(new InputFilter[] { new ControlGroupUtils.InputMoney(editText)});
        }
        layout.addView(editText, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }

    /**
     * Same row as getSingleInputGroup, except the field also gets a key listener that limits the
     * characters it accepts.
     */
    public static RelativeLayout getSingleInputGroupDist(Activity mContext, int editId,
                                                     String title, String hint, int line, int isXing, HashMap<Integer, EditText> hashEditView) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {
            TextView xtView = ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39),
                    13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    "*");
            layout.addView(xtView, xlableParams);
        } else {
            TextView xtView = ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent),
                    13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    "*");
            layout.addView(xtView, xlableParams);
        }
        TextView lableTv = ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41),
                13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                title);
        layout.addView(lableTv, lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources()
                        .getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, hint, line);
        String digist = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-";
        // DigitsKeyListener accepts only the characters in the string above: digits, ASCII letters
        // and hyphen.
        editText.setKeyListener(DigitsKeyListener.getInstance(digist));
        if (hashEditView != null) {
            hashEditView.put(editId, editText);
        }
        // For titles that fail getContains, setInputType runs after setKeyListener. A number input
        // class makes TextView install its own numeric key listener, so the alphanumeric set above
        // only stays in force for the titles getContains accepts.
        if (!getContains(title)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setFilters(new InputFilter[] { new ControlGroupUtils.InputMoney(editText)});
        }
        layout.addView(editText, contentParams);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }

    /* 判断字符串类型 */
    public static boolean getContains(String title) {
        // Plain substring match against three fixed phrases; a title that only contains one of
        // them also matches. A null title throws NullPointerException, so callers of both input
        // builders must pass a non-null title.
        return title.contains("合同编号") || title.contains("承包范围") || title.contains("合同名称");
    }

    /* 封装内容为选择项类型 */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint, int isXing) {
        // Builds a tappable row that shows text instead of an editor. Its own id is relaId, so the
        // Activity's shared click handler can tell rows apart with getId.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {
            TextView xing = ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39),
                    13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    "*");
            layout.addView(xing, xlableParams);
        } else {
            TextView xing = ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent),
                    13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    "*");
            layout.addView(xing, xlableParams);
        }
        // This label uses id 100000003, not 100000049, and wraps its text width, but its layout
        // params still fix the width at a quarter of the UI size.
        TextView lableTv = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41),
                13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                title);
        layout.addView(lableTv, lableParams);
        // The value is only 0.55 wide, which leaves room at the right for the 18dp trailing view
        // aligned to the parent's right edge.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The hint is set as the TextView's initial text, and TextId lets later code, such as the
        // date dialog, find it and replace it.
        TextView textView = ViewUtils.getTextView(mContext, TextId, mContext.getResources()
                        .getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        layout.addView(textView, contentParams);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A null draw simply leaves out the trailing view. A non-null one must not already have a
        // parent, or addView throws IllegalStateException.
        if(draw != null) {
            layout.addView(draw, imgParams);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // The cast throws ClassCastException unless the Activity implements View.OnClickListener.
        // Every tap on the row goes to that single listener.
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    /**
     * Same as getChoiceGroup, but the row width comes from DynamicView.dynamicWidth rather than
     * MATCH_PARENT, and the value text is held to one line.
     */
    public static RelativeLayout getPositionGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint, int isXing) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, DynamicView.dynamicWidth(mContext), RelativeLayout.LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams xlableParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        xlableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {
            TextView xing = ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39),
                    13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    "*");
            layout.addView(xing, xlableParams);
        } else {
            TextView xing = ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent),
                    13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    "*");
            layout.addView(xing, xlableParams);
        }
        TextView lableTv = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41),
                13, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                title);
        layout.addView(lableTv, lableParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(mContext, TextId, mContext.getResources()
                        .getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        // Single line with an end ellipsis keeps long text from wrapping under the trailing view;
        // the text is cut with "…" instead.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(textView, contentParams);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if(draw != null) {
            layout.addView(draw, imgParams);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    /* 创建日期选择器 */
    public static void showDataTimeDialog(final Activity mContext, final int id, final int dayNum, final int dataId) {
        // Opens a date picker and writes the chosen date into the TextView with the given id. When
        // dayNum and dataId are both positive, it also fills the TextView dataId with a value
        // derived from that date.
        Resources resources = mContext.getResources();
        final Locale locale = resources.getConfiguration().locale;//获取当前locale
        // Sets the default locale for the whole process, not just this dialog, so later formatting
        // and parsing anywhere in the app use the resources' locale.
        Locale.setDefault(locale);
        // A new Calendar for each call, starting at the current date; it supplies the dialog's
        // initial year, month and day, and is reused inside the listener.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based like Calendar.MONTH, so it is passed through
                        // with no offset.
                        c.set(year, monthOfYear, dayOfMonth);
                        // findViewById searches the whole Activity, so id must name a TextView
                        // that is currently in the layout. A missing id returns null, and setText
                        // then throws NullPointerException.
                        TextView tv = ((TextView) mContext.findViewById(id));
                        tv.setText(DateFormat.format("yyy-MM-dd", c));        // 设置要显示的格式
                        // Passing zero for either dayNum or dataId skips the second field, so
                        // callers that only want the picked date pass 0.
                        if (dayNum > 0 && dataId > 0) {
                            TextView dateTv = (TextView) mContext.findViewById(dataId);
                            // Reads the text just written back from tv rather than from the
                            // Calendar, so getDateStr receives the formatted string along with
                            // dayNum.
                            dateTv.setText(NewContractActivity.getDateStr(tv.getText().toString(), dayNum));
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // A transparent window background removes the default dialog frame behind the Holo light
        // picker.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }
}
