package com.velnetor.rylib.common.http;

/**
 * Answer of a wallet call that returns one model; delivered on the main thread.
 */
public interface ModelHttpCallBack<T> {
    void onFail(String msg);

    /**
     * HttpManager passes every parsed answer here, even a failing respcode; check isSuccess.
     */
    void onSuccess(T model);
}
