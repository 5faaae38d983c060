/*
 * Holds one HttpClient built from the operator type, access key and product id, and forwards each
 * request to it, passing url, header, arguments and the signing flag while setting the remaining
 * client flags to true.
 */
package com.sdk.impl;

import java.util.HashMap;

/**
 * 对 HttpClient 请求的简单封装
 */
public final class RequestSender {
    private HttpClient client;

    public RequestSender(int yysType, String ctAccessKey, String ctProductId) {
        this.client = new HttpClient(yysType, ctAccessKey, ctProductId);
    }

    public <T> T request(String url, HashMap<String, String> header, HashMap<String, Object> arg, boolean shouldSignVersion, String requestMethod, int contentType, int timeout) {
        return this.client.request(url, header, arg, true, true, shouldSignVersion, true);
    }

    public <T> T request(String url, HashMap<String, Object> arg, boolean signVsersion) {
        return this.client.request(url, null, arg, true, true, signVsersion, true);
    }
}
