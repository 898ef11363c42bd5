/*
 * Shows the user's prizes in four tabs (cloud coins, points, traffic, claimed) inside a
 * pull-to-refresh scroll view, loading one page at a time. A tab click or pull-down sets
 * generalIndex and requests page 1, a pull-up requests the page after page_index, and every resume
 * reloads page 1 of the current tab. The reply passes through onSuccess to ePrize, which fills the
 * summary header for the tab, replaces or extends the prize list and binds a new adapter. The
 * exchange button and list taps then open other screens, chosen by generalIndex or by the tapped
 * prize's type.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.mine.adapter.ExPrizeAdapter;
import com.mobile.cloudcubic.mine.entity.PrizeEx;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PrizeExchangeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListViewScroll gencenter_list;
	private Button genleft, gencenter, genright, genright1, cash_btn;
	private List<PrizeEx> prize;// 奖品集合
	private ExPrizeAdapter adapter;// 奖品适配器
	/**
	 * Selected tab, also sent to the server as tabIndex: 1 traffic, 2 cloud coins (the starting
	 * tab), 3 points, 4 claimed. It also decides which header fields ePrize reads and which screen
	 * the exchange button opens. It is never 7, so initData cannot mistake a tab for a pull-up.
	 */
	private int generalIndex = 2;// 处理tab的切换问题
	private TextView total_tx;// 总额度名称
	private TextView text_type;// 总额度
	private RelativeLayout flow_rela;
	/**
	 * Static, so the page number is shared by every instance of this screen and outlives any one
	 * of them. It goes back to 1 when a tab switch, pull-down or resume load succeeds.
	 */
	static int page_index =1;// 当前的页码
	/**
	 * Copied into page_index only when a status-200 reply is parsed, so a failed request leaves
	 * page_index where it was. E.g. page_index 2, a pull-up asks for 3, the request fails, and the
	 * next pull-up asks for 3 again.
	 */
	private int load_page = 1;// 正在请求的页码
	/**
	 * Set only when a cloud-coin tab reply is parsed, so it stays null until then; the exchange
	 * button passes it to the withdrawal screen.
	 */
	private String yunbi_sum;// 云币总额
	private PullToRefreshScrollView mScrollView;//刷新

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		prize = new ArrayList<PrizeEx>();
		text_type = (TextView) findViewById(R.id.text_type);// 总额度
		total_tx = (TextView) findViewById(R.id.total_tx);// 总额度名称
		flow_rela = (RelativeLayout) findViewById(R.id.flow_rela);// 总额区域
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		genleft = (Button) findViewById(R.id.genleft_btn);// 云币
		gencenter = (Button) findViewById(R.id.gencenter_btn);// 积分
		genright = (Button) findViewById(R.id.genright_btn);// 流量
		genright1 = (Button) findViewById(R.id.genright1_btn);// 已领取
		cash_btn = (Button) findViewById(R.id.cash_btn);// 兑换
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH turns on pull-down and pull-up; the listener below maps them to reloading page 1
		// and appending the next page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new OnRefreshListener_ScrollView());
		genleft.setOnClickListener(this);
		gencenter.setOnClickListener(this);
		genright.setOnClickListener(this);
		genright1.setOnClickListener(this);
		cash_btn.setOnClickListener(this);
		gencenter_list.setOnItemClickListener(this);

	}
	private class OnRefreshListener_ScrollView implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// The current tab is never 7, so this restarts paging at page 1.
			initData(generalIndex);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// 7 is the marker initData reads as "next page of the current tab", not a tab number.
			initData(7);
		}
	}
	/**
	 * Loads one page for the tab held in generalIndex; the argument only picks the paging. 7 means
	 * the next page is appended to prize, and any other value restarts at page 1, emptying the
	 * list when that page arrives. The tabIndex sent is always the field, so callers must set generalIndex before
	 * calling.
	 */
	private void initData(int generalIndexx) {

		/** 开启进度条 **/
		setLoadingDiaLog(true);
		// 7 表示上拉加载下一页
		if (generalIndexx == 7) {
			// E.g. page_index 3 gives load_page 4.
			load_page = page_index + 1;
		} else {
			load_page = 1;
		}
		// The tab goes into the query string, while the page number and Config.pageSize are passed
		// separately; request code 355 is not checked in onSuccess.
		_Volley().volleyStringRequest_GET_PAGE(
				"/mobileHandle/users/exchange.ashx?action=myprizes&&tabIndex="
						+ generalIndex,
				load_page, Config.pageSize,
				355, this);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_prizexch_main);
	}

	/** 设置标题 **/
	@Override
	protected String setTitleString() {
		return "我的奖品";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	/** Volley 请求成功之后回调函数 **/
	@Override
	public void onSuccess(String result, int code) {
		// 关闭进度条
		setLoadingDiaLog(false);
		// Runs on success and on failure alike, so the pull gesture always ends whatever the
		// reply.
		mScrollView.onRefreshComplete();
		JSONObject josnobj = Utils.jsonIsTrue(result);
		// Only status 200 reaches ePrize; any other reply shows the server's msg through
		// DialogBox.alertFins and leaves the list and paging as they were.
		if (josnobj.getIntValue("status") == 200) {//状态等于200表示成功
			ePrize(result);
		} else {
			DialogBox.alertFins(this, josnobj.getString("msg"));
		}
	}

	/** Volley 请求失败之后回调函数 **/
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();//结束刷新
		// page_index is untouched here, so the next pull-up retries the same page.
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Resources res = getResources();
		// Each tab case restyles all four buttons so only the chosen one looks selected, then
		// stores the tab number before calling initData, because initData reads generalIndex for
		// the query.
		switch (id) {
		case R.id.genleft_btn:
			flow_rela.setVisibility(View.VISIBLE);
			genleft.setTextColor(res.getColor(R.color.color2));
			genleft.setBackgroundResource(R.drawable.agenleftbk);
			gencenter.setTextColor(res.getColor(R.color.colorblue));
			gencenter.setBackgroundResource(R.drawable.duicenterhidebk);
			genright.setTextColor(res.getColor(R.color.colorblue));
			genright.setBackgroundResource(R.drawable.agencenterhidebk);
			genright1.setTextColor(res.getColor(R.color.colorblue));
			genright1.setBackgroundResource(R.drawable.agenhidebk);
			generalIndex = 2;
			initData(generalIndex);
			break;
		case R.id.gencenter_btn:
			flow_rela.setVisibility(View.VISIBLE);
			genleft.setTextColor(res.getColor(R.color.colorblue));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(res.getColor(R.color.color2));
			gencenter.setBackgroundResource(R.drawable.agencenterbk);
			genright.setTextColor(res.getColor(R.color.colorblue));
			genright.setBackgroundResource(R.drawable.agencenterhidebk);
			genright1.setTextColor(res.getColor(R.color.colorblue));
			genright1.setBackgroundResource(R.drawable.agenhidebk);
			generalIndex = 3;
			initData(generalIndex);

			break;
		case R.id.genright_btn:
			flow_rela.setVisibility(View.VISIBLE);
			genleft.setTextColor(res.getColor(R.color.colorblue));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(res.getColor(R.color.colorblue));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(res.getColor(R.color.color2));
			genright.setBackgroundResource(R.drawable.agencenterbk);
			genright1.setTextColor(res.getColor(R.color.colorblue));
			genright1.setBackgroundResource(R.drawable.agenhidebk);
			generalIndex = 1;
			initData(generalIndex);
			break;
		case R.id.cash_btn:

			// Traffic and points both open JiiBankaActivity, told apart by num 2 or 1, and cloud
			// coins opens YuniBankaActivity with the last parsed total; on the claimed tab (4) no
			// branch matches and the click does nothing.
			if (generalIndex == 1) {// 流量兑换
				
				Bundle data = new Bundle();
				Intent jifen_rala = new Intent(this, JiiBankaActivity.class);
				data.putInt("num", 2);
				jifen_rala.putExtra("data", data);
				startActivity(jifen_rala);
			} else if (generalIndex == 2) {// 云币提现
				
				Bundle data = new Bundle();
				Intent yunbi_rela = new Intent(this,
						YuniBankaActivity.class);
				data.putString("yunbi_sum", yunbi_sum);
				yunbi_rela.putExtra("data", data);
				startActivity(yunbi_rela);
			} else if (generalIndex == 3) {// 积分兑换
				
				Bundle data1 = new Bundle();
				Intent jifen_rala = new Intent(this, JiiBankaActivity.class);
				data1.putInt("num", 1);
				jifen_rala.putExtra("data", data1);
				startActivity(jifen_rala);
			}
			break;
		case R.id.genright1_btn:
			// The claimed tab hides the summary area, and ePrize sets no header values for tab 4.
			flow_rela.setVisibility(View.GONE);
			genleft.setTextColor(res.getColor(R.color.colorblue));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(res.getColor(R.color.colorblue));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(res.getColor(R.color.colorblue));
			genright.setBackgroundResource(R.drawable.duicenterhidebk);
			genright1.setTextColor(res.getColor(R.color.color2));
			genright1.setBackgroundResource(R.drawable.agenrightbk);
			generalIndex = 4;
			initData(generalIndex);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, so the current tab is reloaded
		// from page 1 each time, for example after an exchange screen closes.
		initData(generalIndex);
	}

	/**
	 * // tabIndex 1 流量类 2 云币 3 积分类 4 已领取
	 * 
	 * @param json
	 */
	private void ePrize(String json) {
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		if (jsonobj.getIntValue("status") != 200) {
			ToastUtils.showShortToast(this, jsonobj.getString("msg"));
		} else {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			// The requested page becomes the current page only here, so paging advances only after
			// a parsed success.
			page_index = load_page;
			// Page 1 swaps in a fresh list and later pages append to it, e.g. page 1 with 10 rows
			// then page 2 with 10 rows leaves 20 items.
			if (page_index == 1) {
				prize = new ArrayList<PrizeEx>();
			}
			// The header follows generalIndex at parse time, not at request time.
			if (generalIndex == 1) {// 流量
				String myflow = josndata.getString("myflow");
				total_tx.setText("当前流量总计");
				text_type.setText(myflow + "M");
				cash_btn.setText("兑换");
			}else if (generalIndex == 2) {// 云币
				yunbi_sum = josndata.getString("yunbi");
				total_tx.setText("当前云币总计");
				text_type.setText(yunbi_sum);
				cash_btn.setText("提现");
			} else if (generalIndex == 3) {// 积分
				String grade = josndata.getString("grade");
				total_tx.setText("当前积分总计");
				text_type.setText(grade);
				cash_btn.setText("兑换");
			}

			JSONArray rows = josndata.getJSONArray("rows");
			// A missing or empty rows array adds nothing, but the adapter is still rebound below,
			// so an empty first page shows an empty list.
			if (rows != null) {
				if (rows.size() > 0)
					for (int i = 0; i < rows.size(); i++) {
						String prizesname = "";
						int id1 = 0;
						String prizestype = "";
						int articletype = 0;
						String time = "";
						String remarks = "";
						String state = "";
						// Each row is turned back into a string and parsed again; rows that parse
						// to null are skipped, and missing fields come out as 0 from getIntValue
						// or null from getString.
						JSONObject obj = JSON
								.parseObject(rows.get(i).toString());
						if (obj != null) {
							id1 = obj.getIntValue("id"); // 奖品id
							prizesname = obj.getString("prizesname"); // 名称
							prizestype = obj.getString("prizestype"); // 类型
							articletype = obj.getIntValue("articletype");
							time = obj.getString("time"); // 时间
							remarks = obj.getString("remarks");
							state = obj.getString("state");
							PrizeEx entity = new PrizeEx(id1, prizesname,
									prizestype, articletype, time, remarks,
									state);
							prize.add(entity);
						}
					}
			}
			// A new adapter over the whole list is bound after every page instead of notifying the
			// old one.
			adapter = new ExPrizeAdapter(this, prize, R.layout.mine_prizexch_item);
			gencenter_list.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg) {
		// position indexes prize directly, so the list must hold exactly the adapter's rows in the
		// same order.
		PrizeEx entity = prize.get(position);
		
		// Only prizes whose prizestype is "1" open the detail screen, and other types ignore the
		// tap; the detail screen gets num 2 (claim mode), a fixed articletype of 2, the row's
		// state and its id.
		if (entity.getPrizestype().equals("1")) {// 实物

			Intent intt = new Intent(this, PrizesActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 2);
			data.putInt("articletype", 2);
			data.putString("state", entity.getState());
			data.putInt("prizesid", entity.getId());
			intt.putExtra("data", data);
			startActivity(intt);
		}
	}
}
