/*
 * Shows every application module, grouped by section, above a grid of the user's home modules. In
 * an edit mode the user can add modules to that grid or remove them, tapping a grid module outside
 * edit mode opens the screen behind it, and the home list is saved per user. onCreate takes both
 * lists from the Intent and marks, in each section's isSelect array, which modules are already on
 * the home list. It then wires two adapters, and their callbacks drive the rest of the screen.
 * Adding and removing animate a bitmap snapshot on an overlay in the window's decor view, and the
 * static IsLongClick and the isMove flag are consulted by the callbacks. The complete button ends
 * edit mode, serializes the home list to a private file and records that modules were edited.
 */
package com.mobile.cloudcubic.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.home.adapter.HomeModularAdapter;
import com.mobile.cloudcubic.home.adapter.MineModularAdapter;
import com.mobile.cloudcubic.home.board.AnalysisListActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.WorkReportActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.customer.news.activity.AddOrEditCustomerActivity;
import com.mobile.cloudcubic.home.design.DesignNeedToMeasureListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.finance.DepositActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.material.MaterialCollectionBdActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.push.ProaZuanActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.home.push.decoration.DecoCompanyActivity;
import com.mobile.cloudcubic.home.push.house.HousingReActivity;
import com.mobile.cloudcubic.mine.CoherentUnitsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.DragGrid;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

//全部应用模块页面
public class AllApplicationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Edit-mode flag shared by both adapters: "A" while modules are being edited, "C" otherwise.
	 * Because it is static, it outlives this screen, so onCreate resets it to "C".
	 */
	public static String IsLongClick="C";
	private ListViewScroll homeList; //所有模块
	/**
	 * Each Home supplies parallel arrays from getMinePics and getMinePicName, and onCreate gives
	 * it an isSelect array of the same length where 1 means that module is on the home list.
	 */
	private ArrayList<Home> homeModular; //模块数据
	private Button mCompleteBtn;//完成
	private HomeModularAdapter adapter; //所有模块适配器
	/**
	 * The home-screen list that the grid shows and that save() writes out. It is mutated in place
	 * by add, delete and animation callbacks, and getList can replace it outright.
	 */
	private ArrayList<HomeModular> modulars; //主页模块数据
	private MineModularAdapter mineAdapter; //主页模块适配器
	private DragGrid homeall_grid;//主页模块
	/**
	 * Read from the "client" Intent extra, defaulting to 0. A value of 1 makes several module
	 * branches set Utils.PROJECT_LEDGE to 1 before launching their screen.
	 */
	private int clientStatus;//身份
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on every creation because the static value survives from an earlier visit, which
		// could otherwise open the screen already in edit mode.
		IsLongClick="C";
		SysApplication.getInstance().addActivity(this);
		clientStatus =getIntent().getIntExtra("client",0);
		// Both lists come from the caller as Serializable extras. Only modulars is null-checked
		// below, so homeModular must be present whenever modulars is.
		homeModular =(ArrayList<Home>) getIntent().getSerializableExtra("modular_home");
        modulars =(ArrayList<HomeModular>) getIntent().getSerializableExtra("modular");
		homeList = (ListViewScroll) findViewById(R.id.gencenter_list);
		mCompleteBtn = (Button) findViewById(R.id.complete_btn);
		homeall_grid = (DragGrid) findViewById(R.id.homeall_grid);
		mCompleteBtn.setOnClickListener(this);
		// The title-bar operation button reads "管理" outside edit mode and is blanked while
		// editing. Pressing it runs onIntentClick.
		setOperationContent("管理");
		if(modulars==null){
			ToastUtils.showShortCenterToast(AllApplicationActivity.this,"模块管理失败，请尝试重新打开软件");
			// finish() does not stop onCreate, but the else branch keeps the adapter setup from
			// running on a null list.
			AllApplicationActivity.this.finish();
		}else {
			//去掉数组的最后一项
            modulars.remove(modulars.size() - 1);
            // First pass: every section gets a fresh isSelect array sized to its module count,
            // with all entries cleared to 0.
            for (int i = 0; i < homeModular.size(); i++) {
                homeModular.get(i).isSelect = new int[homeModular.get(i).getMinePics().length];
                for (int j = 0; j < homeModular.get(i).getMinePics().length; j++) {
                    homeModular.get(i).isSelect[j] = 0;
                }
            }
            // Second pass matches by name only, comparing every home entry with every module in
            // every section. A name appearing in two sections marks both slots. For example, a
            // home entry named "签到" sets isSelect to 1 wherever getMinePicName holds "签到".
            for(int i=0;i<modulars.size();i++){
                for (int j = 0; j < homeModular.size(); j++) {
                    for (int n = 0; n < homeModular.get(j).getMinePics().length; n++) {
                    	if(homeModular.get(j).getMinePicName()[n].equals(modulars.get(i).name)){
                            homeModular.get(j).isSelect[n] = 1;
                        }
					}
                }
            }
			adapter=new HomeModularAdapter(AllApplicationActivity.this,homeModular,R.layout.home_all_minemodular_item,clientStatus);
			homeList.setAdapter(adapter);
			// Callbacks from the section list: click adds a module, IsLong and IsClickc switch
			// edit mode, and DeleteClick and getList are declared on the same interface below.
			adapter.setOnClick(new HomeModularAdapter.IsClickAdd() {
				@Override
				public void click(final String name, final int pics, int position, final int posi, View v) {
					// While a flight animation is running, taps are ignored so that two snapshots
					// never share the overlay and the list is not changed mid-flight.
					if (!isMove) {
						final ImageView moveImageView = getView(v);
						if (moveImageView != null) {
							final TextView newTextView = (TextView) v.findViewById(R.id.text_sudo_item);
							final int[] startLocation = new int[2];
							// The start point is the label's window position, not the tapped
							// cell's, so the snapshot appears to leave from the text.
							newTextView.getLocationInWindow(startLocation);
							homeModular.get(posi).isSelect[position] = 1;
							HomeModular entity = new HomeModular();
							entity.name = name;
							entity.pics = pics;
							// The entity is appended at once, but the grid adapter is only told
							// about it in MoveAnim's onAnimationEnd. In the delayed branch an
							// exception skips the animation, yet the entity stays in modulars.
							modulars.add(entity);
							// A size of 1 means the grid was empty before this add, so there is no
							// child to measure and a fixed target is used. MoveAnim then replaces
							// its x with a screen-width bucket and its y with startLocation[1] -
							// 580.
							if (modulars.size() == 1) {
								int[] endLocation = {1000, 116};
								MoveAnim(moveImageView, startLocation, endLocation);
							} else {
								// After a 50 ms delay, the target is read from the grid's last
								// visible child. Any exception while measuring or animating is
								// swallowed and no animation runs.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										try {
											int[] endLocation = new int[2];
											homeall_grid.getChildAt(homeall_grid.getLastVisiblePosition())
													.getLocationInWindow(endLocation);
											MoveAnim(moveImageView, startLocation, endLocation);
										} catch (Exception e) {

										}

									}
								}, 50);
							}
						}
					}
				}
				@Override
				public void IsLong(String name) {
					// Stores the mode the adapter reports and re-renders only the home grid.
					// Unlike IsClickc, it does not call setLong on the section adapter.
					IsLongClick=name;
					mineAdapter.setList(modulars);
					mineAdapter.setLong(IsLongClick);
					mineAdapter.notifyDataSetChanged();
					if(IsLongClick.equals("A")){
						// Entering "A" shows the complete button. Any other value restores the
						// "管理" label but leaves the button's visibility as it was.
						mCompleteBtn.setVisibility(View.VISIBLE);
						setOperationContent("");
					}else{
						setOperationContent("管理");
					}
				}
			});
			//展示有的模块
			mineAdapter=new MineModularAdapter(AllApplicationActivity.this,R.layout.home_all_modular_item);
			mineAdapter.setList(modulars);
			mineAdapter.setLong(IsLongClick);
			homeall_grid.setAdapter(mineAdapter);

			mineAdapter.setOnClick(new MineModularAdapter.MineModularClick() {
				@Override
				public void click(int position) {
					// Dispatch goes by the tapped entry's display name, and the first matching
					// branch wins. A name that matches no branch does nothing, and "在建项目" is
					// matched on purpose to do nothing.
					HomeModular entity = modulars.get(position);
					if(entity.name.equals("所有客户")) {
						Intent intt = new Intent(AllApplicationActivity.this, ClientArchivesActuivity.class);
						startActivity(intt);
					}else if(entity.name.equals("录入新客户")){
						// When getPermission returns true for this key, entry is refused with an
						// alert and no screen opens. The same guard protects the other entry and
						// sign-in branches.
						if(Utils.getPermission(AllApplicationActivity.this,"permission_params_main_role")){
							DialogBox.alert(AllApplicationActivity.this,"暂无身份，无法录入客户！");
						}else {
						//录入新客户
							Intent intent=new Intent(AllApplicationActivity.this,AddOrEditCustomerActivity.class);
							intent.putExtra("type",2);
							startActivity(intent);
						}

					}else if(entity.name.equals("我的客源")){
						// AllModularListActivity receives a "data" Bundle holding a title and
						// three labels, "left", "center" and "right". Many branches below reuse
						// this pattern and change only those strings.
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "我的客户");
						data.putString("left", "近一月客户");
						data.putString("center", "近半年客户");
						data.putString("right", "全部客户");
						data.putInt("AddCustomertype", 0);
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("客源录入")){
						//新客户录入
						if(Utils.getPermission(AllApplicationActivity.this,"permission_params_main_role")){
							DialogBox.alert(AllApplicationActivity.this,"暂无身份，无法录入客户！");
						}else {
						//录入新客户
							Intent intt = new Intent(AllApplicationActivity.this, AddCustomerActivity.class);
							Bundle datat = new Bundle();
							datat.putInt("type", 0);
							intt.putExtra("data", datat);
							startActivity(intt);
						}
					}else if(entity.name.equals("我的佣金")){
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "我的佣金");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("业务链")){
						Intent intt = new Intent(AllApplicationActivity.this,ServiceChainActivity.class);
						startActivity(intt);
					} else if (entity.name.equals("合作单位")) {
						Intent intt = new Intent(AllApplicationActivity.this, CoherentUnitsActivity.class);
						Bundle datat = new Bundle();
						datat.putInt("pageid", 2);
						datat.putString("title", "合作单位");
						intt.putExtra("data", datat);
						startActivity(intt);
					} else if (entity.name.equals("龙虎榜单")) {
						Intent intt = new Intent(AllApplicationActivity.this, ProaZuanActivity.class);
						startActivity(intt);
					}else if(entity.name.equals("装修公司")){
						Intent intt = new Intent(AllApplicationActivity.this, DecoCompanyActivity.class);
						startActivity(intt);
					}else if(entity.name.equals("客服")){
						// Dials the customer-service line, passing DialPhoneConstants both a
						// digits-only form and a hyphenated form of the same number.
						DialPhoneConstants.getInstance().setDial(AllApplicationActivity.this,"4001234567","400-1234-567");
					}else if(entity.name.equals("房圈")){
						Intent intt = new Intent(AllApplicationActivity.this, HousingReActivity.class);
						startActivity(intt);
					}else if(entity.name.equals("我要跟单")){
						startActivity(new Intent(AllApplicationActivity.this,AllIWantDocumentaryListActivity.class));
					}else if(entity.name.equals("客户档案库")){
						Intent intt = new Intent(AllApplicationActivity.this, ClientArchivesActuivity.class);
						startActivity(intt);
					}else if(entity.name.equals("客户报备")){
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "客户报备");
						data.putString("left", "当天报备");
						data.putString("center", "最近一周报备");
						data.putString("right", "全部报备");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("装企通")){
						//装企通
						startActivity(new Intent(AllApplicationActivity.this,MyClientActivity.class));
					}else if(entity.name.equals("签到")){
						if(Utils.getPermission(AllApplicationActivity.this,"permission_params_main_role")){
							DialogBox.alert(AllApplicationActivity.this,"暂无身份，无法签到！");
						}else {
							//日常签到
							if (clientStatus == 1) Utils.PROJECT_LEDGE = 1;
							Intent intt = new Intent(AllApplicationActivity.this, SignListActivity.class);
							Bundle data = new Bundle();
							data.putString("title", "签到列表");
							data.putInt("id", 0);
							data.putInt("num", 2);
							intt.putExtra("data", data);
							startActivity(intt);
						}
					}else if(entity.name.equals("日常签到")){
						//日常签到
						if(Utils.getPermission(AllApplicationActivity.this,"permission_params_main_role")){
							DialogBox.alert(AllApplicationActivity.this,"暂无身份，无法签到！");
						}else {
							if (clientStatus == 1) Utils.PROJECT_LEDGE = 1;
							Intent intt = new Intent(AllApplicationActivity.this, SignListActivity.class);
							Bundle data = new Bundle();
							data.putString("title", "签到列表");
							data.putInt("id", 0);
							data.putInt("num", 2);
							intt.putExtra("data", data);
							startActivity(intt);
						}
					}else if(entity.name.equals("需做测量")){
						//需做测量
						startActivity(new Intent(AllApplicationActivity.this,DesignNeedToMeasureListActivity.class));
					}else if(entity.name.equals("龙虎榜")){
						//龙虎榜
						startActivity(new Intent(AllApplicationActivity.this,BillBoardActivity.class));
					}else if(entity.name.equals("应做方案")){
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "应做方案");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("工程预算")){
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "工程预算");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("工作汇报")){
						startActivity(new Intent(AllApplicationActivity.this,WorkReportActivity.class));
					}else if(entity.name.equals("监控中心")) {
						startActivity(new Intent(AllApplicationActivity.this,VideoListActivity.class));
					}else if(entity.name.equals("派工管理")){
						//派工管理
						if(clientStatus==1) Utils.PROJECT_LEDGE=1;
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "派工管理");
						data.putString("left", "未派工");
						data.putString("center", "未接工");
						data.putString("right", "已接工");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("我的工地")){
						//我的工地
						if(clientStatus==1) Utils.PROJECT_LEDGE=1;
						startActivity(new Intent(AllApplicationActivity.this,MyConstructionSiteListActivity.class));
					}else if(entity.name.equals("设计阶段")){
						//设计阶段
						startActivity(new Intent(AllApplicationActivity.this,DesignPhaseListActivity.class));
					}else if(entity.name.equals("施工进度")){
						//施工进度
						if(clientStatus==1) Utils.PROJECT_LEDGE=1;
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "施工进度");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("在线验收")){
						//在线验收
						if(clientStatus==1) Utils.PROJECT_LEDGE=1;
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "在线验收");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("工地评分")){
						//工地评分
						if(clientStatus==1) Utils.PROJECT_LEDGE=1;
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "工地评分");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("工地签到")){
						//工地签到
						if(clientStatus==1) Utils.PROJECT_LEDGE=1;
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "工地签到");
						data.putString("left", "在建项目");
						data.putString("center", "完工项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("在建项目")){
						//在建项目不做处理
					}else if(entity.name.equals("工地交流")){
						//工地交流
						if(clientStatus==1) Utils.PROJECT_LEDGE=1;
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "工地交流");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("巡检奖罚")){
						//巡检奖罚
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "巡检奖罚");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("装修规范")){
						//装修规范
						startActivity(new Intent(AllApplicationActivity.this,DecorationActivity.class));
					}else if(entity.name.equals("申请审批")){
						//申请审批
						startActivity(new Intent(AllApplicationActivity.this, ApprovalActivity.class));
					}else if(entity.name.equals("客户分析")){
						Intent intent=new Intent(AllApplicationActivity.this,AnalysisListActivity.class);
						intent.putExtra("title","业务分析");
						intent.putExtra("type",2);
						startActivity(intent);
					}else if(entity.name.equals("利润分析")){
						//利润分析
						DialogBox.alert(AllApplicationActivity.this,"暂未开放");
					}else if(entity.name.equals("工地分析")){
						Intent intent=new Intent(AllApplicationActivity.this,AnalysisListActivity.class);
						intent.putExtra("title","工地分析");
						intent.putExtra("type",1);
						startActivity(intent);
					}else if(entity.name.equals("资金分析")){
						//资金分析
						DialogBox.alert(AllApplicationActivity.this,"暂未开放");
					}else if(entity.name.equals("设计方案")){
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "设计方案");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("材料申购")){
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "材料申购");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("设计方案")){
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "设计方案");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("项目材料")) {
						//项目材料
						if(clientStatus==1) Utils.PROJECT_LEDGE=1;
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "项目材料");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("材料签收")){
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "材料签收");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("材料库")){
						//材料库
						Intent innt = new Intent(AllApplicationActivity.this,MaterialCollectionBdActivity.class);
						Bundle data = new Bundle();
						data.putInt("num", 2);
						innt.putExtra("data", data);
						startActivity(innt);
					}else if(entity.name.equals("甲供材料")){
						//甲供材料
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "甲供材料");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("业务提成")){
						//业务提成
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "业务提成");
						data.putString("left", "近一月项目");
						data.putString("center", "近半年项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("账户明细")){
						//账户明细
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "账户明细");
						data.putString("left", "全部");
						data.putString("center", "收入");
						data.putString("right", "支出");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("项目付款")){
						//项目付款
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "项目付款");
						data.putString("left", "在建项目");
						data.putString("center", "完工项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("付款通知")){
						//付款通知
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "付款通知");
						data.putString("left", "未处理项目");
						data.putString("center", "已处理项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("项目备用金")){
						//项目备用金
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "项目备用金");
						data.putString("left", "在建项目");
						data.putString("center", "完工项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("材料费用")) {
						//材料费用
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "材料费用");
						data.putString("left", "在建项目");
						data.putString("center", "完工项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("项目结算")){
						//项目结算
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "项目结算");
						data.putString("left", "已确认项目");
						data.putString("center", "未确认项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					}else if(entity.name.equals("维修基金")){
						//维修基金
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "维修基金");
						data.putString("left", "保期项目");
						data.putString("center", "过保项目");
						data.putString("right", "全部项目");
						intt.putExtra("data", data);
						startActivity(intt);
					} else if (entity.name.equals("合作保证金")) {
						//合作保证金
						Intent intt =  new Intent(AllApplicationActivity.this,DepositActivity.class);
						startActivity(intt);
					}else if(entity.name.equals("财务流水")){
						//财务流水
						Intent intt = new Intent(AllApplicationActivity.this, AllModularListActivity.class);
						Bundle data = new Bundle();
						data.putString("title", "财务流水");
						data.putString("left", "近一月流水");
						data.putString("center", "近半年流水");
						data.putString("right", "全部流水");
						intt.putExtra("data", data);
						startActivity(intt);
					}
				}

				@Override
				public void DeleteClick(final int position) {
					// Deletion is ignored while an animation runs, for the same reason as adds.
					if (!isMove) {
						// Clears the isSelect slot of every section module whose name equals the
						// deleted entry, so the module becomes addable again in the section list.
						for (int j = 0; j < homeModular.size(); j++) {
							for (int n = 0; n < homeModular.get(j).getMinePics().length; n++) {
								if (homeModular.get(j).getMinePicName()[n].equals(modulars.get(position).name)) {
									homeModular.get(j).isSelect[n] = 0;
								}
							}
						}
						// The entry is replaced by a blank placeholder instead of being removed,
						// so the grid keeps its cell count and positions while the snapshot
						// shrinks. ScaleAnim removes the index for real when the animation ends.
						HomeModular entity = new HomeModular();
						entity.name = "";
						entity.pics = R.drawable.transparent;
						modulars.set(position, entity);
						mineAdapter.notifyDataSetChanged();
						// getChildAt takes an index among visible children. For example, position
						// 7 with the first visible position at 4 gives child 3.
						View v = homeall_grid.getChildAt(position - homeall_grid.getFirstVisiblePosition());
						final ImageView moveImageView = getView(v);
						if (moveImageView != null) {
							RelativeLayout homerela = (RelativeLayout) v.findViewById(R.id.home_item_rela);
							final int[] startLocation = new int[2];
							homerela.getLocationInWindow(startLocation);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										// Passing startLocation as both start and end means the
										// snapshot shrinks in place without moving. Any exception
										// is swallowed, which leaves the placeholder in the list.
										ScaleAnim(moveImageView, startLocation, startLocation, position);
									} catch (Exception e) {

									}
								}
							}, 50);
						}
					}
				}

				@Override
				public void IsClickc(String name) {
					// Mirrors IsLong but also pushes the mode to the section adapter and refreshes
					// it, so both views switch together.
					IsLongClick = name;
					mineAdapter.setList(modulars);
					mineAdapter.setLong(IsLongClick);
					adapter.setLong(name);
					adapter.notifyDataSetChanged();
					if (IsLongClick.equals("A")) {
						mCompleteBtn.setVisibility(View.VISIBLE);
						setOperationContent("");
					} else {
						setOperationContent("管理");
					}
				}

				@Override
				public void getList(ArrayList<HomeModular> modular) {
					// The adapter hands back a list that replaces modulars by reference. Later
					// adds, deletes and save() all act on this new list.
					modulars = modular;
					mineAdapter.setList(modulars);
					mineAdapter.setLong(IsLongClick);
					mineAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Both request callbacks are empty; this screen works only on the lists passed in its Intent.
	 */
	@Override
	public void onSuccess(String result, int tag) {
		
	}

	@Override
	public void onFailure(Object result, int tag) {

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Supplies the layout holding gencenter_list, complete_btn and homeall_grid, which
		// onCreate looks up by id.
		setContentView(R.layout.home_all_main);
	}

	@Override
	protected String setTitleString() {
		return "全部应用";
	}

	@Override
	protected void onBackClick(View v) {
		// Leaving this way does not call save(), so changes not confirmed with the complete button
		// are not written to the file.
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Enters edit mode: sets the static flag to "A", shows the complete button, blanks the
		// operation label and re-renders both adapters in that mode.
		mCompleteBtn.setVisibility(View.VISIBLE);
		setOperationContent("");
		IsLongClick="A";
		mineAdapter.setList(modulars);
		mineAdapter.setLong("A");
		mineAdapter.notifyDataSetChanged();
		adapter.setLong("A");
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.complete_btn://完成
				// Leaves edit mode by reversing every step of onIntentClick before persisting.
				mCompleteBtn.setVisibility(View.GONE);
				setOperationContent("管理");
				IsLongClick="C";
				mineAdapter.setList(modulars);
				mineAdapter.setLong("C");
				mineAdapter.notifyDataSetChanged();
				adapter.setLong("C");
				adapter.notifyDataSetChanged();
				// The list is serialized first, then Utils.ISHOMEMODULAR and the preference flag
				// record that modules were edited.
				save();
				Utils.ISHOMEMODULAR=1;
				//修改页面是否编辑过模块
				SharedPreferences perferences = getSharedPreferences("cloudmodular" + Utils.getUsername(this), Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = perferences.edit();
				edit.putString("modular", "true");
				edit.commit();
				break;
			default:
				break;
		}
	}
	/**
	 * True from the start to the end of a MoveAnim or ScaleAnim run. The add and delete callbacks
	 * check it so that only one animation is in flight.
	 */
	boolean isMove=false;
	/**
	 * Flies a snapshot from startLocation toward the grid while shrinking it, then refreshes the
	 * grid so the new module appears as the snapshot vanishes. Both arrays are window coordinates.
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation) {
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// Only the bucket of the incoming x matters. With a window width of 1080 the cut-offs are
		// 108 and 648: x = 50 becomes 378, x = 300 becomes 756, and x = 1000, from the fixed
		// first-add target, becomes 25.
		if(endLocation[0]<(int)(DynamicView.dynamicWidth(this)*0.1)){
			endLocation[0]=(int)(DynamicView.dynamicWidth(this)*0.35);
		}else if(endLocation[0]<(int)(DynamicView.dynamicWidth(this)*0.6)){
			endLocation[0]=(int)(DynamicView.dynamicWidth(this)*0.7);
		}else{
			endLocation[0]=25;
		}
		// The target y is always 580 above the start point, whatever y was passed in.
		endLocation[1]=startLocation[1]-580;
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],  endLocation[0],startLocation[1],endLocation[1]);
		moveAnimation.setDuration(300L);
		moveAnimation.scaleCurrentDuration(1.0f);

		// Scales from 1.4 times size down to nothing around the view's centre, over the same 300
		// ms as the translation.
		ScaleAnimation scAnimation = new ScaleAnimation(1.4f, 0f, 1.4f, 0f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		scAnimation.setDuration(300L);

		// With true, both animations share one interpolator. With fillAfter false the view does
		// not keep the final transform; it is hidden in onAnimationEnd instead.
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(scAnimation);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		// The listener is attached after startAnimation, which is still before the first animation
		// frame runs, so onAnimationStart is not missed.
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove=true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {


			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The grid is refreshed only here, so the new module appears as the copy arrives.
				// The copy is then hidden and its overlay removed.
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				isMove=false;
				mMoveView.setVisibility(View.GONE);
				removeMoveViewGroup(moveViewGroup);
			}
		});


	}
	/**
	 * Shrinks a snapshot of a deleted grid cell in place, then removes the index from modulars and
	 * refreshes both adapters. The unused endLocation parameter does not affect the animation.
	 */
	private void ScaleAnim(View moveView, int [] startLocation,int [] endLocation,final int position) {
		int[] initLocation=new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],  startLocation[0],startLocation[1],startLocation[1]);
		moveAnimation.setDuration(300L);
		moveAnimation.scaleCurrentDuration(1.0f);

		ScaleAnimation scAnimation = new ScaleAnimation(1.4f, 0f, 1.4f, 0f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		scAnimation.setDuration(300L);

		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(scAnimation);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove=true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {


			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing here instead of in DeleteClick keeps the index stable while the
				// placeholder is on screen. position must still be valid, because the isMove guard
				// stops another add or delete in the meantime.
				modulars.remove(position);
				// Refreshes the section list as well, since DeleteClick cleared its isSelect
				// flags.
				adapter.notifyDataSetChanged();
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				isMove=false;
				mMoveView.setVisibility(View.GONE);
				removeMoveViewGroup(moveViewGroup);
			}
		});


	}
	/**
	 * Places the snapshot in the overlay with margins equal to initLocation and wraps its size to
	 * the bitmap. The view must not already have a parent, or addView throws.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}
	/**
	 * The removal is posted rather than done at once, so it runs after the current animation
	 * callback returns instead of changing the decor view's children during that dispatch.
	 */
	private void removeMoveViewGroup(final ViewGroup overlay) {
		final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		decor.post(new Runnable() {
			@Override
			public void run() {
				decor.removeView(overlay);
			}
		});
	}
	/**
	 * Each animation adds its own full-window LinearLayout to the decor view as an overlay, which
	 * removeMoveViewGroup removes when the animation ends.
	 */
	private ViewGroup getMoveViewGroup() {
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}
	/**
	 * Captures the view's current rendering through its drawing cache. createBitmap copies the
	 * cache, so the bitmap outlives setDrawingCacheEnabled(false). destroyDrawingCache first
	 * forces a fresh capture.
	 */
	private ImageView getView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
	//数据保存到本地
	private void save() {
		try {
			// Writes to "cloudmodular" + username + ".txt" in app-private storage. MODE_PRIVATE
			// replaces any earlier contents.
			FileOutputStream outputStream = openFileOutput("cloudmodular" + Utils.getUsername(this)+".txt", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			//把集合对象写入到本地文件中
			oos.writeObject(modulars);
			oos.close();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			DialogBox.alert(AllApplicationActivity.this,"没有可用数据存储");
		}
	}
}
