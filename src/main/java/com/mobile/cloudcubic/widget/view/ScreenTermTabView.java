/*
 * Four-tab bar that inflates its layout into itself and listens for taps on each tab's container.
 * A tap makes the tapped label wuse37 and the other three wuse44, and gives only its indicator the
 * icon_down_sel drawable, the rest icon_down_nor. It then reports the tab to the listener set with
 * setOnTabClick, if any. setClearStyle returns every tab to the unselected look without a
 * callback, setStyle restyles only the first three labels, and setSettingTable hides tabs; all of
 * these work on the views found in init, which every constructor calls first.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class ScreenTermTabView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private TextView tableft;
	private TextView tabcenter;
	private TextView tabright;
	private TextView tabright1;
	private View tableftView;
	private View tabcenterView;
	private View tabrightView;
	private View tabrightView1;
	private LinearLayout tableftLinear;
	private LinearLayout tabcenterLinear;
	private LinearLayout tabrightLinear;
	private LinearLayout tabrightLinear1;

	/**
	 * One callback per tab. tabRight1 belongs to the fourth tab, and each callback runs after the
	 * new selection is drawn.
	 */
	public interface onScreenTabCick {
		public void tabLeft();

		public void tabCenter();

		public void tabRight();

		public void tabRight1();
	}

	public ScreenTermTabView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public ScreenTermTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ScreenTermTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		// All twelve ids looked up below must exist in this layout, because the fields are later
		// used without null checks.
		this.inflate(mContext, R.layout.all_screentermtab_view, this);
		tableftLinear = (LinearLayout) findViewById(R.id.tableft_linear);
		tabcenterLinear = (LinearLayout) findViewById(R.id.tabcenter_linear);
		tabrightLinear = (LinearLayout) findViewById(R.id.tabright_linear);
		tabrightLinear1 = (LinearLayout) findViewById(R.id.tabright1_linear);
		tableft = (TextView) findViewById(R.id.tableft_tx);
		tabcenter = (TextView) findViewById(R.id.tabcenter_tx);
		tabright = (TextView) findViewById(R.id.tabright_tx);
		tabright1 = (TextView) findViewById(R.id.tabright1_tx);
		tableftView = findViewById(R.id.tableft_view);
		tabcenterView = findViewById(R.id.tabcenter_view);
		tabrightView = findViewById(R.id.tabright_view);
		tabrightView1 = findViewById(R.id.tabright1_view);
		tableftLinear.setOnClickListener(this);
		tabcenterLinear.setOnClickListener(this);
		tabrightLinear.setOnClickListener(this);
		tabrightLinear1.setOnClickListener(this);
	}

	/**
	 * Sets all four labels at once. The selected look is not touched, and a null or empty string
	 * simply clears that label.
	 */
	public void setContent(String left, String center, String right, String right1) {
		tableft.setText(left);
		tabcenter.setText(center);
		tabright.setText(right);
		tabright1.setText(right1);
	}

	public void setLeft(String left) {
		tableft.setText(left);
	}

	public void setCenter(String center) {
		tabcenter.setText(center);
	}

	public void setRight(String right) {
		tabright.setText(right);
	}

	/**
	 * Sets the text of the fourth tab only.
	 */
	public void setRight1(String right) {
		tabright1.setText(right);
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		// Each case repeats the same pattern for a different tab: one label and indicator get the
		// selected colour and drawable, the other three the normal ones. Adding a tab therefore
		// means touching every case as well as setClearStyle.
		switch (v.getId()) {
		case R.id.tableft_linear:
			tableft.setTextColor(res.getColor(R.color.wuse37));
			tabcenter.setTextColor(res.getColor(R.color.wuse44));
			tabright.setTextColor(res.getColor(R.color.wuse44));
			tabright1.setTextColor(res.getColor(R.color.wuse44));
			tableftView.setBackgroundResource(R.drawable.icon_down_sel);
			tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
			tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
			tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
			if (onTabClick != null) {
				onTabClick.tabLeft();
			}
			break;
		case R.id.tabcenter_linear:
			tableft.setTextColor(res.getColor(R.color.wuse44));
			tabcenter.setTextColor(res.getColor(R.color.wuse37));
			tabright.setTextColor(res.getColor(R.color.wuse44));
			tabright1.setTextColor(res.getColor(R.color.wuse44));
			tableftView.setBackgroundResource(R.drawable.icon_down_nor);
			tabcenterView.setBackgroundResource(R.drawable.icon_down_sel);
			tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
			tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
			if (onTabClick != null) {
				onTabClick.tabCenter();
			}
			break;
		case R.id.tabright_linear:
			tableft.setTextColor(res.getColor(R.color.wuse44));
			tabcenter.setTextColor(res.getColor(R.color.wuse44));
			tabright.setTextColor(res.getColor(R.color.wuse37));
			tabright1.setTextColor(res.getColor(R.color.wuse44));
			tableftView.setBackgroundResource(R.drawable.icon_down_nor);
			tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
			tabrightView.setBackgroundResource(R.drawable.icon_down_sel);
			tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
			if (onTabClick != null) {
				onTabClick.tabRight();
			}
			break;
		case R.id.tabright1_linear:
			tableft.setTextColor(res.getColor(R.color.wuse44));
			tabcenter.setTextColor(res.getColor(R.color.wuse44));
			tabright.setTextColor(res.getColor(R.color.wuse44));
			tabright1.setTextColor(res.getColor(R.color.wuse37));
			tableftView.setBackgroundResource(R.drawable.icon_down_nor);
			tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
			tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
			tabrightView1.setBackgroundResource(R.drawable.icon_down_sel);
			if (onTabClick != null) {
				onTabClick.tabRight1();
			}
			break;
		}
	}

	/**
	 * Null until setOnTabClick is called. Each case in onClick checks it before calling back.
	 */
	private onScreenTabCick onTabClick;

	/**
	 * 设置选择项样式，0是左上，1是中上，2是右上角
	 * 
	 * @param value
	 */
	public void setStyle(int value) {
		// Only the first three labels are touched. The fourth label and all indicator drawables
		// keep whatever onClick or setClearStyle gave them, and values other than 0, 1 or 2 change
		// nothing.
		Resources res = getResources();
		if (value == 0) {
			tableft.setTextColor(res.getColor(R.color.color2));
			tableft.setBackgroundResource(R.drawable.agenleftbk);
			tabcenter.setTextColor(res.getColor(R.color.colorblue));
			tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
			tabright.setTextColor(res.getColor(R.color.colorblue));
			tabright.setBackgroundResource(R.drawable.agenhidebk);
		} else if (value == 1) {
			tableft.setTextColor(res.getColor(R.color.colorblue));
			tableft.setBackgroundResource(R.drawable.agenhidebk);
			tabcenter.setTextColor(res.getColor(R.color.color2));
			tabcenter.setBackgroundResource(R.drawable.agencenterbk);
			tabright.setTextColor(res.getColor(R.color.colorblue));
			tabright.setBackgroundResource(R.drawable.agenhidebk);
		} else if (value == 2) {
			tableft.setTextColor(res.getColor(R.color.colorblue));
			tableft.setBackgroundResource(R.drawable.agenhidebk);
			tabcenter.setTextColor(res.getColor(R.color.colorblue));
			tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
			tabright.setTextColor(res.getColor(R.color.color2));
			tabright.setBackgroundResource(R.drawable.agenrightbk);
		}
	}

	public void setClearStyle() {
		Resources res = getResources();
		// Unlike any tap, this leaves no tab highlighted: all labels become wuse44 and all
		// indicators icon_down_nor. The listener is not called.
		tableft.setTextColor(res.getColor(R.color.wuse44));
		tabcenter.setTextColor(res.getColor(R.color.wuse44));
		tabright.setTextColor(res.getColor(R.color.wuse44));
		tabright1.setTextColor(res.getColor(R.color.wuse44));
		tableftView.setBackgroundResource(R.drawable.icon_down_nor);
		tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
		tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
		tabrightView1.setBackgroundResource(R.drawable.icon_down_nor);
	}

	/**
	 * 设置隐藏，0为隐藏
	 * 
	 * @param value1
	 * @param value2
	 * @param value3
	 * @param value4
	 */
	public void setSettingTable(int value1, int value2, int value3, int value4) {
		// Each argument controls one tab in order, and 0 hides it with GONE so the remaining tabs
		// take its space. Nonzero values leave the current visibility as it is, so a hidden tab
		// cannot be shown again through this method.
		if (value1 == 0) {
			tableftLinear.setVisibility(View.GONE);
		}
		if (value2 == 0) {
			tabcenterLinear.setVisibility(View.GONE);
		}
		if (value3 == 0) {
			tabrightLinear.setVisibility(View.GONE);
		}
		if (value4 == 0) {
			tabrightLinear1.setVisibility(View.GONE);
		}
	}

	public void setOnTabClick(onScreenTabCick tabClick) {
		// Replaces any previously set listener. Null turns callbacks off.
		this.onTabClick = tabClick;
	}

}
