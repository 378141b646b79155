/*
 * Describes the notification-history call. The request carries a timestamp, and the response's
 * data field holds a list of AboutMeInfo entries.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.push.AboutMeInfo;

import java.util.List;

public class Pro23NotifyHistory extends BaseProtocol {
	public Pro23NotifyHistory(long timestamp){
		this.req = new Pro23NotifyHistoryReq(timestamp);
		this.resp = new Pro23NotifyHistoryResp();
		this.path = "http://server.example/petDog/api/NotifyHistory.faces";
	}

	public static class Pro23NotifyHistoryReq extends BaseRequest{
	    /**
	     * A primitive long, so unlike the boxed time fields of other requests it cannot be null.
	     */
	    public long timestamp;
	    public Pro23NotifyHistoryReq(long timestamp){
		   this.timestamp = timestamp;
		}
	    public Pro23NotifyHistoryReq(){}
	}
	
	public static class Pro23NotifyHistoryResp extends  BaseResponse{
		public List<AboutMeInfo> data;
	}
}
