/*
 * Builds a paged request for the home feed list. The constructor copies region, direction,
 * question type and timestamp into the request and the page number into req.curpage, then sets the
 * response shape and endpoint. Replies land in data as RecyclerBean items.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.BaseProtocol;

import java.util.List;

/**
 * 说说 请求获取 问题列表 -----app首页展示的
     * @param addressid 地区的id
  	 * @param type 依照时间排序 type 1向后翻页 0 向前翻页 
     */
public class Pro02ShuoshuoList extends BaseProtocol {
	public Pro02ShuoshuoList(Integer addressid, int type, Integer questionType, int curpage, Long stamp) {
		req = new ProShuoshuoListReq(addressid, type, questionType, stamp);
		// curpage is an inherited BaseRequest field. The request constructor takes no page, so it
		// is set here after construction.
		req.curpage=curpage;
		resp = new ProShuoshuoListResp();
		path = "http://shop.example/petDog/api/ShuoshuoList.faces";
	}

	/**
	 * 请求说说列表
	 */
	public static class ProShuoshuoListReq extends BaseRequest {
		/**地区代码 */
		public Integer addressid;// 地区代码
		public int type; 
		/**
		 * Boxed, so it can be sent as null, unlike the int direction field.
		 */
		public Integer questionType;
		/**客户端最后一条时间戳*/
		public Long stamp;

		public ProShuoshuoListReq(Integer addressid, int type, Integer questionType, Long stamp) {
			this.addressid = addressid;
			this.type = type;
			this.questionType = questionType;
			this.stamp = stamp;
		}
		/**
		 * Leaves the boxed fields null and type at 0, which the class comment maps to paging
		 * forward.
		 */
		public ProShuoshuoListReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProShuoshuoListResp extends BaseResponse {
		/*系统返回：
		格式为：
		"code":0,"message":"",
		"data":[{
			ID,SHUOSHUO_STAMP,CONTENT,RESOURCEINFO,LIKE_COUNT,AUTHORINFO,COMMENT_COUNT
		}]
		*/
		/*-------------分页相关-----------*/
		public List<RecyclerBean> data;
	}
}
