/*
 * Feeds a ListView with draft ReportInfo rows and lets the user delete one through a small popup.
 * Each row uses one of two layouts chosen from itemType, and the holder kept in the row view's tag
 * follows that choice. Tapping a row's delete icon stores its position in currentSel and opens the
 * shared popup below the icon. Tapping the popup's delete text sends a GET delete request for that
 * item's id, and on status 200 the item is dropped from the list and the ListView refreshes.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class DraftAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ReportInfo> list;
    private LayoutInflater inflater;

    /**
     * The popup and its content view are built on first use and reused for every row after that.
     */
    private PopupWindow popWindow;
    private View popV;
    private TextView deleteTv;
    /**
     * Position of the row whose delete icon was tapped last; it is read again when the popup
     * delete text is tapped and when the server reply arrives.
     */
    private int currentSel;

    public DraftAdapter(Context context, List<ReportInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 and 1, so the ListView only hands back
        // a recycled view inflated from the same layout; the holder casts in getView depend on
        // this.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: itemType 3 gives 1 (report layout), while itemType 0 or -1 gives 0 (mission
        // layout). A null list reports 1, but getCount is then 0, so no row is requested.
        return list == null ? 1 : (list.get(position).itemType > 0 ? 1 : 0);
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
    public View getView(int position, View view, ViewGroup parent) {
        // Exactly one of the two holders is set in each call, picked by the same view type that
        // selects the binding branch below.
        ReportHolder thisHolder = null;
        MissionHolder missionHolder = null;
        if (view == null) {
            switch (getItemViewType(position)) {
                case 0:
                    missionHolder = new MissionHolder();
                    view = inflater.inflate(R.layout.home_workreport_draft_item_mission, null);
                    missionHolder.nameTv = view.findViewById(R.id.tv_nickName);
                    missionHolder.timeTv = view.findViewById(R.id.tv_time);
                    missionHolder.titleTv = view.findViewById(R.id.tv_title);
                    missionHolder.startTimeTv = view.findViewById(R.id.tv_start_time);
                    missionHolder.endTimeTv = view.findViewById(R.id.tv_end_time);
                    missionHolder.headIv = (ImageHeadView) view.findViewById(R.id.iv_head);
                    missionHolder.delectIv = view.findViewById(R.id.iv_delete);
                    view.setTag(missionHolder);
                    break;
                default:
                    thisHolder = new ReportHolder();
                    view = inflater.inflate(R.layout.home_workreport_draft_item, null);
                    thisHolder.nameTv = view.findViewById(R.id.tv_nickName);
                    thisHolder.contentTv = view.findViewById(R.id.tv_content);
                    thisHolder.classTv = view.findViewById(R.id.tv_class);
                    thisHolder.timeTv = view.findViewById(R.id.tv_time);
                    thisHolder.headIv = (ImageHeadView) view.findViewById(R.id.iv_head);
                    thisHolder.delectIv = view.findViewById(R.id.iv_delete);
                    view.setTag(thisHolder);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case 0:
                    missionHolder = (MissionHolder) view.getTag();
                    break;
                default:
                    thisHolder = (ReportHolder) view.getTag();
                    break;
            }
        }
        ReportInfo reportInfo = list.get(position);
        switch (getItemViewType(position)) {
            case 0:
                missionHolder.nameTv.setText(reportInfo.userName);
                missionHolder.timeTv.setText(reportInfo.time);
                missionHolder.titleTv.setText(reportInfo.missionTitle);
                missionHolder.startTimeTv.setText(reportInfo.startTime);
                missionHolder.endTimeTv.setText(reportInfo.endTime);
                ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead, missionHolder.headIv,
                        R.drawable.userhead_portrait);

                // The listener and the position tag are set again on every bind because a recycled
                // row may now show another position; onClick reads this tag to find the item.
                missionHolder.delectIv.setOnClickListener(this);
                missionHolder.delectIv.setTag(position);
                break;
            default:
                thisHolder.classTv.setText(reportInfo.missionTitle);
                thisHolder.nameTv.setText(reportInfo.userName);
                thisHolder.timeTv.setText(reportInfo.time);
                thisHolder.contentTv.setText(reportInfo.content);
                ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead, thisHolder.headIv,
                        R.drawable.userhead_portrait);

                thisHolder.delectIv.setOnClickListener(this);
                thisHolder.delectIv.setTag(position);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Remembers the tapped row so the later tap on the popup knows which item to
                // delete.
                currentSel = (int) v.getTag();
                showItemPopWindow(v);
                break;
            case R.id.tv_delete:
                final LoadingDialog dialog = new LoadingDialog(context);
                dialog.show();

                // The delete request carries the id of the item at currentSel, with 732 as its
                // request code.
                HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=delete&id=" + list.get(currentSel).id,
                        732, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String result, int requestCode) {
                        dialog.dismiss();
                        Log.e("onSuccess", "onSuccess: " + list.get(currentSel).id);
                        // The reply is parsed with Utils.jsonIsTrue, and its msg is shown as a
                        // toast whether or not the delete succeeded.
                        JSONObject jsonObject = Utils.jsonIsTrue(result);
                        ToastUtils.showShortToast(context, jsonObject.getString("msg"));
                        // Only status 200 removes the item; notifyDataSetChanged then rebinds the
                        // rows so their position tags match the shorter list.
                        if (jsonObject.getIntValue("status") == 200) {
                            list.remove(currentSel);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Object error, int requestCode) {
                        dialog.dismiss();
                        ToastUtils.showShortToast(context, Config.RequestFailure);
                    }
                });
                // The popup closes as soon as the request is sent, without waiting for the reply.
                popWindow.dismiss();
                break;
        }
    }

    private void showItemPopWindow(View view) {
        // Built only on the first call; its delete text sends taps back to this adapter's onClick.
        if (popWindow == null) {
            popV = LayoutInflater.from(context).
                    inflate(R.layout.draft_delete, null);
            deleteTv = popV.findViewById(R.id.tv_delete);
            deleteTv.setOnClickListener(this);

            popWindow = new PopupWindow(context);
            popWindow.setContentView(popV);
            popWindow.setOutsideTouchable(true);
            popWindow.setBackgroundDrawable(null);
        }
        popWindow.showAsDropDown(view);
    }

    /**
     * Views of the mission layout; getView fills the name, time, title, start and end time, avatar
     * and delete icon.
     */
    private class MissionHolder {
        TextView nameTv, timeTv, titleTv, startTimeTv, endTimeTv, classTv, contentTv;
        ImageView headIv;
        ImageView delectIv;
    }

    private class ReportHolder {
        TextView nameTv, timeTv, titleTv, startTimeTv, endTimeTv, classTv, contentTv;
        ImageView headIv;
        ImageView delectIv;
    }
}
