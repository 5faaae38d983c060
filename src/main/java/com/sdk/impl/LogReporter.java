/*
 * Collects per-step diagnostic entries for the init, preVerify and verify flows and uploads them
 * in batches. Each LogReporter instance times one flow and tags its entries with a random serial
 * id linked to the previous flow's id, while entries from all instances go into one static list
 * guarded by one static lock. appendLog and flush both run on a single-thread executor, so entries
 * and uploads happen in call order, and a flush sends everything appended before it and then
 * empties the list.
 */
package com.sdk.impl;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogReporter {
    /**
     * Shared by every instance until flush sends and clears it; getLogs exposes the same list.
     */
    private static ArrayList<HashMap<String, Object>> logs = new ArrayList<>();
    private static Object lock = new Object();
    /**
     * Null until the first isFirstPre call, then cached for the rest of the process.
     */
    private static Boolean firstPreFlag = null;
    private static String initSerialId;
    private static String preVerifySerialId;
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private String serialId;
    private String type;
    /**
     * Zero means no entry has been timed yet; the first appendLog sets it, and setStartTime with
     * zero makes the next entry restart timing.
     */
    private long startTime = 0;
    private long lastTime;

    // 首次调用时创建标记文件，文件原本不存在即视为首次预取号
    private static boolean checkFirstPre() {
        if (firstPreFlag == null) {
            boolean flag;
            // A missing marker file means no earlier check created it; it is created here so that
            // later processes find it and report false.
            File file = new File(NetworkConfig.getAppContext().getFilesDir(), ".preverfy_xhs");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
                flag = true;
            } else {
                flag = false;
            }

            firstPreFlag = Boolean.valueOf(flag);
        }

        return firstPreFlag;
    }

    public LogReporter(String type) {
        this.type = type;
        // Storing the newest init and preVerify ids lets later reporters link back to them; a new
        // reporter of either type replaces the stored id.
        this.serialId = UUID.randomUUID().toString();
        if ("init".equals(type)) {
            initSerialId = this.serialId;
        } else if ("preVerify".equals(type)) {
            preVerifySerialId = this.serialId;
        }
    }

    public String getSerialId() {
        String preSerialId = null;
        if ("preVerify".equals(this.type)) {
            preSerialId = initSerialId;
        } else if ("verify".equals(this.type)) {
            preSerialId = preVerifySerialId;
        }

        // preVerify links to the latest init id and verify to the latest preVerify id, e.g. own id
        // b with init id a gives "b,a"; other types, or no stored id, give the own id alone.
        if (preSerialId != null && !preSerialId.equals(this.serialId)) {
            return this.serialId + "," + preSerialId;
        }

        return this.serialId;
    }

    public void flush() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Running under the lock on the same executor means every entry appended before
                // this flush is already in the list.
                synchronized (lock) {
                    HashMap<String, Object> logInfo = new HashMap<>();
                    ArrayList logsTmp = logs;
                    logInfo.put("list", logsTmp);
                    String dynamicUrl = ApiClient.getInstance().getBaseUrl(4) + "api/log";
                    ApiClient.getInstance().post(logInfo, dynamicUrl, null);
                    // Emptying the list after the post leaves only newer entries for the next
                    // flush.
                    logsTmp.clear();
                }
            }
        });
    }

    public void appendLog(final String method, final String appId, final boolean isError,
            final int resCode, final String resDesc, final int innerCode, final String innerDesc, final boolean isCdn) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    long costTime = 0;
                    long stepTime = 0;
                    // Times are taken when the task runs, not when appendLog is called. E.g. runs
                    // at uptime 1000, 1250 and 1400 give cost/step of 0/0, 250/250 and 400/150.
                    if (startTime == 0) {
                        startTime = SystemClock.uptimeMillis();
                        lastTime = startTime;
                    } else {
                        long currentTime = SystemClock.uptimeMillis();
                        costTime = currentTime - startTime;
                        stepTime = currentTime - lastTime;
                        lastTime = currentTime;
                    }

                    HashMap<String, Object> log = new HashMap<>();
                    // Any throw while gathering fields is swallowed, and whatever was put before
                    // it is still added as an entry.
                    try {
                        log.put("serialId", getSerialId());
                        log.put("isFirstPre", isFirstPre());
                        log.put("type", type);
                        log.put("method", method);
                        log.put("appkey", NetworkConfig.getAccessKeySafe());
                        log.put("plat", "1");
                        log.put("model", DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getModel());
                        log.put("deviceName", DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getDeviceName());
                        log.put("sys", String.valueOf(DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getSystemVersion()));
                        log.put("duid", VerifyUtils.getCarrierName());
                        log.put("operator", "CUCC");
                        log.put("sdkver", "3.5.1");
                        String pkg = DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getPackageName();
                        log.put("pkg", pkg);
                        log.put("md5", DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getPackageMd5(pkg));
                        log.put("time", System.currentTimeMillis());
                        log.put("sdkMode", "noui351mt");
                        log.put("romVersion", DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getRomVersion());
                        log.put("costTime", costTime);
                        log.put("stepTime", stepTime);
                        log.put("appId", appId);
                        log.put("isCdn", isCdn);

                        log.put("isError", isError);
                        // Error entries carry both result and inner code and description; success
                        // entries carry only resDesc, and only when it is non-null.
                        if (isError) {
                            log.put("resCode", resCode);
                            log.put("resDesc", resDesc);
                            log.put("innerCode", innerCode);
                            log.put("innerDesc", innerDesc);
                        } else {
                            if (resDesc != null) {
                                log.put("resDesc", resDesc);
                            }
                        }

                        log.put("deviceId", DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getDeviceId());
                        log.put("oaid", "");
                        VerifyUtils.logVerify("append: method = " + method + ", isError = " + isError + JsonUtils.toJson(log));
                    } catch (Throwable t) {

                    }

                    logs.add(log);
                }
            }
        });
    }

    public static boolean isFirstPre() {
        return checkFirstPre();
    }

    /**
     * These static accessors let other classes read and set a reporter's timing state and type;
     * the setters return the value they set.
     */
    public static long getStartTime(LogReporter reporter) {
        return reporter.startTime;
    }

    public static long getLastTime(LogReporter reporter) {
        return reporter.lastTime;
    }

    public static String getType(LogReporter reporter) {
        return reporter.type;
    }

    public static long setStartTime(LogReporter reporter, long startTime) {
        reporter.startTime = startTime;
        return startTime;
    }

    public static long setLastTime(LogReporter reporter, long lastTime) {
        reporter.lastTime = lastTime;
        return lastTime;
    }

    /**
     * appendLog and flush hold this lock while touching the shared list.
     */
    public static Object getLock() {
        return lock;
    }

    public static ArrayList getLogs() {
        return logs;
    }
}
