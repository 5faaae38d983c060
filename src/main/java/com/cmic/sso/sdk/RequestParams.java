/*
 * Abstract request model whose string fields are filled through setters and read by code that
 * extends it. Most setters replace null with "" via nullToEmpty, but setAccessToken,
 * setPackageName, setUserAgent and setClientIp store the value as given, so those four fields can
 * hold null. The three encoded setters URL-encode after the null replacement. Fields start as ""
 * except type "0", protocolVersion "1.0" and bizCode "002".
 */
package com.cmic.sso.sdk;

import java.net.URLEncoder;

public abstract class RequestParams extends BaseRequest {

    protected String appId = "";

    protected String token = "";

    protected String result = "";

    protected String errorMsg = "";

    protected String resultCode = "";

    protected String signature = "";

    protected String encodedData = "";

    protected String encodedToken = "";

    protected String encodedSign = "";

    protected String type = "0";

    protected String protocolVersion = "1.0";

    protected String extra = "";

    protected String mobile = "";

    protected String nonce = "";

    protected String remark = "";

    protected String serverTime = "";

	protected String requestTime = "";

    protected String deviceId = "";

    protected String sdkVersion = "";


    protected String channel = "";

    protected String bizCode = "002";

    protected String callbackUrl = "";

    protected String accessToken = "";

    protected String clientIp = "";

    protected String userAgent = "";
    protected String packageName = "";
	/**
	 * Returns "" until setResult stores a value, since result is never null.
	 */
	@Override
	public String getResult() {
		return result;
	}

    /**
     * Declared final so subclasses cannot change how the setters normalize null.
     */
    public final String nullToEmpty(String value) {
        if(value == null){
            return "";
        }
        return value;
    }

    public void setResult(String result) {
        this.result = this.nullToEmpty(result);
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = this.nullToEmpty(requestTime);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = this.nullToEmpty(deviceId);
    }

    public void setType(String type) {
        this.type = this.nullToEmpty(type);
    }

    public void setAccessToken(String accessToken) {
        // No null replacement here, unlike most setters.
        this.accessToken = accessToken;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = this.nullToEmpty(protocolVersion);
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = this.nullToEmpty(sdkVersion);
    }

    public void setChannel(String channel) {
        this.channel = this.nullToEmpty(channel);
    }

    public void setEncodedData(String encodedData) {
        // Encoding happens on set with the platform default charset: "a b+c" is stored as
        // "a+b%2Bc", and already encoded text is encoded again, so "%20" becomes "%2520".
        this.encodedData = URLEncoder.encode(this.nullToEmpty(encodedData));
    }

    public void setEncodedToken(String encodedToken) {
        this.encodedToken = URLEncoder.encode(this.nullToEmpty(encodedToken));
    }

    public void setEncodedSign(String encodedSign) {
        this.encodedSign = URLEncoder.encode(this.nullToEmpty(encodedSign));
    }

    public void setMobile(String mobile) {
        this.mobile = this.nullToEmpty(mobile);
    }

    public void setSignature(String signature) {
        this.signature = this.nullToEmpty(signature);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = this.nullToEmpty(resultCode);
    }

    public void setToken(String token) {
        this.token = this.nullToEmpty(token);
    }

    public void setServerTime(String serverTime) {
        this.serverTime = this.nullToEmpty(serverTime);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setClientIp(String clientIP) {
        this.clientIp = clientIP;
    }

    public void setNonce(String nonce) {
        this.nonce = this.nullToEmpty(nonce);
    }

    public void setAppId(String appId) {
        this.appId = this.nullToEmpty(appId);
    }
}
