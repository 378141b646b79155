/*
 * Describes the course-list call. The constructor builds a request that carries the course type
 * and the page number. Its response holds CourseInfo entries in its data field.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.CourseInfo;

import java.util.List;

/**
 * 课程列表
 *
 */
public class Pro17CourseList extends BaseProtocol {
    public Pro17CourseList(int type,int curpage){
        this.req = new ProCourseListReq(type);
        // curpage is not declared in ProCourseListReq, so it belongs to BaseRequest and is set
        // after construction.
        this.req.curpage = curpage;
        this.resp = new ProCourseListResp();
        this.path = "http://server.example/petDog/api/CourseList.faces";
    }
    public static class ProCourseListReq extends BaseRequest{
        public int type;
        public ProCourseListReq(int type){
            this.type = type;
        }
        public ProCourseListReq(){}
    }
    public static class ProCourseListResp extends  BaseResponse{
        public List<CourseInfo> data;
    }
}
