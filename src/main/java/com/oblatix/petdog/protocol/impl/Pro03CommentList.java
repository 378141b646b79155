package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.BaseProtocol;

import java.util.List;

/**
 * 说说或者评论 直接分页请求评论列表
 */
public class Pro03CommentList extends BaseProtocol {
	/**
	 * As with the list request, the page number goes on the request apart from the constructor
	 * arguments.
	 */
	public Pro03CommentList(Integer type, Integer typeid, int curpage) {
		req = new ProCommentListReq(type, typeid);
		req.curpage = curpage;
		resp = new ProCommentListResp();
		path = "http://shop.example/petDog/api/CommentList.faces";
	}

	/**
	 * 请求评论列表
	 */
	public static class ProCommentListReq extends BaseRequest {
		/**
		 * 说说 或 评论
		 */
		public Integer type;
		/**
		 * 说说 的id 或 者评论的id
		 */
		public Integer typeid;

		public ProCommentListReq(Integer type, Integer typeid) {
			this.type = type;
			this.typeid = typeid;
		}
		/**
		 * Leaves type and typeid null.
		 */
		public ProCommentListReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProCommentListResp extends BaseResponse {
		/*系统返回：分页列表
		格式为：
			"code":0,"message":"","data":[{
				ID,
				ACTION_STAMP,
				CONTENT,
				AUTHORINFO,
				LIKE_COUNT,
				ANSWER_CONTENT,
				ANSWER_ACTION_STAMP
			}]
		*/
		public List<RecyclerBean> data;
	}
}
