/*
 * Lists a project's change records twenty per page, under a header showing the change type name
 * and total amount. From each record the user can open its approval process, delete it, or view
 * its images full screen. getData appends page_size and page_index to the changedetail URL, and
 * replies with code 355 go to Bind. Bind clears the shared changeListEntities only on page 1,
 * otherwise appends, and then notifies the adapter wrapping that same list. Pull-down resets to
 * page 1, pull-up advances a page, a failed page request steps page_index back, and a successful
 * delete (code 732) reloads from page 1.
 */
package com.mobile.cloudcubic.home.project.change;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目变更列表
 **/
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ProejctChangeListActivity extends BaseActivity {

	// Change type sent as typeId. The initial 2 is replaced by the extra in onCreate, where
	// Bundle.getInt yields 0 if the key is missing.
	private int typeid = 2;
	private ListViewScroll gencenter_list;
	private int projectId;
	// Scratch reference for the image paths of the row being parsed in Bind; each row gets a new
	// array, so entities never share one.
	private String[] path;
	private PullToRefreshScrollView mScrollView;
	// 1-based number of the last page requested. Callers move it before calling getData, and the
	// reply handlers move it back on failure.
	private int page_index = 1;
	private int page_size = 20;
	private String url;
	private TextView addreduceTx, moneyFullTx, moneyCount;
	private List<ChangeListEntity> changeListEntities;
	private ChangeListAdapter adapter;
	// Non-zero shows the delete control on every row; 0 hides it.
	private int isFree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must pass a Bundle under "data" holding projectId, typeid and isFree.
		Bundle data = getIntent().getBundleExtra("data");
		projectId = data.getInt("projectId");
		typeid = data.getInt("typeid");
		isFree = data.getInt("isFree");

		addreduceTx = (TextView) findViewById(R.id.addreduce_project_tx);
		moneyFullTx = (TextView) findViewById(R.id.money_full_tx);
		moneyCount = (TextView) findViewById(R.id.money_count);

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		changeListEntities = new ArrayList<ProejctChangeListActivity.ChangeListEntity>();
		// The adapter and the activity share this one list, so Bind's changes appear after
		// notifyDataSetChanged without replacing the adapter.
		adapter = new ChangeListAdapter(this, changeListEntities);
		gencenter_list.setAdapter(adapter);
		url = "/newmobilehandle/projectChange.ashx?action=changedetail&projectId="
				+ projectId + "&typeId=" + typeid;

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Resetting to 1 makes Bind clear the old rows before adding the first
						// page.
						page_index = 1;
						getData(url);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The page is advanced before sending so that Bind appends. If the request
						// fails, the handlers step it back, so the next pull-up asks for the same
						// page again.
						page_index++;
						getData(url);
					}
				});
		getData(url);
	}

	// Builds the paged URL from the fields and tags the request with code 355. For example,
	// page_index 3 gives url + "&pageSize=20&pageindex=3".
	private void getData(String url) {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET((url + "&pageSize=" + page_size
				+ "&pageindex=" + page_index), 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_change_projectchangelist_main);
	}

	@Override
	protected String setTitleString() {
		return "项目变更";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (code == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				Bind(result);
			} else {
				// A rejected page undoes the earlier increment; page 1 is never lowered to 0.
				if (page_index > 1) {
					page_index--;
				}
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		} else if (code == 732) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// A successful delete reloads from page 1, so the removed row disappears and later
			// pages are fetched again from the start.
			if (josnobj.getIntValue("status") == 200) {
				page_index = 1;
				getData(url);
				DialogBox.alert(this, josnobj.getString("msg"));
			} else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Only list requests roll back the page; a failed delete (code 732) leaves page_index as
		// it was.
		if (code == 355 && page_index > 1) {
			page_index--;
		}
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	// Parses the whole reply again rather than reusing the object from onSuccess. It fills the
	// header from data.typeName and data.amount, then turns each object in data.row into a
	// ChangeListEntity with its image paths.
	public void Bind(String json) {
		JSONObject psonTemobj = JSON.parseObject(json);
		JSONObject data = JSON.parseObject(psonTemobj.getString("data"));
		addreduceTx.setText(data.getString("typeName"));
		moneyCount.setText(data.getString("amount"));
		if (page_index == 1) {
			changeListEntities.clear();
		}
		JSONArray row = JSON.parseArray(data.getString("row"));
		if (row != null && row.size() > 0) {
			for (int i = 0; i < row.size(); i++) {
				JSONObject obj = JSON.parseObject(row.get(i).toString());
				if (obj != null) {
					ChangeListEntity entity = new ChangeListEntity();
					entity.id = obj.getIntValue("id");
					entity.name = obj.getString("name");
					entity.statu = obj.getIntValue("statu");
					entity.statuStr = obj.getString("statuStr");
					entity.amount = obj.getString("amount");
					entity.remark = obj.getString("remark");
					entity.avatar = obj.getString("avatar");
					entity.userName = obj.getString("userName");
					entity.createTime = obj.getString("createTime");
					entity.nodeName = obj.getString("nodeName");
					entity.myWorkFlowId = obj.getIntValue("myWorkFlowId");
					JSONArray imageRows = JSON.parseArray(obj
							.getString("imageRows"));
					// A missing imageRows gives a zero-length array, so GalleryAdapter and the
					// photo viewer see an empty list rather than null.
					path = new String[imageRows == null ? 0 : imageRows.size()];
					if (imageRows != null && imageRows.size() > 0) {
						for (int j = 0; j < imageRows.size(); j++) {
							JSONObject pathobj = JSON.parseObject(imageRows
									.get(j).toString());
							if (pathobj != null) {
								path[j] = pathobj.getString("path");
							}
						}
					}
					entity.imageRows = path;
					changeListEntities.add(entity);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	// One change record as parsed from a row; myWorkFlowId 0 means the row shows no approval
	// procedure link.
	private class ChangeListEntity {
		public int id;
		public String name;
		public int statu;
		public String statuStr;
		public String amount;
		public String remark;
		public String avatar;
		public String userName;
		public String createTime;
		public String nodeName;
		public int myWorkFlowId;
		public String[] imageRows;
	}

	// Binds each change record to a row view. It is also the click listener for the procedure and
	// delete controls and the item listener for each row's image grid, telling rows apart by the
	// position stored in the view's tag.
	private class ChangeListAdapter extends BaseAdapter implements
			View.OnClickListener, AdapterView.OnItemClickListener {

		private List<ChangeListEntity> changeListEntities;
		private Activity mContext;

		public ChangeListAdapter(Activity context,
				List<ChangeListEntity> changeListEntities) {
			this.changeListEntities = changeListEntities;
			mContext = context;
		}

		@Override
		public int getCount() {
			return changeListEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return changeListEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChangeListEntity entity = (ChangeListEntity) getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchangelist_item,
						null);

				ViewHolder holder = new ViewHolder();

				holder.disname = (TextView) convertView
						.findViewById(R.id.disname_tx);

				holder.changeCostTx = (TextView) convertView
						.findViewById(R.id.change_cost_tx);

				holder.status = (TextView) convertView
						.findViewById(R.id.status_tx);
				holder.delete = convertView.findViewById(R.id.change_delete_view);

				holder.contentrem = (TextView) convertView
						.findViewById(R.id.contentrem_tx);

				holder.discipline = (GridViewScroll) convertView
						.findViewById(R.id.discipline_grid);

				holder.disciptime = (TextView) convertView
						.findViewById(R.id.disciptime_tx);
				holder.changeAvhead = (CircleImageView) convertView
						.findViewById(R.id.change_avhead);
				holder.changeNameTx = (TextView) convertView
						.findViewById(R.id.change_name_tx);
				holder.procedureRela = (RelativeLayout) convertView
						.findViewById(R.id.procedure_rela);
				holder.procedureNameTx = (TextView) convertView
						.findViewById(R.id.procedure_name_tx);

				// The image grid is sized once, when the row view is inflated, to 80% of the width
				// from DynamicView.dynamicWidth; recycled views keep that size.
				LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) holder.discipline
						.getLayoutParams();
				paran.width = (int) (DynamicView.dynamicWidth(mContext) * 0.8);
				paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				holder.discipline.setLayoutParams(paran);

				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.disname.setText(entity.name);
			holder.changeCostTx.setText("产生费用：￥"
					+ Utils.df.format(Double.valueOf((entity.amount))));

			// Index 5 of the "产生费用：￥" prefix is the "￥" sign, so the colour covers the sign and
			// the formatted amount through the end. For example, if the amount formats as
			// "100.00", the text is 12 characters and the span runs from 5 to 12.
			SpannableStringBuilder builder = new SpannableStringBuilder(
					holder.changeCostTx.getText().toString());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.wuse37));
			builder.setSpan(redSpan, 5, holder.changeCostTx.getText()
					.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The row position is stored on the grid so onItemClick can tell whose images were
			// tapped, since the position it receives is the image index.
			holder.discipline.setTag(position);
			holder.discipline.setOnItemClickListener(this);
			holder.discipline.setAdapter(new GalleryAdapter(mContext,
					entity.imageRows));

			holder.changeCostTx.setText(builder);
			holder.status.setText(entity.statuStr);
			holder.contentrem.setText(entity.remark);
			holder.disciptime.setText(entity.createTime);
			// Visibility is set both ways on every bind, so a recycled view never keeps a
			// procedure link or delete control shown for an earlier row.
			if (entity.myWorkFlowId == 0) {
				holder.procedureRela.setVisibility(View.GONE);
			} else {
				holder.procedureRela.setVisibility(View.VISIBLE);
				holder.procedureRela.setTag(position);
				holder.procedureRela.setOnClickListener(this);
			}
			if (isFree == 0) {
				holder.delete.setVisibility(View.GONE);
			} else {
				holder.delete.setVisibility(View.VISIBLE);
				// The tag carries the row position, which onClick reads back.
				holder.delete.setTag(position);
				holder.delete.setOnClickListener(this);
			}
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(
					entity.avatar, holder.changeAvhead,
					R.drawable.userhead_portrait);
			holder.changeNameTx.setText(entity.userName);
			holder.procedureNameTx.setText(entity.nodeName);

			return convertView;
		}

		class ViewHolder {
			TextView disname;
			TextView changeCostTx;
			TextView status;
			TextView contentrem;
			GridViewScroll discipline;
			TextView disciptime;
			CircleImageView changeAvhead;
			TextView changeNameTx;
			RelativeLayout procedureRela;
			TextView procedureNameTx;
			View delete;
		}

		/**
		 * Both cases read the row position from the clicked view's tag. The procedure row opens
		 * ChangeApprovalProcessActivity with the change id and projectId, and the delete control
		 * asks for confirmation first.
		 */
		@Override
		public void onClick(View v) {
			ChangeListEntity entity;
			int position;
			switch (v.getId()) {
			case R.id.procedure_rela:
				position = (Integer) v.getTag();
				entity = changeListEntities.get(position);
				Intent innt = new Intent(ProejctChangeListActivity.this,
						ChangeApprovalProcessActivity.class);
				innt.putExtra("id", entity.id);
				innt.putExtra("projectId", projectId);
				startActivity(innt);
				break;
			case R.id.change_delete_view:
				final int id = (Integer) v.getTag();
				new AlertDialog(ProejctChangeListActivity.this)
						.builder()
						.setTitle(
								mContext.getResources().getString(
										R.string.activity_name))
						.setMsg("您确定要删除该变更信息?")
						.setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoadingDiaLog(true);
								// The record id is looked up when the user confirms, using the
								// position captured when the control was tapped; the reply arrives
								// in onSuccess as code 732.
								_Volley().volleyRequest_GET(
										"/newmobilehandle/projectChange.ashx?action=delete&id="
												+ changeListEntities.get(id).id
												+ "&projectid=" + projectId,
										732, ProejctChangeListActivity.this);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
				break;
			}
		}

		/**
		 * Builds the full URL list of the tapped record's images through Utils.getImageFileUrl. It
		 * then opens PhotoViewActivity at the tapped image's index, with position and title in a
		 * "data" Bundle and the images under "img_data".
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int posi = (Integer) parent.getTag();
			ArrayList<PicsItems> thedatas=new ArrayList<PicsItems>();
			for (int i = 0; i < changeListEntities.get(posi).imageRows.length; i++) {
				PicsItems ps=new PicsItems();
				ps.setImg_url(Utils.getImageFileUrl(changeListEntities.get(posi).imageRows[i]));
				thedatas.add(ps);
			}
			Intent intent = new Intent(mContext, PhotoViewActivity.class);			
			Bundle data = new Bundle();
			data.putInt("position", position);
			data.putString("title", "变更详情");
			intent.putExtra("data", data);
			intent.putExtra("img_data", thedatas);
			startActivity(intent);
		}
	}

	// Shows an array of image paths as square thumbnails, each side a quarter of the width from
	// DynamicView.dynamicWidth.
	@SuppressLint("InflateParams")
	private class GalleryAdapter extends BaseAdapter {

		private Activity mContext;
		private String[] general;

		public GalleryAdapter(Activity context, String[] general) {
			mContext = context;
			this.general = general;
		}

		@Override
		public int getCount() {
			// Length of the array Bind created, zero when the record had no images.
			return general.length;
		}

		@Override
		public Object getItem(int position) {
			return general[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_quotebook_quoteimage_item, null);

				ViewHolder holder = new ViewHolder();

				holder.gallery_item_img = (ImageView) convertView
						.findViewById(R.id.gallery_item_img);

				DynamicView.dynamicSizeLinear(
						(int) (DynamicView.dynamicWidth(mContext) * 0.25),
						(int) (DynamicView.dynamicWidth(mContext) * 0.25),
						holder.gallery_item_img);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			// The scale type is set on every bind, so new and recycled views crop the same way.
			holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(
					String.valueOf(getItem(position)), holder.gallery_item_img,
					R.drawable.loadin);
			return convertView;
		}

		class ViewHolder {
			ImageView gallery_item_img;// 图片
		}
	}
}
