/*
 * Publishes a comment on a post or on another comment. The constructor wraps the target type, its
 * id, the text and optional uploaded file names into the request, then sets the response shape and
 * endpoint. The response adds no fields to the base class.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

import java.util.List;

/**
 * 是针对说说或者评论的内部评论，点击了评论列表页面内措施评论 继而点击了发送评论按钮
 */
public class Pro04CommentPublish extends BaseProtocol {
	/**
	 * resourceinfos is stored as the same list reference, not copied, so later changes to that
	 * list reach the request.
	 */
	public Pro04CommentPublish(int type, Integer typeid, String content, List<String> resourceinfos) {
		req = new ProCommentPublishReq(type, typeid, content, resourceinfos);
		resp = new ProCommentPublishResp();
		path = "http://shop.example/petDog/api/CommentPublish.faces";
	}

	/**
	 * 请求发布评论
	 */
	public static class ProCommentPublishReq extends BaseRequest {
		/**
		 * 0 说说 1 评论
		 */
		public int type;// 0 说说 1 评论
		/**
		 * 说说 的id你都是直接点击说说列表评论按钮，或者是评论列表中点击评论评论按钮进入到此界面的
		 */
		public Integer typeid;
		/**
		 * 评论内容
		 */
		public String content;
		/**
		 * 是非必要数据 需要传入此评论说说上传的图片列表文件名称
		 */
		public List<String> resourceinfos;

		public ProCommentPublishReq(int type, Integer typeid, String content, List<String> resourceinfos) {
			this.type = type;
			this.typeid = typeid;
			this.content = content;
			this.resourceinfos = resourceinfos;
		}
		/**
		 * The no-argument form leaves type at 0, which the field comment reads as a post, and the
		 * other fields null.
		 */
		public ProCommentPublishReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProCommentPublishResp extends BaseResponse {
		/*系统返回：无
		格式为：
		"code":0,"message":""
		*/
	}
}
