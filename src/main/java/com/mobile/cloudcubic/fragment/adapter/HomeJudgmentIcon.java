/*
 * Chooses the image shown for a home-screen entry. The two-argument setIcon maps a fixed set of
 * Chinese menu labels to bundled drawables by exact string match. The three-argument form takes an
 * image URL, the keyword "transparent", or the name of a mipmap resource, and falls back to a
 * placeholder mipmap when the name cannot be resolved. Both methods act on the given ImageView
 * directly and keep no state.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

public class HomeJudgmentIcon {

    /**
     * Compares iconStr against each label in turn and sets the first matching drawable. iconStr
     * must not be null, because equals is called on it. A label that matches no branch leaves the
     * ImageView's current image untouched, which matters when the view is recycled. Several labels
     * share one drawable: 签到, 日常签到 and 工地签到 all give c27, and 在建项目 and 项目备用金 both give c6.
     */
    public static void setIcon(String iconStr, ImageView img) {
        if (iconStr.equals("所有客户")) {
            img.setImageResource(R.drawable.c36);
        } else if (iconStr.equals("录入新客户")) {
            img.setImageResource(R.drawable.c37);
        } else if (iconStr.equals("我的客源")) {
            img.setImageResource(R.drawable.c16);
        } else if (iconStr.equals("客源录入")) {
            img.setImageResource(R.drawable.c41);
        } else if (iconStr.equals("我的佣金")) {
            img.setImageResource(R.drawable.c29);
        } else if (iconStr.equals("业务链")) {
            img.setImageResource(R.drawable.c30);
        } else if (iconStr.equals("合作单位")) {
            img.setImageResource(R.drawable.c31);
        } else if (iconStr.equals("龙虎榜单")) {
            img.setImageResource(R.drawable.cp6);
        } else if (iconStr.equals("装修公司")) {
            img.setImageResource(R.drawable.c00);
        } else if (iconStr.equals("客服")) {
            img.setImageResource(R.drawable.c0);
        } else if (iconStr.equals("房圈")) {
            img.setImageResource(R.drawable.room_circle);
        } else if (iconStr.equals("我要跟单")) {
            img.setImageResource(R.drawable.c38);
        } else if (iconStr.equals("客户档案库")) {
            img.setImageResource(R.drawable.c39);
        } else if (iconStr.equals("客户报备")) {
            // 客户报备 and the later 申请审批 branch both resolve to c40, just as 工作计划 and 工作汇报 both
            // resolve to c62.
            img.setImageResource(R.drawable.c40);
        } else if (iconStr.equals("签到")) {
            img.setImageResource(R.drawable.c27);
        } else if (iconStr.equals("日常签到")) {
            img.setImageResource(R.drawable.c27);
        } else if (iconStr.equals("需做测量")) {
            img.setImageResource(R.drawable.c50);
        } else if (iconStr.equals("应做方案")) {
            img.setImageResource(R.drawable.c51);
        } else if (iconStr.equals("工程预算")) {
            img.setImageResource(R.drawable.c61);
        } else if (iconStr.equals("工作计划")) {
            img.setImageResource(R.drawable.c62);
        } else if (iconStr.equals("工作汇报")) {
            img.setImageResource(R.drawable.c62);
        } else if (iconStr.equals("监控中心")) {
            img.setImageResource(R.drawable.p2p);
        } else if (iconStr.equals("派工管理")) {
            img.setImageResource(R.drawable.c21);
        } else if (iconStr.equals("设计阶段")) {
            img.setImageResource(R.drawable.icon_home_design);
        } else if (iconStr.equals("我的工地")) {
            img.setImageResource(R.drawable.c22);
        } else if (iconStr.equals("施工进度")) {
            img.setImageResource(R.drawable.c23);
        } else if (iconStr.equals("在线验收")) {
            img.setImageResource(R.drawable.c24);
        } else if (iconStr.equals("工地评分")) {
            img.setImageResource(R.drawable.c25);
        } else if (iconStr.equals("工地签到")) {
            img.setImageResource(R.drawable.c27);
        } else if (iconStr.equals("在建项目")) {
            img.setImageResource(R.drawable.c6);
        } else if (iconStr.equals("工地交流")) {
            img.setImageResource(R.drawable.c278);
        } else if (iconStr.equals("巡检奖罚")) {
            img.setImageResource(R.drawable.c279);
        } else if (iconStr.equals("装修规范")) {
            img.setImageResource(R.drawable.c52);
        } else if (iconStr.equals("申请审批")) {
            img.setImageResource(R.drawable.c40);
        } else if (iconStr.equals("客户分析")) {
            img.setImageResource(R.drawable.c114);
        } else if (iconStr.equals("利润分析")) {
            img.setImageResource(R.drawable.c112);
        } else if (iconStr.equals("工地分析")) {
            img.setImageResource(R.drawable.c115);
        } else if (iconStr.equals("资金分析")) {
            img.setImageResource(R.drawable.c113);
        } else if (iconStr.equals("设计方案")) {
            img.setImageResource(R.drawable.c280);
        } else if (iconStr.equals("项目材料")) {
            img.setImageResource(R.drawable.c12);
        } else if (iconStr.equals("材料申购")) {
            img.setImageResource(R.drawable.c13);
        } else if (iconStr.equals("材料签收")) {
            img.setImageResource(R.drawable.c14);
        } else if (iconStr.equals("材料库")) {
            img.setImageResource(R.drawable.c123);
        } else if (iconStr.equals("甲供材料")) {
            img.setImageResource(R.drawable.c15);
        } else if (iconStr.equals("业务提成")) {
            img.setImageResource(R.drawable.c1);
        } else if (iconStr.equals("账户明细")) {
            img.setImageResource(R.drawable.c2);
        } else if (iconStr.equals("项目付款")) {
            img.setImageResource(R.drawable.c4);
        } else if (iconStr.equals("付款通知")) {
            img.setImageResource(R.drawable.c5);
        } else if (iconStr.equals("项目备用金")) {
            img.setImageResource(R.drawable.c6);
        } else if (iconStr.equals("材料费用")) {
            img.setImageResource(R.drawable.c7);
        } else if (iconStr.equals("项目结算")) {
            img.setImageResource(R.drawable.c8);
        } else if (iconStr.equals("维修基金")) {
            img.setImageResource(R.drawable.c9);
        } else if (iconStr.equals("合作保证金")) {
            img.setImageResource(R.drawable.c10);
        } else if (iconStr.equals("财务流水")) {
            img.setImageResource(R.drawable.c11);
        } else if (iconStr.equals("装企通")) {
            img.setImageResource(R.mipmap.icon_homepage_internetphone);
        } else if (iconStr.equals("龙虎榜")) {
            img.setImageResource(R.drawable.cp6);
        } else if (iconStr.equals("全部")) {
            img.setImageResource(R.drawable.addgd);
        }
    }
    /**
     * Checks for a remote URL first, then the transparent marker, then falls back to a mipmap
     * resource name.
     */
    public static void setIcon(Context mContext, String iconStr, ImageView img) {
        // Null or empty strings skip both special cases and go straight to the resource lookup.
        // Any string that contains "http" anywhere, not only as a prefix, is loaded as a URL
        // through ImagerLoaderUtil, with the placeholder shown meanwhile.
        if(!TextUtils.isEmpty(iconStr)){
            if (iconStr.contains("http")) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(iconStr, img, R.mipmap.icon_home_placeholder_d);
                return;
            } else if (iconStr.equals("transparent")) {
                img.setImageResource(R.drawable.transparent);
                return;
            }
        }

        Drawable drawable;
        int resID;
        try {
            // getIdentifier searches the mipmap type in the package named by
            // ProjectDisUtils.getPackName() and returns 0 when no resource has that name.
            // getDrawable(0) then throws Resources.NotFoundException, which the catch turns into
            // the placeholder mipmap. For example, a name such as icon_xyz with no matching
            // resource yields 0 and ends on icon_home_placeholder_d.
            resID = mContext.getResources().getIdentifier(iconStr, "mipmap",
                    ProjectDisUtils.getPackName());
            drawable = mContext.getResources().getDrawable(resID);
        } catch (Exception e) {
            // The fallback lookup has no guard of its own, so the placeholder mipmap must exist in
            // that package or this call throws out of setIcon.
            resID = mContext.getResources().getIdentifier("icon_home_placeholder_d", "mipmap",
                    ProjectDisUtils.getPackName());
            drawable = mContext.getResources().getDrawable(resID);
        }
        img.setImageDrawable(drawable);
    }
}
