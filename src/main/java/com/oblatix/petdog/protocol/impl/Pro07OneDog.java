/*
 * Requests the single dog shown on the home page, so no paging is set. The constructor stores the
 * sale flag and city id, then sets the response shape and endpoint. The reply's data is one
 * DogInfo.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.DogInfo;

/**
 * 请求app主页上第一页支支数据，不需要分页，因为只有这一支
 */
public class Pro07OneDog extends BaseProtocol {
	/**
	 * @param onsaleflag 1开始打包，2限量发售，3即将售罄,4已经售罄,5已订购, 6订购完售
	 * @param cityid 	 城市id
	 */
	public Pro07OneDog(int onsaleflag,Integer cityid) {
		// onsaleflag is sent unchanged; nothing here checks it against the listed codes.
		req=new ProOneDogReq(onsaleflag,cityid);
		resp=new ProOneDogResp();
		path= "http://shop.example/petDog/api/OneDog.faces";
	}
	
	/**
	 * 请求获得第1支狗
	 */
	public static class ProOneDogReq extends BaseRequest{
		/**
		 * 1开始打包，2限量发售，3即将售罄,4已经售罄,5已订购
		 */
		public int onsaleflag;
		/**
		 * Boxed, so a null city can be sent.
		 */
		public Integer cityid;

		public ProOneDogReq(int onsaleflag,Integer cityid) {
			this.onsaleflag=onsaleflag;
			this.cityid=cityid;
		}
		/**
		 * Leaves onsaleflag at 0, which matches none of the listed codes, and cityid null.
		 */
		public ProOneDogReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProOneDogResp extends BaseResponse{
		/**
			code非0，根据错误代码提示
			code = 0
			格式为：
			DOG_ID,DOGTYPE_NAME,INFO,PRICE,AGE,GENDER,PHOTOS,ONSALE
		*/
		public DogInfo data;
	}
}
