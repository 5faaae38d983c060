/*
 * Thin facade over SdkCore: init, timeout and privacy-grant calls pass straight through, while
 * login and preLogin wrap the caller's OperationCallback in a ResultCallback that turns an
 * AuthResult into a LoginResult and an AuthException into a QuaretecException. Both flows share
 * convertException and build LoginResult with the same field mapping, so a change to that mapping
 * belongs in both places.
 */
package com.quaretec;

import android.content.Context;

import com.sdk.impl.AuthException;
import com.sdk.impl.AuthResult;
import com.sdk.impl.ResultCallback;
import com.sdk.impl.SdkCore;

public class Quaretec {
    /**
     * 初始化 SDK
     */
    public static void init(Context context, String appId, String appKey) {
        SdkCore.init(context, appId, appKey);
    }

    /**
     * 一键登录
     */
    public static void login(final OperationCallback<LoginResult> callback) {
        // With no callback there is nowhere to deliver a result, so SdkCore is not asked to log in
        // at all and nothing is reported.
        if(callback == null) {
            return;
        }
        SdkCore.login(new ResultCallback<AuthResult>() {
            @Override
            public void onFailure(AuthException error) {
                // convertException returns null when SdkCore passes a null error, so onFailure can
                // receive null.
                QuaretecException result = convertException(error);
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(AuthResult data) {
                // Agreement URL maps to privacyUrl, protocol name to privacyName and provider name
                // to slogan; the other fields keep their names.
                LoginResult result = new LoginResult(data.getSecurityPhone(), data.getOpToken(), data.getToken(), data.getOperator(), data.getAgreementUrl(), data.getProtocolName(), data.getProviderName());
                callback.onComplete(result);
            }
        });
    }

    /**
     * Copies code, message and cause into a QuaretecException. Returns null for null input.
     */
    private static QuaretecException convertException(AuthException error) {
        QuaretecException result = null;
        if(error != null) {
            int code = error.getCode();
            String message = error.getMessage();
            Throwable cause = error.getCause();
            result = new QuaretecException(code, message, cause);
        }
        return result;
    }

    /**
     * 一键登录预取号
     */
    public static void preLogin(final OperationCallback<LoginResult> callback) {
        if(callback == null) {
            return;
        }
        // Same mapping and failure path as login; only the SdkCore entry point differs.
        SdkCore.preLogin(new ResultCallback<AuthResult>() {
            @Override
            public void onFailure(AuthException error) {
                QuaretecException result = convertException(error);
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(AuthResult data) {
                LoginResult result = new LoginResult(data.getSecurityPhone(), data.getOpToken(), data.getToken(), data.getOperator(), data.getAgreementUrl(), data.getProtocolName(), data.getProviderName());
                callback.onComplete(result);
            }
        });
    }

    /**
     * 设置超时时间
     */
    public static void setTimeout(long timeout) {
        SdkCore.setTimeout(timeout);
    }

    /**
     * 上报用户授权隐私协议结果
     */
    public static void submitPolicyGrantResult(boolean isGrantedPrivacy) {
        SdkCore.submitPolicyGrantResult(isGrantedPrivacy);
    }
}
