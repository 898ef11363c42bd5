/*
 * Immutable comment record: the constructor fixes all four strings and only getters follow, so the
 * content keeps whatever escaped form it was built with.
 */
package com.mobile.cloudcubic.event.entity;

import java.io.Serializable;

/**
 * 活动评论：评论人、时间、内容（HTML转义文本）、头像
 */
public class CommentModel implements Serializable {
	private String showName;
	private String createTime;
	private String commentContent;
	private String avatars;

	public CommentModel(String showName, String createTime, String commentContent, String avatars) {
		this.showName = showName;
		this.createTime = createTime;
		this.commentContent = commentContent;
		this.avatars = avatars;
	}

	public String getshowName() {
		return showName;
	}

	public String getcreateTime() {
		return createTime;
	}

	public String getcommentContent() {
		return commentContent;
	}

	public String getavatars() {
		return avatars;
	}
}
