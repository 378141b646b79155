/*
 * Describes the call that fetches the user's profile. Its request adds no fields to BaseRequest.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.ContactInfo;

/**
 * 获取用户信息
 *
 */
public class Pro19GetUserInfo extends BaseProtocol {
    public Pro19GetUserInfo(){
        this.req = new ProGetUserInfoReq();
        this.resp = new ProGetUserInfoResp();
        this.path = "http://server.example/petDog/api/UserInfoView.faces";
    }
    public static class ProGetUserInfoReq extends BaseRequest{
    }
    /**
     * Response fields: name, gender, birthdate, logo, token, phone and prop as strings, a numeric
     * userid and a nested ContactInfo. Note that birthdate is a String, not a date type.
     */
    public static class ProGetUserInfoResp extends  BaseResponse{
       public String name;
       public String gender;
       public String birthdate;
       public String logo;
       public int userid;
       public String token;
        public String phone;
        public ContactInfo contactinfo;
        public String prop;
    }
}
