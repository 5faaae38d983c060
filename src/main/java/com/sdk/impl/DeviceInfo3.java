package com.sdk.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.UUID;

public class DeviceInfo3 {
    private Context context;
    private static DeviceInfo3 instance;
    private static final byte[] LOCK = new byte[0];
    private String deviceId = null;

    private DeviceInfo3(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 是否4g
     *
     * @return 如果是LTE，返回true
     */
    private boolean isLte() {
        Object telephonyManager = getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        try {
            Integer networkType = (Integer) Reflect.invokeMethod(telephonyManager, "getNetworkType");
            if (networkType == 13) {
                return true;
            }
        } catch (Throwable ignored) {

        }

        return false;
    }

    /**
     * 3g通信（LTE也计入）
     *
     * @return 如果是3g或更快的移动网络，返回true
     */
    private boolean isThreeGNetwork() {
        boolean result = false;
        Object telephonyManager = getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                int networkType = (Integer) Reflect.invokeMethod(telephonyManager, "getNetworkType");
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case 8:// NETWORK_TYPE_HSDPA
                    case 12:// NETWORK_TYPE_EVDO_B
                    case 9:// NETWORK_TYPE_HSUPA
                    case 10:// NETWORK_TYPE_HSPA
                    case 15:// NETWORK_TYPE_HSPAP
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    {
                        result = true;
                        break;
                    }
                }
            } catch (Throwable tr) {
            }
        }

        return result;
    }

    public static Object invokeOnMainThread() {
        final Reflect.ReflectTask reflectTask = new Reflect.ReflectTask<Void, Object>() {
            @Override
            public Object execute(Void v) {
                try {
                    Class<?> targetClass = Reflect.loadClass(StringTable.getString(1));
                    return Reflect.invokeMethod(targetClass, StringTable.getString(2), new Object[0]);
                } catch (Throwable ignored) {
                    return null;
                }
            }
        };

        final long currentThreadId = Thread.currentThread().getId();
        final long mainThreadId = Looper.getMainLooper().getThread().getId();

        Object result = reflectTask.execute(null);
        if (result != null) {
            return result;
        }

        if (currentThreadId == mainThreadId) {
            // 已在主线程，再投递到主线程并等待会死锁
            return null;
        }

        final Object lock = new Object();
        final Object[] result2 = new Object[1];

        synchronized (lock) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        try {
                            result2[0] = reflectTask.execute(null);
                        } catch (Throwable ignored) {
                        }

                        try {
                            lock.notify();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            });

            try {
                lock.wait();
            } catch (Throwable ignored) {
            }
        }

        return result2[0];
    }

    public PackageInfo getPackageInfo3(String packageName, int flags) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(packageName, flags);
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * 返回文件的最后访问时间戳（毫秒）。
     *
     * @param path 文件绝对路径。
     * @return 如果成功，返回文件的最后访问时间戳（毫秒），否则，返回-1。
     */
    public long getFileLastAccessTime(String path) {
        long r = -1;

        if (Build.VERSION.SDK_INT >= 26) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    Path fsPath = FileSystems.getDefault().getPath(file.getAbsolutePath());
                    BasicFileAttributes basicAttributes = Files.readAttributes(fsPath, BasicFileAttributes.class);
                    r = basicAttributes.lastAccessTime().toMillis();
                }
            } catch (Throwable tr) {
                Logger.getInstance().log(tr);
            }
        }

        return r;
    }

    /**
     * 根据包名获取包的指纹。
     *
     * @param packageName 包名。
     * @return 返回包的指纹。
     */
    public String getSignatureHash(String packageName) {
        try {
            PackageInfo packageInfo = getPackageInfo3(packageName, PackageManager.GET_SIGNATURES);
            return ChatSkill.md5Hex(packageInfo.signatures[0].toByteArray());
        } catch (Exception ignored) {
        }

        return null;
    }

    public String getSystemProperty(String key) {
        String r = "";
        try {
            Class<?> systemProperties = Reflect.loadClass("android.os.SystemProperties");
            Object objVal = Reflect.invokeMethod(systemProperties, "get", new Object[]{key});
            if (objVal != null) {
                r = String.valueOf(objVal);
            }
        } catch (Throwable t) {
            Logger.getInstance().log(t);
        }
        return r;
    }

    public Object getSystemService(String name) {
        try {
            return context.getSystemService(name);
        } catch (Throwable ignored) {

        }
        return null;
    }

    public String getAppName() {
        String name;
        int label;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            name = info.name;
            if (name != null) {
                if (Build.VERSION.SDK_INT < 25 || name.endsWith(".*")) {
                    return name;
                }
                // 能加载到的类名不作为应用名
                try {
                    Class.forName(name);
                    name = null;
                } catch (Throwable ignored) {
                }
            }

            label = info.labelRes;
            if (label <= 0) {
                return String.valueOf(info.nonLocalizedLabel);
            }
        } catch (Throwable t) {
            return "";
        }

        try {
            name = context.getString(label);
        } catch (Throwable ignored) {
        }
        return name;
    }

    public int getVersionCode() {
        int r = 0;
        try {
            PackageInfo packageInfo = getPackageInfo3(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                r = (int) packageInfo.getLongVersionCode();
            } else {
                r = packageInfo.versionCode;
            }
        } catch (Throwable tr) {
        }
        return r;
    }

    public String getVersionName() {
        String r = "1.0";
        try {
            PackageInfo packageInfo = getPackageInfo3(context.getPackageName(), 0);
            r = packageInfo.versionName;
        } catch (Throwable tr) {
        }

        return r;
    }

    public String getBrand() {
        return Build.BRAND;
    }


    public String getTelephonyString() {
        String r = "-1";
        try {
            Object telephonyManager = getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return r;
            }
            String value = (String) Reflect.invokeMethod(telephonyManager, StringTable.getString(5));
            if (!TextUtils.isEmpty(value)) {
                r = value;
            }
        } catch (Throwable ignored) {

        }
        return r;
    }


    /**
     * 規範化後的网络类型
     *
     * @return 返回小写的网络类型，失败时返回none
     */
    public String getNormalizedNetworkType() {
        String networkType = "none";
        try {
            networkType = getNetworkType().toLowerCase();

            if (!TextUtils.isEmpty(networkType) && (!"none".equals(networkType))) {
                if (networkType.startsWith("wifi")) {
                    networkType = "wifi";
                } else if (networkType.startsWith("4g")) {
                    networkType = "4g";
                } else if (networkType.startsWith("3g")) {
                    networkType = "3g";
                } else if (networkType.startsWith("2g")) {
                    networkType = "2g";
                } else if (networkType.startsWith("bluetooth")) {
                    networkType = "bluetooth";
                }
            }
        } catch (Throwable ignored) {
        }
        return networkType;
    }


    public String getDeviceId() {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    //获取设备Id
                    String oldId = ConfigStore.getSecureString("mt_devKey", "");
                    if (isValidId(oldId)) {
                        deviceId = normalizeId(oldId);
                    }

                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = normalizeId(UUID.randomUUID().toString());
                        ConfigStore.putSecureString("mt_devKey", deviceId);
                    }
                } catch (Throwable tr) {
                }
            }

            return deviceId;
        }
    }

    /**
     * 返回本应用的最初安装时间（毫秒）。
     *
     * @return 如果成功，返回本应用的最初安装时间（毫秒），否则，返回0。
     */
    public long getFirstInstallTime() {
        long r = 0;

        try {
            PackageInfo packageInfo = getPackageInfo3(context.getPackageName(), 0);
            r = packageInfo.firstInstallTime;
        } catch (Throwable t) {
            Logger.getInstance().log(t);
        }

        return r;
    }


    public String getOaid() {
        return null;
    }

    /**
     * 返回OS的BuildDisplayId。
     *
     * @return 返回OS的BuildDisplayId。
     */
    public String getOsBuildDisplayId() {
        String r = getSystemProperty("ro.vivo.os.build.display.id");
        if (TextUtils.isEmpty(r)) {
            r = getSystemProperty("ro.build.version.emui");
        }

        if (TextUtils.isEmpty(r)) {
            r = getSystemProperty("ro.miui.ui.version.name");
        }

        return TextUtils.isEmpty(r) ? getSystemProperty("ro.build.display.id") : r;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        String model = Build.MODEL;
        return TextUtils.isEmpty(model) ? model : model.trim();
    }

    /*
     * 获取联网类型。
     *
     * @return 返回联网类型：wifi,2G,3G,4G,ethernet,dummy,bluetooth,wimax。
     */
    public String getNetworkType() {
        String r = "none";

        try {
            if (hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
                Object service = getSystemService(Context.CONNECTIVITY_SERVICE);

                if (service != null) {
                    ConnectivityManager manager = (ConnectivityManager) service;

                    NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                        return r;
                    }

                    int subType = activeNetworkInfo.getType();

                    switch (subType) {
                        case ConnectivityManager.TYPE_DUMMY:
                            r = "dummy";
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            r = "ethernet";
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            r = "wifi";
                            break;
                        case ConnectivityManager.TYPE_BLUETOOTH:
                            r = "bluetooth";
                            break;
                        case ConnectivityManager.TYPE_WIMAX:
                            r = "wimax";
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            if (isLte()) {
                                r = "4G";
                            } else if (isThreeGNetwork()) {
                                r = "3G";
                            } else {
                                r = "2G";
                            }
                            break;
                        default:
                            r = String.valueOf(subType);
                            break;
                    }
                }
            }
        } catch (Throwable tr) {
            Logger.getInstance().log(tr);
        }

        return r;
    }


    public String getImei() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getOsVersion() {
        String r = null;

        try {
            r = Build.VERSION.RELEASE;
        } catch (Throwable ignored) {
        }

        return r;
    }

    public String getPackageName() {

        return context.getPackageName();
    }


    /**
     * 是否允许网络设置日期和时间。
     *
     * @return 如果允许，返回true，否则，返回false
     */
    public boolean isAutoTimeEnabled() {
        if (getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1) // Android
        // 4.2
        {
            return true;
        }

        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    public boolean isAdbEnabled() {
        try {
            int enabled = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Global.ADB_ENABLED, // ADB_ENABLED
                    0);

            if (enabled > 0) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static synchronized DeviceInfo3 getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new DeviceInfo3(context);
        }

        return instance;
    }
    /**
     * 规范化设备号：含"-"或长度不足40的设备号取SHA-1的16进制文本，其余不变
     *
     * @param deviceId 设备号
     * @return 规范化后的设备号
     */
    private String normalizeId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (deviceId.contains("-") || deviceId.length() < 40) {
            try {
                byte[] sha1Bytes = ChatSkill.sha1Digest(deviceId);
                deviceId = ChatSkill.bytesToHex(sha1Bytes);
            } catch (Throwable ignored) {
            }
        }
        return deviceId;
    }
    /**
     * 是否是UUID或16进制串
     */
    private boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        return id.matches("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[1-5][0-9a-fA-F]{3}-[89abAB][0-9a-fA-F]{3}-[0-9a-fA-F]{12}$")
                || id.matches("^[0-9a-fA-F]+$");
    }

    /**
     * 通过反射调用静态方法取得的标志
     *
     * @return 调用失败时返回false
     */
    public boolean checkReflectedFlag() {
        boolean result = false;
        try {
            Class<?> cls = Reflect.loadClass(StringTable.getString(127));
            result = (boolean) Reflect.invokeMethod(cls, StringTable.getString(128), new Object[0]);
        } catch (Throwable tr) {
        }
        return result;
    }


    public boolean isUsbCharging() {
        Intent batteryStatus = null;
        try {
            if (Build.VERSION.SDK_INT < 33) {
                batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            } else {
                batteryStatus = context.registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                        Context.RECEIVER_NOT_EXPORTED);
            }
        } catch (Throwable tr) {
            // Ignored.
        }

        if (batteryStatus == null) {
            return false;
        }

        return batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;
    }
    /**
     * 是否 IsDebuggable
     *
     * @return 如果应用可调试，返回true
     */
    public boolean isDebuggable() {
        boolean debuggable = false;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if ((applicationInfo != null) && ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
            debuggable = true;
        }

        return debuggable;
    }
    /**
     * 是否允许开发设置。
     *
     * @return 如果允许，返回true，否则，返回false
     */
    public boolean isDevelopmentSettingsEnabled() {
        try {
            int enabled = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, // DEVELOPMENT_SETTINGS_ENABLED
                    0);

            if (enabled > 0) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public boolean isGlobalFlagEnabled() {
        return Settings.Global.getInt(context.getContentResolver(), StringTable.getString(60), 0) > 0;
    }

    public boolean isFlagSet(int options) {
        boolean r = false;

        switch (options) {
            case 0:
                break;
            case 1:
                r = isAdbEnabled();
                break;
            case 16:
                r = isDevelopmentSettingsEnabled();
                break;
            case 17:
                r = (isAdbEnabled() || isDevelopmentSettingsEnabled()) && isUsbCharging();
                break;
            case 273:
                r = isAdbEnabled() && isDevelopmentSettingsEnabled();
                break;
            default:
                break;
        }
        return r;
    }

    /**
     * 是否有权限。
     *
     * @param permission 权限名称。
     * @return 如果有权限，返回true，否则，返回false。
     */
    public boolean hasPermission(String permission) {
        int r = PackageManager.PERMISSION_DENIED;

        try {
            Integer flag = (Integer) Reflect.invokeMethod(context, "checkSelfPermission", new Object[]{permission});

            if (flag != null) {
                r = flag;
            }
        } catch (Throwable t) {
        }

        return r == PackageManager.PERMISSION_GRANTED;
    }
}
