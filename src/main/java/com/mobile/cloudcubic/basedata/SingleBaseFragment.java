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

/**
 * Fragment base that calls executeLoad once per view creation, the first time the fragment is
 * reported visible to the user.
 */
public abstract class SingleBaseFragment extends Fragment implements HttpManagerIn {
    private LoadingDialog mDialog;
    /**
     * 标志位，标志已经执行过加载。
     */
    private boolean isVisible;
    /** A visible hint came while the page had no view yet. */
    private boolean isWaiting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        // Reset on every view creation, so a recreated view loads again. A visible hint that
        // arrived before the view existed is kept waiting and loads here, once the view is made.
        isVisible = false;
        View view = onCreate(inflater, container, savedInstanceState);
        if (isWaiting) {
            isWaiting = false;
            onVisible();
            isVisible = true;
        }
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
     * 实现Fragment数据的缓加载
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is set only after onVisible, so the first visible hint loads and later ones do
        // nothing. A hidden hint never changes the flag. Without a view the load waits for it.
        isWaiting = getUserVisibleHint() && getView() == null;
        if (getUserVisibleHint() && !isWaiting) {
            onVisible();
            isVisible =true;
        }
    }
    protected void onVisible() {
        // Subclasses that override onVisible must call super, or executeLoad is skipped.
        if(!isVisible){
            executeLoad();
        }
    }

    /**
     * 当Fragment摧毁时 对话框 消失
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * 首次可见时执行的加载
     */
    protected abstract void executeLoad();
}
