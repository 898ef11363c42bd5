/*
 * Works like the plain activity base, but on a FragmentActivity so pages can host support
 * fragments. The shared bar layout is set first, the subclass adds its content, and then init
 * finds the bar, hides the second operation slot, sets the title and wires back and operation
 * clicks to abstract callbacks. A loading dialog lives from init to onDestroy. Taps outside a
 * focused EditText hide the keyboard, and three trim levels request garbage collection.
 */
package com.mobile.cloudcubic.basedata;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.ExitthEApplication;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

public abstract class BaseFragmentActivity extends FragmentActivity implements HttpManagerIn {
    /**
     * Created in init and cleared in onDestroy; while it is null, dialog requests are silently
     * ignored.
     */
    private LoadingDialog mDialog;

    private View allBack;
    private View allOperation;
    private View allOperation1;

    private Button backBtn;
    private Button operationBtn;
    private Button operationBtn1;
    private TextView allTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_operation_main);
        // Runs before init, so the bar fields are still null here and the bar setters must not be
        // called from onCreateView.
        onCreateView(savedInstanceState);
        init();
    }

    public HttpCilentManager _Volley() {
        return HttpCilentManager.getInstance();
    }

    /**
     * 初始化
     */
    private void init() {
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);

        allBack = findViewById(R.id.all_back);
        allOperation = findViewById(R.id.all_operation);
        allOperation1 = findViewById(R.id.all_operation1);

        backBtn = (Button) findViewById(R.id.all_back_btn);
        operationBtn = (Button) findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) findViewById(R.id.all_titlename);

        // setTitleString is asked once, after the subclass built its content.
        allTitleName.setText(setTitleString());
        // Unlike the plain activity base, there is no presence check here: a layout without
        // all_operation1 makes init throw a NullPointerException.
        allOperation1.setVisibility(View.GONE);
        operationBtn1.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIntentClick(v);
            }
        });
        // Overwritten by each init, so it holds the activity of these base types that initialised
        // last.
        ExitthEApplication.mContext = this;
    }

    /**
     * 设置对话框
     * 
     * @param is true 打开 false 关闭
     */
    protected void setLoadingDiaLog(boolean is) {
        // Unlike the plain activity base, a missing dialog is not logged; show and dismiss just do
        // nothing.
        if (mDialog != null) {
            if (is) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    // 设置返回按钮的图片
    protected void setBackImage(int image) {
        allBack.setBackgroundResource(image);
    }

    // 设置操作按钮的图片
    protected void setOperationImage(int image) {
        allOperation.setBackgroundResource(image);
    }

    // 设置操作按钮的图片
    protected void setOperationImage1(int image) {
        allOperation1.setBackgroundResource(image);
    }

    /**
     * 设置菜单内容
     * 
     * @param content
     */
    protected void setOperationContent(String content) {
        operationBtn.setText(content);
    }

    /**
     * 设置对话框的内容
     * 
     * @param content
     */
    protected void setLoadingContent(String content) {
        if (mDialog != null) {
            mDialog.setText(content);
        }
    }

    /**
     * 设置Title的内容
     * 
     * @param content
     */
    protected void setTitleContent(String content) {
        allTitleName.setText(content);
    }

    /**
     * 当Activity摧毁时 对话框 消失
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // System.gc() is only a request; levels other than these three get nothing beyond the
        // super call.
        switch (level) {
            case TRIM_MEMORY_RUNNING_LOW:
                System.gc();
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                System.gc();
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                System.gc();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only on the press of a touch that no view consumed; the event still goes to super
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // The focused view must be an EditText. Edges count as outside: a field at (0, 40) sized
        // 200 by 60 spans x 0 to 200 and y 40 to 100, so a tap at (100, 70) keeps the keyboard and
        // a tap at (100, 100) hides it.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     * 
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // No token means no window to hide input from, so nothing happens. HIDE_NOT_ALWAYS leaves
        // a keyboard shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 创建页面内容
     * 
     * @param bundle
     */
    protected abstract void onCreateView(Bundle bundle);

    /**
     * 点击侧面菜单事件
     * 
     * @param view
     */
    protected abstract void onIntentClick(View view);

    /**
     * 返回事件
     * 
     * @param view
     */
    protected abstract void onBackClick(View view);

    /**
     * 设置标题内容
     * 
     * @return
     */
    protected abstract String setTitleString();
}
