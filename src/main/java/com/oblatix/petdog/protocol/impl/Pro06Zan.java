/*
 * Likes a post or a comment. The constructor stores the target type and id in the request and sets
 * the response shape and endpoint; the response adds no fields.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

/**
 * 说说或者评论的点赞
 */
public class Pro06Zan extends BaseProtocol {
	/**
	 * Both values are passed as given; nothing rejects a type outside the codes in the field
	 * comment.
	 */
	public Pro06Zan(int type, Integer typeid) {
		req = new ProZanReq(type, typeid);
		resp = new ProZanResp();
		path = "http://shop.example/petDog/api/Zan.faces";
	}

	/**
	 * 请求点赞
	 */
	public static class ProZanReq extends BaseRequest {
		/**
		 * 说说-1 评论-2 说说评论-3
		 */
		public int type;
		/**
		 * 说说 的id
		 */
		public Integer typeid;

		public ProZanReq(int type, Integer typeid) {
			this.type = type;
			this.typeid = typeid;
		}
		public ProZanReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProZanResp extends BaseResponse {
		/*系统返回：无
		格式为：
		"code":0,"message":""
		*/
	}
}
