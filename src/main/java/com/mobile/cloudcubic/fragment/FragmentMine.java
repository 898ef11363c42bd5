/*
 * Builds the Mine tab entirely in code: a title bar, then a scrolling column with a header row and
 * six UpdateItemView rows, all using this fragment as their click listener. onClick checks login
 * first and sends guests to the login page. Otherwise it picks the target screen by comparing the
 * clicked view with the stored item fields. For a logged-in user, onCreateView also requests user
 * info, and a successful reply replaces the locally stored username and the default portrait with
 * the server's real name and avatar.
 */
package com.mobile.cloudcubic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.mine.MyHanderActivity;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.mine.PrizeExchangeActivity;
import com.mobile.cloudcubic.mine.SetUpPwdActivity;
import com.mobile.cloudcubic.mine.SettingActivity;
import com.mobile.cloudcubic.mine.UpdatePwdActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.security.activity.AccountProtectActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.UpdateItemView;

/**
 * 我的：头部为用户头像和姓名，下面是进入个人资料、消息、奖品、修改密码、提现密码、账号保护、设置的条目。未登录时条目进入登录页。
 */
public class FragmentMine extends Fragment implements HttpManagerIn, View.OnClickListener {

    /**
     * Tags the user-info request; onSuccess ignores replies that carry other codes.
     */
    private final int USERINFO_CODE = 357;
    private ImageView mHeadImg;
    private TextView mNameTx;
    /**
     * Kept so that onClick can tell the rows apart by identity.
     */
    private View mHeadView, mMessageItem, mPrizeItem, mUpdatePwdItem, mCashPwdItem, mProtectItem, mSettingItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getActivity());
        title.setText("我的");
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(getResources().getColor(R.color.colorTitleBar));
        // Runs before the height is computed, because the height below adds the title's top
        // padding as it stands after this call: 48dp plus that padding.
        Utils.initAfterSetContentView(getActivity(), title);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(getActivity(), 48) + title.getPaddingTop()));

        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout items = new LinearLayout(getActivity());
        items.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(items);
        // A height of 0 with weight 1 lets the scroll area fill all the space left under the
        // title.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        int pad = Utils.dip2px(getActivity(), 15);
        LinearLayout head = new LinearLayout(getActivity());
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setPadding(pad, pad, pad, pad);
        mHeadImg = new ImageView(getActivity());
        mHeadImg.setImageResource(R.drawable.defaultportrait);
        int headSize = Utils.dip2px(getActivity(), 60);
        head.addView(mHeadImg, new LinearLayout.LayoutParams(headSize, headSize));
        mNameTx = new TextView(getActivity());
        mNameTx.setTextSize(17);
        mNameTx.setPadding(pad, 0, 0, 0);
        // Guests see "登录/注册"; a logged-in user sees the stored username until the server reply
        // replaces it.
        mNameTx.setText(Utils.isUser(getActivity()) ? Utils.getUsername(getActivity()) : "登录/注册");
        head.addView(mNameTx);
        head.setOnClickListener(this);
        items.addView(head);
        mHeadView = head;

        mMessageItem = addItem(items, "我的消息");
        mPrizeItem = addItem(items, "我的奖品");
        mUpdatePwdItem = addItem(items, "修改密码");
        mCashPwdItem = addItem(items, "提现密码");
        mProtectItem = addItem(items, "账号保护");
        mSettingItem = addItem(items, "设置");

        // Guests send no request, so their header keeps the default portrait.
        if (Utils.isUser(getActivity())) {
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", USERINFO_CODE, this);
        }
        return root;
    }

    /**
     * Adds one full-width row sized by dip2px(50) and returns it, so the caller can keep it for
     * the identity checks in onClick.
     */
    private View addItem(LinearLayout items, String name) {
        UpdateItemView item = new UpdateItemView(getActivity());
        item.setTitle(name);
        item.setOnClickListener(this);
        items.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(getActivity(), 50)));
        return item;
    }

    @Override
    public void onClick(View v) {
        // The login check comes before any routing, so a guest tapping any row, the header
        // included, goes to the login page.
        if (!Utils.isUser(getActivity())) {//未登录
            Utils.loginError = 5;
            startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
            return;
        }
        if (v == mHeadView) {
            Intent perfec = new Intent(v.getContext(), PerfectDataActivity.class);
            perfec.putExtra("n", false);
            startActivity(perfec);
        } else if (v == mMessageItem) {
            startActivity(new Intent(v.getContext(), MyHanderActivity.class));
        } else if (v == mPrizeItem) {
            startActivity(new Intent(v.getContext(), PrizeExchangeActivity.class));
        } else if (v == mUpdatePwdItem) {
            // Both password screens receive their values wrapped in a Bundle under the key "data",
            // not as direct extras.
            Intent update = new Intent(v.getContext(), UpdatePwdActivity.class);
            Bundle data = new Bundle();
            data.putString("username", Utils.getUsername(getActivity()));
            update.putExtra("data", data);
            startActivity(update);
        } else if (v == mCashPwdItem) {
            Intent cash = new Intent(v.getContext(), SetUpPwdActivity.class);
            Bundle data = new Bundle();
            data.putInt("num", 1);
            cash.putExtra("data", data);
            startActivity(cash);
        } else if (v == mProtectItem) {
            startActivity(new Intent(v.getContext(), AccountProtectActivity.class));
        } else if (v == mSettingItem) {
            startActivity(new Intent(v.getContext(), SettingActivity.class));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // A reply with a status other than 200 is ignored silently, which leaves the local name
        // and the default portrait.
        if (code == USERINFO_CODE) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                mNameTx.setText(jsonobj.getString("RealName"));
                // Avatars goes through Utils.getImageFileUrl before loading, with defaultportrait
                // as the fallback.
                ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(Utils.getImageFileUrl(jsonobj.getString("Avatars")),
                        mHeadImg, R.drawable.defaultportrait);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
