/*
 * Builds the rows of a notice form in code and runs the form's date picker. Each row builder
 * returns a padded white RelativeLayout with a title label on the left and a value view placed to
 * its right through sibling id rules. The choice and detail rows send their clicks to the Activity
 * itself, so the caller must implement View.OnClickListener. getSingleInputGroup can record its
 * EditText in a caller-supplied map, and showDataTimeDialog later reads a count field from that
 * same map. The dialog passes the picked date and a start date to main, which counts the days
 * between them inclusively and returns 0 when the end comes first.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Configuration;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Stateless holder of static helpers; every method takes the Activity as its context, and nothing
 * is kept between calls.
 */
public class NoticeConfigView {
    /**
     * 单个输入框布局
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title, String hint, int line, HashMap<Integer, EditText> hashEditView){
        RelativeLayout lin = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutparamSing = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamSing.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutparamSh = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.2), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamSh.addRule(RelativeLayout.RIGHT_OF, 100000048);
        layoutparamSh.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label gets id 100000049 so the input added below can anchor RIGHT_OF it; because
        // each call builds its own RelativeLayout, the same id can repeat across rows without
        // clashing.
        lin.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse40), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,title), layoutparamSh);
        //右侧输入框
        RelativeLayout.LayoutParams layoutparamAdd = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamAdd.addRule(RelativeLayout.RIGHT_OF, 100000049);
        layoutparamAdd.addRule(RelativeLayout.CENTER_VERTICAL);
        // editId and line are handed on to ViewUtils.getEditText, and editId is also the key under
        // which this EditText is stored in the map.
        EditText addnuEixt= ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint,line);
        // The map is optional; pass one when the field must be read back later, for example as the
        // dataid target that showDataTimeDialog writes a day count into.
        if(hashEditView!=null){
            hashEditView.put(editId,addnuEixt);
        }
        lin.addView(addnuEixt, layoutparamAdd);


        // 15 dp on every side, converted to pixels by ViewUtils.dip2px for the current screen.
        lin.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return lin;
    }


    /**
     * 选择布局
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId,int TextId, View draw, String title, String hint){
        RelativeLayout lin = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        // relaId is what lets the Activity's onClick tell this row apart, since every choice and
        // detail row shares the Activity as its listener.
        lin.setId(relaId);
        RelativeLayout.LayoutParams layoutparamSing = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamSing.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutparamSh = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.2), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamSh.addRule(RelativeLayout.RIGHT_OF, 100000048);
        layoutparamSh.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label is given id 100000003 so the value text can be laid out RIGHT_OF it.
        lin.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse40), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,title), layoutparamSh);
        //右侧内容
        RelativeLayout.LayoutParams layoutparamAdd = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.55), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamAdd.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutparamAdd.addRule(RelativeLayout.CENTER_VERTICAL);
        // TextId lets the caller find this TextView later with findViewById, as showDataTimeDialog
        // does through textViewId, to write the chosen value.
        lin.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint), layoutparamAdd);
        //右侧属性图标
        if(draw!=null){
            // Adding the icon first makes the parent supply or convert RelativeLayout params for
            // it, so the cast on the next line holds; the rules then pin the icon to the right
            // edge, vertically centred.
            lin.addView(draw);
            RelativeLayout.LayoutParams tempParams=(RelativeLayout.LayoutParams)draw.getLayoutParams();
            tempParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            draw.setLayoutParams(tempParams);
        }
        lin.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // This cast throws ClassCastException unless the Activity implements View.OnClickListener.
        lin.setOnClickListener((View.OnClickListener) mContext);
        return lin;
    }
    
      /**
     * 选择布局1
     */
    public static RelativeLayout getChoiceGroup1(Activity mContext, int relaId,int TextId, View draw, String title, String hint){
        RelativeLayout lin = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        lin.setId(relaId);
        RelativeLayout.LayoutParams layoutparamSing = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamSing.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutparamSh = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.2), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamSh.addRule(RelativeLayout.RIGHT_OF, 100000048);
        layoutparamSh.addRule(RelativeLayout.CENTER_VERTICAL);
        // The only difference from getChoiceGroup: the title uses wuse41, the same colour as the
        // value text, instead of wuse40.
        lin.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,title), layoutparamSh);
        //右侧内容
        RelativeLayout.LayoutParams layoutparamAdd = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.55), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamAdd.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutparamAdd.addRule(RelativeLayout.CENTER_VERTICAL);
        lin.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint), layoutparamAdd);
        //右侧属性图标
        if(draw!=null){
            lin.addView(draw);
            RelativeLayout.LayoutParams tempParams=(RelativeLayout.LayoutParams)draw.getLayoutParams();
            tempParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            draw.setLayoutParams(tempParams);
        }
        lin.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        lin.setOnClickListener((View.OnClickListener) mContext);
        return lin;
    }

    /**
     * 详情单独顶部布局
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String hint){
        RelativeLayout lin = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutparamSh = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.2), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamSh.addRule(RelativeLayout.CENTER_VERTICAL);
        lin.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse40), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,title), layoutparamSh);
        //右侧内容
        RelativeLayout.LayoutParams layoutparamAdd = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamAdd.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutparamAdd.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView posiText= ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint);
        // setText(hint) makes hint the displayed text, whatever getTextView did with the same
        // argument.
        posiText.setText(hint);
        lin.addView(posiText, layoutparamAdd);
        // 10 dp padding, tighter than the 15 dp used by the input and choice rows.
        lin.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 10));
        lin.setOnClickListener((View.OnClickListener) mContext);
        return lin;
    }

    /**
     * 详情单独顶部布局1
     */
    public static RelativeLayout getDetailsGroup1(Activity mContext, String title, String hint){
        RelativeLayout lin = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutparamSh = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.2), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike getDetailsGroup, the label gets no CENTER_VERTICAL rule, so it stays at the top
        // of the row when the value text wraps onto several lines.
        lin.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse40), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,title), layoutparamSh);
        //右侧内容
        RelativeLayout.LayoutParams layoutparamAdd = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparamAdd.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutparamAdd.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView posiText= ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, hint);
        posiText.setText(hint);
        lin.addView(posiText, layoutparamAdd);
        lin.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 10));
        lin.setOnClickListener((View.OnClickListener) mContext);
        return lin;
    }

    /**
     * 日期选择弹窗
     * @param mContext 上下文
     * @param textViewId 显示所选日期的TextView的ID
     * @param startTime 开始日期
     * @param dataid 显示相差天数的EditText的ID
     * @param hashEditView 输入框集合
     */
    public static void showDataTimeDialog(final Activity mContext, final int textViewId, final String startTime, final int dataid, final HashMap<Integer, EditText> hashEditView) {
        Configuration cfg = mContext.getResources().getConfiguration();
        Locale local = cfg.locale;
        // Copies the resource locale into the JVM default so the picker and the date formatters
        // follow it; this changes the default for the whole process, not just this dialog.
        Locale.setDefault(local);
        // The calendar starts at the current time, so the picker opens on today; the listener
        // reuses this same instance to hold the picked date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext,
                android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);    //获取年月日
                TextView tv = (TextView) mContext.findViewById(textViewId);
                // Nothing happens, not even showing the date, unless a start date is given and
                // dataid is positive; in that case hashEditView must hold an EditText under
                // dataid, and startTime must not be null.
                if(startTime.length()>0&&dataid>0) {
                    try {
                        // The picked date is formatted and passed to main as the end date, and the
                        // day count is written into the EditText as text; a start day and a pick
                        // four days later give 5.
                        hashEditView.get(dataid).setText(NoticeConfigView.main((String) DateFormat.format("yyy-MM-dd", c), startTime) + "");
                        // main returns 0 only when the end is before the start, because equal
                        // dates give 1. So a pick on the start day is accepted, while an earlier
                        // pick clears the count, shows a toast and leaves tv unchanged.
                        if (hashEditView.get(dataid).getText().toString().equals("0")) {
                            hashEditView.get(dataid).setText("");
                            ToastUtils.showShortToast(mContext,"结束时间应大于或等于开始当天时间");
                        } else {
                            tv.setText(DateFormat.format("yyy-MM-dd", c));
                        }
                    } catch (ParseException e) {
                        // A parse failure is only logged; main throws before any setText, so the
                        // count and date fields keep their old values.
                        e.printStackTrace();
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        Window dialogWindow = dialog.getWindow();
        // Clears the window's default background behind the Holo light dialog.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    //计算两个日期相差的天数（含当天），结束早于开始时返回0
    public static long main(String stringEndData, String stringStartData) throws ParseException {
        // Both strings must use the yyyy-MM-dd pattern; each is parsed as midnight in the default
        // time zone.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date endData = myFormatter.parse(stringEndData);
        Date startData = myFormatter.parse(stringStartData);
        long day = 0;
        // A strictly earlier end returns 0, which showDataTimeDialog uses as its rejection signal.
        if(endData.getTime()<startData.getTime()){
            return 0;
        }else {
            // Dividing as a double and rounding absorbs days of 23 or 25 hours across
            // daylight-saving changes. Four days spanning a lost hour are 95 hours, or 3.96 days,
            // which rounds to 4, and the +1 for the inclusive count makes 5.
            day = Math.round((endData.getTime() - startData.getTime()) / (double) (24 * 60 * 60 * 1000))+1;
        }
        return day;
    }
}
