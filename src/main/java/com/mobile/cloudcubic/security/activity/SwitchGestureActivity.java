/*
 * Settings screen for gesture unlock: a switch turns the feature on or off, and a "change gesture"
 * entry shows only while it is on. Each switch change posts a Msg on the default EventBus, with
 * gestureStaus set to 1 for on and 0 for off. Tapping the change entry opens a dialog that asks
 * for the login password, and confirm POSTs it to the checkpassword action with
 * Config.REQUEST_CODE. The response comes back through onSuccess or onFailure; only a status of
 * 200 opens GesturePasswordActivity. About 100 ms after the dialog is shown, a Handler message
 * toggles the soft keyboard.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SwitchGestureActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final static String TAG ="SwitchGesture";

    //手势开关
    private Switch gestureSwitch;
    //更改手势密码
    private TextView changeGestureTv;

    /**
     * Views of the password dialog are inflated once by the first showHintDialog call and reused
     * afterwards, so text typed into passwordEt_ is kept between openings.
     */
    private View v;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    private TextView hintTv_;
    private EditText passwordEt_;
    private ImageView showPasswordIv_;
    /**
     * Starts false, so the password is masked until the eye icon is tapped for the first time.
     */
    private boolean showStatus_; // false代表不开启
    private TextView cancelTv;
    private TextView checkTv;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_switch_gesture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }
    private void initViews(){
        changeGestureTv = (TextView) findViewById(R.id.tv_change_gesture);
        gestureSwitch = (Switch) findViewById(R.id.switch_gesture);

        changeGestureTv.setOnClickListener(this);
        // The listener is attached after the views are found, so the switch's initial layout state
        // posts no Msg; only later changes do.
        gestureSwitch.setOnCheckedChangeListener(this);
    }
    @Override
    protected String setTitleString() {
        return "手势解锁";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int requesCode) {
        Log.e(TAG, "onSuccess: "+result );
        setLoadingDiaLog(false);
        if (requesCode == Config.REQUEST_CODE){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200){
                DialogBox.alert(this,jsonObject.getString("msg"));
                return;
            }else {
                startActivity(new Intent(SwitchGestureActivity.this,GesturePasswordActivity.class));
                alertDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_change_gesture://更改手势密码
                showHintDialog();
                break;

            case R.id.iv_password_show:
                // When showStatus_ is true the text is currently visible, so this branch masks it
                // again. Resetting the selection to the text length keeps the cursor at the end
                // after the input type changes.
                if (showStatus_){ //textview显示
                    passwordEt_.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = passwordEt_.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv_.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                }else {
                    passwordEt_.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = passwordEt_.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv_.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                // Flipped after the new input type is applied, so the next tap takes the other
                // branch.
                showStatus_ = !showStatus_;
                break;
            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;
            case R.id.tv_check:
                checkPassowrd();
                break;
        }
    }
    private void checkPassowrd(){
        // An empty entry only shows a toast and sends no request, so the loading dialog is never
        // raised.
        if (passwordEt_.getText()== null || passwordEt_.getText().toString().equals("")){
            ToastUtils.showShortToast(this,"请输入密码");
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("password",passwordEt_.getText().toString());
        setLoadingDiaLog(true);
        // The password goes as the "password" form field, and passing this routes the reply to
        // onSuccess or onFailure with REQUEST_CODE.
        _Volley().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=checkpassword",Config.REQUEST_CODE,map,this);
    }
    /**
     * Any message, whatever its what value, toggles the soft keyboard. The no-argument Handler
     * binds to the Looper of the thread creating the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    private void showHintDialog(){
        // Built only on the first call; later calls skip straight to show and reuse the same
        // alertDialog and views.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(this).inflate(R.layout.security_change_number_dialog,null);
            hintTv_ = (TextView) v.findViewById(R.id.tv_hint);
            passwordEt_ = (EditText) v.findViewById(R.id.et_password);
            showPasswordIv_ = (ImageView) v.findViewById(R.id.iv_password_show);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            checkTv = (TextView) v.findViewById(R.id.tv_check);

            hintTv_.setText("更改手势密码前，需要验证你的登陆密码");
            showPasswordIv_.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        alertDialog.show();
        // The content view is set after show(). Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's
        // EditText work with the soft keyboard.
        alertDialog.setContentView(v);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The 100 ms delay lets the dialog window appear before the handler toggles the keyboard.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Msg msg = new Msg();
        if (isChecked){//开启
            msg.gestureStaus = 1;
            EventBus.getDefault().post(msg);
            changeGestureTv.setVisibility(View.VISIBLE);
        }else {//关闭
            msg.gestureStaus = 0;
            EventBus.getDefault().post(msg);
            changeGestureTv.setVisibility(View.GONE);
        }
    }
}
