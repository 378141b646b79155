/*
 * Describes the same-city user list call. The request carries a time value, and the response's
 * data field holds UserInfo entries.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.UserInfo;

import java.util.List;

/**
 * 同城用户
 *
 */
public class Pro24CityUserList extends BaseProtocol {
	public Pro24CityUserList(Long time){
		req = new Pro24CityUserListReq(time);
		this.resp = new Pro24CityUserListResp();
		this.path = "http://server.example/petDog/api/CityUserList.faces";
	}

	public static class Pro24CityUserListReq extends BaseRequest{
	   /**
	    * A boxed Long, so a null passed to the constructor is kept unchanged.
	    */
	   public Long time;

	   public Pro24CityUserListReq(Long time){
		   this.time = time;
	   }
	   public Pro24CityUserListReq(){}
	}
	
	public static class Pro24CityUserListResp extends  BaseResponse{
	   public List<UserInfo> data;
	}
}
