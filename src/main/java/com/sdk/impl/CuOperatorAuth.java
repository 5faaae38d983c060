/*
 * Gets an operator credential, either an access code or an access token, for one client. It
 * prefers a stored result and otherwise requests a new one over the network. fetchCredential first
 * checks getCachedToken, then may move a Wi-Fi connection onto a mobile data Network through
 * NetworkSwitcher, builds signed parameters with buildSignedParams and sends them with
 * postAuthRequest. The response handler adds subscription, operator and client details to the
 * result, stores it under "CUCC" only in access-code mode, and forwards it. requestAccessCode adds
 * retries limited by the retryCount field, which every call on the instance shares.
 */
package com.sdk.impl;

import android.net.Network;

import java.util.HashMap;

public class CuOperatorAuth {
    /**
     * 应用id
     */
    public String clientId;
    /**
     * 应用密钥
     */
    public String clientSecret;

    /**
     * Copied into every fresh result and passed to the placeholder result built when the response
     * is empty.
     */
    public String operator = "CUCC";

    public String extraParam;

    /**
     * Set only in the response handlers: 1 or 2 for access-code success or failure, 4 or 5 for
     * token success or failure.
     */
    protected int authState;

    /**
     * 重试次数
     */
    public int retryCount = 1;

    /**
     * When 0, a request fails at once if mobile data is off or the network switch throws. Any
     * other value lets the request go ahead on the default network.
     */
    public int mobileDataRequired = 1;
    /**
     * Passed to NetworkSwitcher as the time limit for obtaining the mobile Network.
     */
    public int timeoutMillis = 3000;

    public String appKey;
    public String appSecret;


    @Override
    public String toString() {
        return "AbstractOpe{" +
                "clientId='" + clientId + '\'' +
                ", clientSecret='" + clientSecret + '\'' +
                ", operator='" + operator + '\'' +
                '}';
    }

    /**
     * Reads the JSON stored under "CUCC" and parses it, marking it as cached (type 2). It returns
     * the result only if clientId is non-null and equal to the stored one, the stored subscription
     * id matches the current data subscription, and expiredTime is still later than the current
     * time in milliseconds. Otherwise it returns null.
     */
    public AuthResult getCachedToken() {
        String accessCodeString = VerifyUtils.getStoredString("CUCC");
        if (accessCodeString != null) {
            AuthResult result = AuthResult.fromJson(accessCodeString);
            result.setResultType(2);//缓存是2
            if (clientId != null &&
                    clientId.equals(result.getClientId()) &&
                    result.getSubId() == VerifyUtils.getDataSubscriptionId() &&
                    result.getExpiredTime() > System.currentTimeMillis()) {
                return result;
            }
        }
        return null;
    }

    /**
     * Any Throwable from signing becomes null, which postAuthRequest then reports as a failure
     * instead of sending.
     */
    public Object buildSignedParams()  {
        try {
            return AppUpgradeCandidate.createSignedParams(clientId, clientSecret);
        }catch (Throwable t){
            return null;
        }
    }

    /**
     * params must be a HashMap holding "params" and "sign" maps. Anything else, including null,
     * triggers the failure callback with an error code chosen by needAccessCode. A null network is
     * passed through to send unchanged.
     */
    public void postAuthRequest(Network network, String url, Object params, ResultCallback<AuthResult> callback, boolean needAccessCode) {
        if (params != null && params instanceof HashMap) {
            HashMap map = (HashMap) params;
            AppUpgradeMessage task = new AppUpgradeMessage((HashMap) map.get("params"), (HashMap) map.get("sign"));
            task.send(network, url, callback, clientSecret);
        } else {
            if (callback != null) {
                callback.onFailure(new AuthException(needAccessCode ? ErrorCode.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR : ErrorCode.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_TOKEN_ERR));
            }
        }
    }


    /**
     * 请求获取ACCESS token
     *
     * @param callback 回调结果
     */
    public void requestAccessToken(ResultCallback<AuthResult> callback) {
        // Token requests skip the retry wrapper, so they make a single attempt.
        fetchCredential(callback, false);
    }

    /**
     * 请求获取ACCESS code
     *
     * @param callback 回调结果
     */
    public void requestAccessCode(final ResultCallback<AuthResult> callback) {
        this.requestWithRetry(callback);
    }

    /**
     * On failure with retryCount above 0, it decrements the field and calls requestAccessCode
     * again with the same callback. The count lives on the instance, so with the default of 1 only
     * one extra attempt is available across all calls. If callback is null, the failure is dropped
     * after the decrement.
     */
    private void requestWithRetry(final ResultCallback<AuthResult> callback) {
        this.fetchCredential(new ResultCallback<AuthResult>() {
            @Override
            public void onFailure(AuthException error) {
                if (CuOperatorAuth.this.retryCount > 0) {
                    CuOperatorAuth.this.retryCount--;
                    if (callback != null) {
                        CuOperatorAuth.this.requestAccessCode(callback);
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onSuccess(AuthResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

        }, true);
    }


    /**
     * Latest callback for each mode. The response handlers abandon a response when the matching
     * field is null.
     */
    private ResultCallback<AuthResult> tokenCallback, accessCodeCallback;

    public void fetchCredential(final ResultCallback<AuthResult> callback, final boolean needAccessCode) {
        if (needAccessCode) {
            // Recorded before any work so the response handler sees a non-null callback for this
            // mode.
            accessCodeCallback = callback;
        } else {
            tokenCallback = callback;
        }

        // 判断是否有缓存
        AuthResult cacheResult = getCachedToken();

        if (cacheResult != null) {
            VerifyUtils.logVerify("use cu cache");
            if (callback != null) {
                callback.onSuccess(cacheResult);
            }

            // A cached result is used once in token mode and then cleared. In access-code mode it
            // stays stored for reuse until it no longer matches.
            if (!needAccessCode) {
                VerifyUtils.putStoredString("CUCC", null);
            }
            return;
        } else {
            // A missing or mismatched cache entry is cleared before a new request.
            VerifyUtils.putStoredString("CUCC", null);
        }
        Object params;

        Network network = null;

        try {
            boolean isMobileDataConnected = VerifyUtils.isMobileDataEnabled(NetworkConfig.getAppContext());

            if (mobileDataRequired == 0 && !isMobileDataConnected) {
                if (callback != null) {
                    callback.onFailure(new AuthException(ErrorCode.INNER_SWITCH_EXCEPTION_ERR.getCode(), "no mobile data"));
                }
                return;
            }

            String lastNetworkType = DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getNetworkType();

            // 获取 wifi 转 移动数据标识
            boolean wifiToMobileDataFlag = "wifi".equalsIgnoreCase(lastNetworkType) && isMobileDataConnected;
            //先切数据

            if (wifiToMobileDataFlag) {
                VerifyUtils.logVerify("switch start");
                network = new NetworkSwitcher().setTimeout(timeoutMillis).getNetwork();
                VerifyUtils.logVerify("switch end");
            }

        } catch (AuthException e) {
            // In strict mode a switch failure ends the request. Otherwise it is logged and the
            // request continues with network still null.
            if (mobileDataRequired == 0) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                return;
            }
            VerifyUtils.logVerify("switch end " + e);
        }
        params = buildSignedParams();

        try {
            //请求token
            postAuthRequest(network, "https://auth.wosms.cn/dro/netm/v1.0/qc", params, new ResultCallback<AuthResult>() {
                @Override
                public void onFailure(AuthException error) {
                    // Switch listeners are released on both outcomes before the callback runs.
                    NetworkSwitcher.unregisterAll();
                    if (needAccessCode) {
                        // The state is updated even when the response is then abandoned for lack
                        // of a stored callback.
                        authState = 2;

                        if (getAccessCodeCallback(CuOperatorAuth.this) == null) {
                            return;
                        }
                    }

                    if (!needAccessCode) {
                        authState = 5;
                        if (getTokenCallback(CuOperatorAuth.this) == null) {
                            return;
                        }
                    }

                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(AuthResult result) {
                    boolean isContinue;
                    if (needAccessCode) {
                        isContinue = getAccessCodeCallback(CuOperatorAuth.this) != null;
                    } else {
                        isContinue = getTokenCallback(CuOperatorAuth.this) != null;
                    }

                    if (!isContinue) {
                        return;
                    }
                    // 取消监听
                    NetworkSwitcher.unregisterAll();

                    if (result != null) {
                        // Stamps the live result with type 0, so it differs from cached results of
                        // type 2 and getCachedToken can later compare client and subscription.
                        result.setSubId(VerifyUtils.getDataSubscriptionId());
                        result.setOperator(operator);
                        result.setClientId(clientId);
                        result.setResultType(0);
                        if (extraParam != null) {
                            result.setAgreementUrl(extraParam);
                        }
                    }

                    if (needAccessCode) {
                        authState = 1;
                        String accessCode = null;
                        if (result != null) {
                            // Only access codes are saved, as JSON, so getCachedToken can serve
                            // them later. Token success clears the stored entry instead.
                            accessCode = AuthResult.toJson(result);
                            VerifyUtils.putStoredString("CUCC", accessCode);
                        }
                    } else {
                        authState = 4;
                        VerifyUtils.putStoredString("CUCC", null);
                    }
                    if (callback != null) {
                        if (result == null) {
                            // An empty response still reports success, using a result built from
                            // clientId and operator.
                            callback.onSuccess(new AuthResult(clientId, null, operator, null, 0, 0, -1));
                        } else
                            callback.onSuccess(result);
                    }
                }
            }, needAccessCode);

        } catch (Throwable e) {
            if (callback != null) {
                // Any Throwable raised while sending becomes INNER_OTHER_EXCEPTION_ERR carrying
                // the stack trace text.
                callback.onFailure(new AuthException(ErrorCode.INNER_OTHER_EXCEPTION_ERR.getCode(), VerifyUtils.getStackTrace(e)));
            }
        }
    }

    /**
     * Static read access to the stored callbacks, used by the anonymous response handler to decide
     * whether to continue.
     */
    public static ResultCallback getAccessCodeCallback(CuOperatorAuth ope) {
        return ope.accessCodeCallback;
    }

    public static ResultCallback getTokenCallback(CuOperatorAuth ope) {
        return ope.tokenCallback;
    }

}
