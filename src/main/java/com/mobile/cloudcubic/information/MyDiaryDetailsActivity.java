/*
 * Shows one diary book. It fetches the project detail (request code 355) for the id passed in the
 * launching intent, fills the header views from projectInfo and adds one card per diary row to the
 * container. Each load (onResume, pull-down, and the reply to a delete) first clears the container
 * and then calls initData, and onSuccess clears it again before adding cards. Cards whose audit
 * state is not "1" get edit and delete buttons, and a confirmed delete sends request code 20872,
 * whose reply triggers a reload. Tapping the header area opens DiaryBookActivity with the parsed
 * entries, but only after a reply has arrived.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.information.entity.DiaryListModel;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MyDiaryDetailsActivity extends BaseActivity implements
		View.OnClickListener
/**
 * 现场日记详情（日记本）
 */
{

	private PullToRefreshScrollView mScrollView;
	/**
	 * Stays null until the first reply with code 355, so onClick ignores taps until then. It is
	 * replaced on every such reply, before the status is checked.
	 */
	private DiaryListModel modeldraylist;
	public TextView name_text, num_text, introduction_text, project_text,
			renovation_text;
	public CircleImageView head_img;
	public ImageView back_img;
	private Button numimg_btn;
	private LinearLayout container;
	/**
	 * Never changed here, so addImage always starts at entry 0.
	 */
	private int current_page = 0;
	/**
	 * Replaced for each card that has pictures, and rebuilt from the tapped card's URLs on each
	 * grid tap before it is handed to PhotoViewActivity.
	 */
	private ArrayList<PicsItems> thedatas;
	/**
	 * Project id read from the launching intent. It is used for every detail request and is passed
	 * to WriteDiaryActivity by the operation button.
	 */
	private String rjid;
	private LinearLayout viewInten;
	/**
	 * Overwritten with projectInfo's id on each successful reply.
	 */
	public String id = "0";
	public InformationModel info;

	/**
	 * Rebuilt on each 355 reply, one entry per row in reply order. It is passed whole to
	 * DiaryBookActivity.
	 */
	private ArrayList<DiaryItemEntity> itemEntities;
	/**
	 * The layouts made per column in onCreate are removed by the first removeAllViews. Cards are
	 * added straight to container, and the j index passed along wraps at this value, so with 1 it
	 * stays 0.
	 */
	private int column = 1;// 总列数
	/**
	 * With current_page 0 this caps the shown cards at entries 0 to 999.
	 */
	private int count = 1000;// 每页的数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application singleton.
		SysApplication.getInstance().addActivity(this);
		thedatas = new ArrayList<PicsItems>();
		setOperationImage(R.mipmap.icon_all_xrj);

		head_img = (CircleImageView) findViewById(R.id.head_img);
		back_img = (ImageView) findViewById(R.id.back_img);
		name_text = (TextView) findViewById(R.id.name_text);
		num_text = (TextView) findViewById(R.id.num_text);
		introduction_text = (TextView) findViewById(R.id.introduction_text);
		project_text = (TextView) findViewById(R.id.project_text);
		renovation_text = (TextView) findViewById(R.id.renovation_text);

		numimg_btn = (Button) findViewById(R.id.numimg_btn);
		// Hidden until a reply has built the cards, which also sets its image-count text.
		numimg_btn.setVisibility(View.GONE);

		viewInten = (LinearLayout) findViewById(R.id.view_inten);
		viewInten.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);

		// The launching intent must carry a "data" bundle, or getString is called on null; rjid is
		// null if that bundle has no "id".
		Bundle bundle = getIntent().getBundleExtra("data");
		rjid = bundle.getString("id");

		/*
		 * 动态生成View，用于实现瀑布流效果
		 */
		for (int i = 0; i < column; i++) {
			// One vertical layout per column, so a single one for column 1.
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(itemParam);
			container.addView(layout);
		}

		/*
		 * 滚动视图PullToRefreshScrollView
		 */
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull-down and pull-up gestures.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				// The old cards go at once; onSuccess clears the container again before adding the
				// reply's cards, so overlapping loads do not show them twice.
				container.removeAllViews();
				initData(rjid);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up loads nothing, because one reply carries every entry; it only ends the
				// refresh indicator.
				mScrollView.onRefreshComplete();
			}

		});

	}

	@Override
	protected void onResume() {
	    super.onResume();
		// Runs after onCreate and on every return to the front, so the first load happens here and
		// edits made in WriteDiaryActivity show up afterwards.
		container.removeAllViews();
		initData(rjid);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_inten:
			if (modeldraylist == null) {
				break;
			}

			Bundle bundle = new Bundle();
			// The same list instance built by the last reply is serialized into the bundle.
			bundle.putSerializable("itemEntities", itemEntities);
			bundle.putString("companyname",
					modeldraylist.data.projectInfo.companyname);
			bundle.putString("projectName", modeldraylist.data.projectInfo.projectName);
			Intent intent = new Intent();
			intent.putExtra("data", bundle);
			// The bundle goes both under "data" and spread as top-level extras.
			intent.putExtras(bundle);
			intent.setClass(this, DiaryBookActivity.class);
			startActivity(intent);

			break;

		}

	}

	protected void onCreateView(Bundle savedInstanceState) {

		setContentView(R.layout.mation_mydiarydetails_main);

	}

	protected String setTitleString() {
		return "日记簿";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		Bundle bundle1 = new Bundle();
		bundle1.putString("id", rjid);
		// num 1 is sent with the project id here, while a card's edit button sends num 2 with the
		// diary id.
		bundle1.putInt("num", 1);
		Intent intent = new Intent();
		intent.putExtra("data", bundle1);
		intent.setClass(this, WriteDiaryActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(String result, int code) {
		// Both run first for every code, so the spinner and pull indicator end even on an error
		// reply.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (code == 355) {
			modeldraylist = new DiaryListModel();
			itemEntities = new ArrayList<DiaryItemEntity>();// 初始化数据集

			JSONObject jsonObject = JSON.parseObject(result);
			int status = jsonObject.getIntValue("status");
			// On a non-200 status the message is shown; the header keeps its old values and the
			// cards cleared by the caller stay empty.
			if (status != 200) {
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			} else {
				JSONObject jsonData = jsonObject.getJSONObject("data");
				JSONObject projectInfo = jsonData
						.getJSONObject("projectInfo");
				// A missing Avatars becomes "", so the URL is then just the host.
				String Avatars= projectInfo.getString("Avatars")!=null?projectInfo.getString("Avatars"):"";
				Avatars = Utils.getHost()+Avatars;

				String imagePath= projectInfo.getString("imagePath")!=null?projectInfo.getString("imagePath"):"";
				imagePath = Utils.getImageFileUrl(imagePath);

				id = projectInfo.getString("id");

				// Rows are parsed from their string form; when missing, jsonRows is null, no
				// entries are made and the container ends up empty.
				JSONArray jsonRows= JSON.parseArray(jsonData.getString("rows"));

				if (jsonRows!=null) {
					for (int i = 0; i < jsonRows.size(); i++) {
						ArrayList<String> urls = new ArrayList<>();
						JSONObject object = JSON.parseObject(jsonRows.get(i).toString());

						JSONArray imageList= JSON.parseArray(object.getString("imageList"));
						if (imageList!=null) {
							for (int j=0;j<imageList.size();j++) {
								JSONObject image= JSON.parseObject(imageList.get(j).toString());
								// Raw paths are stored and turned into full URLs only when the
								// card is built.
								urls.add(image.getString("imagepath"));
							}
						}

						// "nbsp;" becomes a space and "&amp;" is dropped. For example, "a&amp;b"
						// becomes "ab", and "a&nbsp;b" becomes "a& b".
						DiaryItemEntity entity = new DiaryItemEntity(object.getIntValue("diaryid"),
								object.getIntValue("commentcount"), object.getString("diaryContent")
								.replaceAll("nbsp;", " ").replaceAll("&amp;", ""),
								object.getString("auditstateStr"), object.getString("auditstate"),
								object.getString("typeName"), object.getString("addtime"), urls );
						itemEntities.add(entity);
					}
				}

				// If building a card throws, a failure toast is shown but the header below is
				// still filled.
				try {
					// Cleared here too, so two replies that arrive close together do not stack
					// their cards.
					container.removeAllViews();
					addImage(current_page, count);//页码，每页的数量
					numimg_btn.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShortToast(MyDiaryDetailsActivity.this,
							Config.RequestFailure);
				}

				modeldraylist.data.projectInfo.diaryTitle = projectInfo.getString("diaryTitle");
				name_text.setText(modeldraylist.data.projectInfo.diaryTitle);

				modeldraylist.data.projectInfo.diaryCount = projectInfo.getIntValue("diaryCount");
				// For example, diaryCount 5 shows "(5)篇".
				num_text.setText("(" + modeldraylist.data.projectInfo.diaryCount + ")" + "篇");

				modeldraylist.data.projectInfo.area = projectInfo.getString("area");
				modeldraylist.data.projectInfo.styleName=projectInfo.getString("styleName");
				modeldraylist.data.projectInfo.addTime = projectInfo.getString("addTime");
				// Area, style and time are joined with no separator, and a null field appears as
				// "null".
				introduction_text.setText(modeldraylist.data.projectInfo.area+modeldraylist.data.projectInfo.styleName
						+modeldraylist.data.projectInfo.addTime);

				modeldraylist.data.projectInfo.projectName = projectInfo.getString("projectName");
				project_text.setText(modeldraylist.data.projectInfo.projectName);

				modeldraylist.data.projectInfo.companyname = projectInfo.getString("companyname");
				renovation_text.setText(modeldraylist.data.projectInfo.companyname);

				modeldraylist.data.projectInfo.imageCount = projectInfo.getIntValue("imageCount");
				// For example, imageCount 12 shows "12张".
				numimg_btn.setText(modeldraylist.data.projectInfo.imageCount + "张");

				ImagerLoaderUtil.getInstance(this).displayMyImage(Avatars,head_img);
				ImagerLoaderUtil.getInstance(this).displayMyImage(imagePath,back_img);
			}

		}
		else if(code==20872)
		{
			JSONObject json = Utils.jsonIsTrue(result);

			// Any delete reply, whatever its status, reloads the list before its message is shown.
			container.removeAllViews();
			initData(rjid);

			DialogBox.alert(this, json.getString("msg"));
		}

	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// Ends the pull indicator so a failed pull-down can be retried.
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(MyDiaryDetailsActivity.this,
				Config.RequestFailure);
	}

	private void initData(String projectid) {
		// Code 355 routes the reply to the detail branch of onSuccess.
		_Volley().volleyRequest_GET(
				"/mobileHandle/users/diaryhandler.ashx?action=getProjectDetail&id=" + projectid, 355, this);
	}

	// 添加图片
	private void addImage(int current_page, int count) throws Exception {
		int j = 0;
		int imagecount = itemEntities.size();
		// The window is [current_page*count, (current_page+1)*count) capped at the list size; with
		// 0, 1000 and 3 entries, i runs 0, 1, 2.
		for (int i = current_page * count; i < (current_page + 1) * count && i < imagecount; i++) {
			addBitMapToImage(itemEntities.get(i), j, i);
			j++;
			if (j >= column) {
				j = 0;
			}
		}
	}

	// 动态生成新View,初始化view
	@SuppressLint("InflateParams")
	private void addBitMapToImage(final DiaryItemEntity items, int j, int modelData) throws Exception {
		DiaryItemEntity item = items;
		View view = LayoutInflater.from(this).inflate(R.layout.mation_mydiarydetails_item, null);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		final TextView edit_click = (TextView) view.findViewById(R.id.edit_click);
		final TextView delete_click = (TextView) view.findViewById(R.id.delete_click);
		TextView tv_jieduan = (TextView) view.findViewById(R.id.tv_jieduan);
		final TextView tv_comment_tt = (TextView) view.findViewById(R.id.comment_tt);
		TextView tv_diary_see = (TextView) view.findViewById(R.id.tv_diary_see);
		TextView tv_diary_zhaiyao = (TextView) view.findViewById(R.id.tv_diary_zhaiyaoa);
		GridViewScroll diary_gridview = (GridViewScroll) view.findViewById(R.id.diary_gridview);

		// 审核状态不为"1"时可编辑和删除
		if (!item.getAuditstate().equals("1")) {
			edit_click.setVisibility(View.VISIBLE);
			delete_click.setVisibility(View.VISIBLE);
			edit_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Bundle bundle1 = new Bundle();
					// Edit targets this card's diary id with num 2.
					bundle1.putString("id", item.getdiaryid() + "");
					bundle1.putInt("num", 2);
					Intent intent = new Intent();
					intent.putExtra("data", bundle1);
					intent.setClass(MyDiaryDetailsActivity.this, WriteDiaryActivity.class);
					startActivity(intent);
				}
			});
			delete_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new ActionSheetDialog(MyDiaryDetailsActivity.this)
							.builder().setCancelable(false)
							.setCanceledOnTouchOutside(false)
							.setTitle("日记删除后不可恢复，确定要删除？")
							.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {

									// Sent only after the confirm item is chosen; code 20872 makes
									// onSuccess reload the list.
									_Volley().volleyRequest_GET(
											"/mobileHandle/users/diaryhandler.ashx?action=deletediary&diaryid="+item.getdiaryid(),
											20872, MyDiaryDetailsActivity.this);
								}
							}).show();
				}
			});
		}else {
			edit_click.setVisibility(View.GONE);
			delete_click.setVisibility(View.GONE);
		}
		tv_time.setText(item.getaddtime());
		tv_jieduan.setText(item.gettypeName());
		tv_diary_see.setText(item.getauditstateStr()+"");
		tv_diary_see.setTextColor(getResources().getColor(R.color.wuse7));
		tv_diary_zhaiyao.setText(item.getdiaryContent().replaceAll("&nbsp;"," "));
		tv_comment_tt.setVisibility(View.GONE);

		// A card without image URLs hides its grid.
		if (items.getImageUrls() == null || items.getImageUrls().size() == 0) {
			diary_gridview.setVisibility(View.GONE);
		} else {
			// 查看图片
			ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
			// Reset per card, so after all cards are built it holds only the last image-bearing
			// card's pictures.
			thedatas = new ArrayList<PicsItems>();
			for (int k = 0; k < items.getImageUrls().size(); k++) {
				PicsItems ps = new PicsItems();
				String url = Utils.getImageFileUrl(items.getImageUrls().get(k));
				ps.setImg_url(url);
				ps.setTitle(items.getdiaryContent());
				ps.setAdd_time(items.getaddtime());
				datas.add(ps);
				thedatas.add(ps);
			}
			diary_gridview.setAdapter(new NoScrollGridAdapter(this, datas, 1));
			diary_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// Rebuilt from this card's URLs with the diary title as each picture's title,
					// and i, the tapped picture, is passed as the start position.
					thedatas = new ArrayList<PicsItems>();
					for (int k = 0; k < items.getImageUrls().size(); k++) {
						PicsItems ps = new PicsItems();
						String url = Utils.getImageFileUrl(items.getImageUrls().get(k));

						ps.setImg_url(url);
						ps.setTitle(modeldraylist.data.projectInfo.diaryTitle);
						thedatas.add(ps);
					}
					String title = "单图";
					// "单图" for one picture, "项目日记" for two or more.
					if (thedatas.size() > 1) {
						title = "项目日记";
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("position", i);
					bundle.putString("title", title);
					intent.putExtra("data", bundle);
					intent.putExtra("img_data", thedatas);
					intent.setClass(MyDiaryDetailsActivity.this, PhotoViewActivity.class);
					startActivity(intent);
				}
			});
		}

		// Cards are appended in row order below any added before.
		container.addView(view);
	}

}
