/*
 * The constructor fills the inherited req, resp and path fields with an empty request, a response
 * shape and the version endpoint. The response carries an int version, text and a download path.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

/**
 * 版本检查 并 下载新的apk更新包
 */
public class Pro01VersionUpdate extends BaseProtocol {
	
	public Pro01VersionUpdate() {
		req=new ProVersionReq();
		resp=new ProVersionUpdateResp();
		path= "http://shop.example/petDog/api/VersionUpdate.faces";
	}
	
	/**
	 * 请求获取新版本apk更新包
	 */
	public static class ProVersionReq extends BaseRequest{
		
		public ProVersionReq() {
			
		}
	}
	
	
	
	/**
	 * 请求返回数据
	 */
	public static class ProVersionUpdateResp extends BaseResponse{
		/**
		 * An int, so an absent value reads as 0.
		 */
		public int version;
		public String content;
		public String path;
	}
}
