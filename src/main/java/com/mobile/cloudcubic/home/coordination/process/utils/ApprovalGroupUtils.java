/*
 * Builds the rows of a dynamic approval form and the dialogs that fill them. Each row builder
 * wraps a label and a content view (text, single- or multi-line input, photo grid or inflated
 * list) in a padded white layout. Most text rows give the label id 100000003 and place the content
 * RIGHT_OF it. Several builders pass clicks to the Activity, which must therefore implement
 * View.OnClickListener. The date, single-choice and multi-choice dialogs find a row's content
 * TextView by the id it was built with and write the chosen text into it; the choice dialogs also
 * store the chosen ids in ApprovalProcessActivity.hashProcess under that id, so the row must be in
 * the Activity's view tree before its dialog opens.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import static android.R.style.Theme_Holo_Light_Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ApprovalGroupUtils {
  
  /**
   * Lays out the label, content and trailing view side by side in a new LinearLayout of the given
   * size and color. Only the label gets new layout params, so Content and draw keep their own
   * params or the defaults. None of the three may already have a parent, or addView throws.
   */
  public static LinearLayout getOptionalGroup1(Activity mContext, int width, int height, int color,
      TextView Lable, TextView Content, View draw) {
    LinearLayout mApprovalprocessGroup = ViewUtils.getLinearLayout(mContext, width, height, color);
    // A view not yet laid out reports 0 width, so the label's width then comes from the
    // 0.3 weight share alone; its height wraps its content.
    LinearLayout.LayoutParams lableLayout = new LinearLayout.LayoutParams(Lable.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
    lableLayout.weight = (float) 0.3;
    Lable.setLayoutParams(lableLayout);
    mApprovalprocessGroup.addView(Lable);
    mApprovalprocessGroup.addView(Content);
    mApprovalprocessGroup.addView(draw);
    return mApprovalprocessGroup;
  }
  
  
  /**
   * Builds a tappable row: the label is sized by Utils.getUISize with 0.25, the content text with
   * 0.55 to its right, and an optional 18dp icon sits at the right edge. The label id 100000003
   * only has to be unique inside this RelativeLayout, so every row can reuse it. The Activity must
   * implement View.OnClickListener, or the cast throws ClassCastException.
   */
  public static RelativeLayout getChoiceGroup(Activity mContext, int relaId,int TextId,View draw,String title,String hint,String contentStr){
    
    RelativeLayout group=ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
    group.setId(relaId);
    //title
    TextView lableText=ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13,
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title);
    LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
    		LayoutParams.WRAP_CONTENT);
    lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
    group.addView(lableText, lableParams);
    
    //content
    LayoutParams contentpParams=new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), 
    		LayoutParams.WRAP_CONTENT);
    // RIGHT_OF refers to the label's id, so the rule holds only because the label was added to
    // this same group first.
    contentpParams.addRule(RelativeLayout.RIGHT_OF,100000003);
    contentpParams.addRule(RelativeLayout.CENTER_VERTICAL);
    TextView contentText=ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13,
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint);
    // TextId is the id the dialog helpers below pass to findViewById to write the chosen value
    // into this view.
    contentText.setText(contentStr);
    group.addView(contentText,contentpParams);
    
    
    //rightDraw
    LayoutParams drawParams=new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18f), ViewUtils.dip2px(mContext, 18f));
    drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // -1 is the value of RelativeLayout.TRUE, which a boolean rule such as ALIGN_PARENT_RIGHT
    // expects.
    drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
    // With a null draw the row has no icon and drawParams goes unused.
    if(draw!=null){
    	group.addView(draw, drawParams);
    }
    group.setPadding(ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f));
    group.setOnClickListener((OnClickListener) mContext);
    return group;
  }
  
  
  /**
   * Builds the same label row as getChoiceGroup, but the content is a GridView from
   * ViewUtils.getHorizontalScrollView, which is given number and the group. No line here adds the
   * grid to the row.
   */
  public static GridView getChoicePhotoGroup(Activity mContext, int relaId,int TextId,View draw,String title,int number,LinearLayout linear){
	    
	  RelativeLayout group=ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
	    group.setId(relaId);
	    //title
	    TextView lableText=ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title);
	    LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
	    		LayoutParams.WRAP_CONTENT);
	    lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    group.addView(lableText, lableParams);
	    
	    //content
	    GridView scrollView=ViewUtils.getHorizontalScrollView(mContext, number, mContext.getResources().getColor(R.color.white),group);
	    
	    
	    //rightDraw
	    LayoutParams drawParams=new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18f), ViewUtils.dip2px(mContext, 18f));
	    drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
	    if(draw!=null){
	    	group.addView(draw, drawParams);
	    }
	    group.setPadding(ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f));
	    group.setOnClickListener((OnClickListener) mContext);
	    // Unlike the other builders, this one attaches the row to linear itself and returns the
	    // grid instead of the row, so the caller keeps a handle on the grid.
	    linear.addView(group);
	    return scrollView;
	  }
  
  /**
   * Builds a display row with no row id and no icon. The content is sized by Utils.getUISize with
   * 0.75 and has the fixed id 10000005. Its horizontal padding is 20dp instead of 15dp.
   */
  public static  RelativeLayout getDetailsGroup(Activity mContext,String title,String hint){
    
    RelativeLayout group=ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
    //title
    TextView lableText=ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse40), 13,
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title);
    LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
    		LayoutParams.WRAP_CONTENT);
    lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
    group.addView(lableText, lableParams);
    
    //content
    LayoutParams contentpParams=new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), 
    		LayoutParams.WRAP_CONTENT);
    contentpParams.addRule(RelativeLayout.RIGHT_OF,100000003);
    contentpParams.addRule(RelativeLayout.CENTER_VERTICAL);
    TextView positionText=ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41), 13,
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint);
     // The hint string is also set as the text, so the row shows that value itself.
     positionText.setText(hint);
    group.addView(positionText,contentpParams);
    
    group.setPadding(ViewUtils.dip2px(mContext, 20f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 20f), ViewUtils.dip2px(mContext, 15f));
    group.setOnClickListener((OnClickListener) mContext);
    return group;
  }
  
  /**
   * Builds the same row as getChoiceGroup, except that the content text is kept to one line.
   */
  public static RelativeLayout getPositionGroup(Activity mContext, int relaId,int TextId,View draw,String title,String hint,String contentStr){
	    
	    RelativeLayout group=ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
	    group.setId(relaId);
	    //title
	    TextView lableText=ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title);
	    LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
	    		LayoutParams.WRAP_CONTENT);
	    lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    group.addView(lableText, lableParams);
	    
	    //content
	    LayoutParams contentpParams=new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), 
	    		LayoutParams.WRAP_CONTENT);
	    contentpParams.addRule(RelativeLayout.RIGHT_OF,100000003);
	    contentpParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    TextView contentText=ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint);
	    contentText.setSingleLine();
	    // Long content is cut to one line with an ellipsis at the end, so the row keeps the height
	    // of a single line.
	    contentText.setEllipsize(TruncateAt.END);
	    contentText.setText(contentStr);
	    group.addView(contentText,contentpParams);
	    
	    //rightDraw
	    LayoutParams drawParams=new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18f), ViewUtils.dip2px(mContext, 18f));
	    drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
	    if(draw!=null){
	    	group.addView(draw, drawParams);
	    }
	    group.setPadding(ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f));
	    group.setOnClickListener((OnClickListener) mContext);
	    return group;
	  }
  
  /**
   * Builds the same row as getChoiceGroup, line for line: a label, content text with id TextId, an
   * optional icon, and clicks sent to the Activity.
   */
  public static RelativeLayout getGroup(Activity mContext, int relaId,int TextId,View draw,String title,String hint,String contentStr){
	    
	    RelativeLayout group=ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
	    group.setId(relaId);
	    //title
	    TextView lableText=ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title);
	    LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
	    		LayoutParams.WRAP_CONTENT);
	    lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    group.addView(lableText, lableParams);
	    
	    //content
	    LayoutParams contentpParams=new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), 
	    		LayoutParams.WRAP_CONTENT);
	    contentpParams.addRule(RelativeLayout.RIGHT_OF,100000003);
	    contentpParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    TextView positionText=ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint);
	    positionText.setText(contentStr);
	    group.addView(positionText,contentpParams);
	    
	    //rightDraw
	    LayoutParams drawParams=new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18f), ViewUtils.dip2px(mContext, 18f));
	    drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
	    if(draw!=null){
	    	group.addView(draw, drawParams);
	    }
	    group.setPadding(ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f));
	    group.setOnClickListener((OnClickListener) mContext);
	    return group;
	  }
  
  /**
   * Builds a money input row: the label has id 100000049, and the EditText sits to its right,
   * sized by Utils.getUISize with 0.75. The row has no icon and no click listener.
   */
  public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int relaId,int editId,String title,String hint,int line,String contentStr){
	    
	    RelativeLayout group=ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
	    group.setId(relaId);
	    //title
	    TextView lableText=ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, title);
	    LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
	    		LayoutParams.WRAP_CONTENT);
	    lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    group.addView(lableText, lableParams);
	    
	    //content
	    LayoutParams contentpParams=new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), 
	    		LayoutParams.WRAP_CONTENT);
	    contentpParams.addRule(RelativeLayout.RIGHT_OF,100000049);
	    contentpParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    EditText inputText=ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, hint, line);
	    inputText.setText(contentStr);
	    // The number keyboard with the decimal flag allows digits and a point, but no sign.
	    inputText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    // setFilters replaces the whole filter array, so InputMoney is the only filter on this
	    // field afterwards.
	    inputText.setFilters(new InputFilter[]{new InputMoney(inputText)}); 
	    group.addView(inputText,contentpParams);
	    
	    group.setPadding(ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f));
	    return group;
	  }
  
  /**
   * Builds a free-text input row whose label has id 100000004. The attached TextWatcher deletes
   * each '|', '^' and '$' the user types or pastes.
   */
  public static RelativeLayout getSingleInputGroup(Activity mContext, int relaId,int editId,String title,String hint,int line,String contentStr){
	    
	    RelativeLayout group=ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
	    group.setId(relaId);
	    //title
	    TextView lableText=ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, title);
	    LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
	    		LayoutParams.WRAP_CONTENT);
	    lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    group.addView(lableText, lableParams);
	    
	    //content
	    LayoutParams contentpParams=new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), 
	    		LayoutParams.WRAP_CONTENT);
	    contentpParams.addRule(RelativeLayout.RIGHT_OF,100000004);
	    contentpParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    final EditText inputText=ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13,
	        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, hint, line);
	    inputText.setText(contentStr);
	    // 过滤掉 | ^ $ 字符
	    inputText.addTextChangedListener(new TextWatcher() {
	      // Snapshot of the text before each change; afterTextChanged compares against it to tell
	      // a real edit from an unchanged one.
	      String str="";
	      // The characters to remove; each character of the text is tested with indexOf against
	      // this string.
	      String stringFilter="|^$";
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // The cursor is left where the edit put it.
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          str=s.toString();
        }
        @Override
        public void afterTextChanged(Editable s) {
          String edt=s.toString();
          // Filtered characters are deleted from the Editable in place, one per call, so the
          // cursor and composing text stay put; each deletion runs this again for the next one.
          if(!edt.equals(str)){
            // Scanning from the end removes the last forbidden character first. Pasting "x^y" into
            // an empty field: i=2 'y' is kept, i=1 '^' is deleted. The nested call then sees "xy"
            // differ from the snapshot "x^y", finds nothing and stops.
            for(int i=edt.length()-1;i >= 0;i--){
              if(stringFilter.indexOf(edt.charAt(i)) >= 0){
                s.delete(i, i+1);
                return;
              }
            }
          }
        }
      });
	    group.addView(inputText,contentpParams);
	    
	    group.setPadding(ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f));
	    return group;
	  }
  
  /**
   * Removes every character that is not an ASCII letter, an ASCII digit or in the range U+4E00 to
   * U+9FA5, then trims. For example, "a b-中1!" becomes "ab中1". The pattern is compiled again on
   * each call, and a null str throws from matcher.
   */
  public static String stringFilter(String str)throws PatternSyntaxException{
    // 清除掉所有特殊字符，只保留字母、数字和汉字
   String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
 Pattern   p   =   Pattern.compile(regEx);
 Matcher   m   =   p.matcher(str);
 return   m.replaceAll("").trim();
  }
  
  
  /**
   * The label sits above a multi-line input with 10dp between them; both fill the row's width.
   */
  public static LinearLayout getMultipleLineInputGroup(Activity mContext, int linearId,int editId,String title,String hint,int line,String contentStr){
    // This row sets no click listener and no RelativeLayout rules; the vertical orientation alone
    // stacks the label above the input.
    LinearLayout group=ViewUtils.getLinearLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
    group.setId(linearId);
    group.setOrientation(LinearLayout.VERTICAL);
    //title
    TextView lableText=ViewUtils.getHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.wuse41), 13,
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, title);
    group.addView(lableText);
    
  //content
    LinearLayout.LayoutParams inputParam=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
    		LayoutParams.WRAP_CONTENT);
    inputParam.topMargin=ViewUtils.dip2px(mContext, 10);
    EditText inputText=ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13,
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, hint, line);
    inputText.setText(contentStr);
    group.addView(inputText,inputParam);
    group.setPadding(ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f), ViewUtils.dip2px(mContext, 15f));
    return group;
  }
  
  /**
   * Inflates the group item layout, sets its add hint and sends taps on its approvalprocess_linear
   * area to the Activity. It appends the view to linearLayout and returns the ListViewScroll
   * inside it for the caller to fill.
   */
  public static ListViewScroll getDynamicGroup(Activity mContext,LinearLayout linearLayout,String hintStr){
    
    // With a null root, the inflated root's layout_ attributes are dropped, so addView below gives
    // it linearLayout's default params.
    View view=LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
    ListViewScroll listView=(ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
    LinearLayout mApprovalProcessLinear=(LinearLayout) view.findViewById(R.id.approvalprocess_linear);
    TextView mAddContentHintTx=(TextView) view.findViewById(R.id.add_content_hint_tx);
    mAddContentHintTx.setText(hintStr);
    mApprovalProcessLinear.setOnClickListener((OnClickListener) mContext);
    linearLayout.addView(view);
    return listView;
  }
  
  // 日期选择对话框上TextView显示用日历
  public static void showDataTimeDialog(final Activity mContext, final  int id) {
    // Opens a date picker that starts on today and writes the picked date into the TextView with
    // the given id. The id must be in the Activity's content view, or setText throws
    // NullPointerException.
    Configuration config = mContext.getResources().getConfiguration();// 获得设置对象
    Locale myLocale = config.locale; // 获得当前的语言环境
    // This sets the default locale for the whole process, not just this dialog, so later
    // default-locale formatting follows the device configuration.
    Locale.setDefault(myLocale);
    final Calendar c = Calendar.getInstance();

    DatePickerDialog dialog = new DatePickerDialog(mContext, Theme_Holo_Light_Dialog,new DatePickerDialog.OnDateSetListener() {

      public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
        // Reusing c keeps the time of day from when the dialog opened; only the year, month and
        // day change.
        c.set(year, monthOfYear, dayOfMonth);
        TextView tv = (TextView)mContext.findViewById(id);
        // monthOfYear is 0-based, but Calendar shares that base, so monthOfYear 2 and dayOfMonth 5
        // print as "-03-05".
        tv.setText(DateFormat.format("yyy-MM-dd", c));
      }
    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
    // The transparent window background lets the Holo dialog theme draw its own frame.
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.setTitle("选择时间");
    dialog.show();
  }
  
  // 单选选择框处理
  public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list,final int[] chiId,final int id) {
    // single_list supplies the labels and chiId the matching ids, so the two arrays must be
    // aligned index by index. A chiId shorter than single_list throws when a later index is
    // picked.
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext,Theme_Holo_Light_Dialog);
    builder.setTitle("请选择");
    // Item 0 only appears checked; nothing is stored until the user taps an item.
    builder.setSingleChoiceItems(single_list,0,new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        TextView mTypeSelectTx = (TextView) mContext.findViewById(id);
            mTypeSelectTx.setText(single_list[which]);
            //存储内容id到hash表中
            if(ApprovalProcessActivity.hashProcess.containsKey(id)){
              ApprovalProcessActivity.hashProcess.remove(id);
            }
            // The key is the TextView's id, so each field holds one entry and a new pick replaces
            // the old one. With chiId {7, 9, 12} and which=2, the stored value is "12".
            ApprovalProcessActivity.hashProcess.put(id, chiId[which]+"");
            dialog.dismiss();
          }
        });
   // Despite being the positive button, this only closes the dialog; the text and hashProcess keep
   // their earlier values.
   builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() { 
        public void onClick(DialogInterface dialog, int which) { 
            dialog.dismiss();
        }
    });
    AlertDialog dialog=builder.create();
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
   dialog.show();
   // The height is raw pixels rather than dp, so the visible size varies with screen density. It
   // is set after show() so that it applies to the live window.
   if(single_list.length>5){
     android.view.Window dialogWindow = dialog.getWindow();   
     android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
     lp.height = 800; 
     dialogWindow.setAttributes(lp);
   }
  }
  
  // 多选选择处理
  public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list,final boolean[] flags,final int[] chiId,final int id) {
    // Shows a checklist that starts from flags. On 确 定, the checked labels are joined with "、"
    // into the TextView with this id, and the matching chiId values are joined with "," into
    // hashProcess under the same id. The loop runs over flags.length, so multiselect_list and
    // chiId need at least that many entries.
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext,Theme_Holo_Light_Dialog);
    builder.setTitle("请选择");
    builder.setMultiChoiceItems(multiselect_list,flags,new DialogInterface.OnMultiChoiceClickListener() {
      
          public void onClick(DialogInterface dialog, int which,boolean isChecked) {       
            // Writes straight into the caller's flags array, so checks persist even when the
            // dialog is dismissed without 确 定, and they show again if the same array is reused.
            flags[which] = isChecked;
          }
        });
    builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            String result = "";
            String chilId="";
            // With labels {A, B, C}, ids {4, 5, 6} and flags {true, false, true}, result is "A、C、"
            // and chilId is "4,6,".
            for (int i = 0; i < flags.length; i++) {
              if (flags[i])
              {
                result += multiselect_list[i] + "、";
                chilId += chiId[i] + ",";
              }
            }
           
            TextView mProductAttribute=(TextView) mContext.findViewById(id);
            // When nothing is checked, the TextView and any earlier hashProcess entry are left
            // unchanged rather than cleared.
            if(!result.equals("")){
              // Each separator is one character, so cutting the last character turns "A、C、" into
              // "A、C" and "4,6," into "4,6".
              mProductAttribute.setText(result.substring(0, result.length()-1));
              chilId=chilId.substring(0, chilId.length()-1);
              //存储内容id到hash表中
              if(ApprovalProcessActivity.hashProcess.containsKey(id)){
                ApprovalProcessActivity.hashProcess.remove(id);
              }
              ApprovalProcessActivity.hashProcess.put(id, chilId);
            }
            dialog.dismiss(); 
          }
        });
    Dialog dialog = builder.create();
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.show();
    // As in the single-choice dialog, more than five items fix the window at 800 raw pixels after
    // it is shown.
    if(multiselect_list.length>5){
      android.view.Window dialogWindow = dialog.getWindow();   
      android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      lp.height = 800; 
      dialogWindow.setAttributes(lp);
    }
  }
  
  // 金额输入：开头输入"."时补0，小数点后最多两位
  public static class InputMoney implements InputFilter {  
    /**
     * The field this filter is attached to; the leading-dot case rewrites its whole text instead
     * of returning a replacement.
     */
    private EditText money;  
    public InputMoney(EditText money) {  
     super();  
     this.money = money;  
    }  
   
    /**
     * Returning null accepts the edit as typed, and returning "" replaces the inserted text with
     * nothing. A deletion, whose source is already empty, therefore still goes through.
     */
    @Override  
    public CharSequence filter(CharSequence source, int start, int end,  
      Spanned dest, int dstart, int dend) {  
   
     // A "." inserted at position 0 with nothing selected makes the field "0" followed by the dot
     // and the existing text, with the cursor placed after "0.".
     if (source.toString().equals(".") && dstart == 0 && dend == 0) {  
      
         money.setText("0"+source+dest);  
         money.setSelection(2); 
     }  
     // The filter rejects input when dest already has a point followed by at least two characters
     // and the insertion point lies within the last two characters. For dest "12.34", the point is
     // at 2 and 5-2=3>2. Typing at dstart 5 or 3 gives 0 or 2, below 3, so it is rejected. Typing
     // at dstart 2 gives 3, so it is accepted and becomes "123.34".
     if ((dest.toString().indexOf(".") != -1
         && (dest.length() - dest.toString().indexOf(".") > 2)
         && (dest.length() - dstart < 3))) {
      return "";
     } else {
      return null;
     }
    }
  } 
  
  

}
