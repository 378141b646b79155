// Stand-in for the photo-picking library's InvokeParam: a TakePhoto call held back until its
// permissions are answered.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    /** Makes the held-back call. */
    public void invoke() {
        try {
            method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
