package com.velnetor.rylib.common.model;

/**
 * Common part of every wallet server answer.
 */
public class BaseModel {
    /**
     * Only this exact respcode is success; null or anything else is failure.
     */
    public static final String SUCCESS = "0000";

    public String respcode;
    public String respmsg;

    public boolean isSuccess() {
        return SUCCESS.equals(respcode);
    }
}
