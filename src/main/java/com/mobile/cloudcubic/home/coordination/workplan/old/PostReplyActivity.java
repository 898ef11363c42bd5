/*
 * Posts a reply or comment typed into a text box to one of four endpoints. onCreate reads id and
 * num from the "data" bundle, and num picks the URL, with a replyId appended for the threaded
 * variants. The submit button checks for empty text and sends the content as "replyContent". The
 * tFal flag blocks resubmission until a failure or error status resets it.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：发表回复
 */
public class PostReplyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * num picks the endpoint in onCreate; replyId is read from the bundle only when num is 2 or 4.
	 */
	private int num,replyId;
	private String url;
	private Button submitBtn;
	private EditText identbeizhu_ed;
	/**
	 * True when a submit may be sent; onClick clears it before posting, and it is set back to true
	 * on status 404, on status 500 or on a network failure.
	 */
	private boolean tFal = true;
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		Bundle bundle=this.getIntent().getBundleExtra("data");
		id=bundle.getInt("id");
		num=bundle.getInt("num");
		
		identbeizhu_ed=(EditText) findViewById(R.id.identbeizhu_ed);
		submitBtn=(Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);

		String str = "请输入内容";
		SpannableString spanText = new SpannableString(str);
		// The second argument makes 13 a dip size, so the hint alone is drawn at 13dip while typed
		// text keeps the EditText's own size.
		AbsoluteSizeSpan abs = new AbsoluteSizeSpan(13, true);
		spanText.setSpan(abs, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		identbeizhu_ed.setHint(new SpannedString(spanText));
		// 按来源拼接提交地址
		if(num==2){
			// num 1 and 2 post to the plan reply action, and 3 and 4 to the house resource comment
			// action; 2 and 4 also send replyId to address an earlier reply.
			replyId=bundle.getInt("replyId");
			url="/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id="+id+"&replyId="+replyId;
		}else if(num==1){
			url="/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id="+id;
		}else if(num==3){
			url="/mobileHandle/houseresource/houseresuorce.ashx?action=comment_add&id="+id;
		}else if(num==4){
			replyId=bundle.getInt("replyId");
			url="/mobileHandle/houseresource/houseresuorce.ashx?action=comment_add&id="+id+"&replyId="+replyId;
		}
	}

	@Override
	public void onSuccess(String result, int method) {
		setLoadingDiaLog(false);
		JSONObject josnobj = Utils.jsonIsTrue(result);
		// 404 and 500 show the server message and allow another try; 200 sets the shared static
		// Utils.ISDISCIP to 1 and shows the message through alertFins.
		if (josnobj.getIntValue("status") == 404) { //错误
			DialogBox.alert(PostReplyActivity.this, josnobj.getString("msg"));
			tFal =true;
		} else if(josnobj.getIntValue("status") == 200){
			Utils.ISDISCIP =1;
			DialogBox.alertFins(PostReplyActivity.this, josnobj.getString("msg"));
		}else if(josnobj.getIntValue("status") == 500){
			DialogBox.alert(PostReplyActivity.this, josnobj.getString("msg"));
			tFal =true;
		}
	}

	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		// Re-enables submitting so the user can retry after a network error.
		tFal =true;
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_feedback_main);
	}

	@Override
	protected String setTitleString() {
		return "发表回复";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交回复
		case R.id.submit_btn:
			// Only an empty string is rejected; text made only of spaces is still sent.
			if (identbeizhu_ed.getText().toString().equals("")) {
				DialogBox.alert(PostReplyActivity.this, "回复不能为空！");
			} else {
				if (tFal ==true) {
					tFal =false;
					feedTiJiao();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交回复
	 */
	private void feedTiJiao() {
		String contents = identbeizhu_ed.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("replyContent", contents);
		// The request code is not checked in onSuccess; the URL chosen in onCreate decides where
		// the reply goes.
		_Volley().volleyStringRequest_POST(url, 20872, params, this);
	}
}
