/*
 * Receives the outcome of an HttpClient request: the response body or the exception.
 */
package com.sh.sdk.shareinstall.business.net.http.client;

/**
 * 请求结果回调，在主线程调用
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(Exception e);
}
