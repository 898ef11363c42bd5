/*
 * Drives the six-box SMS verification code screen that comes after phone entry, and then hands off
 * to password setup, password reset or login, depending on the mActivityType extra. Each box's
 * TextWatcher moves focus forward, and the delete-key listener moves it back. The last box's
 * watcher joins all six boxes and, once they hold six characters, sends a request whose integer
 * tag comes back to onSuccess or onFailure. The Handler runs a once-per-second resend countdown
 * that shares the time and codeEan fields with the resend click and the send-code reply. With type
 * 5 two requests are chained: a quickLogin check tagged 732, then a login tagged 20872.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.Date;
import java.util.Map;

/**
 * Acts as the HttpManagerIn callback for every request it starts, so onSuccess and onFailure must
 * tell replies apart by the integer tag passed with each request.
 */
public class InputCodeActivity extends TransStatusBarActivity implements HttpManagerIn , View.OnKeyListener {
    private String phoneStr;
    /**
     * Seconds left before resending is allowed; it is read from the intent, counted down by the
     * handler and reset by the send-code reply.
     */
    private int time;
    private TextView nextTv;
    /**
     * Only the digitF watcher assigns this; the other paths rebuild the code from the boxes each
     * time.
     */
    private String code;
    private EditText digitA, digitB, digitC, digitD, digitE, digitF;
    private View lineA, lineB, lineC, lineD, lineE, lineF;
    /**
     * A running count of the boxes that hold one character. It changes only through the watchers'
     * increments and decrements and is never recomputed from the box contents, so the next
     * button's check relies on it.
     */
    private int codeLength = 0;
    /**
     * Request tags: they are sent with each HttpCilentManager call and passed back as the code
     * argument to the callbacks.
     */
    private final int GETCODE_CODE=0x124;
    private final int QUICK_LOGIN_CODE=0x122;
    /**
     * True only once the countdown has run out; while it is false, taps on the resend hint are
     * ignored.
     */
    private boolean codeEan=false;
    /**
     * Sent as the newpass field, and only in the type 5 login request.
     */
    private String password;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Provides the layout with the six digit boxes, the underline views a–f and tv_next, which
        // initView looks up by id.
        setContentView(R.layout.login_decorate_verifictaioncode_layout);

    }

    @Override
    protected String setTitleName() {
        return "请输入验证码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the handler doesn't update the hint after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private int mActivityType;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        // A missing extra defaults to 0, the set-password path.
        mActivityType = getIntent().getIntExtra("mActivityType",0);
        // The default of 180 seconds applies when the caller passes no remaining time.
        time = getIntent().getIntExtra("time", 180);
        password=getIntent().getStringExtra("password");
        // Runs last because it reads time and phoneStr, which were set just above.
        initView();
    }
    private void initView() {
        setHintTvColor(R.color.hintColor);
        // The pre-decrement means the first display is one below the extra. With time 2, this
        // shows 1, the next tick shows 0, and the tick after that enables resend, so resend opens
        // after 2 seconds.
        setHintTvContent(--time + "秒后重新发送");
        // 0x1e is 30, the countdown case in the handler.
        handler.sendEmptyMessageDelayed(0x1e, 1000);
        hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeEan){
                    // Cleared before the request goes out so repeated taps send only one SMS
                    // request; it becomes true again only when a later countdown reaches 0.
                    codeEan=false;
                    setLoadingDiaLog(true);
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneStr;
                    HttpCilentManager.getInstance().GETCODE_GET(postUrlString,GETCODE_CODE,InputCodeActivity.this);
                }
            }
        });
        nextTv = (TextView) findViewById(R.id.tv_next);
        nextTv.setOnClickListener(onClickListener);
        digitA = (EditText) findViewById(R.id.a);
        digitB = (EditText) findViewById(R.id.b);
        digitC = (EditText) findViewById(R.id.c);
        digitD = (EditText) findViewById(R.id.d);
        digitE = (EditText) findViewById(R.id.e);
        digitF = (EditText) findViewById(R.id.f);
        lineA = findViewById(R.id.line_a);
        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);
        lineE = findViewById(R.id.line_e);
        lineF = findViewById(R.id.line_f);
        digitA.setOnFocusChangeListener(onFocusChangeListener);
        digitB.setOnFocusChangeListener(onFocusChangeListener);
        digitC.setOnFocusChangeListener(onFocusChangeListener);
        digitD.setOnFocusChangeListener(onFocusChangeListener);
        digitE.setOnFocusChangeListener(onFocusChangeListener);
        digitF.setOnFocusChangeListener(onFocusChangeListener);
        // digitA gets no key listener, because it has no earlier box to step back to.
        digitB.setOnKeyListener(this);
        digitC.setOnKeyListener(this);
        digitD.setOnKeyListener(this);
        digitE.setOnKeyListener(this);
        digitF.setOnKeyListener(this);
        // Starts input in the first box, with its underline highlighted.
        requestFocus(digitA);
        setLineColor(lineA);
        digitA.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One character means the box is filled, so focus and the highlight move on. Any
                // other length, including empty after a delete or a setText(""), counts as
                // removal. Typing into A takes codeLength from 0 to 1, and clearing it takes it
                // back to 0.
                if (s.toString().length() == 1) {
                    requestFocus(digitB);
                    setLineColor(lineB);
                    codeLength++;
                } else {
                    codeLength--;
                }
            }
        });
        digitB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestFocus(digitC);
                    setLineColor(lineC);
                    codeLength++;
                } else {
                    codeLength--;
                }
            }
        });
        digitC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestFocus(digitD);
                    setLineColor(lineD);
                    codeLength++;
                } else {
                    codeLength--;
                }
            }
        });
        digitD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    requestFocus(digitE);
                    setLineColor(lineE);
                    codeLength++;
                } else {
                    codeLength--;
                }
            }
        });
        digitE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same pattern as the earlier boxes: a filled E moves focus to F, the last box.
                if (s.length() == 1) {
                    requestFocus(digitF);
                    setLineColor(lineF);
                    codeLength++;
                } else {
                    codeLength--;
                }
            }
        });
        digitF.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // F has no next box, so it only updates the counter before the whole code is
                // checked.
                if (s.length() == 1) {
                    codeLength++;
                } else {
                    codeLength--;
                }
                // Joins the six boxes in order. The length test below depends on the actual text
                // rather than on codeLength, so it passes whenever the six boxes together hold six
                // characters.
                code = digitA.getText().toString()
                        + digitB.getText().toString()
                        + digitC.getText().toString()
                        + digitD.getText().toString()
                        + digitE.getText().toString()
                        + digitF.getText().toString();
                // Reaching six characters both enables the next button and submits at once, so the
                // user usually never has to tap it.
                if (code.length()==6) {
                    nextTv.setEnabled(true);
                    nextTv.setTextColor(getResources().getColor(R.color.white));
                    nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                    // Types 0 to 3 only verify the code (action smscode), and the reply, tagged
                    // 732, decides which screen opens next.
                    if (mActivityType == 0 || mActivityType == 1 || mActivityType == 2 || mActivityType == 3) {
                        HttpCilentManager.getInstance().Login_GET("/mobileHandle/users/UsersInfo.ashx?action=smscode&mobile="
                                + phoneStr + "&mobilecode=" + digitA.getText().toString() +
                                digitB.getText().toString() +
                                digitC.getText().toString() +
                                digitD.getText().toString() +
                                digitE.getText().toString() +
                                digitF.getText().toString(),  732, LoginUtils.getLoginFromModel(InputCodeActivity.this), InputCodeActivity.this);
                    }else if (mActivityType==4){
                        // Type 4 logs in directly with quickLogin under QUICK_LOGIN_CODE, and its
                        // reply goes straight to LoginUtils.loginSuccess.
                        setLoadingContent("正在登录中");
                        setLoadingDiaLog(true);
                        String postUrl="/mobileHandle/users/UsersInfo.ashx?action=quickLogin&mobile="+phoneStr+"&mobilecode="
                                +digitA.getText().toString()+digitB.getText().toString()+digitC.getText().toString()+digitD.getText().toString()+digitE.getText().toString()+digitF.getText().toString();
                        HttpCilentManager.getInstance().Login_GET(postUrl,QUICK_LOGIN_CODE,LoginUtils.getLoginFromModel(InputCodeActivity.this),InputCodeActivity.this);
                    }else if (mActivityType==5){
                        // Type 5 also calls quickLogin but tags it 732, so a status 200 reply
                        // leads on to the separate login request that carries the password.
                        setLoadingDiaLog(true);
                        String postUrl="/mobileHandle/users/UsersInfo.ashx?action=quickLogin&mobile="+phoneStr+"&mobilecode="
                                +digitA.getText().toString()+digitB.getText().toString()+digitC.getText().toString()+digitD.getText().toString()+digitE.getText().toString()+digitF.getText().toString();
                        HttpCilentManager.getInstance().Login_GET(postUrl,732,LoginUtils.getLoginFromModel(InputCodeActivity.this),InputCodeActivity.this);
                    }
                } else {
                    // Fewer than six characters puts the button back into its disabled look.
                    nextTv.setEnabled(false);
                    nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                    nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                }

            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_next://下一步
                    // Uses the running counter rather than the joined text. This path always sends
                    // the smscode check tagged 732, whatever mActivityType is.
                    if (codeLength==6){
                        HttpCilentManager.getInstance().Login_GET("/mobileHandle/users/UsersInfo.ashx?action=smscode&mobile="
                                +phoneStr+"&mobilecode="+digitA.getText().toString()+
                                digitB.getText().toString()+
                                digitC.getText().toString()+
                                digitD.getText().toString()+
                                digitE.getText().toString()+
                                digitF.getText().toString(),  732,LoginUtils.getLoginFromModel(InputCodeActivity.this),InputCodeActivity.this);
                    }
                    break;
            }
        }
    };

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Keeps the underline in step with focus, even when focus moves by a tap rather than
            // through requestFocus.
            switch (v.getId()) {
                case R.id.a:
                    if (hasFocus) {
                        lineA.setBackgroundColor(getResources().getColor(R.color.buleSky));
                    } else {
                        lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;
                case R.id.b:
                    if (hasFocus) {
                        lineB.setBackgroundColor(getResources().getColor(R.color.buleSky));
                    } else {
                        lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;
                case R.id.c:
                    if (hasFocus) {
                        lineC.setBackgroundColor(getResources().getColor(R.color.buleSky));
                    } else {
                        lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;
                case R.id.d:
                    if (hasFocus) {
                        lineD.setBackgroundColor(getResources().getColor(R.color.buleSky));
                    } else {
                        lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;
                case R.id.e:
                    if (hasFocus) {
                        lineE.setBackgroundColor(getResources().getColor(R.color.buleSky));
                    } else {
                        lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;
                case R.id.f:
                    if (hasFocus) {
                        lineF.setBackgroundColor(getResources().getColor(R.color.buleSky));
                    } else {
                        lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
                    }
                    break;
            }
        }
    };

    private void requestFocus(EditText editText) {
        editText.requestFocus();
    }

    /**
     * Resets all six underlines to the hint color and then highlights only the given one, so
     * exactly one box looks active after each automatic move.
     */
    private void setLineColor(View v) {
        lineA.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineB.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineC.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineD.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineE.setBackgroundColor(getResources().getColor(R.color.hintColor));
        lineF.setBackgroundColor(getResources().getColor(R.color.hintColor));
        v.setBackgroundColor(getResources().getColor(R.color.buleSky));
    }

    /**
     * Runs on the thread that created the activity, which is the UI thread, so it can update the
     * hint text directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30://重新发送倒计时
                    // When time reaches 0, the chain of delayed messages stops and the hint
                    // becomes a tappable resend prompt; otherwise one more tick is queued for a
                    // second later.
                    if (time <= 0) {
                        setHintTvContent("重新发送");
                        setHintTvColor(R.color.wuse37);
                        codeEan=true;
                    } else {
                        setHintTvContent(--time + "秒后重新发送");
                        handler.sendEmptyMessageDelayed(0x1e, 1000);
                    }
                    break;

                case 3:
                    // msg.obj is expected to be a JSON string whose msg field is shown as a toast.
                    JSONObject josnobj= Utils.jsonIsTrue(msg.obj.toString());
                    ToastUtils.showShortToast(InputCodeActivity.this,josnobj.getString("msg"));
                    break;
            }
        }
    };
    @Override
    public void onSuccess(String result, int code) {
        // Clears any loading dialog first, whatever the tag.
        setLoadingDiaLog(false);
        if (code==GETCODE_CODE){
            JsonResult loginResulta = JSON.parseObject(result, JsonResult.class);
            if (loginResulta.status == 200) {
                // A successful send restarts the full 180-second window; the pre-decrement shows
                // 179 at once.
                time=180;
                setHintTvColor(R.color.hintColor);
                setHintTvContent(--time + "秒后重新发送");
                handler.sendEmptyMessageDelayed(0x1e, 1000);
                ToastUtils.showShortToast(InputCodeActivity.this,loginResulta.msg);
            } else if (loginResulta.status == 500) {
                // Status 500 takes the remaining wait from the reply's seconde field, so the
                // countdown resumes from the server's value instead of 180.
                time = loginResulta.seconde;
                setHintTvColor(R.color.hintColor);
                setHintTvContent(--time + "秒后重新发送");
                handler.sendEmptyMessageDelayed(0x1e, 1000);
                ToastUtils.showShortToast(InputCodeActivity.this,loginResulta.msg);
            }else {
                ToastUtils.showShortToast(InputCodeActivity.this,loginResulta.msg);
            }
        }else if (code==QUICK_LOGIN_CODE){
            // The quickLogin reply is passed through without any status check here.
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(InputCodeActivity.this,result, 2,phoneStr);
        }else if (code==732){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            // A non-200 status shows the server message in a centered toast and stays on this
            // screen.
            if (jsonObject.getIntValue("status")==200){
                if (mActivityType == 0) {//跳转到设置密码
                    // The verified code travels with the phone number, so the next screen can send
                    // both again.
                    Intent intent = new Intent(InputCodeActivity.this, InputPassWordActivity.class);
                    intent.putExtra("phoneStr", phoneStr);
                    intent.putExtra("code", digitA.getText().toString() +
                            digitB.getText().toString() +
                            digitC.getText().toString() +
                            digitD.getText().toString() +
                            digitE.getText().toString() +
                            digitF.getText().toString());
                    startActivity(intent);

                } else if (mActivityType == 1 || mActivityType == 2 || mActivityType == 3) {
                    Intent intent = new Intent(InputCodeActivity.this, InputNewsPassWordActivity.class);//此界面是重置密码
                    intent.putExtra("phoneStr", phoneStr);
                    // The type is passed on so the reset screen knows which of the three flows
                    // started it.
                    intent.putExtra("mActivityType", mActivityType);
                    intent.putExtra("code", digitA.getText().toString() +
                            digitB.getText().toString() +
                            digitC.getText().toString() +
                            digitD.getText().toString() +
                            digitE.getText().toString() +
                            digitF.getText().toString());
                    startActivity(intent);
                }else if (mActivityType==5){//登录
                    // Only type 5 gets here. The code has passed the quickLogin check, and now the
                    // stored password is sent as newpass to the login action. Type 4 has no
                    // branch, so a 200 reply does nothing for it.
                    setLoadingDiaLog(true);
                    Utils.sethost(phoneStr);
                    // The millisecond timestamp gives each login URL a different query string.
                    String postUrlString="/mobileHandle/users/UsersInfo.ashx?action=login&mobile="+phoneStr+"&date="+	new Date().getTime();
                    Map<String, String> loginMap = LoginUtils.getLoginFromModel(InputCodeActivity.this);
                    loginMap.put("newpass", password);
                    HttpCilentManager.getInstance().Login_GET(postUrlString, 20872, loginMap, InputCodeActivity.this);
                }
            }else {
                ToastUtils.showShortCenterToast(InputCodeActivity.this,jsonObject.getString("msg"));
            }

        }else if (code==20872){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            Log.e("GETDATA_CODE", "onSuccess: "+result );
            // Only status 500 counts as failure here; any other status goes on to finish the
            // login.
            if (jsonObject.getIntValue("status")==500){
                ToastUtils.showShortToast(InputCodeActivity.this,jsonObject.getString("msg"));
            }else {
                // Mode 0 is private mode. The userpwd entry is removed with commit, which writes
                // synchronously, before the login result is handed to LoginUtils.
                SharedPreferences perferences= getSharedPreferences("cloudcubic", 0);
                SharedPreferences.Editor edit=perferences.edit();
                edit.remove("userpwd");
                edit.commit();
                Utils.sethost(phoneStr);
                LoginUtils.loginSuccess(InputCodeActivity.this,result, 2,phoneStr);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only the two tagged requests get a failure toast; a failed 732 or 20872 request just
        // closes the dialog.
        setLoadingDiaLog(false);
        if (code==GETCODE_CODE){
            Toast.makeText(getApplicationContext(),"获取验证码失败",Toast.LENGTH_SHORT).show();
        }else if (code==QUICK_LOGIN_CODE){
            Toast.makeText(getApplicationContext(),"快捷登录失败",Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * Treats a null text or an empty one as "no value"; the delete-key handling relies on this.
     */
    private boolean isValue(EditText t) {
        return (t.getText() != null && t.getText().toString().length() > 0);
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.e("tag", "onKey: " + keyCode);
        // Acts only on key down, so one press doesn't run twice for down and up. It does something
        // only when the focused box is already empty: focus steps back and the previous box is
        // cleared, and that clearing runs the previous watcher's decrement.
        if (keyCode == 67 && event.getAction() == KeyEvent.ACTION_DOWN) {// 删除键
            switch (v.getId()) {
                case R.id.b:
                    if (!isValue(digitB)) {
                        requestFocus(digitA);
                        digitA.setText("");
                    }
                    break;
                case R.id.c:
                    if (!isValue(digitC)) {
                        requestFocus(digitB);
                        digitB.setText("");
                    }
                    break;
                case R.id.d:
                    if (!isValue(digitD)) {
                        requestFocus(digitC);
                        digitC.setText("");
                    }
                    break;
                case R.id.e:
                    if (!isValue(digitE)) {
                        requestFocus(digitD);
                        digitD.setText("");
                    }
                    break;
                case R.id.f:
                    if (!isValue(digitF)) {
                        // Here E is cleared before it gets focus, the reverse of the other cases;
                        // either way, the earlier box ends up empty and focused.
                        digitE.setText("");
                        requestFocus(digitE);
                    }
                    break;

            }
        }
        // Returning false lets the EditText handle the key too, so a delete in a box that holds a
        // character still removes it normally.
        return false;
    }
}
