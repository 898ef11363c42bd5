/*
 * Turns a DepartmentInfo list into rows with name, person count and checkbox; each state change of
 * a bound box, from a row tap, the box itself or a successful default toggle, ends in
 * onCheckedChanged, which posts a SelectedInfo for that row. Before opening a sub-department it
 * posts the current SelectListInfo as a sticky event. A long press, when allowed, remembers the
 * row in longClickItem and itemView and opens a popup whose click posts setdefaultuser or
 * cancledefaultuser for that department. onDismiss relies on itemView having been set by
 * showItemPopWindow.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DeailDepartmentActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 选择人员中的部门列表，每行一个勾选框。勾选变化以 SelectedInfo（type 0）发送到 EventBus；
 * 点击“下级”进入该部门的子部门和人员；可长按设置、取消该部门为本模块的默认部门。
 */
public class DailyDepartmentAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener {
    /**
     * When false, long presses are still consumed but open no popup.
     */
    private boolean canLongClick;
    /**
     * The row last long-pressed; used to find its holder and to restore its background on dismiss.
     */
    private View itemView;
    private LayoutInflater layoutInflater;
    private Context context;
    private List<DepartmentInfo> list;
    /**
     * Position of the row last long-pressed, read by the popup and its request callback.
     */
    private int longClickItem;
    /**
     * 1 is visible people, 6 executors and any other value copy people, as the popup text shows;
     * it is sent as the module parameter except for 6, and passed to the sub-department screen as
     * type.
     */
    private int module;
    private SelectListInfo selectInfo; //当前已选的部门和人员

    public DailyDepartmentAdapter(Context context, List<DepartmentInfo> list, boolean canLongClick, int module) {
        this.context = context;
        this.list = list;
        this.canLongClick = canLongClick;
        this.module = module;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 更新当前已选的部门和人员，进入下级部门时带过去
     */
    public void setSelectInfo(SelectListInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final DepartViewHolder holder;
        if (view == null) {
            holder = new DepartViewHolder();
            view = layoutInflater.inflate(R.layout.home_coordination_attendance_department_item, null);
            holder.classifyTv = view.findViewById(R.id.tv_classify);
            holder.countTv = view.findViewById(R.id.tv_count);
            holder.nextTv = view.findViewById(R.id.tv_next);
            holder.checkCb = view.findViewById(R.id.cb_check);
            view.setTag(holder);
        } else {
            holder = (DepartViewHolder) view.getTag();
        }
        final DepartmentInfo info = list.get(i);
        holder.classifyTv.setText(info.name);
        // A personCount of 12 shows as (12).
        holder.countTv.setText("(" + info.personCount + ")");
        // The tag is set before setChecked, so if binding changes the box's state,
        // onCheckedChanged reads this row's position.
        holder.checkCb.setTag(i);
        holder.checkCb.setOnCheckedChangeListener(this);
        holder.checkCb.setChecked(info.selectStatus);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the box routes a row tap through onCheckedChanged too.
                holder.checkCb.setChecked(!holder.checkCb.isChecked());
            }
        });
        holder.nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已选信息以粘性事件带给下级部门页面，用于勾选已选的部门和人员
                if (selectInfo != null) {
                    // Posted sticky before startActivity so the next screen can still receive it
                    // after it is created; nothing is posted while no selection was set.
                    EventBus.getDefault().postSticky(selectInfo);
                }
                Intent intent = new Intent(context, DeailDepartmentActivity.class);
                intent.putExtra("titleName", info.name);
                // The screen gets the department's name for its title, the module as type and the
                // department id.
                intent.putExtra("type", module);
                intent.putExtra("departId", info.id);
                context.startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (canLongClick) {
                    longClickItem = i;
                    showItemPopWindow(v);
                }
                // Returning true consumes the long press, so no row click, and no check toggle,
                // follows it.
                return true;
            }
        });
        return view;
    }

    /**
     * 显示长按条目弹窗（设置、取消默认部门）
     */
    private void showItemPopWindow(View v) {
        itemView = v;
        // Read when the popup opens; it fixes both the label and which action the click sends.
        final boolean isDefault = list.get(longClickItem).isdefault == 1;
        View popV = LayoutInflater.from(context).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView tv = popV.findViewById(R.id.tv_set);
        final PopupWindow window = new PopupWindow(context);
        window.setContentView(popV);
        window.setOutsideTouchable(true);
        popV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DepartViewHolder holder = (DepartViewHolder) itemView.getTag();
                // Points the box's tag at the long-pressed row so the setChecked on success
                // reports that row.
                holder.checkCb.setTag(longClickItem);
                HashMap<String, String> map = new HashMap<String, String>();
                // No user ids are sent; only the department id in departidstr.
                map.put("useridstr", "");
                if (module != 6)
                    map.put("module", "" + module);
                map.put("departidstr", list.get(longClickItem).id + "");
                String url;
                if (isDefault) {//取消默认
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser";
                } else {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser";
                }
                final LoadingDialog mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
                mDialog.show();
                HttpCilentManager.getInstance().volleyStringRequest_POST(url, 20872, map, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String result, int code) {
                        mDialog.dismiss();
                        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                        if (jsonIsTrue.getIntValue("status") != 200) {
                            DialogBox.alert(context, jsonIsTrue.getString("msg"));
                        } else {
                            ToastUtils.showShortToast(context, jsonIsTrue.getString("msg"));
                            DepartmentInfo dInfo = list.get(longClickItem);
                            // Checks the box on set and unchecks it on cancel, which fires
                            // onCheckedChanged when the state changes and so adds or removes the
                            // department from the selection; isdefault and selectStatus are then
                            // flipped to match.
                            holder.checkCb.setChecked(!isDefault);
                            dInfo.isdefault = isDefault ? 0 : 1;
                            dInfo.selectStatus = !isDefault;
                            list.set(longClickItem, dInfo);
                        }
                    }

                    @Override
                    public void onFailure(Object obj, int code) {
                        mDialog.dismiss();
                        // On failure only a toast shows; the row keeps its old default state.
                        ToastUtils.showShortToast(context, Config.RequestFailure);
                    }
                });
                // The popup closes as soon as the request is sent, without waiting for the reply.
                window.dismiss();
            }
        });
        String name;
        switch (module) {
            case 1:// 1是可见人员
                name = "默认可见部门";
                break;
            case 6:// 6是执行人员
                name = "默认执行部门";
                break;
            default:// 2是抄送人员
                name = "默认抄送部门";
                break;
        }
        tv.setText(isDefault ? "取消设置" + name : "设置" + name);
        window.setBackgroundDrawable(null);
        // Drops below the row, shifted right by a third of its width and up by half its height.
        window.showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2);
        window.setOnDismissListener(this);
        // Grey marks the row while the popup is open; onDismiss restores it.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_gray));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 取消勾选时先通知“全选”取消
        if (!isChecked) {
            EventBus.getDefault().post(1);
        }
        // The position comes from the tag set in getView, or from the popup for a long-pressed
        // row.
        int i = (Integer) buttonView.getTag();
        SelectedInfo selectedInfo = new SelectedInfo();
        selectedInfo.type = SelectedInfo.DEPART;
        // isAdd follows the new state, so unchecking sends a removal for the same department.
        selectedInfo.isAdd = isChecked;
        selectedInfo.departmentInfo = list.get(i);
        EventBus.getDefault().post(selectedInfo);
    }

    @Override
    public void onDismiss() {
        itemView.setBackgroundColor(context.getResources().getColor(R.color.background_all));
    }

    private class DepartViewHolder {
        TextView classifyTv, countTv, nextTv;
        CheckBox checkCb;
    }
}
