// Stand-in (not part of the app): the China Mobile one-tap login SDK's entry, with the members the
// app calls. It answers on a worker thread, as the SDK does, from the device's SIM: without one
// (no SIM operator, as Robolectric's default phone) both calls answer resultCode 200010 (no SIM
// card recognised) and the app falls back to SMS login. With a SIM, the number prefetch answers
// 103000 with the SIM's operator type (1 China Mobile, 2 Unicom, 3 Telecom, by its MCC-MNC) and
// the masked line number; the authorization answers 103000 with a token that the carrier gateway
// stand-in (the backend stand-in's /__stand-in/cmcc/token) issued for that number, which the
// backend's carrier login accepts once. The app id/key are not checked.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static volatile AuthnHelper instance;
    private volatile Context context;
    private long overTimeMillis = 8000L;

    private AuthnHelper() {
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) instance = new AuthnHelper();
            }
        }
        // The latest application's phone is the one asked (a test run starts several).
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setOverTime(long millis) {
        overTimeMillis = millis;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answer("preGetMobile", listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answer("loginAuth", listener);
    }

    public void quitAuthActivity() {
        // No authorization page is ever shown by this stand-in, so there is none to close.
    }

    private void answer(String operation, TokenListener listener) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephony == null ? null : telephony.getSimOperator();
        String number = null;
        try {
            number = telephony == null ? null : telephony.getLine1Number();
        } catch (SecurityException ignored) {
            // Without READ_PHONE_STATE the line stays unknown, as without a SIM.
        }
        final String mobile = number == null ? "" : number.replaceAll("\\D", "").replaceFirst("^86(?=1\\d{10}$)", "");
        final String operatorType = operatorType(simOperator);
        new Thread(() -> {
            JSONObject result = new JSONObject();
            try {
                result.put("authType", operation);
                result.put("overTime", overTimeMillis);
                if (operatorType == null || !mobile.matches("1\\d{10}")) {
                    result.put("resultCode", "200010");
                    result.put("desc", "无法识别sim卡或没有sim卡");
                } else if (operation.equals("preGetMobile")) {
                    result.put("resultCode", "103000");
                    result.put("operatorType", operatorType);
                    result.put("securityphone", mobile.substring(0, 3) + "****" + mobile.substring(7));
                } else {
                    String token = gatewayToken(mobile);
                    if (token == null) {
                        result.put("resultCode", "200022");
                        result.put("desc", "网络异常");
                    } else {
                        result.put("resultCode", "103000");
                        result.put("token", token);
                    }
                }
            } catch (JSONException ignored) {
                // put() only fails for non-finite numbers.
            }
            listener.onGetTokenComplete(result);
        }, "cmcc-auth").start();
    }

    private static String operatorType(String simOperator) {
        if (simOperator == null || simOperator.isEmpty()) return null;
        switch (simOperator) {
            case "46000": case "46002": case "46004": case "46007": case "46008": case "46013":
                return "1";
            case "46001": case "46006": case "46009": case "46010":
                return "2";
            case "46003": case "46005": case "46011": case "46012":
                return "3";
            default:
                return "0";
        }
    }

    /** The carrier gateway stand-in's token for the number, or null when the backend stand-in is not running. */
    private static String gatewayToken(String mobile) {
        String port = System.getProperty("stubs.backend.port");
        if (port == null) return null;
        try {
            URL url = new URL("http://127.0.0.1:" + port + "/__stand-in/cmcc/token?mobile=" + URLEncoder.encode(mobile, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            try {
                if (connection.getResponseCode() != 200) return null;
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
