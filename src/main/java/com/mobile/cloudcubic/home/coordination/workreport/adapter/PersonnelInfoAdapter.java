/*
 * Binds a list of PersonnelInfo entries to selectable rows showing head image, name and company,
 * and reports each check or uncheck through EventBus as a SelectedInfo event. A long press, when
 * allowed, opens a popup that asks the server to set or cancel the person as a default for the
 * current module. On success, the row's checkbox and the entry's isdefault and selectStatus flags
 * are flipped together. The long-pressed position and row view are kept in fields so that the
 * popup click, its network callback and the dismiss listener all act on the same row.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class PersonnelInfoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener, HttpManagerIn {
    /**
     * When false, long presses are still consumed but open no popup.
     */
    private boolean canLongClick =true;
    /**
     * Row view of the last long press; it is shaded gray while its popup is shown and restored in
     * onDismiss.
     */
    private View itemView;
    private LayoutInflater layoutInflater;
    private Context context;
    private List<PersonnelInfo> list;
    /**
     * Position of the last long-pressed row, read by the popup click and again by the request
     * callback.
     */
    private int longClickItem;
    /**
     * Chooses the popup label (1 visible people, 2 copied people, 6 executors) and is sent as the
     * module parameter for every value except 6.
     */
    private int module;

    public PersonnelInfoAdapter(Context context, List<PersonnelInfo> list,boolean canLongClick,int module) {
        this.context = context;
        this.list = list;
        this.canLongClick =canLongClick;
        this.module =module;
        layoutInflater = LayoutInflater.from(context);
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
        final PersonnelViewHolder holder;
        if (view == null) {
            holder = new PersonnelViewHolder();
            view = layoutInflater.inflate(R.layout.home_coordination_attendance_personnel_item, null);
            holder.headIv = view.findViewById(R.id.iv_head);
            holder.nameTv = view.findViewById(R.id.tv_name);
            holder.departmentTv = view.findViewById(R.id.tv_department);
            holder.checkCb = view.findViewById(R.id.cb_check);
            view.setTag(holder);
        } else {
            holder = (PersonnelViewHolder) view.getTag();
        }
        PersonnelInfo info = list.get(i);
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(info.userName);
        holder.departmentTv.setText(info.companyName);
        holder.checkCb.setTag(i);
        holder.checkCb.setOnCheckedChangeListener(this);
        holder.checkCb.setChecked(info.selectStatus);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the row toggles the checkbox, and the toggle reaches
                // onCheckedChanged like a direct tap.
                holder.checkCb.setChecked(!holder.checkCb.isChecked());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(canLongClick){
                    longClickItem =i;
                    showItemPopWindow(v);
                }
                // Returning true consumes the long press even when canLongClick is false, so no
                // click follows it.
                return true;
            }
        });
        return view;
    }

    /**
     * 显示长按条目弹窗
     */
    private void showItemPopWindow(View v) {
        // Records the row view, then picks set or cancel from the entry's isdefault flag: 1 means
        // it is already a default and the popup cancels it; any other value sets it.
        itemView = v;
        final boolean isDefault;
        if(list.get(longClickItem).isdefault==1){
            isDefault =true;
        }else{
            isDefault =false;
        }
        View popV = LayoutInflater.from(context).inflate(R.layout.home_workreport_add_people_set_default, null);
        final TextView tv = popV.findViewById(R.id.tv_set);
        final PopupWindow window = new PopupWindow(context);
        window.setContentView(popV);
        window.setOutsideTouchable(true);
        popV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PersonnelViewHolder holder = (PersonnelViewHolder) itemView.getTag();
                // Points the checkbox at the long-pressed position so the checked change made on
                // success is reported for that entry.
                holder.checkCb.setTag(longClickItem);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("useridstr", list.get(longClickItem).id+" ");
                String url;
                // Only the module put is conditional: module is omitted when it is 6, while
                // departidstr is always sent empty.
                if(module!=6)
                map.put("module",""+module);
                map.put("departidstr", "");
                if(isDefault){//取消默认
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=cancledefaultuser";
                }else{
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=setdefaultuser";
                }
                Log.e("personnel", "onClick: "+map );
                final LoadingDialog mDialog =new LoadingDialog(context, R.style.LodingDialogStyle);
                mDialog.show();
                // Posts with request code 20872; this anonymous handler, not the adapter's own
                // onSuccess, processes the reply.
                HttpCilentManager.getInstance().volleyStringRequest_POST(url, 20872, map, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String result, int code) {
                        mDialog.dismiss();
                        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                        // Any status other than 200 shows the server msg in an alert and leaves
                        // the entry unchanged.
                        if (jsonIsTrue.getIntValue("status") != 200) {
                            DialogBox.alert(context, jsonIsTrue.getString("msg"));
                        }else{
                            ToastUtils.showShortToast(context, jsonIsTrue.getString("msg"));
                            PersonnelInfo pInfo =list.get(longClickItem);
                            // Flipping the checkbox fires onCheckedChanged, so selection listeners
                            // hear the change together with the new default state; for example,
                            // cancelling a default unchecks the row and sets isdefault 0 and
                            // selectStatus false.
                            holder.checkCb.setChecked(!isDefault);
                            if(isDefault){
                                pInfo.isdefault=0;
                                pInfo.selectStatus =false;
                            }else{
                                pInfo.isdefault=1;
                                pInfo.selectStatus=true;
                            }
                            list.set(longClickItem,pInfo);
                        }
                    }

                    @Override
                    public void onFailure(Object obj, int code) {
                        mDialog.dismiss();
                        ToastUtils.showShortToast(context, Config.RequestFailure);
                    }
                });
                // The popup closes as soon as the request is sent, not when it returns.
                window.dismiss();
            }
        });
        // Module values other than 1, 2 and 6 leave the label text unchanged.
        if (isDefault) {
            switch (module) {
                case 1:// 1是可见人员
                    tv.setText("取消设置默认可见人员");
                    break;
                case 2:// 2是抄送人员
                    tv.setText("取消设置默认抄送人员");
                    break;
                case 6:// 6是执行人员
                    tv.setText("取消设置默认执行人员");
                    break;

                default:
                    break;
            }
        }else {
            switch (module) {
                case 1:// 1是可见人员
                    tv.setText("设置默认可见人员");
                    break;
                case 2:// 2是抄送人员
                    tv.setText("设置默认抄送人员");
                    break;
                case 6:// 6是执行人员
                    tv.setText("设置默认执行人员");
                    break;

                default:
                    break;
            }
        }
        window.setBackgroundDrawable(null);
        // Offsets the popup below the row's bottom-left corner; for a row 300 wide and 120 high it
        // moves 100 right and 60 up, so its top sits at the row's vertical middle.
        window.showAsDropDown(v, v.getWidth()/3, -v.getHeight() / 2);
        window.setOnDismissListener(this);
        // The row stays gray while its popup is open; onDismiss restores the normal background.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_gray));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck first posts the integer 1 as a separate event; every change then posts a
        // SelectedInfo of type 1 with isAdd set to the new state.
        if(!isChecked){
            EventBus.getDefault().post(1);
        }
        // The position comes from the checkbox tag set in getView or by the popup click.
        int i = (Integer) buttonView.getTag();
        SelectedInfo selectedInfo = new SelectedInfo();
        selectedInfo.type = 1;
        selectedInfo.isAdd = isChecked;
        selectedInfo.personnelInfo = list.get(i);
        EventBus.getDefault().post(selectedInfo);
    }

    @Override
    public void onDismiss() {
        itemView.setBackgroundColor(context.getResources().getColor(R.color.background_all));
    }

    @Override
    public void onSuccess(String result, int code) {
        // Reply handling for requests that use the adapter as their handler: status 200 shows msg
        // as a toast, and anything else shows it in an alert dialog.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        }else{
            ToastUtils.showShortToast(context, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(context, Config.RequestFailure);
    }

    /**
     * Caches one row's child views in the row's tag so recycled rows skip findViewById.
     */
    private class PersonnelViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView departmentTv;
        CheckBox checkCb;
    }
}
