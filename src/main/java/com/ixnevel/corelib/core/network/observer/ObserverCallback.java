package com.ixnevel.corelib.core.network.observer;

/**
 * 请求结果回调
 */
public abstract class ObserverCallback<T> {

    public abstract void onSuccess(T data);

    /**
     * @param code      接口的 status 或 HTTP 状态码
     * @param retryAble 网络错误时为 true
     */
    public abstract void onFailure(String code, String msg, boolean retryAble);
}
