/*
 * Describes the dog list call. The request carries a city id, a dog id and an on-sale flag, and
 * the response's data field holds DogInfo entries.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.DogInfo;

import java.util.List;

/**
 * 狗狗列表
 *
 */
public class Pro26DogList extends BaseProtocol {
	public Pro26DogList(Integer cityid, String dogid, int onsaleflag){
		req = new Pro26DogListReq(cityid, dogid, onsaleflag);
		this.resp = new Pro26DogListResp();
		this.path = "http://server.example/petDog/api/DogList.faces";
	}

	public static class Pro26DogListReq extends BaseRequest{
	    /**
	     * cityid is a boxed Integer and may be null, while onsaleflag is a primitive int and
	     * always has a value.
	     */
	    public Integer cityid;
	    public String dogid;
	    public int onsaleflag;
	   public Pro26DogListReq(Integer cityid, String dogid, int onsaleflag){
		   this.cityid = cityid;
		   this.dogid = dogid;
		   this.onsaleflag = onsaleflag;
	   }
	   public Pro26DogListReq(){}
	}
	
	public static class Pro26DogListResp extends  BaseResponse{
	   public List<DogInfo> data;
	}
}
