/*
 * Shows one designer's profile and a case preview. onCreate reads the designer id from the "data"
 * bundle, sizes the image frame and the no-case panel, then sends a GET whose answer comes back
 * through onSuccess or onFailure. On status 200, Bind fills the profile texts and walks the "rows"
 * array; for each case it overwrites caseId and imageList and rebuilds the pager through
 * deSignImage, so the last case in the array is the one left on screen and the one that clicks
 * open. Page changes move the highlight among the indicator bars through setCurrentDot.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.CaseViewPagerAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

/**
 * 资料
 * 
 */
@SuppressLint("HandlerLeak")
public class DesignerInformationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Id of the case Bind handled most recently; 0 until a case row is bound, and read at click
	 * time by both the pager images and the design panel.
	 */
	private int caseId;
	private LinearLayout layoutDots, design;
	/**
	 * Two rows of ImageViews, each row holding one view per image and loading the same URLs; both
	 * rows go to CaseViewPagerAdapter.
	 */
	private ImageView[][] mImageViews;
	/**
	 * One indicator bar per image, indexed like the pager pages so setCurrentDot can match them.
	 */
	private View[] mDots;
	private CaseViewPagerAdapter mViewPagerAdp;
	/**
	 * Image paths of the current case; a slot stays null when its imageRow entry does not parse to
	 * an object.
	 */
	private String[] imageList;
	private ViewPager mViewpager;

	private TextView caseprojectname, caseposition, caseadress, deginremakes,
			personalprofile, browse_number, number_of_cases, see_find,
			inforprojectname, see_findcottell, design_name;
	private FrameLayout frame_img;
	/**
	 * Designer id from the launching intent; appended to the request URL and forwarded to
	 * DesignCaseActivity.
	 */
	private int id;
	private String url;
	private View dotView;
	/**
	 * Set by Bind from the response and forwarded unchanged by the see_find click.
	 */
	private String companyCode;
	private RelativeLayout nocase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent inIntent = getIntent();
		Bundle data = inIntent.getBundleExtra("data");
		// The launcher must supply a "data" bundle; without one, getBundleExtra returns null and
		// this call throws.
		this.id = data.getInt("id");
		nocase = (RelativeLayout) findViewById(R.id.nocase);
		// init has to run before the sizing below, because it assigns frame_img and dotView.
		init();
		// Heights follow the dynamic width: at 1080 the image frame gets (int)(1080*0.63) = 680
		// and the no-case panel (int)(1080*0.70) = 756.
		DynamicView.dynamicSizeLinear(-1,
				(int) (DynamicView.dynamicWidth(this) * 0.63f), this.frame_img);
		DynamicView.dynamicSizeLinear(-1,
				(int) (DynamicView.dynamicWidth(this) * 0.70f), this.nocase);
		FrameLayout.LayoutParams paran = (FrameLayout.LayoutParams) this.dotView
				.getLayoutParams();
		// At width 1080 the strip is (int)(1080*0.88) = 950 wide and 5 pixels high.
		paran.width = (int) (DynamicView.dynamicWidth(this) * 0.88f);
		paran.height = 5;
		this.dotView.setLayoutParams(paran);
		// Ends in "id=" so that getData can append the designer id.
		this.url = "/mobileHandle/company/company.ashx?action=designerDetail&id=";
		
		getData(url);
	}

	void init() {
		caseprojectname = (TextView) findViewById(R.id.caseprojectname);
		caseposition = (TextView) findViewById(R.id.caseposition);
		caseadress = (TextView) findViewById(R.id.caseadress);
		deginremakes = (TextView) findViewById(R.id.deginremakes);
		personalprofile = (TextView) findViewById(R.id.personalprofile);
		browse_number = (TextView) findViewById(R.id.browse_number);
		number_of_cases = (TextView) findViewById(R.id.number_of_cases);
		see_find = (TextView) findViewById(R.id.see_find);
		inforprojectname = (TextView) findViewById(R.id.inforprojectname);
		see_findcottell = (TextView) findViewById(R.id.see_findcottell);
		design_name = (TextView) findViewById(R.id.design_name);
		frame_img = (FrameLayout) findViewById(R.id.frame_img);
		mViewpager = (ViewPager) findViewById(R.id.viewpageview);
		layoutDots = (LinearLayout) findViewById(R.id.dotLayoutt);
		design = (LinearLayout) findViewById(R.id.design_linear);

		dotView = findViewById(R.id.dotView);
		design.setOnClickListener(this);
		see_find.setOnClickListener(this);
	}

	private void getData(String url) {
		setLoadingDiaLog(true);
		// The answer arrives in onSuccess or onFailure on this activity; the 355 is passed along,
		// but neither callback checks it.
		_Volley().volleyRequest_GET(url + id,   355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Only status 200 binds the page; any other status shows the server's msg in a dialog and
		// leaves the views unchanged.
		com.alibaba.fastjson.JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
			this.Bind(result);
		} else {
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designerinfor_main);
	}

	@Override
	protected String setTitleString() {
		return "资料";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		String name = data.getString("name");
		data.getString("nickname");
		String position = data.getString("position");
		String signature = data.getString("signature");
		companyCode = data.getString("companyCode");
		String region = data.getString("region");
		String introduce = data.getString("introduce");
		int click = data.getIntValue("itemClick");
		int caseCount = data.getIntValue("caseCount");
		caseprojectname.setText(name);
		// The response must carry position and region; a null value would throw at equals. An
		// empty value leaves the view's visibility as the layout set it.
		if (!position.equals("")) {
			caseposition.setVisibility(View.VISIBLE);
			caseposition.setText(position);
		}
		if (!region.equals("")) {
			caseadress.setVisibility(View.VISIBLE);
			caseadress.setText(region);
		}
		// Turns &lt; and &gt; back into angle brackets and strips "amp;", so "&amp;nbsp;" becomes
		// "&nbsp;" before Html.fromHtml renders the markup.
		Spanned textintro = Html.fromHtml(Utils.isContentNull(signature)
				.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));
		deginremakes.setText(textintro);
		Spanned textc2 = Html.fromHtml((introduce.replace("&lt;", "<")
				.replace("&gt;", ">").replace("amp;", "")));
		personalprofile.setText(textc2);
		// For example itemClick 12 shows "12浏览" and caseCount 3 shows "3个案例".
		browse_number.setText(click + "浏览");
		number_of_cases.setText(caseCount + "个案例");
		JSONArray designCaseRows = JSON.parseArray(data.getString("rows"));
		if (designCaseRows != null && designCaseRows.size() > 0) {
			for (int i = 0; i < designCaseRows.size(); i++) {
				JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
				if (obj != null) {
					// Overwritten on every row, so after the loop it holds the last parsed case's
					// id.
					this.caseId = obj.getIntValue("id");
					String title = obj.getString("title");
					int clickc = obj.getIntValue("itemClick");
					int collect = obj.getIntValue("collect");
					String hoursetype = obj.getString("hoursetype");
					String styleName = obj.getString("styleName");
					obj.getString("typeName");
					JSONArray imgrows = JSON.parseArray(obj
							.getString("imageRow"));
					// Sized to the imageRow count, or 0 when imageRow is missing; an empty array
					// gives deSignImage no bars and no pages.
					imageList = new String[imgrows == null ? 0 : imgrows.size()];
					if (imgrows != null && imgrows.size() > 0) {
						for (int k = 0; k < imgrows.size(); k++) {
							JSONObject jsobj = JSON.parseObject(imgrows.get(k)
									.toString());
							if (jsobj != null) {
								String path = jsobj.getString("path");
								imageList[k] = path;
							}
						}
					}
					// Called once per case row; each call replaces the bars and the pager adapter
					// built for the row before.
					this.deSignImage();
					inforprojectname.setText(title);
					see_findcottell.setText(clickc + "浏览 · " + collect + "收藏");
					// With hoursetype "三室" and styleName "现代" the label reads name + "设计   三室/现代";
					// if either is empty, the two are joined with no slash.
					if (!hoursetype.equals("") && !styleName.equals("")) {
						design_name.setText(name + "设计   " + hoursetype + "/"
								+ styleName);
					} else {
						design_name.setText(name + "设计   " + hoursetype
								+ styleName);
					}
				}

			}

		}
		// A missing or empty rows array hides the case panel and shows the no-case placeholder
		// instead.
		if (designCaseRows == null || designCaseRows.size() == 0) {
			design.setVisibility(View.GONE);
			nocase.setVisibility(View.VISIBLE);
		}
	}

	private void deSignImage() {
		// Clears the bars from the previous call, so repeated calls from Bind do not pile up.
		this.layoutDots.removeAllViews();
		mDots = new View[imageList.length];
		DisplayImageOptions options;
		for (int i = 0; i < imageList.length; i++) {
			View iv = new View(this);
			// 每个指示条的宽度按图片数量平分，高度为5像素
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) (DynamicView
					.dynamicWidth(this) * 0.895f)
					/ imageList.length, 5);
			iv.setLayoutParams(lp);
			iv.setBackgroundColor(this.getResources()
					.getColor(R.color.no_color));
			// 将小圆点添加进父View
			this.layoutDots.addView(iv);
			// 将小圆点放入小圆点数组中，给后面判断当前位置所用
			this.mDots[i] = iv;
		}
		// 初始状态的时候，第一个位置的小圆点应为白色，其余应为白色透明
		if (this.mDots.length > 0) {
			this.mDots[0].setBackgroundResource(R.drawable.dotviewhite);
		}
		// Both rows are filled from the same imageList in the loop below.
		this.mImageViews = new ImageView[2][];
		this.mImageViews[0] = new ImageView[imageList.length];
		this.mImageViews[1] = new ImageView[imageList.length];
		// 根据图片数组设置ViewPager
		for (int i = 0; i < mImageViews.length; i++) {
			for (int j = 0; j < mImageViews[i].length; j++) {
				// 创建ImageView
				ImageView iv = new ImageView(this);
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.loadin)
						.showImageOnFail(R.drawable.loadin).cacheInMemory(true)
						.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				ImageLoader.getInstance().displayImage(imageList[j], iv,
						options);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				this.mImageViews[i][j] = iv;
				// caseId is read when the image is tapped, not when the listener is made, so every
				// image opens the last bound case.
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent innta = new Intent(
								DesignerInformationActivity.this,
								CaseDetailsActivity.class);
						Bundle dataa = new Bundle();
						dataa.putInt("id", caseId);
						innta.putExtra("data", dataa);
						startActivity(innta);
					}
				});
			}
		}
		mViewPagerAdp = new CaseViewPagerAdapter(mImageViews, imageList);
		this.mViewpager.setAdapter(mViewPagerAdp);
		this.mViewpager.setCurrentItem(0);
		// Keeps the highlighted bar in step with the page the user swipes to.
		this.mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setCurrentDot(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 两个整数相除，按指定小数位数四舍五入
	 * 
	 * @return 商
	 */
	public double divideWidth(int num1, int num2, int successNum) {
		// Going through Double.toString gives exact decimal operands; for example divideWidth(2,
		// 3, 2) returns 0.67 under HALF_UP, and a num2 of 0 throws ArithmeticException.
		BigDecimal bd1 = new BigDecimal(Double.toString(num1));
		BigDecimal bd2 = new BigDecimal(Double.toString(num2));
		// 四舍五入法保留successNum位精度
		return bd1.divide(bd2, successNum, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * Highlights only the bar at currentPosition and resets every other bar; a position outside
	 * the array leaves all bars reset.
	 */
	private void setCurrentDot(int currentPosition) {
		for (int i = 0; i < this.mDots.length; i++) {
			if (i == currentPosition) {
				this.mDots[i].setBackgroundResource(R.drawable.dotviewhite);
			} else {
				this.mDots[i].setBackgroundColor(this.getResources().getColor(
						R.color.no_color));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The design panel opens the current caseId; see_find opens DesignCaseActivity with the
		// designer id, a num of 1 and the companyCode stored by Bind.
		switch (v.getId()) {
		case R.id.design_linear:
			Intent innta = new Intent();
			Bundle dataa = new Bundle();
			innta.setClass(this, CaseDetailsActivity.class);
			dataa.putInt("id", caseId);
			innta.putExtra("data", dataa);
			startActivity(innta);
			break;
		case R.id.see_find:
			Intent innt = new Intent(this, DesignCaseActivity.class);
			Bundle data = new Bundle();
			data.putInt("id", id);
			data.putInt("num", 1);
			data.putString("companyCode", companyCode);
			innt.putExtra("data", data);
			startActivity(innt);
			break;

		default:
			break;
		}

	}
}
