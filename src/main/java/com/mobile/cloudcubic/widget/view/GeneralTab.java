/*
 * Three-tab header bar. init inflates all_generaltab_view, finds a container, a label and an
 * underline view for each tab, and sends clicks on the three containers to onClick. A click
 * recolors all three labels and underlines so only the clicked tab has the selected look. It then
 * calls the matching onTabCick method if setOnTabClick has set a listener. setContent and the
 * single setters only change label text, setSettingTable hides tabs, setClearStyle resets every
 * tab to the unselected look, and setStyle applies a separate segmented style to the labels
 * themselves.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class GeneralTab extends LinearLayout implements View.OnClickListener {
	private LinearLayout tableftLinear, tabcenterLinear, tabrightLinear;
	private TextView tableft, tabcenter, tabright;
	private View tableftView, tabcenterView, tabrightView;
	/**
	 * Receives the tab callback after the visual state changes. It is null until setOnTabClick is
	 * called, and onClick checks for null, so tabs still restyle without a listener.
	 */
	private onTabCick onTabClick;// 选项卡点击
	private Context mContext;

	/**
	 * Callback with one method per tab position; each click on a tab container calls exactly one
	 * of them.
	 */
	public interface onTabCick {
		void tabLeft();

		void tabCenter();

		void tabRight();
	}

	public GeneralTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public GeneralTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public GeneralTab(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Must run from every constructor before any setter, because the container, label and
	 * underline fields are assigned only here. Each id looked up here is dereferenced later, so
	 * the inflated layout needs all nine of them.
	 */
	private void init() {
		inflate(mContext, R.layout.all_generaltab_view, this);
		tableftLinear = (LinearLayout) findViewById(R.id.tableft_linear);
		tabcenterLinear = (LinearLayout) findViewById(R.id.tabcenter_linear);
		tabrightLinear = (LinearLayout) findViewById(R.id.tabright_linear);

		tableft = (TextView) findViewById(R.id.tableft_tx);
		tabcenter = (TextView) findViewById(R.id.tabcenter_tx);
		tabright = (TextView) findViewById(R.id.tabright_tx);
		tableftView = findViewById(R.id.tableft_view);
		tabcenterView = findViewById(R.id.tabcenter_view);
		tabrightView = findViewById(R.id.tabright_view);

		// Listeners go on the containers, not the labels, so onClick switches on the container
		// ids.
		tableftLinear.setOnClickListener(this);
		tabcenterLinear.setOnClickListener(this);
		tabrightLinear.setOnClickListener(this);
	}

	/**
	 * Sets all three labels at once and does not change which tab looks selected.
	 */
	public void setContent(String left, String center, String right) {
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
		// Each branch sets all three labels and all three underlines, so the result never depends
		// on the previous selection. For example, clicking center gives center wuse37 with
		// icon_down_sel, and gives left and right wuse44 with icon_down_nor.
		Resources mRes = getResources();

		switch (v.getId()) {
		case R.id.tableft_linear:
			tableft.setTextColor(mRes.getColor(R.color.wuse37));
			tabcenter.setTextColor(mRes.getColor(R.color.wuse44));
			tabright.setTextColor(mRes.getColor(R.color.wuse44));

			tableftView.setBackgroundResource(R.drawable.icon_down_sel);
			tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
			tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
			// The callback runs after the restyle, so a listener that calls setClearStyle or
			// setStyle overrides the styling of this click.
			if (onTabClick != null)
				onTabClick.tabLeft();
			break;
		case R.id.tabcenter_linear:
			tableft.setTextColor(mRes.getColor(R.color.wuse44));
			tabcenter.setTextColor(mRes.getColor(R.color.wuse37));
			tabright.setTextColor(mRes.getColor(R.color.wuse44));

			tableftView.setBackgroundResource(R.drawable.icon_down_nor);
			tabcenterView.setBackgroundResource(R.drawable.icon_down_sel);
			tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
			if (onTabClick != null)
				onTabClick.tabCenter();

			break;
		case R.id.tabright_linear:
			tableft.setTextColor(mRes.getColor(R.color.wuse44));
			tabcenter.setTextColor(mRes.getColor(R.color.wuse44));
			tabright.setTextColor(mRes.getColor(R.color.wuse37));

			tableftView.setBackgroundResource(R.drawable.icon_down_nor);
			tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
			tabrightView.setBackgroundResource(R.drawable.icon_down_sel);
			if (onTabClick != null)
				onTabClick.tabRight();
			break;

		}
	}

	/**
	 *
	 * @param tab1
	 *            是否可见
	 * @param tab2
	 *            是否可见
	 * @param tab3
	 *            是否可见
	 */
	public void setSettingTable(int tab1, int tab2, int tab3) {

		// Only a value of 0 hides a tab; any other value leaves its visibility alone, so a tab
		// hidden earlier is not shown again here. For example, (1, 0, 1) hides only the center
		// container.
		if (tab1 == 0) {
			tableftLinear.setVisibility(View.GONE);
		}
		if (tab2 == 0) {
			tabcenterLinear.setVisibility(View.GONE);

		}
		if (tab3 == 0) {
			tabrightLinear.setVisibility(View.GONE);

		}

	}

	/**
	 * Gives every tab the unselected look that onClick uses (wuse44, icon_down_nor) and does not
	 * call the listener.
	 */
	public void setClearStyle() {
		Resources mRes = getResources();

		tableft.setTextColor(mRes.getColor(R.color.wuse44));
		tabcenter.setTextColor(mRes.getColor(R.color.wuse44));
		tabright.setTextColor(mRes.getColor(R.color.wuse44));
		tableftView.setBackgroundResource(R.drawable.icon_down_nor);
		tabcenterView.setBackgroundResource(R.drawable.icon_down_nor);
		tabrightView.setBackgroundResource(R.drawable.icon_down_nor);
	}

	/**
	 * 0为左侧
	 * 
	 */
	public void setStyle(int mState) {
		// Unlike onClick, this sets the labels' own backgrounds to agen* drawables, uses color2
		// for the chosen tab and colorblue for the others, and leaves the underline views
		// untouched. 0 selects left, 1 center and 2 right; any other value changes nothing.
		Resources mRes = getResources();

		if (mState == 0) {
			tableft.setTextColor(mRes.getColor(R.color.color2));
			tableft.setBackgroundResource(R.drawable.agenleftbk);
			tabcenter.setTextColor(mRes.getColor(R.color.colorblue));
			tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
			tabright.setTextColor(mRes.getColor(R.color.colorblue));
			tabright.setBackgroundResource(R.drawable.agenhidebk);

		} else if (mState == 1) {
			tableft.setTextColor(mRes.getColor(R.color.colorblue));
			tableft.setBackgroundResource(R.drawable.agenhidebk);
			tabcenter.setTextColor(mRes.getColor(R.color.color2));
			tabcenter.setBackgroundResource(R.drawable.agencenterbk);
			tabright.setTextColor(mRes.getColor(R.color.colorblue));
			tabright.setBackgroundResource(R.drawable.agenhidebk);
		} else if (mState == 2) {
			tableft.setTextColor(mRes.getColor(R.color.colorblue));
			tableft.setBackgroundResource(R.drawable.agenhidebk);
			tabcenter.setTextColor(mRes.getColor(R.color.colorblue));
			tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
			tabright.setTextColor(mRes.getColor(R.color.color2));
			tabright.setBackgroundResource(R.drawable.agenrightbk);
		}
	}

	/**
	 * 设置选项卡点击
	 * 
	 * @param tabClick
	 */
	public void setOnTabClick(onTabCick tabClick) {
		// Replaces any earlier listener; passing null stops the callbacks while clicks still
		// restyle the tabs.
		onTabClick = tabClick;
	}

}
