/*
 * A fragment base whose top bar keeps both operation buttons active. The subclass inflates its
 * view first, and init then finds the bar ids inside it, sets the title from setTitleString, hides
 * the back area and routes the two operation buttons to onIntentClick and onIntentClick1. A
 * loading dialog is created on each view creation and dismissed in onDestroy. The protected
 * setters work only after onCreateView has returned.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

public abstract class BaseObjectFragment extends Fragment implements HttpManagerIn{
    /**
     * Null until onCreateView and again after onDestroy; the dialog methods skip any call while it
     * is null.
     */
    private LoadingDialog mDialog;

    private View allBack;
    private View allOperation;
    private View allOperation1;

    private Button backBtn;
    private Button operationBtn;
    private Button operationBtn1;
    private TextView allTitleName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Made before the subclass inflates, so the subclass may already show or label the dialog
        // during onCreate.
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        View view = onCreate(inflater, container, savedInstanceState);
        // Looks up the bar only in the subclass's view; each bar id it uses must exist there, or
        // init throws a NullPointerException.
        init(view);
        return view;
    }

    public HttpCilentManager _Volley() {
        return HttpCilentManager.getInstance();
    }

    /**
     * 初始化
     */
    private void init(View view) {
        allBack = view.findViewById(R.id.all_back);
        allOperation = view.findViewById(R.id.all_operation);
        allOperation1 = view.findViewById(R.id.all_operation1);

        backBtn = (Button) view.findViewById(R.id.all_back_btn);
        operationBtn = (Button) view.findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) view.findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) view.findViewById(R.id.all_titlename);

        allTitleName.setText(setTitleString());
        // Only the back area is hidden; both operation slots keep their layout visibility.
        allBack.setVisibility(View.GONE);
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
        // The second operation button is wired here, so onIntentClick1 must handle its taps.
        operationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIntentClick1(v);
            }
        });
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
     * 当Fragment摧毁时 对话框 消失
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            // Dismissed before being cleared, so an open dialog closes with the fragment and later
            // calls do nothing.
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 创建页面布局
     * 
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    protected abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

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
