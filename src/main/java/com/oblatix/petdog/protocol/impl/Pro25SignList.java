/*
 * Describes the sign-in user list call. It has the same shape as Pro24CityUserList: a Long time in
 * the request and a list of UserInfo in the response.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.UserInfo;

import java.util.List;

/**
 * 签到用户列表
 *
 */
public class Pro25SignList extends BaseProtocol {
	public Pro25SignList(Long time){
		req = new Pro25SignListReq(time);
		this.resp = new Pro25SignListResp();
		this.path = "http://server.example/petDog/api/UserSignList.faces";
	}

	public static class Pro25SignListReq extends BaseRequest{
	    /**
	     * A boxed Long, so it may be null.
	     */
	    public Long time;
	   public Pro25SignListReq(Long time){
		   this.time = time;
	   }
	   public Pro25SignListReq(){}
	}
	
	public static class Pro25SignListResp extends  BaseResponse{
	   public List<UserInfo> data;
	}
}
