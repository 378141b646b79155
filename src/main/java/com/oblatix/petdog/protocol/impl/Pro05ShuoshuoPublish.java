/*
 * Submits a new post. The constructor copies region id, text, optional uploaded file names and
 * question type into the request, then sets the response shape and endpoint. The response adds no
 * fields to the base class.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

import java.util.List;

/**
 * 说说 提交新说说
 */
public class Pro05ShuoshuoPublish extends BaseProtocol {
	/**
	 * Argument order is addressid, content, resourceinfos, questionType, which differs from the
	 * feed-list request.
	 */
	public Pro05ShuoshuoPublish(Integer addressid, String content, List<String> resourceinfos,Integer questionType) {
		req = new ProShuoshuoPublishReq(addressid, content, resourceinfos,questionType);
		resp = new ProShuoshuoPublishResp();
		path = "http://shop.example/petDog/api/ShuoshouPublish.faces";
	}

	/**
	 * 请求提交说说
	 */
	public static class ProShuoshuoPublishReq extends BaseRequest {
		/**
		 * 发送时候的地址对应的id
		 */
		public Integer addressid;
		/**
		 * 说说内容
		 */
		public String content;
		/**
		 * 是非必要数据 需要传入此说说上传的图片列表文件名称
		 */
		public List<String> resourceinfos;
		/**
		 * Boxed Integer, so it can be sent as null when the caller passes none.
		 */
		public Integer questionType;

		public ProShuoshuoPublishReq(Integer addressid, String content, List<String> resourceinfos,Integer questionType) {
			this.addressid = addressid;
			this.content = content;
			// The list is stored by reference, so the caller must not change it before the request
			// is sent.
			this.resourceinfos = resourceinfos;
			this.questionType = questionType;
		}
		public ProShuoshuoPublishReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProShuoshuoPublishResp extends BaseResponse {
		/*系统返回：无
		格式为：
		"code":0,"message":""
		*/
	}
}
