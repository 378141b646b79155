/*
 * Describes the course-detail call. The course id goes into the request, and the response's data
 * field holds a single CourseInfo rather than a list.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.CourseInfo;

/**
 * 课程详情
 *
 */
public class Pro18CourseDetail extends BaseProtocol {
    public Pro18CourseDetail(String courseId){
        this.req = new ProCourseDetailReq(courseId);
        this.resp = new ProCourseDetailResp();
        this.path = "http://server.example/petDog/api/CourseDetail.faces";
    }
    public static class ProCourseDetailReq extends BaseRequest{
        /**
         * The constructor argument courseId is stored under the field name id.
         */
        public String id;
        public ProCourseDetailReq(String courseId){
            this.id = courseId;
        }
        public ProCourseDetailReq(){}
    }
    public static class ProCourseDetailResp extends  BaseResponse{
       public CourseInfo data;
    }
}
