/*
 * Callback contract: success passes a data string, and failure passes a code and message.
 */
package com.taldevio.business.request.base;

public interface RequestCallBack {
    void onSuccess(String data);
    void onFail(String code, String erroMsg);
}
