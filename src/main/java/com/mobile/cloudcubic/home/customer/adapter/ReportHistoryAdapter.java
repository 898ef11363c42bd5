/*
 * Lists report history entries, each with labelled times, arrival method, reminder person, remark
 * and a store-arrival marker. Tapping the reminder or remark row opens a bottom dialog showing
 * that field in full. showExplainView reassigns the shared dialog fields on each tap, and onClick
 * writes into them right after. The marker appears for expired entries, with no click, or for
 * reached entries; clicking a reached one asks for confirmation, then posts isReach 0 for it,
 * using the hosting activity as the HttpManagerIn callback.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 *1、新增报备历史适配器
 */

public class ReportHistoryAdapter extends BaseAdapter implements View.OnClickListener{

	private List<ReportHistory> mList;//数据源
	private LayoutInflater inflater;   //填充器
	private Activity mContext;         //上下文
	/**
	 * Appended to the edit request URL when an arrival is cancelled.
	 */
	private int projectId;

	public ReportHistoryAdapter(Activity context, List<ReportHistory> reportStores, int projectId) {
		mContext = context;
		this.mList = reportStores;
		this.projectId = projectId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_customer_news_reporthistory_item, null);
			holder = new ViewHolder();
			holder.mRemindingPeopleLinear = (LinearLayout) convertView.findViewById(R.id.reminding_people_linear);
			holder.mRemarkLinear = (LinearLayout) convertView.findViewById(R.id.remark_linear);
			holder.mReportTimeTx = (TextView) convertView.findViewById(R.id.report_time_tx);
			holder.mActualTimeTx = (TextView) convertView.findViewById(R.id.actual_time_tx);
			holder.mReachTimeTx = (TextView) convertView.findViewById(R.id.reach_time_tx);
			holder.mWayToStoreTx = (TextView) convertView.findViewById(R.id.way_to_store_tx);
			holder.mRemindingPeopleTx = (TextView) convertView.findViewById(R.id.reminding_people_tx);
			holder.mRemarkTx = (TextView) convertView.findViewById(R.id.remark_tx);
			holder.mStoreView = convertView.findViewById(R.id.store_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mReportTimeTx.setText("创建时间："+mList.get(position).createTime);
		holder.mActualTimeTx.setText("预计见面时间："+mList.get(position).treasureDate);
		holder.mReachTimeTx.setText("到店时间："+mList.get(position).reachDate);
		holder.mWayToStoreTx.setText("到店方式："+mList.get(position).reachState);
		holder.mRemindingPeopleTx.setText("提醒人："+mList.get(position).userName);
		holder.mRemarkTx.setText("备注："+mList.get(position).remark);
		//提醒人
		holder.mRemindingPeopleLinear.setTag(position);
		holder.mRemindingPeopleLinear.setOnClickListener(this);
		//备注
		holder.mRemarkLinear.setTag(position);
		holder.mRemarkLinear.setOnClickListener(this);
		//到店标记
		if(mList.get(position).isExpired==1) {//报备时间已过
			holder.mStoreView.setVisibility(View.VISIBLE);
			holder.mStoreView.setOnClickListener(null);
			holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,R.mipmap.icon_customer_store_not_expired)));
		}else if(mList.get(position).isReach==1){
			holder.mStoreView.setVisibility(View.VISIBLE);
			holder.mStoreView.setTag(position);
			holder.mStoreView.setOnClickListener(this);
			holder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,R.mipmap.icon_customer_store)));
		}else{
			// Clearing the background drops the previous row's icon before the marker is hidden.
			holder.mStoreView.setBackgroundResource(0);
			holder.mStoreView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public LinearLayout mRemindingPeopleLinear;
		public LinearLayout mRemarkLinear;
		public TextView mReportTimeTx;
		public TextView mActualTimeTx;
		public TextView mReachTimeTx;
		public TextView mWayToStoreTx;
		public TextView mRemindingPeopleTx;
		public TextView mRemarkTx;
		public View mStoreView;
	}

	/**
	 * Dialog state shared between showExplainView and onClick. Each field is replaced on every
	 * explain tap, and tv_under dismisses the most recent dialog.
	 */
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	private TextView contentTv;
	private TextView mReportRemarkTx;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reminding_people_linear:
				// showExplainView must run first, because it creates the views the next lines
				// write into. The remark case sets no title, so it keeps the layout's own text.
				showExplainView();
				mReportRemarkTx.setText("提醒人");
				contentTv.setText(mList.get((Integer)v.getTag()).userName);
				break;
			case R.id.remark_linear:
				showExplainView();
				contentTv.setText(mList.get((Integer)v.getTag()).remark);
				break;
			case R.id.store_view://到店标记
				// Kept final so the confirm listener can still read the entry after this method
				// returns.
				final int position = (int) v.getTag();
				// Only reached entries have a marker listener in getView, and this check also
				// skips any entry whose isReach is 0.
				if(mList.get(position).isReach!=0){//已经标记到店的
					new com.mobile.cloudcubic.widget.dialog.AlertDialog(mContext).builder()
							.setTitle(mContext.getString(R.string.activity_name))
							.setMsg("取消到店，您确认要进行此操作吗？")
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									HashMap<String, String> map = new HashMap<>();
									map.put("treasureId", "" + mList.get(position).id);
									map.put("isReach", "0");//0取消到店
									// mContext must implement HttpManagerIn, or this cast throws
									// ClassCastException. The request code 732 is passed with the
									// call, and the local list is not changed here.
									HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + projectId,
											732, map, (HttpManagerIn) mContext);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();

				}
				break;
			case R.id.tv_under:
				// Dismisses the dialog built by the latest showExplainView.
				alertDialog.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * 弹出提示框
	 */
	private void showExplainView() {
		// Each call inflates a new content view and a new dialog; earlier ones are not reused.
		View v = LayoutInflater.from(mContext).inflate(R.layout.home_customer_customer_explain,null);
		mReportRemarkTx = (TextView) v.findViewById(R.id.remark_tx);
		contentTv = (TextView) v.findViewById(R.id.tv_explain_content);
		TextView underTv = (TextView) v.findViewById(R.id.tv_under);
		underTv.setOnClickListener(this);

		builder = new AlertDialog.Builder(mContext, R.style.ActionSheetDialogStyle);
		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its content is set, then its window is pinned to the bottom
		// at full screen width.
		alertDialog.show();
		alertDialog.setContentView(v);
		Window dialogWindow = alertDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);


	}
}
