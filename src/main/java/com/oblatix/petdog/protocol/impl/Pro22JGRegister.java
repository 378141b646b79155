/*
 * Describes a registration call that sends a channel id.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

public class Pro22JGRegister extends BaseProtocol {
	public Pro22JGRegister(String channelId){
		this.req = new Pro22JGRegisterReq(channelId);
		this.resp = new Pro22JGRegisterResp();
		this.path = "http://server.example/petDog/api/JGRegister.faces";
	}

	public static class Pro22JGRegisterReq extends BaseRequest{
	    public String channelId;
	    public Pro22JGRegisterReq(String channelId){
		   this.channelId = channelId;
		}
	    public Pro22JGRegisterReq(){}
	}
	
	/**
	 * Adds no fields, so this call yields only what BaseResponse holds.
	 */
	public static class Pro22JGRegisterResp extends  BaseResponse{
	}
}
