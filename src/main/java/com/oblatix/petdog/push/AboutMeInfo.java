package com.oblatix.petdog.push;

import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One about-me notification: a reply to my comment, a comment or a like (zanflag) on my post.
 */
public class AboutMeInfo implements Serializable {
	public long timestamp;
	public CommentInfo reply;
	public CommentInfo comment;
	public CommentInfo zanflag;
	public ShuoShuoInfo shuoshuo;

	/**
	 * Serializable, like UserInfo and ResourceInfo, so a whole notification can go into an Intent
	 * or Bundle.
	 */
	public static class CommentInfo implements Serializable {
		public String id;
		public UserInfo userinfo;
		public String content;
		public String time;
		public List<ResourceInfo> resourceinfos;
	}

	public static class ShuoShuoInfo implements Serializable {
		public String id;
		public String title;
		public UserInfo userinfo;
		public String content;
		public List<ResourceInfo> resourceinfos;
	}
}
