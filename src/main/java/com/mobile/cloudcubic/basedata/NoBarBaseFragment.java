/*
 * A fragment base without a top bar: the subclass inflates and returns its whole view, and the
 * base only supplies the shared HTTP manager and a loading dialog. The dialog is built before each
 * inflation and dismissed in onDestroy.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

public abstract class NoBarBaseFragment extends Fragment implements HttpManagerIn {
    /**
     * Null until onCreateView and again after onDestroy; both dialog methods ignore calls while it
     * is null.
     */
    private LoadingDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built before the subclass's onCreate, so the page can already show the dialog while it
        // is being built.
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        View view = onCreate(inflater, container, savedInstanceState);
        // Returned unchanged, since no bar ids are looked up.
        return view;
    }

    public HttpCilentManager _Volley() {
        return HttpCilentManager.getInstance();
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
     * 当Fragment摧毁时 对话框 消失
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed before being cleared; after this, requests to show the dialog do nothing.
        if (mDialog != null) {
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
}
