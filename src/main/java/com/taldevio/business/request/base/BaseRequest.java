/*
 * Abstract request that takes typed data and reports its outcome through a callback.
 */
package com.taldevio.business.request.base;

public abstract class BaseRequest<T> {

    public abstract void request(T data, RequestCallBack requestCallBack);
}
