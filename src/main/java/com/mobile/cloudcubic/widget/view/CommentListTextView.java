package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * Shows comments one per line as "nickname[ talk tonickname]comment[ icon find]". Nicknames are
 * blue and, like the comment text and the find link, clickable; a tap anywhere else reports
 * onOtherClick. The find text's first character is replaced by a picture icon.
 */
public class CommentListTextView extends TextView {

	private static final int NAME_COLOR = Color.parseColor("#14a4f4");

	private String talkStr = "回复";
	private Rect iconSize;
	private onCommentListener mListener;

	public CommentListTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	public CommentListTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommentListTextView(Context context) {
		this(context, null);
	}

	/**
	 * Word put between the nickname and the nickname replied to, e.g. "回复"; "" for none.
	 */
	public void setTalkStr(String talkStr) {
		this.talkStr = talkStr;
	}

	/**
	 * Bounds of the picture icon drawn in front of the find text.
	 */
	public void setIconSize(Rect iconSize) {
		this.iconSize = iconSize;
	}

	public void setonCommentListener(onCommentListener listener) {
		this.mListener = listener;
	}

	public void setData(List<CommentInfo> infos) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < infos.size(); i++) {
			final CommentInfo info = infos.get(i);
			if (i > 0) {
				builder.append("\n");
			}
			append(builder, info.nickname, new NameSpan() {
				@Override
				public void onClick(View widget) {
					mListener.onNickNameClick(info.id, info);
				}
			});
			if (info.tonickname != null && info.tonickname.length() > 0) {
				builder.append(talkStr);
				append(builder, info.tonickname, new NameSpan() {
					@Override
					public void onClick(View widget) {
						mListener.onToNickNameClick(info.id, info);
					}
				});
			}
			append(builder, info.comment, new PlainSpan() {
				@Override
				public void onClick(View widget) {
					mListener.onCommentItemClick(info.id, info);
				}
			});
			if (info.findStr != null && info.findStr.length() > 0) {
				int start = builder.length();
				append(builder, info.findStr, new NameSpan() {
					@Override
					public void onClick(View widget) {
						mListener.onFindImgClick(info.id);
					}
				});
				// The first character of the find text only holds the place of the icon.
				Drawable icon = getResources().getDrawable(R.mipmap.icon_view_picture_nor);
				if (iconSize != null) {
					icon.setBounds(iconSize);
				} else {
					icon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
				}
				builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), start, start + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(builder);
	}

	private void append(SpannableStringBuilder builder, String text, ClickableSpan span) {
		int start = builder.length();
		builder.append(text);
		builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && !isOnSpan(event)) {
			mListener.onOtherClick();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Whether the touch lies on a clickable span of the text.
	 */
	private boolean isOnSpan(MotionEvent event) {
		Layout layout = getLayout();
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		if (y < 0 || y > layout.getHeight()) {
			return false;
		}
		int line = layout.getLineForVertical(y);
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return false;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
		return spans.length > 0;
	}

	/**
	 * Blue, not underlined.
	 */
	private abstract class NameSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(NAME_COLOR);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Keeps the normal text colour.
	 */
	private abstract class PlainSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getCurrentTextColor());
			ds.setUnderlineText(false);
		}
	}

	/**
	 * The int passed with each callback is the ID set on the tapped comment.
	 */
	public interface onCommentListener {
		void onNickNameClick(int position, CommentInfo mInfo);

		void onToNickNameClick(int position, CommentInfo mInfo);

		void onCommentItemClick(int position, CommentInfo mInfo);

		void onFindImgClick(int position);

		void onOtherClick();
	}

	/**
	 * One comment line. Setters return this so a line can be built in one chain.
	 */
	public static class CommentInfo {
		private int id;
		private String nickname;
		private String tonickname;
		private String comment;
		private String findStr;

		public CommentInfo setID(int id) {
			this.id = id;
			return this;
		}

		public CommentInfo setNickname(String nickname) {
			this.nickname = nickname;
			return this;
		}

		public CommentInfo setTonickname(String tonickname) {
			this.tonickname = tonickname;
			return this;
		}

		public CommentInfo setComment(String comment) {
			this.comment = comment;
			return this;
		}

		public CommentInfo setFindStr(String findStr) {
			this.findStr = findStr;
			return this;
		}
	}
}
