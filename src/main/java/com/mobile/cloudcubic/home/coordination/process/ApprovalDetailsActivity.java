/*
 * Shows one workflow approval request and lets the user act on it. onCreate fetches the detail
 * JSON, and setContent builds the applicant header, one row per form field, a grouped-field list,
 * the approval-step list (flowList through ApprovalDetailsAdapter) and the attachment grid.
 * Adapter callbacks set the action code, remark and the index of the affected step, and may open
 * picker activities whose results come back through onActivityResult. Agree, reject, void and
 * reject-to-node first upload the selected images, then post the result through submitProcess.
 * Every network reply comes back to onSuccess, keyed by the request code given when the request
 * was made.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalDetailsAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.MoneyUtil;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程审批 审批详情
 * */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ApprovalDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, ApprovalDetailsAdapter.ApprovalOperation {
	// Parent layout that setContent fills with field rows and divider lines, in server order.
	private LinearLayout detailsLinear;
	// Approval steps shown by adapter; callbacks and activity results read and update the entry at
	// postion.
	private List<FlowItem> flowList;
	private ApprovalDetailsAdapter adapter;
	private CircleImageView approvalCircle;
	private TextView approvalName , approvalContent;
	private GridViewScroll approvalGridview;
	// Attachments of the request itself, shown in approvalGridview and handed to the file viewer
	// on tap.
	private ArrayList<Attach> attachList;
	private LinearLayout undoLinear;
	
	// flowId, formId, status and isMyRecord come from the detail reply. id starts as the intent
	// extra and is replaced by the server id. mSubmitCode selects the submit action (0 agree, 1
	// reject, 2 cancel, 3 reject to nodeId). postion is the flowList index that the current dialog
	// or picker acts on.
	private int flowId,formId,status,id,isMyRecord,mSubmitCode,postion,nodeId;
	private String workName,requestId;
	// Set while an undo request is pending, so repeated confirm taps send only one delete call.
	private boolean isUNDO;
	
	// One entry per type-10 group row; every group shares the single list view that the first
	// group creates.
	private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<ProcessGroupType>();
	private ListViewScroll listViewScroll;
	private ApprovalGroupAdapter mApprovakGroupAdapter;
	
	// Ids picked in the notice and approver pickers; they stay empty strings when nothing is
	// picked and are still posted that way.
	private String noteusersId = "";
	private String nodeApproverUserId = "";
	private String remark;
	// One image picker shared by all approval steps; its selection is what mUploadImg sends.
	private ImageSelectView mSelectView;
	// Dialog that wraps mSelectView; its confirm button saves the picked-image count on the step
	// at postion.
	private AlertDialog alert;
	
	private ListViewScroll gencenter_list;
	
	// Reads the work id, builds the lists and adapter, then starts the detail request; its reply
	// (code 357) is rendered by setContent.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// A non-zero int id is used as the request key; otherwise the string extra "requestId" is
		// used as is.
		id = this.getIntent().getIntExtra("id", 0);
		if (id == 0) {
			requestId = this.getIntent().getStringExtra("requestId");
		}else {
			requestId = id+"";
		}
		initView();
		flowList = new ArrayList<FlowItem>();
		attachList = new ArrayList<Attach>();
		adapter=new ApprovalDetailsAdapter(this, flowList, R.layout.home_coordination_process_approval_details_item);
		adapter.setOperationListener(this);
		gencenter_list.setAdapter(adapter);
		
		setLoadingDiaLog(true);
		// The detail call uses requestId, but later calls use id, which setContent overwrites with
		// the server's id.
		_Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetail&workId="+requestId, 357, this);
	}
	
	// Binds views and builds the image picker dialog; called before the lists exist, so the
	// dialog's click handler must only run after setContent has filled flowList.
	private void initView() {
		approvalCircle = (CircleImageView) findViewById(R.id.approval_circle);
		approvalName = (TextView) findViewById(R.id.approval_name);
		approvalContent = (TextView) findViewById(R.id.approval_content);
		approvalGridview = (GridViewScroll) findViewById(R.id.approval_gridview);
		
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		// Hides the step list when it is empty and sizes it to its children so it can sit inside a
		// scrolling parent.
		ScrollConstants.setListViewEmpty(gencenter_list, ApprovalDetailsActivity.this);//没有数据的时候隐藏
		ScrollConstants.setListViewHeightBasedOnChildren(gencenter_list);//listview重新调整高度
				
		undoLinear = (LinearLayout) findViewById(R.id.approval_undo_linear);
		detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
		undoLinear.setOnClickListener(this);
		mSelectView = new ImageSelectView(ApprovalDetailsActivity.this);
		mSelectView.clearStyle(R.color.white);
		mSelectView.clearMargin();
		mSelectView.setGridNum(9);
		// Opens the multi-image selector preloaded with the current picks; its result comes back
		// to onActivityResult under request code 732.
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(ApprovalDetailsActivity.this, ImagesSelectorActivity.class);
				// max number of images to be selected
				intent.putExtra("selector_max_image_number", 9);
				// min size of image which will be shown；
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				// pass current selected images as the initial value
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				// start the selector
				startActivityForResult(intent, 732);
			}
		});
		// Not cancelable, so it closes only through the positive button.
		alert = new AlertDialog(ApprovalDetailsActivity.this);
		alert.builder().setProgress(mSelectView).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves only the count; every step shares the same mSelectView, so the images
				// themselves are not tied to this step.
				FlowItem entity = flowList.get(postion);
				entity.imgSum = mSelectView.getResults().size();
				flowList.set(postion, entity);
				adapter.notifyDataSetChanged();
			}
		});
	}

	// Sends each network reply to its handler by request code: 357 renders the detail, 20840
	// (image upload) goes on to the form post, and 20872 (action post) and 732 (undo) show the
	// server message.
	@Override
	public void onSuccess(String result, int code) {
		// Reply to any approval action or to the transfer post; on status 200 the four
		// list-refresh broadcasts are sent before the message is shown.
		if (code ==20872) {
			setLoadingDiaLog(false);
			JSONObject jsonObject=Utils.jsonIsTrue(result);//判断获取的数据是否真确
			if(jsonObject.getIntValue("status") == 200){
				BRConstants.sendBroadcastActivity(ApprovalDetailsActivity.this, new String[]{"com.mobile.cloudcubic.refresh.all",
						"com.mobile.cloudcubic.refresh.issued",
						"com.mobile.cloudcubic.refresh.pending",
						"com.mobile.cloudcubic.refresh.Received"});
				DialogBox.alertFins(ApprovalDetailsActivity.this, jsonObject.getString("msg"));
			}else{
				DialogBox.alert(ApprovalDetailsActivity.this, jsonObject.getString("msg"));
			}
		}else if (code ==732) {
			// Clears the undo guard before the status is checked, so a failed undo can be retried.
			isUNDO = false;
			setLoadingDiaLog(false);
			JSONObject jsonObject=Utils.jsonIsTrue(result);//判断获取的数据是否真确
			if(jsonObject.getIntValue("status") == 200){
				BRConstants.sendBroadcastActivity(ApprovalDetailsActivity.this, new String[]{"com.mobile.cloudcubic.refresh.all",
						"com.mobile.cloudcubic.refresh.issued",
						"com.mobile.cloudcubic.refresh.pending",
						"com.mobile.cloudcubic.refresh.Received"});
				DialogBox.alertFins(ApprovalDetailsActivity.this, jsonObject.getString("msg"));
			}else{
				DialogBox.alert(ApprovalDetailsActivity.this, jsonObject.getString("msg"));
			}
		}else if (code ==357) {
			// The loading dialog is hidden here, but not in the 20840 branch, so it stays up from
			// image upload until the 20872 reply.
			setLoadingDiaLog(false);
			setContent(result);
		}else if (code ==20840) {
			// The raw upload reply string is passed on unchanged as the imagePath parameter.
			submitProcess(result);
		}
	}
	
	// Any failed request, including a submit, resets the undo guard, shows a toast and closes the
	// screen.
	@Override
	public void onFailure(Object obj, int code) {
		isUNDO = false;
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(ApprovalDetailsActivity.this,Config.RequestFailure);
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_process_approval_details_activity);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	// Opens the editor only while status is 0, the same state in which setContent shows the edit
	// action; formId travels under the key "fromId".
	@Override
	protected void onIntentClick(View v) {
		// status stays 0 until setContent runs, so a tap before the detail arrives also opens the
		// editor.
		if (status == 0) {
			Intent mIntent=new Intent(this, ApprovalProcessEditorActivity.class);
			mIntent.putExtra("id", id);
			mIntent.putExtra("fromId", formId);
			mIntent.putExtra("flowId", flowId);
			mIntent.putExtra("title", workName);
			startActivity(mIntent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.approval_undo_linear:
			// Confirms before undoing; the negative handler is empty and only dismisses the
			// dialog.
			new AlertDialog(ApprovalDetailsActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]").setMsg("您确定要撤销该审批？").setCancelable(false).setPositiveButton("确定", 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guard checked and set on the UI thread, then cleared in onSuccess (code 732)
					// or onFailure.
					if(!isUNDO){
						isUNDO = true;
						_Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=delete&workId="+id, 732, ApprovalDetailsActivity.this);
					}
				}
			}).setNegativeButton("取消",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		}
	}
	
	// Renders the detail reply. A non-200 status only shows the message. Otherwise it fills header
	// views, appends one row per field with dividers, creates the flow items, loads attachments
	// and refreshes the step adapter.
	private void setContent(String result) {
		JSONObject jsonObject=Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") != 200) {
			DialogBox.alert(ApprovalDetailsActivity.this, jsonObject.getString("msg"));
		}else {
			// removeAllViews clears only the field rows; flowList, attachList and
			// mProcessGroupTypes are appended to.
			JSONObject data = JSON.parseObject(jsonObject.getString("data"));
			detailsLinear.removeAllViews();
			formId = data.getIntValue("formId");
			flowId = data.getIntValue("flowId");
			workName = data.getString("workName");
			// The title gets the full workName; only the stored copy has the applicant prefix
			// removed for the editor, e.g. "user_Trip" with userName "user" becomes "Trip".
			setTitleContent(data.getString("workName"));
			approvalName.setText(data.getString("userName"));
			workName=workName.replace(data.getString("userName")+"_", "");
			approvalContent.setText(data.getString("auditName"));
			detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请人", data.getString("userName")));
			detailsLinear.addView(ViewUtils.getLinesView(this, 20));
			detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请部门", data.getString("department")));
			detailsLinear.addView(ViewUtils.getLinesView(this, 20));
			detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "申请时间", data.getString("createTime")));
			detailsLinear.addView(ViewUtils.getLinesView(this, 20));
			ImagerLoaderUtil.getInstance(ApprovalDetailsActivity.this.getApplicationContext()).displayMyImage(data.getString("avatars"), approvalCircle, R.drawable.userhead_portrait);
			// These three values decide which actions are offered: undo for one's own running item
			// (status 1), edit for one's own item in status 0.
			isMyRecord = data.getIntValue("isMyRecord");//是否是自己创建的
			id = data.getIntValue("id");
			status = data.getIntValue("status");//当前工作状态
			// For one's own record with a status other than 0 or 1, undoLinear keeps its layout
			// visibility.
			if (isMyRecord == 1) {//是自己创建的 是否显示撤销操作
				if (status == 1) {//进行中操作才有撤销
					undoLinear.setVisibility(View.VISIBLE);
				}
				if (status == 0) {
					setOperationContent("编辑");
				}
			}else {//是别人创建的撤销操作隐藏
				undoLinear.setVisibility(View.GONE);
			}
			// Each field row is drawn by its type: 9 is an amount, 10 a group of nested rows, and
			// any other type a plain name/value row.
			JSONArray rows=JSON.parseArray(data.getString("rows"));
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject object=JSON.parseObject(rows.get(i).toString());
					// Shows the amount followed by the toChinese result in brackets; if the
					// conversion throws, only the raw value is shown.
					if (object.getIntValue("type") == 9) {//金额类型拦截
						try {
							detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, object.getString("name"), object.getString("value")+"("+MoneyUtil.toChinese(object.getString("value"))+")"));
						} catch (Exception e) {
							detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, object.getString("name"), object.getString("value")));
						}
					}else if (object.getIntValue("type") == 10) {//分组类型
						// Converts each groupRow into a Process with its nested chilRows children;
						// every row gets type 0 and an empty choiseId.
						ProcessGroupType ProcessEntity = new ProcessGroupType();
						ProcessEntity.groupName = object.getString("name");
						ProcessEntity.mProcess = new ArrayList<Process>();
						
						JSONArray groupRows=JSON.parseArray(object.getString("groupRow"));
						if (groupRows != null) {
							for (int j = 0; j < groupRows.size(); j++) {
								JSONObject groupRowsObj=JSON.parseObject(groupRows.get(j).toString());
								Process groupRowsProcess = new Process();
								groupRowsProcess.id = groupRowsObj.getIntValue("id");
								groupRowsProcess.name = groupRowsObj.getString("name");
								groupRowsProcess.type = 0;
								groupRowsProcess.typeStr = groupRowsObj.getString("typeStr");
								groupRowsProcess.choiseId = "";
								//兼容金额
								if (groupRowsObj.getIntValue("type") == 9) {
									try {
										groupRowsProcess.contentStr = groupRowsObj.getString("value")+"("+MoneyUtil.toChinese(groupRowsObj.getString("value"))+")";
									} catch (Exception e) {
										groupRowsProcess.contentStr = groupRowsObj.getString("value");
									}
								}else {
									groupRowsProcess.contentStr = groupRowsObj.getString("value");
								}
								// The row index is added so that repeated rows in a group get
								// distinct ids; e.g. labelId 5 at j = 2 gives 5 + 2 + 30032 =
								// 30039.
								groupRowsProcess.controlId = groupRowsObj.getIntValue("controlId")+j;
								groupRowsProcess.labelId = (groupRowsObj.getIntValue("labelId")+j)+30032;
								ArrayList<Process.Children> groupRowsChilist = new ArrayList<Process.Children>();
								JSONArray groupRowschildren=JSON.parseArray(groupRowsObj.getString("chilRows"));
								if (groupRowschildren != null) {
									for (int t = 0; t < groupRowschildren.size(); t++) {
										JSONObject objch=JSON.parseObject(groupRowschildren.get(t).toString());
										Process.Children entity = new Process.Children();
										entity.chilId = objch.getIntValue("chilId");
										entity.chilName = objch.getString("chilName");
										groupRowsChilist.add(entity);
									}
								}
								groupRowsProcess.children = groupRowsChilist;
								ProcessEntity.mProcess.add(groupRowsProcess);
							}
						}
						mProcessGroupTypes.add(ProcessEntity);
						// Only the first group creates the list view and its adapter; later groups
						// appear through the shared mProcessGroupTypes list.
						if (listViewScroll == null) {
							listViewScroll = ControlGroupUtils.getDynamicGroupDetails(ApprovalDetailsActivity.this, detailsLinear, object.getString("name"));
							mApprovakGroupAdapter = new ApprovalGroupAdapter(ApprovalDetailsActivity.this, mProcessGroupTypes, 1);
							listViewScroll.setAdapter(mApprovakGroupAdapter);
						}
					}else {
						detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, object.getString("name"), object.getString("value")));
					}
					detailsLinear.addView(ViewUtils.getLinesView(this, 0));
				}
			}
			// Refreshes once after all rows are added, so that every group collected by the loop
			// is shown.
			if (listViewScroll != null) {
				mApprovakGroupAdapter.notifyDataSetChanged();
			}
			detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "抄送人", data.getString("copyUsersName")));
			detailsLinear.addView(ViewUtils.getLinesView(this, 20));
			detailsLinear.addView(ControlGroupUtils.getDetailsGroup(this, "备注", data.getString("remark")));
			detailsLinear.addView(ViewUtils.getLinesView(this, 20));
			// Builds one FlowItem per approval node; workFlowSetup and isChonseNode are read from
			// the top-level data, so every item gets the same values.
			JSONArray flowItemRows=JSON.parseArray(data.getString("flowItemRows"));
			if (flowItemRows != null) {
				for (int i = 0; i < flowItemRows.size(); i++) {
					JSONObject object=JSON.parseObject(flowItemRows.get(i).toString());
					FlowItem entity = new FlowItem();
					entity.NodeName=object.getString("NodeName");
					entity.isCurrentNode=object.getIntValue("isCurrentNode");
					entity.isAudit=object.getIntValue("isAudit");
					entity.workFlowSetup=data.getIntValue("workFlowSetup");
					entity.isChonseNode=data.getIntValue("isChonseNode");
					entity.userName=object.getString("userName");
					entity.signImg=object.getString("writestr");
					entity.ApprovalIdea=object.getString("ApprovalIdea");
					entity.addtime=object.getString("auditTime");
					JSONArray attachments = JSON.parseArray(object.getString("attachRows"));
					// Array sized to the attachment count, or 0 when attachRows is missing; a null
					// element leaves its slot null.
					String[] paths = new String[attachments != null ? attachments.size() : 0];
					if (attachments != null && attachments.size() >0) {
						for(int k = 0 ; k < attachments.size() ; k ++){
							JSONObject jsobj=JSON.parseObject(attachments.get(k).toString());
							if (jsobj != null) {
								paths[k] = Utils.getImageFileUrl(jsobj.getString("path"));
							}
						}
					}
					entity.imagePath = paths;
					// imgSum starts at 0 and changes only when the image dialog is confirmed for
					// this step.
					entity.imgSum = 0;
					flowList.add(entity);
				}
			}
			// isPdf is stored as a string in Attach's second field; the grid only uses the path.
			JSONArray imageRows=JSON.parseArray(data.getString("imageRows"));
			if (imageRows != null) {
				for (int i = 0; i < imageRows.size(); i++) {
					JSONObject object=JSON.parseObject(imageRows.get(i).toString());
					attachList.add(new Attach(object.getString("path"), object.getIntValue("isPdf")+""));
				}
			}
			// Tapping a cell sends all attachment urls plus the tapped position, so the viewer
			// opens on that file and can move among the rest.
			approvalGridview.setAdapter(new GalleryAdapter(this, attachList));
			approvalGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
					ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
					for (int i = 0; i < attachList.size(); i++) {
						FileProjectDynamic entity = new FileProjectDynamic();
						entity.url=attachList.get(i).getImagePath();
						mList.add(entity);
					}
					FileLoaderUtil.getInstance(ApprovalDetailsActivity.this).mFindFile(mList, position, "审批详情");
				}
			});
			// Refreshes the step list last, after every flow item has been added.
			adapter.notifyDataSetChanged();
		}
	}

	// Remembers which step the picked images belong to before opening the picker dialog.
	@Override
	public void toimg(int position) {
		this.postion = position;
		alert.show();
	}

	// Agree, reject and tovoid share one path: store the action code and remark, then upload
	// images; the upload reply (20840) goes on to submitProcess.
	@Override
	public void agree(String remark) {
		mSubmitCode = 0;
		this.remark = remark;
		if (adapter != null) {
			mUploadImg();
		}else {
			setLoadingContent("数据提交中");
			setLoadingDiaLog(true);
			submitProcess("");
		}
	}

	@Override
	public void reject(String remark) {
		mSubmitCode = 1;
		this.remark = remark;
		if (adapter != null) {
			mUploadImg();
		}else {
			setLoadingContent("数据提交中");
			setLoadingDiaLog(true);
			submitProcess("");
		}
	}
	
	// Reject-to-node first asks for a target node; the upload starts only when
	// ChoiseNodeNameActivity returns result 1848 with a nodeId.
	@Override
	public void rejectSetup(String remark) {
		mSubmitCode = 3;
		this.remark = remark;
		Intent intent = new Intent(ApprovalDetailsActivity.this,ChoiseNodeNameActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, 4096);
	}

	@Override
	public void tovoid(String remark) {
		mSubmitCode = 2;
		this.remark = remark;
		if (adapter != null) {
			mUploadImg();
		}else {
			setLoadingContent("数据提交中");
			setLoadingDiaLog(true);
			submitProcess("");
		}
	}

	// With no remark, the user must confirm first, because the remark cannot be edited after a
	// handover user is picked; both paths open the same picker under code 387.
	@Override
	public void transfer(String remark) {
		this.remark = remark;
		if (TextUtils.isEmpty(remark)) {
			new AlertDialog(ApprovalDetailsActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]").setMsg("您还没未输入审批意见，选择转交人后将不可编辑意见，是否继续？").setCancelable(false).setNegativeButton("取消",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ApprovalDetailsActivity.this,XZPersonnelActivity.class);
					Bundle data = new Bundle();
					data.putInt("num", 22);
					data.putInt("formid", id);
					intent.putExtra("data", data);
					startActivityForResult(intent, 387);
				}
			}).show();
		}else {
			Intent intent = new Intent(ApprovalDetailsActivity.this,XZPersonnelActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 22);
			data.putInt("formid", id);
			intent.putExtra("data", data);
			startActivityForResult(intent, 387);
		}
	}
	// Notice-user picker; its result (10001 under 1000) sets noteusersId and this step's display
	// text.
	@Override
	public void choiseNoticeUser(int position) {
		postion = position;
		Intent intent = new Intent(this, AddCopyActivity.class);
		Bundle data = new Bundle();
		data.putInt("num", 1);
		intent.putExtra("data", data);
		intent.putExtra("istitle", 1);
		startActivityForResult(intent,  1000);
	}
	// Approver picker; its result (256 under 390) sets nodeApproverUserId and this step's display
	// text.
	@Override
	public void choiseApproverUser(int position) {
		postion = position;
		Intent intent = new Intent(this, XZPersonnelActivity.class);
		Bundle data = new Bundle();
		data.putInt("num", 22);
		data.putInt("formid", id);
		intent.putExtra("data", data);
		startActivityForResult(intent, 390);
	}
	// A step that is not current can only have its signature viewed. The current step opens the
	// signing screen when it has no signature yet, and shows the image otherwise.
	@Override
	public void clickSignImg(int position) {
		postion = position;
		if (flowList.get(postion).isCurrentNode==0) {
			//查看签名
			ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
			PicsItems pics = new PicsItems();
			pics.setImg_url(flowList.get(postion).signImg);
			datas.add(pics);
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putInt("position", 0);
			data.putString("title", "审批签名");
			intent.putExtra("data", data);
			intent.putExtra("img_data", datas);
			intent.setClass(ApprovalDetailsActivity.this, PhotoViewActivity.class);
			startActivity(intent);
		} else {
			// An empty signImg on the current step starts signing; the result comes back under
			// 5478 with result code 4662.
			if (TextUtils.isEmpty(flowList.get(postion).signImg)) {
				//签名操作
				Intent intent=new Intent(this,SignViewActivity.class);
				startActivityForResult(intent, 5478);
			} else {
				//查看签名
				ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
				PicsItems pics = new PicsItems();
				pics.setImg_url(flowList.get(postion).signImg);
				datas.add(pics);
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putInt("position", 0);
				data.putString("title", "审批签名");
				intent.putExtra("data", data);
				intent.putExtra("img_data", datas);
				intent.setClass(ApprovalDetailsActivity.this, PhotoViewActivity.class);
				startActivity(intent);
			}
		}
	}
	// Clears the step's signature, so the next tap on it starts signing again and submitProcess
	// sends an empty writestr.
	@Override
	public void deleteSignImg(int position) {
		postion = position;
		FlowItem entity = flowList.get(postion);
		entity.signImg = "";
		flowList.set(postion, entity);
		adapter.notifyDataSetChanged();
	}
	
	// The upload runs even with no images selected, so every submit passes through the 20840 reply
	// before the form is posted.
	private void mUploadImg() {
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("上传图片中");
		}
		setLoadingDiaLog(true);
		_Volley().volleyUpload(mSelectView.getResults(), 20840, ApprovalDetailsActivity.this);
	}
	
	// Posts the chosen action with the remark, picked user ids, signature and upload reply.
	// postion must index an existing flowList entry. mSubmitCode 1 and 3 share the disagreen
	// action, and 3 also sends nodeid.
	private void submitProcess(String path) {
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("数据提交中");
		}
		Map<String,String> params = new HashMap<String, String>();
		params.put("remark", remark);
		params.put("noteusers", noteusersId);
		params.put("noteapproverusers",nodeApproverUserId);
		// The signature comes from the step at postion, which is the index last set by any step
		// callback; it is 0 if none has run.
		params.put("writestr", TextUtils.isEmpty(flowList.get(postion).signImg)?"":flowList.get(postion).signImg);
		params.put("imagePath", path);
		if (mSubmitCode == 0) {
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreen&workId="+id, 20872, params, this);
		}else if (mSubmitCode == 1) {
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&workId="+id, 20872, params, this);
		}else if (mSubmitCode == 2) {
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=cancel&workId="+id, 20872, params, this);
		}else if (mSubmitCode == 3) {
			params.put("nodeid", nodeId+"");
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=disagreen&workId="+id, 20872, params, this);
		}
	}

	// Handles picker results by request and result code pair; a pair not listed here is ignored.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 732 is also the undo network code, but these arrive on separate callbacks
		// and do not collide.
		if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
				assert mResults != null;
				if (adapter != null) {
					mSelectView.setResults(mResults);
				}
			}
		}else if (requestCode == 1000 && resultCode == 10001) {
			// Only the last pick is kept; the id string is sent as is by submitProcess.
			noteusersId = data.getStringExtra("addId");
			FlowItem entity = flowList.get(postion);
			entity.noteNoticeStr=data.getStringExtra("addName");
			flowList.set(postion, entity);
			adapter.notifyDataSetChanged();
		}else if (requestCode == 390 && resultCode == 256) {
			nodeApproverUserId = data.getStringExtra("addId");
			FlowItem entity = flowList.get(postion);
			entity.noteApproverStr=data.getStringExtra("addName");
			flowList.set(postion, entity);
			adapter.notifyDataSetChanged();
		}else if (requestCode == 387 && resultCode == 256) {
			// A chosen handover user is posted at once to agreenandtransferflow; the user id and
			// type go in the URL, and the remark and signature in the body.
			setLoadingDiaLog(true);
			Map<String,String> map = new HashMap<String, String>();
			map.put("remark", remark);
			map.put("writestr", TextUtils.isEmpty(flowList.get(postion).signImg)?"":flowList.get(postion).signImg);
			_Volley().volleyStringRequest_POST("/mobileHandle/workflow/workflowhandle.ashx?action=agreenandtransferflow&myworkflowid="+id+"&userid="+data.getStringExtra("addId")+"&usertype="+data.getStringExtra("type"), 20872, map, this);
		}else if (requestCode == 4096 && resultCode == 1848) {
			// A missing extra gives nodeId 0, which is still sent as nodeid.
			nodeId = data.getIntExtra("nodeId", 0);
			if (adapter != null) {
				mUploadImg();
			}else {
				setLoadingContent("数据提交中");
				setLoadingDiaLog(true);
				submitProcess("");
			}
		}else if (requestCode ==  5478 && resultCode == 4662) {
			// Stores the signature URL on the step that opened the signing screen.
			FlowItem entity = flowList.get(postion);
			entity.signImg = data.getStringExtra("signImgUrl");
			flowList.set(postion, entity);
			adapter.notifyDataSetChanged();
		}
	}
	
	// One request attachment: its path, plus a second string taken from isPdf.
	private class Attach{
		private String imagePath,houzhui;
		public String getImagePath() {
			return imagePath;
		}
		public String getHouzhui() {
			return houzhui;
		}
		public Attach(String imagePath,String houzhui) {
			this.imagePath = imagePath;
			this.houzhui=houzhui;
		}
	}
	
	// Grid adapter for attachments; each cell is a square icon loaded from the path by
	// ImageFileIconUtils.
	private class GalleryAdapter extends BaseAdapter{
		private Activity mContext;
		private ArrayList<Attach> general;
		public GalleryAdapter(Activity context,ArrayList<Attach> general) {
			this.mContext = context;
			this.general = general;
		}
		
		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled cells through a ViewHolder; the image is rebound on every call, so a
		 * reused cell never keeps the old file's icon.
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Attach entity=(Attach) getItem(position);
			if(convertView==null){
				convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_process_quoteimage_item, null);
				ViewHolder holder=new ViewHolder();
				holder.gallery_item_img=(ImageView) convertView.findViewById(R.id.gallery_item_img);
				// Each side is 0.205 of the width from DynamicView, e.g. 1080 gives (int)221.4 =
				// 221; it is set only when a cell is first inflated.
				DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)*0.205), (int)(DynamicView.dynamicWidth(mContext)*0.205), holder.gallery_item_img);
				convertView.setTag(holder);
			}
			ViewHolder holder=(ViewHolder) convertView.getTag();
			ImageFileIconUtils.mImageViewMainIcon(ApprovalDetailsActivity.this.getApplicationContext(),entity.getImagePath(), holder.gallery_item_img);
			return convertView;
		}
		class ViewHolder{
			ImageView gallery_item_img;
		}
	}
}
