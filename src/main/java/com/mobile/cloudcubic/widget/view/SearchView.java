/*
 * Search box that switches between a collapsed placeholder (serach_img_rela) and an expanded input
 * row (seac_rela). It shows a delete icon only while the field has text and passes searches to an
 * onSearch listener as "&keyword=" followed by the text. Tapping the placeholder or calling
 * initInput expands the row, focuses the field and raises the keyboard. The cancel button or
 * setClear empties the field, collapses the row and hides the keyboard. A search starts either
 * from the keyboard's search action, which select wires up during init, or from setIntoSearch.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 搜索框
 *
 */
public class SearchView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	private ImageView seleteText;
	private EditText search_ed;
	private Button esc_btn;
	private RelativeLayout serach_img_rela;
	private RelativeLayout seac_rela;
	private RelativeLayout serchbackRela;

	/**
	 * Receives the query already prefixed with "&keyword=", with the text appended exactly as
	 * typed.
	 */
	public interface onSearch {
		public void startSearch(String keyword);
	}

	public SearchView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}
	
	private void init(){
		this.inflate(mContext,R.layout.all_search_view,this);
		seleteText = (ImageView) findViewById(R.id.deleteText);
		search_ed = (EditText) findViewById(R.id.search_ed);
		serach_img_rela = (RelativeLayout) findViewById(R.id.serach_img_rela);
		seac_rela = (RelativeLayout) findViewById(R.id.seac_rela);
		serchbackRela = (RelativeLayout) findViewById(R.id.serchback_rela);
		serchbackRela.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,R.drawable.serch)));
		esc_btn = (Button) findViewById(R.id.esc_btn);
		esc_btn.setOnClickListener(this);
		serach_img_rela.setOnClickListener(this);
		seac_rela.setOnClickListener(this);
		seleteText.setOnClickListener(this);
		// The watcher also fires for setText calls made by this class, so every programmatic clear
		// hides the delete icon as well.
		search_ed.addTextChangedListener(textWatcher);
		// Runs during construction so the keyboard's search action is handled before any listener
		// is registered; the listener is looked up only when the action fires.
		select();
	}

	
	public void setHint(String hint){
		SpannableString ss = new SpannableString(hint);//定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);//设置字体大小 true表示单位是dp
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		search_ed.setHint(new SpannedString(ss)); // 一定要进行转换,否则属性会消失
	}
	
	public void setHintImage(int drawble){
		serach_img_rela.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,drawble)));
	}
	
	public EditText getEditText() {
		return search_ed;
	}
	
	public void clear(){
		// Removes the placeholder's background image, such as one set by setHintImage, without
		// changing its visibility.
		if(serach_img_rela!=null)
			serach_img_rela.setBackgroundResource(0);
	}
	
	public void setClear(){
		// Clearing the text first triggers the watcher, which hides the delete icon before the row
		// collapses.
		search_ed.setText("");
		seac_rela.setVisibility(View.GONE);
		serach_img_rela.setVisibility(View.VISIBLE);
		closeInputMethod();
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field hides the delete icon; any text, even a single character, shows it.
			if (s.length() == 0) {
				seleteText.setVisibility(View.GONE);

			} else {
				seleteText.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.serach_img_rela:
				// The tapped window has focus, so initInput asks for the keyboard with
				// showSoftInput and it stays up if already shown.
				initInput();
				break;
			case R.id.esc_btn:
				// Performs the same steps as setClear.
				search_ed.setText("");
				seac_rela.setVisibility(View.GONE);
				serach_img_rela.setVisibility(View.VISIBLE);
				closeInputMethod();
				break;
			case R.id.deleteText:
				// The row stays expanded and the field is refocused so the user can type again.
				// The keyboard is neither shown nor hidden here.
				search_ed.setText("");
				search_ed.setFocusable(true);
				search_ed.setFocusableInTouchMode(true);
				search_ed.requestFocus();
				break;
		}
	}

	public void initInput(){
		// Expanding the row comes before the focus request because a view with GONE visibility
		// cannot take focus.
		seac_rela.setVisibility(View.VISIBLE);
		serach_img_rela.setVisibility(View.GONE);
		search_ed.setFocusable(true);
		search_ed.setFocusableInTouchMode(true);
		search_ed.requestFocus();
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// From onCreate the window has no focus yet and only toggle brings the keyboard up; later
		// (e.g. a tapped history entry) it may already be up, and toggling would hide it.
		if (search_ed.hasWindowFocus()) imm.showSoftInput(search_ed, 0);
		else imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void setIntoSearch(String searchStr) {
		// Null or empty input does nothing. Otherwise the field is filled, the row expanded and
		// the keyboard hidden; for example, "tile" leads to startSearch("&keyword=tile") when a
		// listener is set.
		if (!TextUtils.isEmpty(searchStr)) {
			search_ed.setText(searchStr);
			Utils.setEditCursorLast(search_ed);
			seac_rela.setVisibility(View.VISIBLE);
			serach_img_rela.setVisibility(View.GONE);
			closeInputMethod();
			if (onSearchClick != null) {
				onSearchClick.startSearch("&keyword=" + searchStr);
			}
		}
	}

	public void select() {
		search_ed
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// Any search action reaches the listener, including one with an empty
						// field, which sends just "&keyword=".
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								&& search_ed.getText().toString() != null) {
							// The field is made unfocusable while the keyboard is hidden and the
							// listener runs, then made focusable again afterwards.
							search_ed.setFocusable(false);
							search_ed.setFocusableInTouchMode(false);
							closeInputMethod();
							if (onSearchClick != null) {
								onSearchClick.startSearch("&keyword=" +search_ed.getText().toString());
							}
							search_ed.setFocusable(true);
							search_ed.setFocusableInTouchMode(true);
						}
						// Returning false marks the action as not consumed, so the editor's
						// default handling still follows.
						return false;
					}

				});
	}

	public void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method reports an active view.
		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(search_ed.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Null until setOnSearchClick is called; every search path checks it before calling back.
	 */
	private onSearch onSearchClick;
	public void setOnSearchClick(onSearch onSearchClick){
		this.onSearchClick = onSearchClick;
	}

}
