/*
 * Inflates a three-tab bar into itself and makes this view the click listener of each tab's
 * container. A tap recolours the labels and their indicator strips so only the tapped tab shows
 * wuse37, then calls the matching method on the listener registered through setOnTabClick, if
 * there is one. setStyle and setClearStyle restyle the tabs from code without notifying the
 * listener, and setSettingTable hides tabs. Every constructor runs init, so the text and style
 * setters can rely on the looked-up views.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class ScreenButtonTabView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	private TextView tableft;
	private TextView tabcenter;
	private TextView tabright;
	private View tableftView;
	private View tabcenterView;
	private View tabrightView;
	private LinearLayout tableftLinear;
	private LinearLayout tabcenterLinear;
	private LinearLayout tabrightLinear;
	
	/**
	 * Tells the host which tab was tapped. It is called only after the colours for that tab have
	 * been applied.
	 */
	public interface onScreenTabCick{
		public void tabLeft();
		public void tabCenter();
		public void tabRight();
	}

	public ScreenButtonTabView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public ScreenButtonTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ScreenButtonTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init(){
		// The layout must supply all nine ids looked up below, since the setters and onClick use
		// the resulting fields without null checks.
		this.inflate(mContext,R.layout.all_screenbutton_view,this);
		tableftLinear = (LinearLayout) findViewById(R.id.tableft_linear);
		tabcenterLinear = (LinearLayout) findViewById(R.id.tabcenter_linear);
		tabrightLinear = (LinearLayout) findViewById(R.id.tabright_linear);
		tableft = (TextView) findViewById(R.id.tableft_tx);
		tabcenter = (TextView) findViewById(R.id.tabcenter_tx);
		tabright = (TextView) findViewById(R.id.tabright_tx);
		tableftView = findViewById(R.id.tableft_view);
		tabcenterView = findViewById(R.id.tabcenter_view);
		tabrightView = findViewById(R.id.tabright_view);
		tableftLinear.setOnClickListener(this);
		tabcenterLinear.setOnClickListener(this);
		tabrightLinear.setOnClickListener(this);
	}

	/**
	 * Only the label texts change; which tab looks selected is left as it is.
	 */
	public void setContent(String left,String center,String right){
		tableft.setText(left);
		tabcenter.setText(center);
		tabright.setText(right);
	}
	
	public void setLeft(String left){
		tableft.setText(left);
	}
	
	public void setCenter(String center){
		tabcenter.setText(center);
	}
	
	public void setRight(String right){
		tabright.setText(right);
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		// Only the three containers registered in init have this view as their listener, so v is
		// always one of them. Each case paints its own tab wuse37 and the other two wuse44, with
		// white strips.
		switch (v.getId()) {
			case R.id.tableft_linear:
				tableft.setTextColor(res.getColor(R.color.wuse37));
				tabcenter.setTextColor(res.getColor(R.color.wuse44));
				tabright.setTextColor(res.getColor(R.color.wuse44));
				tableftView.setBackgroundColor(res.getColor(R.color.wuse37));
				tabcenterView.setBackgroundColor(res.getColor(R.color.white));
				tabrightView.setBackgroundColor(res.getColor(R.color.white));
				if(onTabClick!=null){
					onTabClick.tabLeft();
				}
				break;
			case R.id.tabcenter_linear:
				tableft.setTextColor(res.getColor(R.color.wuse44));
				tabcenter.setTextColor(res.getColor(R.color.wuse37));
				tabright.setTextColor(res.getColor(R.color.wuse44));
				tableftView.setBackgroundColor(res.getColor(R.color.white));
				tabcenterView.setBackgroundColor(res.getColor(R.color.wuse37));
				tabrightView.setBackgroundColor(res.getColor(R.color.white));
				if(onTabClick!=null){
					onTabClick.tabCenter();
				}
				break;
			case R.id.tabright_linear:
				tableft.setTextColor(res.getColor(R.color.wuse44));
				tabcenter.setTextColor(res.getColor(R.color.wuse44));
				tabright.setTextColor(res.getColor(R.color.wuse37));
				tableftView.setBackgroundColor(res.getColor(R.color.white));
				tabcenterView.setBackgroundColor(res.getColor(R.color.white));
				tabrightView.setBackgroundColor(res.getColor(R.color.wuse37));
				if(onTabClick!=null){
					onTabClick.tabRight();
				}
				break;
		}
	}

	/**
	 * Stays null until setOnTabClick is called. Taps still restyle the bar without a listener
	 * because each case checks for null first.
	 */
	private onScreenTabCick onTabClick;

	/**
	 * 设置选择项样式，0是左上，1是中上，2是右上角
	 * @param value
	 */
	public void setStyle(int value){
		// This styles the label backgrounds with drawables and uses color2/colorblue, independent
		// of the strip colours set by onClick. Any value other than 0, 1 or 2 changes nothing.
		Resources res = getResources();
		if(value==0){
			tableft.setTextColor(res.getColor(R.color.color2));
			tableft.setBackgroundResource(R.drawable.agenleftbk);
			tabcenter.setTextColor(res.getColor(R.color.colorblue));
			tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
			tabright.setTextColor(res.getColor(R.color.colorblue));
			tabright.setBackgroundResource(R.drawable.agenhidebk);
		}else if(value==1){
			tableft.setTextColor(res.getColor(R.color.colorblue));
			tableft.setBackgroundResource(R.drawable.agenhidebk);
			tabcenter.setTextColor(res.getColor(R.color.color2));
			tabcenter.setBackgroundResource(R.drawable.agencenterbk);
			tabright.setTextColor(res.getColor(R.color.colorblue));
			tabright.setBackgroundResource(R.drawable.agenhidebk);
		}else if(value==2){
			tableft.setTextColor(res.getColor(R.color.colorblue));
			tableft.setBackgroundResource(R.drawable.agenhidebk);
			tabcenter.setTextColor(res.getColor(R.color.colorblue));
			tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
			tabright.setTextColor(res.getColor(R.color.color2));
			tabright.setBackgroundResource(R.drawable.agenrightbk);
		}
	}
	
	public void setClearStyle(){
		Resources res = getResources();
		// Gives the same look as a tap on the left tab, but does not notify the listener.
		tableft.setTextColor(res.getColor(R.color.wuse37));
		tabcenter.setTextColor(res.getColor(R.color.wuse44));
		tabright.setTextColor(res.getColor(R.color.wuse44));
		tableftView.setBackgroundColor(res.getColor(R.color.wuse37));
		tabcenterView.setBackgroundColor(res.getColor(R.color.white));
		tabrightView.setBackgroundColor(res.getColor(R.color.white));
	}

	/**
	 * 设置隐藏，0为隐藏
	 */
	public void setSettingTable(int value1,int value2,int value3){
		// This can only hide tabs. A nonzero value never makes a tab visible again, so 1,0,1
		// followed by 1,1,1 leaves the centre tab hidden.
		if(value1==0){
			tableftLinear.setVisibility(View.GONE);
		}
		if(value2==0){
			tabcenterLinear.setVisibility(View.GONE);
		}
		if(value3==0){
			tabrightLinear.setVisibility(View.GONE);
		}
	}
	
	public void setOnTabClick(onScreenTabCick tabClick){
		// Replaces any earlier listener. Passing null stops notifications but keeps the restyling.
		this.onTabClick = tabClick;
	}

}
