/*
 * An activity base that keeps both operation buttons active: the bar layout is set, the subclass
 * adds its content, and init then wires back, the first operation and the second operation to
 * onBackClick, onIntentClick and onIntentClick1. The title comes from setTitleString and can be
 * read back or replaced. A loading dialog lives from init to onDestroy. There is no keyboard
 * hiding or memory-trim handling here.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.ExitthEApplication;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

public abstract class BaseObjectActivity extends Activity implements HttpManagerIn {
    /**
     * Created in init and set to null in onDestroy; dialog calls outside that span do nothing.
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
        // Runs before init, so the bar fields are null here. Bar setters such as
        // setOperationOneContent throw a NullPointerException if called from onCreateView.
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

        // The second operation slot is not hidden here, so it shows whatever visibility the layout
        // gives it.
        allTitleName.setText(setTitleString());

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
        // The layout must contain all_operation_btn1, or this call throws a NullPointerException
        // during onCreate.
        operationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIntentClick1(v);
            }
        });
        // Each init stores its own activity here, replacing any earlier one.
        ExitthEApplication.mContext = this;
    }

    /**
     * 设置对话框
     * 
     * @param is true 打开 false 关闭
     */
    protected void setLoadingDiaLog(boolean is) {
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
     * 设置菜单内容
     * 
     * @param content
     */
    protected void setOperationOneContent(String content) {
        // Sets the text of the second operation button, whose clicks reach onIntentClick1.
        operationBtn1.setText(content);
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
     * Returns the title as currently shown, including any change made by setTitleContent.
     */
    protected String getTitleContent() {
        return allTitleName.getText().toString();
    }

    /**
     * 当Activity摧毁时 对话框 消失
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing before clearing keeps an open dialog from staying on screen; later calls become
        // no-ops.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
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
     * 点击侧面菜单事件
     *
     * @param view
     */
    protected abstract void onIntentClick1(View view);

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
