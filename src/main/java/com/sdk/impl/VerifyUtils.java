/*
 * Helpers for the verification flow: a numeric SDK version, a table from MCC+MNC codes to short
 * operator labels, lazily opened string storage, carrier and SIM checks, data-subscription lookup
 * and stack-trace formatting. The storage methods open a PrefStore on first use and select its
 * "Verify_SPDB_V2" file. They swallow any failure, so callers get null or a silent no-op, and the
 * device queries likewise catch errors and fall back to fixed results.
 */
package com.sdk.impl;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class VerifyUtils {
    public static final int versionCode = intFromSummedVersion("3.5.1");

    /**
     * Each dot-separated part is treated as two decimal digits: "3.5.1" gives (3*100+5)*100+1 =
     * 30501.
     */
    private static int intFromSummedVersion(String vers) {
        int ret = 0;
        // A non-numeric part would throw NumberFormatException during class initialization.
        for (String num : vers.split("\\.")) {
            ret = (ret * 100) + Integer.parseInt(num);
        }
        return ret;
    }

    /**
     * Keys are five-digit MCC+MNC strings and values are operator labels.
     */
    public static final HashMap<String, String> operatorByMccMnc = new HashMap<String, String>();

    static {
        operatorByMccMnc.put("46000", "CMCC");
        operatorByMccMnc.put("46002", "CMCC");
        operatorByMccMnc.put("46004", "CMCC");
        operatorByMccMnc.put("46007", "CMCC");
        operatorByMccMnc.put("46008", "CMCC");
        operatorByMccMnc.put("46001", "CUCC");
        operatorByMccMnc.put("46006", "CUCC");
        operatorByMccMnc.put("46009", "CUCC");
        operatorByMccMnc.put("46003", "CTCC");
        operatorByMccMnc.put("46005", "CTCC");
        operatorByMccMnc.put("46011", "CTCC");
    }

    /**
     * Created on first use by ensureStore.
     */
    private static PrefStore store;

    public static String getStoredString(String key) {
        try {
            ensureStore();
            // Returns "" for a missing key and null only when something throws.
            return store.getString(key);
        } catch (Throwable ex) {
            return null;
        }
    }

    private static String carrierName;

    public static String getCarrierName() {
        // The operator is queried again while the cached value is null or empty, then kept for the
        // life of the process.
        if (TextUtils.isEmpty(carrierName)) {
            carrierName = DeviceInfo2.getOperator();
        }
        return carrierName;
    }

    public static int getDataSubscriptionId() {
        try {
            // API 30 and above use the active data subscription and API 24 to 29 the default one;
            // older versions or any exception give -1.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                return SubscriptionManager.getActiveDataSubscriptionId();
            } else if (android.os.Build.VERSION.SDK_INT >= 24) {
                return SubscriptionManager.getDefaultDataSubscriptionId();
            }
        } catch (Exception ex) {
        }
        return -1;
    }

    public static String getStackTrace(Throwable ex) {
        if (ex == null) return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        ex.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    public static String getShortStackTrace(Throwable ex) {
        String stack = getStackTrace(ex);
        // Keeps at most the first 100 characters; a null throwable gives "".
        if (stack != null && stack.length() > 100)
            stack = stack.substring(0, 100);
        return stack;
    }

    private static void ensureStore() {
        try {
            if (store == null) {
                Context appContext = NetworkConfig.getAppContext();
                store = new PrefStore(appContext);
                // Selects the file "Verify_SPDB_V2_1"; an exception leaves store null, so the
                // callers' catch blocks return null or drop the write.
                store.putInt("Verify_SPDB_V2", 1);
            }
        } catch (Throwable ex) {
        }
    }

    public static void logVerify(String message) {
        Logger2.getInstance().log("[VERIFY]: " + message);
    }

    public static void putStoredString(String key, String value) {
        try {
            ensureStore();
            store.putString(key, value);
        } catch (Throwable ex) {
        }
    }

    /**
     * 判断手机是否有sim卡
     */
    public static boolean hasSim(Context context) {
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = mgr.getSimState();
            // 1 is TelephonyManager.SIM_STATE_ABSENT; every other state, including unknown, and
            // any exception count as a SIM being present.
            if (simState == 1) {
                return false;
            }
        } catch (Throwable ex) {
        }
        return true;
    }

    /**
     * 判断是否开启了移动流量
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            // 没有sim卡
            if (!hasSim(context)) {
                return false;
            }
            Object connectivityService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null or non-Boolean result fails the cast or unboxing and ends in the catch, so
            // the method returns false.
            return (Boolean) Reflect.on(connectivityService, "getMobileDataEnabled");

        } catch (Throwable ex) {
        }

        return false;
    }

}
