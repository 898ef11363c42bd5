/*
 * Shows an explanatory image for one of the two analysis lists, chosen by the integer extra "num".
 * The value 1 sets the project-analysis title, a background image and a height computed with
 * factor 2.5. The value 2 sets the business-analysis title and a factor of 1.7, with no
 * background.
 */
package com.mobile.cloudcubic.home.board;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

/***
 * @Description: 项目分析说明
 */
public class AnalysisDescriptionActivity extends BaseActivity {

	private int num;
	private TextView analysisTx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// AnalysisListActivity passes its own type here; a missing extra gives 0, which matches
		// neither branch, so no title or size is set.
		num = getIntent().getIntExtra("num", 0);
		// The layout is set in onCreateView, which super.onCreate has already run, so findViewById
		// below finds its views.
		analysisTx = (TextView) findViewById(R.id.analysis_tx);
		if (num == 1) {
			setTitleContent("项目分析说明");
			analysisTx.setBackgroundResource(R.drawable.img_project_analysis);
			DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, Utils.getUISize(this, 2.5), analysisTx);
		} else if (num == 2) {
			setTitleContent("业务分析说明");
			DynamicView.dynamicSizeLinear(LayoutParams.MATCH_PARENT, Utils.getUISize(this, 1.7), analysisTx);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_board_analysis_description_activity);
	}

	@Override
	protected String setTitleString() {
		// Null here; the title is set later through setTitleContent in onCreate.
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
	public void onSuccess(String result, int flag) {

	}

	@Override
	public void onFailure(Object error, int flag) {

	}
}
