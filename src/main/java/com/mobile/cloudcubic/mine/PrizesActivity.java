/*
 * Shows one prize's details: an image banner, a list of name/value attributes, and an action
 * button whose label and clickability depend on how the screen was opened. onCreate reads the
 * launching bundle, where num picks the mode (1 points exchange, 2 claim, 3 traffic exchange) and
 * which extras are read, and it sizes the image area to a square as wide as the display. Each
 * onResume clears the attribute list and requests the prize by id and articletype. onSuccess fills
 * the banner and title and hands the data to pRizes, which builds the rows and sets up the button.
 * A click on an enabled button opens ExchangeDetailsActivity with num and the values for that
 * mode.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ViewPagerNer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PrizesActivity extends BaseActivity implements View.OnClickListener {

	private ListViewScroll gencenter_list;
	private List<Prizes> Pro;// 集合
	private Button exchange_btn;// 兑换，领取
	/**
	 * Mode from the launching bundle. It picks the extras onCreate reads, how pRizes labels the
	 * button and what onClick forwards; any value other than 1 to 3 leaves the button shown with
	 * no listener.
	 */
	private int num;// 请求的状态
	private int articletype;
	private int prizesid;// 奖品id
	/**
	 * Server status text for modes 1 and 3, compared in pRizes against fixed labels; it is only
	 * read from the bundle in those modes.
	 */
	private String ischeck;// 兑换控制
	private int money;// 兑换所需云币
	/**
	 * In mode 3 this holds the bundle's flow value, not points, and onClick forwards it under the
	 * same jifen key.
	 */
	private int jifen;// 兑换所需积分
	/**
	 * Claim status, read only in mode 2.
	 */
	private String state;// 领取状态
	private ViewPagerNer kanner;
	private FrameLayout img_rela;
	private String prizesname;// 实物奖品名称
	private TextView title_txt;
	/**
	 * 0 until the banner has received its images, then 1, so later resumes do not reset the
	 * banner.
	 */
	private int inxz = 0;
	private String url;
	private String[] mImageRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data = getIntent().getBundleExtra("data");
		num = data.getInt("num");
		if (num == 1) {// 积分兑换
			jifen = data.getInt("jifen");
			money = data.getInt("money");
			ischeck = data.getString("ischeck");
		} else if (num == 2) {// 实物领取
			state = data.getString("state");
		} else if (num == 3) {// 流量兑换
			jifen = data.getInt("flow");
			money = data.getInt("money");
			ischeck = data.getString("ischeck");
		}
		articletype = data.getInt("articletype");
		prizesid = data.getInt("prizesid");// id
		kanner = (ViewPagerNer) findViewById(R.id.kanner);
		exchange_btn = (Button) findViewById(R.id.exchange_btn);// 兑换
		title_txt = (TextView) findViewById(R.id.title_txt);// 标题
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		img_rela = (FrameLayout) findViewById(R.id.img_rela);
		WindowManager dm = getWindowManager();
		// Width and height both take the display width so the image area is square, e.g. a 1080 px
		// display gives 1080 x 1080, with 10 px margins on the left, top and right.
		int m_dispWidth = dm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams img_relapara = (LinearLayout.LayoutParams) img_rela.getLayoutParams();
		img_relapara.width = m_dispWidth;
		img_relapara.height = m_dispWidth;
		img_relapara.setMargins(10, 10, 10, 0);
		img_rela.setLayoutParams(img_relapara);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_prizedetas_main);
	}

	/** 设置标题 **/
	@Override
	protected String setTitleString() {
		return "奖品详情";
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
		JSONObject josnobj = Utils.jsonIsTrue(result);
		// Only status 200 updates the screen; any other reply shows the server's msg through
		// DialogBox.alert.
		if (josnobj.getIntValue("status") == 200) {// 状态等于200表示成功
			JSONObject josndata = JSON.parseObject(josnobj.getString("data"));
			josndata.getIntValue("articletype");
			prizesname = josndata.getString("prizesname");// 名称
			JSONArray img = josndata.getJSONArray("img");
			// The array is sized to the image count, so an empty img array leaves it at length 0
			// and the image area is hidden below.
			mImageRes = new String[img.size()];
			if (img.size() > 0) {
				for (int i = 0; i < img.size(); i++) {
					JSONObject obj = JSON.parseObject(img.get(i).toString());
					mImageRes[i] = obj.getString("url");
				}
				// 轮播图只设置一次
				if (inxz == 0) {
					inxz = 1;
					kanner.setImagesUrl(mImageRes, null);
				}
			}
			if (mImageRes.length > 0) {
				img_rela.setVisibility(View.VISIBLE);
			} else {
				img_rela.setVisibility(View.GONE);
			}
			// Joining with an empty string shows "null" instead of throwing when the name is
			// missing.
			title_txt.setText(prizesname + "");
			pRizes(josndata);
		} else {
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}

	/** Volley 请求失败之后回调函数 **/
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.exchange_btn:// 兑换
			// Every mode forwards num and prizesid; mode 1 adds jifen and money, mode 3 adds jifen
			// (the flow value), money and the prize name, and mode 2 adds nothing more.
			if (num == 1) {// 积分兑换实物

				Intent intt = new Intent(this, ExchangeDetailsActivity.class);
				Bundle data = new Bundle();
				data.putInt("num", 1);
				data.putInt("jifen", jifen);
				data.putInt("money", money);
				data.putInt("prizesid", prizesid);
				intt.putExtra("data", data);
				startActivity(intt);
			} else if (num == 2) {// 领取奖品

				Intent intt = new Intent(this, ExchangeDetailsActivity.class);
				Bundle data = new Bundle();
				data.putInt("num", 2);
				data.putInt("prizesid", prizesid);
				intt.putExtra("data", data);
				startActivity(intt);
			} else if (num == 3) {// 流量兑换请求

				Intent intt = new Intent(this, ExchangeDetailsActivity.class);
				Bundle data = new Bundle();
				data.putInt("num", 3);
				data.putInt("jifen", jifen);
				data.putInt("money", money);
				data.putString("prizesname", prizesname);
				data.putInt("prizesid", prizesid);
				intt.putExtra("data", data);
				startActivity(intt);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setLoadingDiaLog(true);
		// A fresh list on each resume, so reloading after returning from the exchange screen does
		// not duplicate the rows pRizes appends.
		Pro = new ArrayList<Prizes>();
		// Request code 355 is not checked in onSuccess.
		_Volley()
				.volleyRequest_GET(
						"/mobileHandle/users/exchange.ashx?action=getprizesinfo&&prizesid="
								+ prizesid + "&&articletype=" + articletype,
						355, this);
	}

	/**
	 * 解析奖品属性并设置兑换按钮状态
	 * 
	 * @param josndata
	 */
	private void pRizes(JSONObject josndata) {
		// rows is read as a string and parsed into an array; a null result adds no rows.
		JSONArray rows = JSON.parseArray(josndata.getString("rows"));
		if (rows != null) {
			if (rows.size() > 0)
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						String attributename = obj.getString("attributename");
						String attributevalue = obj
								.getString("attributevalue");
						Prizes entity = new Prizes(attributename,
								attributevalue);
						Pro.add(entity);
					}
				}
		}
		// Blocked states grey the button and attach no click listener, so it is shown but does
		// nothing, and only the remaining states make it clickable. E.g. mode 2 with state "已领取"
		// shows that label and cannot be tapped, while any state other than the two listed shows
		// "未领取" and opens the claim screen.
		if (num == 1) {
			if (ischeck.equals("积分不足")) {
				exchange_btn.setText("积分不足");
				exchange_btn.setBackgroundResource(R.drawable.famegray);
			} else if (ischeck.equals("兑换中")) {
				exchange_btn.setText("兑换中");
				exchange_btn.setBackgroundResource(R.drawable.famegray);
			} else {
				exchange_btn.setOnClickListener(this);
			}
		} else if (num == 2) {
			if (state.equals("领取中")) {
				exchange_btn.setText("领取中");
				exchange_btn.setBackgroundResource(R.drawable.famegray);
			} else if (state.equals("已领取")) {
				exchange_btn.setText("已领取");
				exchange_btn.setBackgroundResource(R.drawable.famegray);
			} else {
				exchange_btn.setText("未领取");
				exchange_btn.setOnClickListener(this);
			}
		} else if (num == 3) {
			if (ischeck.equals("流量不足")) {
				exchange_btn.setText("流量不足");
				exchange_btn.setBackgroundResource(R.drawable.famegray);
			} else if (ischeck.equals("兑换中")) {
				exchange_btn.setText("兑换中");
				exchange_btn.setBackgroundResource(R.drawable.famegray);
			} else {
				exchange_btn.setOnClickListener(this);
			}
		}
		// Visibility is set after the label and listener for the mode are settled.
		exchange_btn.setVisibility(View.VISIBLE);
		// A new adapter over Pro is bound on each reply.
		PrizesAdapter adapter = new PrizesAdapter(this, Pro,
				R.layout.mine_prizedetas_item);
		gencenter_list.setAdapter(adapter);
	}

	/**
	 * 奖品属性实体
	 */
	private class Prizes {
		private String attributename;// 属性名
		private String attributevalue;// 属性值

		public Prizes(String attributename, String attributevalue) {
			super();
			this.attributename = attributename;
			this.attributevalue = attributevalue;
		}

		public String getAttributename() {
			return attributename;
		}

		public String getAttributevalue() {
			return attributevalue;
		}
	}

	/**
	 * 奖品属性适配器
	 */
	private class PrizesAdapter extends BaseAdapter {
		private List<Prizes> material;
		private LayoutInflater inflater;
		private Context mContext;
		private int resourceId;

		public PrizesAdapter(Context context, List<Prizes> material, int mine_prizedetas_item) {
			this.mContext = context;
			this.material = material;
			this.resourceId = mine_prizedetas_item;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Prizes entity = (Prizes) getItem(position);
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is passed in; the holder stored as the
			// view's tag skips the findViewById lookups when a view is reused.
			if (convertView == null) {
				// Inflating with a null parent drops the item layout's own root layout parameters,
				// so the list's defaults apply.
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.con_title = (TextView) convertView
						.findViewById(R.id.con_title);
				holder.con_conent = (TextView) convertView
						.findViewById(R.id.con_conent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.con_title.setText(entity.getAttributename());
			holder.con_conent.setText(entity.getAttributevalue());

			return convertView;
		}

		class ViewHolder {
			TextView con_title;// 标题
			TextView con_conent;// 内容

		}
	}
}
