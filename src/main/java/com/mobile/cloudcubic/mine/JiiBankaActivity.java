/*
 * Lists prizes that can be redeemed with either points (num 1) or flow (num 2); onCreate fixes the
 * mode and endpoint from the "data" bundle. The list is fetched with request code 355 on each
 * onResume and on each pull-down. onSuccess clears cCash and calls cCash(String), which parses the
 * rows, shows the user's balance and installs a new CashAdapter that carries both balances as
 * strings. CashAdapter sets each prize's button label and clickability from its type, exchange
 * state and the matching balance. Its click handler opens PrizesActivity for the image or
 * ExchangeDetailsActivity for the button.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.mine.entity.CashPrizes;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分和流量
 * **/
@SuppressLint("HandlerLeak")
public class JiiBankaActivity extends BaseActivity implements View.OnClickListener{
	
	private PullToRefreshScrollView mScrollView;
	/**
	 * Holds the rows from the last successful response. It is cleared before each parse and set to
	 * null in onDestroy, which is why onSuccess checks it for null.
	 */
	private List<CashPrizes> cCash = new ArrayList<CashPrizes>();
	private CashAdapter mAdapter;
	private ImageView yuni;
	private Button fndxii_tex,duij_text;
	private TextView jiinum_text,sum_num_tx;
	private LinearLayout line_lin;
	private GridViewScroll exchange_grid;
	/**
	 * Mode from the caller: 1 for the points mall, 2 for flow. Any other value leaves url, the
	 * title and the total label unset.
	 */
	private int num;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bdle = getIntent().getBundleExtra("data");
		num = bdle.getInt("num");
		
		sum_num_tx = (TextView)findViewById(R.id.sum_num_tx);
		fndxii_tex = (Button)findViewById(R.id.fndxii_text);
		duij_text = (Button)findViewById(R.id.duij_text);
		yuni = (ImageView)findViewById(R.id.yuni);
		jiinum_text = (TextView)findViewById(R.id.jiinum_text);
		exchange_grid = (GridViewScroll)findViewById(R.id.exchange_grid);
		line_lin = (LinearLayout)findViewById(R.id.line_lin);
	
		if(num == 1){
			url ="/mobileHandle/users/exchange.ashx?action=getexchangeinfo";
			setTitleContent("积分商城");
			sum_num_tx.setText("总积分");
			
		}else if(num == 2){
			url ="/mobileHandle/users/exchange.ashx?action=getexchangeinfo&classify=1";
			setTitleContent("我的流量");
 			sum_num_tx.setText("总流量");
 			line_lin.setVisibility(View.GONE);
 			
 		}
		
		// Sizes the yuni image to the width from Utils.getUISize with factor 0.7, and to height
		// -2, the wrap-content constant, via DynamicView.
		DynamicView.dynamicSizeRela(Utils.getUISize(this,0.7), -2, yuni);
		
		fndxii_tex.setOnClickListener(this);
		duij_text.setOnClickListener(this);
		
		mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		ScrollConstants.setGridViewEmpty(exchange_grid,this);
		// Both pull directions are enabled, but pull-up only ends the refresh at once because
		// there is no paging. Pull-down re-runs the same request that onResume sends.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url, 355, JiiBankaActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});

	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_jii);
	}
	
	@Override
	protected String setTitleString() {
		return null;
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
		// The refresh is ended on both success and failure, so the pull spinner stops either way.
		mScrollView.onRefreshComplete();
	 
		// Utils.jsonIsTrue parses the body here, and cCash parses the raw string again to reach
		// data.
		JSONObject josnobj = Utils.jsonIsTrue(result);
		 
		if(josnobj.getIntValue("status") == 200){
			if(cCash != null){
				cCash.clear();
				cCash(result);
			}
		}else{
			DialogBox.alert(JiiBankaActivity.this, josnobj.getString("msg"));
		}
		
	}

	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(JiiBankaActivity.this, Config.RequestFailure);
	}
	
	@Override
	public void onClick(View v) {
		// The detail button opens GeneralDetailedActivity with the "积分明细" title in both modes; the
		// other button opens the exchange record list.
		switch (v.getId()) {
		case R.id.fndxii_text:
			Intent intt = new Intent(JiiBankaActivity.this,GeneralDetailedActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "积分明细");
			intt.putExtra("data", data);
			startActivity(intt);
		    break;
	
	    case R.id.duij_text:
			Intent exch = new Intent(JiiBankaActivity.this,ExchangeRecordActivity.class);
		    startActivity(exch);
		    break;
		}
	}
	
	/**
	 * Fetching here instead of in onCreate means the balances and button states are reloaded each
	 * time the activity comes back to the foreground.
	 */
	@Override
	protected void onResume() {
    	super.onResume();
    	setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, JiiBankaActivity.this);
    }
	
	/**
	 * Expects data with garade (shown as the total in mode 1), flow (shown in mode 2) and rows;
	 * each row becomes a CashPrizes appended to cCash. A missing or empty rows array leaves the
	 * grid empty but still updates the balance text and the adapter.
	 */
	private void cCash(String result){
		JSONObject jsonobj = JSON.parseObject(result);
		JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
		@SuppressWarnings("unused")
		String userName = josndata.getString("userName");
		String garade = josndata.getString("garade");
		String flow = josndata.getString("flow");
		
		JSONArray rows = josndata.getJSONArray("rows"); 
		if(null != rows && rows.size()>0){
			for (int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if(null != obj){
					int prizesid = obj.getIntValue("prizesid");
					String prizesname = obj.getString("prizesname");
					String money = obj.getString("money");
					String type = obj.getString("type");
					String classify = obj.getString("classify");
					int articletype = obj.getIntValue("articletype");
					String prizesimg = obj.getString("prizesimg");
					String exchangestate = obj.getString("exchangestate");
					
					CashPrizes entity = new CashPrizes(prizesid,prizesname,money,type,classify,articletype,prizesimg,exchangestate);
					cCash.add(entity);
				}
			}
		}
		
		if(num == 2){
			jiinum_text.setText(""+flow);	
		}else if(num == 1){
			jiinum_text.setText(""+garade);
		}
		
		// A new adapter is built on every response instead of notifying the old one, so the two
		// balances captured here match the list they are shown with.
		mAdapter = new CashAdapter(JiiBankaActivity.this, cCash,R.layout.mine_jii_item,garade,flow); 
 		exchange_grid.setAdapter(mAdapter);
  	}
	
	/**
	 * Releases the header image and drops the list, adapter and grid references. A network
	 * callback that reaches onSuccess after this skips parsing because cCash is null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.ImageViewRecycle(new ImageView[]{yuni});
		cCash.clear();
		cCash = null;
		mAdapter = null;
		exchange_grid.destroyDrawingCache();
		exchange_grid = null; 
	}	
	
	/**
	 * Grid adapter over the shared cCash list. It is also the click listener for each row's image
	 * and button, and finds the prize by the position stored in the view's tag.
	 */
	private class CashAdapter extends BaseAdapter implements View.OnClickListener{
		
		private LayoutInflater inflater;
		private Context mContext;
		private List<CashPrizes> general;
		private int resourceId;
		private Resources resources;
		/**
		 * Both balances are kept as strings and parsed with Integer.valueOf in getView and
		 * onClick, so each must be an integer string or parsing throws NumberFormatException.
		 */
		private String jifen_sum,flow;

		public CashAdapter(Context context, List<CashPrizes> customer,int generalpurposeItem,String jifen_sum,String flow) {
			mContext = context;
			general = customer;
			resourceId = generalpurposeItem;
			resources = context.getResources();
			this.jifen_sum = jifen_sum;
			this.flow = flow;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		 * Uses the ViewHolder pattern: the holder is created and stored as the tag only when a row
		 * is inflated, and it is read back for recycled rows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CashPrizes entity = (CashPrizes)getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.img_sudo_item = (RecyclableImageView)convertView.findViewById(R.id.img_sudo_item);
				holder.text_name = (TextView)convertView.findViewById(R.id.text_name);
				holder.text_num = (TextView)convertView.findViewById(R.id.text_num);
				holder.text_type = (TextView)convertView.findViewById(R.id.text_type);
				holder.cash_btn = (Button)convertView.findViewById(R.id.cash_btn);
				convertView.setTag(holder);
			}
			holder = (ViewHolder)convertView.getTag();
			
			//展示图片
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getPrizesimg(), holder.img_sudo_item,R.drawable.ic_launcher);
			
			holder.text_name.setText(entity.getPrizesname());
			holder.text_num.setText(entity.getMoney());
			holder.text_type.setText(" "+entity.getType());
			
			// All three values are parsed for every row even though only one balance is compared;
			// money is the prize's cost. Example: with jifen_sum "500", a points prize costing
			// "300" gets an orange, clickable button, while one costing "800" stays grey with the
			// not-enough text.
			int jifen = Integer.valueOf(jifen_sum);
			int money = Integer.valueOf(entity.getMoney());
			int flo = Integer.valueOf(flow);
			
			// Points prizes start in the grey "积分不足" state. "兑换中" keeps the button grey but shows
			// that state text. Only when the balance covers the cost does the button get the
			// orange style, the server's state text, its position tag and a click listener.
			if(entity.getType().equals("积分")){
				holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
				holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
				holder.cash_btn.setText("积分不足");
				
				if(entity.getExchangestate().equals("兑换中")){
					holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
					holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
					holder.cash_btn.setText(entity.getExchangestate());
				}else if(jifen >= money){ 
					holder.cash_btn.setBackgroundResource(R.drawable.jiiorangebk);
					holder.cash_btn.setTextColor(resources.getColor(R.color.wuse11));
					holder.cash_btn.setText(entity.getExchangestate());
					holder.cash_btn.setTag(position);
					holder.cash_btn.setOnClickListener(this);
				}
				
				// The final button text is saved on the entity's toString field. onClick passes it
				// on as "ischeck", so PrizesActivity receives the same label.
				entity.toString = holder.cash_btn.getText().toString();
				
				holder.img_sudo_item.setTag(position);
				holder.img_sudo_item.setOnClickListener(this);
				
			}else{
				
				// Every prize whose type is not "积分" is treated as a flow prize and compared
				// against the flow balance, with the same three states as above.
				holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
				holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
				holder.cash_btn.setText("流量不足");
				
				if(entity.getExchangestate().equals("兑换中")){
					holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
					holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
					holder.cash_btn.setText(entity.getExchangestate());
				}else if(flo >= money){
					holder.cash_btn.setBackgroundResource(R.drawable.jiiorangebk);
					holder.cash_btn.setTextColor(resources.getColor(R.color.wuse11));
					holder.cash_btn.setText(entity.getExchangestate());
					holder.cash_btn.setTag(position);
					holder.cash_btn.setOnClickListener(this);
				}
				
				entity.toString = holder.cash_btn.getText().toString();
				
				holder.img_sudo_item.setTag(position);
				holder.img_sudo_item.setOnClickListener(this);
			}
			
			return convertView;
		}
		
		@SuppressLint("UseValueOf")
		@Override
		public void onClick(View v) {
			
			// The tag set in getView gives the row position. The image and the button are the only
			// views registered with this listener, and both carry that tag.
			CashPrizes entity = general.get((Integer) v.getTag());
			
			switch (v.getId()) {
			// Image taps open PrizesActivity with mode 1 for points or 3 for flow, plus the
			// matching balance, the cost, articletype 1, the saved button label and the prize id.
			case R.id.img_sudo_item:
				if(entity.getType().equals("积分")){
				
					Intent intt = new Intent(JiiBankaActivity.this,PrizesActivity.class);
					Bundle data = new Bundle();
					data.putInt("num", 1);
					data.putInt("jifen", Integer.valueOf(jifen_sum));
					data.putInt("money", Integer.valueOf(entity.getMoney()));
					data.putInt("articletype", 1);
					data.putString("ischeck", entity.toString);
					data.putInt("prizesid", entity.getPrizesid());
					intt.putExtra("data", data);
					startActivity(intt);
					
				}else{
					
					Intent intt = new Intent(JiiBankaActivity.this,PrizesActivity.class);
					Bundle data = new Bundle();
					data.putInt("num", 3);
					data.putInt("flow", Integer.valueOf(flow));
					data.putInt("money", Integer.valueOf(entity.getMoney()));
					data.putInt("articletype", 1);
					data.putString("ischeck", entity.toString);
					data.putInt("prizesid", entity.getPrizesid());
					intt.putExtra("data", data);
					startActivity(intt);
					
				}
				break;
				
			// Button taps open ExchangeDetailsActivity. For flow prizes the flow balance is sent
			// under the "jifen" key, and the prize name is added.
			case R.id.cash_btn:
				  
				if(entity.getType().equals("积分")){
					Intent intt = new Intent(mContext,ExchangeDetailsActivity.class);
					Bundle data = new Bundle();
					data.putInt("num", 1);
					data.putInt("jifen", Integer.valueOf(jifen_sum));
					data.putInt("money", Integer.valueOf(entity.getMoney()));
					data.putInt("prizesid", entity.getPrizesid());
					intt.putExtra("data", data);
					startActivity(intt);
				}else{
					Intent intt = new Intent(mContext,ExchangeDetailsActivity.class);
					Bundle data = new Bundle();
					data.putInt("num", 3);
					data.putInt("jifen", Integer.valueOf(flow));
					data.putInt("money", Integer.valueOf(entity.getMoney()));
					data.putString("prizesname", entity.getPrizesname());
					data.putInt("prizesid", entity.getPrizesid());
					intt.putExtra("data", data);
					startActivity(intt);
				}
				break;
			}
			
		}
		class ViewHolder{                        
			   public RecyclableImageView img_sudo_item;
			   public TextView text_name,text_num,text_type;
			   public Button cash_btn;
		}
		
	}
}
