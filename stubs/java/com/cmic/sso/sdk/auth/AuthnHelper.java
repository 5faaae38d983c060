// Stand-in (not part of the app): the China Mobile one-tap login SDK's entry, with the members the
// app calls. It always refuses, like a phone without a China Mobile line: the number prefetch and
// the authorization both answer resultCode 200010 (no SIM card recognised) on a worker thread, as
// the SDK does, so the app falls back to SMS login.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static volatile AuthnHelper instance;
    private long overTimeMillis = 8000L;

    private AuthnHelper() {
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) instance = new AuthnHelper();
            }
        }
        return instance;
    }

    public void setOverTime(long millis) {
        overTimeMillis = millis;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        refuse("preGetMobile", listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        refuse("loginAuth", listener);
    }

    public void quitAuthActivity() {
        // No authorization page is ever shown by this stand-in, so there is none to close.
    }

    private void refuse(String operation, TokenListener listener) {
        new Thread(() -> {
            JSONObject result = new JSONObject();
            try {
                result.put("resultCode", "200010");
                result.put("desc", "无法识别sim卡或没有sim卡");
                result.put("authType", operation);
                result.put("overTime", overTimeMillis);
            } catch (JSONException ignored) {
                // put() only fails for non-finite numbers.
            }
            listener.onGetTokenComplete(result);
        }, "cmcc-auth").start();
    }
}
