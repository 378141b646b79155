package com.velnetor.rylib.common.http;

import java.util.List;

/**
 * Answer of a wallet call that returns a list; delivered on the main thread.
 */
public interface ModelsHttpCallBack<T> {
    void onFail(String msg);

    /**
     * In chargeInfo, msg is respmsg, and list is null when cardList is absent.
     */
    void onSuccess(List<T> list, String msg);
}
