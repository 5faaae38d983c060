/*
 * Holds process-wide static network settings: the application context, access key and secret, the
 * https switch and a lazily built RemoteConfig. init stores caller-supplied keys. loadConfig then
 * fills any still-empty key or secret from manifest meta-data, and syncKeysWithStorage fills what
 * remains from ConfigStore and persists whatever is set. Consent results and init start background
 * threads that end in refreshState, which reloads keys, touches the remote config and resets then
 * reloads the ChatSkillItem0 singleton. upgradeUrl rewrites http URLs to a secure form, and
 * buildUserAgent assembles a user-agent string from device and SDK details.
 */
package com.sdk.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkConfig {
    private static volatile Context appContext;
    /**
     * Defaults to true and is overwritten once from the "MHttps" meta-data in loadConfig;
     * upgradeUrl reads it on every call.
     */
    public static boolean httpsEnabled = true;
    private static volatile String accessKey = null;
    private static volatile String accessSecret = null;
    private static volatile RemoteConfig remoteConfig = null;
    private static final Lifecycle2 lifecycle = new Lifecycle2();
    /**
     * Set before the manifest is read, so the meta-data load runs at most once per process, even
     * if that first attempt throws.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Guards only the creation of remoteConfig.
     */
    private static final Object lock = new Object();

    @SuppressWarnings("unchecked")
    private static <T> T getMetaData(String metaDataName, T defalutValue) {
        Object value = null;
        try {
            // Reads this package's manifest meta-data. Any failure, including no context yet,
            // falls through to the default value.
            Bundle metaData = getAppContext().getPackageManager().getApplicationInfo(
                    getAppContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (null != metaData) {
                value = metaData.get(metaDataName);
                // The https switch may be given as the string "yes"
                if ("MHttps".equals(metaDataName) && value != null && value instanceof String) {
                    // Any other string becomes false, so the caller always receives a Boolean for
                    // this key.
                    value = "yes".equalsIgnoreCase(String.valueOf(value));
                }
            }
        } catch(Throwable ignore) {
            Logger.getInstance().log(ignore);
            value = null;
        }
        // The cast is unchecked, so the caller's T must match the type stored in the manifest.
        return (null != value) ? (T) value : defalutValue;
    }

    public static String upgradeUrl2(String url) {
        return upgradeUrl(url);
    }

    public static String getAccessSecret() {
        return accessSecret;
    }

    public static String getAccessKeySafe() {
        if (PrivacyPolicyHelper.hasCustomAppKey()) {
            return getAccessKey();
        }
        return null;
    }

    public static String getAccessKey() {
        // An empty key triggers the one-time manifest load and then the storage sync, so the first
        // read can touch the package manager and ConfigStore.
        if (TextUtils.isEmpty(accessKey)) {
            loadConfig();
            syncKeysWithStorage();
        }
        return accessKey;
    }

    public static Context getAppContext() {
        if (null == appContext) {
            // Used before init has been called: the context is obtained by reflection on the
            // current activity thread and passed to init, which stores its application context.
            try {
                Object activityThread = DeviceInfo3.currentActivityThread();
                if (null != activityThread) {
                    Context context = (Context) Reflect.invoke(activityThread, StringTable.getString(3));
                    if (null != context) {
                        init(context, null, null);
                    }
                }
            } catch (Throwable e) {
                Logger.getInstance().log(e);
            }
        }
        return appContext;
    }

    public static RemoteConfig getRemoteConfig() {
        // Double-checked creation, made only when a custom app key exists. If the constructor
        // throws, the field stays null and the next call tries again.
        if (PrivacyPolicyHelper.hasCustomAppKey() && remoteConfig == null) {
            synchronized (lock) {
                if (remoteConfig == null) {
                    try {
                        remoteConfig = new RemoteConfig();
                    } catch (Throwable th) {
                        Logger.getInstance().log(th);
                    }
                }
            }
        }
        return remoteConfig;
    }

    private static void refreshState() {
        loadConfig();
        syncKeysWithStorage();
        try {
            // Called only for its side effect of touching the config; any throwable is swallowed.
            getRemoteConfig().getSdkVersion();
        } catch (Throwable ignored) {
        }
        ChatSkillItem0.getInstance().reset();
        ChatSkillItem0.getInstance().load();
    }

    private static void loadConfig() {
        try {
            if (initialized.compareAndSet(false, true)) {
                String appID = getMetaData(StringTable.getString(122), "");
                // Values already set by init take precedence over manifest values.
                if (TextUtils.isEmpty(accessKey)) {
                    accessKey = getMetaData(StringTable.getString(131), null);
                }
                if (TextUtils.isEmpty(accessSecret)) {
                    accessSecret = getMetaData(StringTable.getString(132), null);
                }
                httpsEnabled = getMetaData("MHttps", Boolean.TRUE).booleanValue();
            }
        } catch (Throwable th) {
            Logger.getInstance().log(th);
        }
    }

    public static final boolean isOptedOut() {
        return !PrivacyPolicyHelper.isGranted();
    }

    public static String buildUserAgent(int articleType) {
        try {
            DeviceInfo3 di = DeviceInfo3.getInstance(getAppContext());
            String appName = URLEncoder.encode(di.getAppName(), "utf-8");
            String appVersion = URLEncoder.encode(di.getAppVersion(), "utf-8");
            String fabricator = URLEncoder.encode(di.getManufacturer(), "utf-8");
            String model = URLEncoder.encode(di.getModel(), "utf-8");

            String userAgent = "APP/" + appName + ";"
                    + appVersion + " SYS/Android;"
                    + di.getOsVersion() + ";" + di.getOsApiLevel() + " SDI/"
                    + di.getSdiValue() + " FM/" + fabricator + ";"
                    + model + " NE/"
                    + di.getNetworkType() + ";" + di.getNetworkSubtype()
                    + " Lang/"
                    + Locale.getDefault().toString().replace("-r", "-") + " CLV/20260225 ";
            // With Lifecycle2 disabled or no remote config, the segment is just "SDK/". Otherwise
            // it reads "SDK/<version>;<build>".
            userAgent += Lifecycle2.disabled || getRemoteConfig() == null ? "SDK/" : "SDK/" + getRemoteConfig().getSdkVersion() + ";" + getRemoteConfig().getSdkBuild();
            // articleType 2 gives DC/5; every other value gives DC/10.
            userAgent += " " + (articleType == 2 ? "DC/5" : "DC/10") + " ";
            return userAgent;
        } catch (Throwable th) {
            // Any failure, such as a null device field reaching URLEncoder, yields an empty user
            // agent rather than an exception.
            return "";
        }
    }

    private static void syncKeysWithStorage() {
        String storedAk;
        if (TextUtils.isEmpty(accessKey)) {
            // A missing or malformed stored key falls back to the package signature, and the
            // result is written back so later reads find it.
            storedAk = ConfigStore.getString("key_chd_ak", null);
            if (TextUtils.isEmpty(storedAk) || PrivacyPolicyHelper.isMalformedSign(storedAk)) {
                storedAk = PrivacyPolicyHelper.getPackageSign();
            }
            if (!TextUtils.isEmpty(storedAk)) {
                accessKey = storedAk;
                ConfigStore.putString("key_chd_ak", storedAk);
            }
        } else {
            // A key already in memory overwrites the stored copy.
            ConfigStore.putString("key_chd_ak", accessKey);
        }
        if (TextUtils.isEmpty(accessSecret)) {
            // The secret has no fallback; it is only restored from storage when present there.
            storedAk = ConfigStore.getString("key_chd_as", null);
            if (!TextUtils.isEmpty(storedAk)) {
                accessSecret = storedAk;
                return;
            }
            return;
        }
        ConfigStore.putString("key_chd_as", accessSecret);
    }

    // Rewrites plain http URLs to the secure scheme unless cleartext traffic is allowed
    public static String upgradeUrl(String url) {
        try {
            // Also returns early when https is disabled and the platform permits cleartext
            // globally.
            if (TextUtils.isEmpty(url) || !httpsEnabled && NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted()) {
                return url;
            }
            url = url.trim();
            if (url.startsWith(StringTable.getString(120))) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (scheme != null && scheme.equals("http")) {
                        String host = uri.getHost();
                        String path = uri.getEncodedPath();
                        String query = uri.getEncodedQuery();
                        String fragment = uri.getEncodedFragment();
                        if (host != null) {
                            int port = uri.getPort();
                            // Port 80 or no port (-1) is dropped, while port 8080 turns host h
                            // into "h:8080".
                            host = host + ((port <= 0 || port == 80) ? "" : ":" + port);
                            // On API 24 and above, this checks per-host cleartext permission
                            // through reflection and leaves the URL unchanged if that host allows
                            // cleartext.
                            if (!httpsEnabled && Build.VERSION.SDK_INT >= 24 && ((Boolean) Reflect.invoke(NetworkSecurityPolicy.getInstance(), "isCleartextTrafficPermitted", new Object[]{uri.getHost()})).booleanValue()) {
                                return url;
                            }
                        }
                        // Rebuilt from the prefix string plus host, encoded path, query and
                        // fragment. User info from the original URL is not carried over.
                        url = StringTable.getString(121) + host + (path != null ? path : "") + (query != null ? "?".concat(query) : "") + (fragment != null ? "#".concat(fragment) : "");
                    }
                }
            }
            return url;
        } catch (Throwable th) {
            Logger.getInstance().log(th);
            return url;
        }
    }

    public static void setConsent(boolean agree) {
        try {
            PrivacyPolicyHelper.submitResult(agree, new PrivacyPolicyHelper.PrivacyCallback() {
                @Override
                public void onGranted() {
                    // The reload runs on a new thread so that submitting consent does not wait for
                    // manifest, storage and remote-config work.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NetworkConfig.reload();
                        }
                    }).start();
                }
            });
        } catch (Throwable th) {
            Logger.getInstance().log(th);
        }
    }

    public static void reload() {
        refreshState();
    }

    private static void notifyStateChange(boolean state, boolean syncWrite) {
        if (!syncWrite) {
            // When syncWrite is false, begin is called. end is reached only when state is false,
            // because a true state returns right after refreshState.
            lifecycle.begin();
        }
        if (state) {
            refreshState();
            return;
        }
        if (!syncWrite) {
            lifecycle.end();
        }
    }

    public static final synchronized void init(Context context) {
        init(context, null, null);
    }

    public static final synchronized void init(Context context, String key, String secret) {
        init(context, key, secret, null, null, 0);
    }

    public static final synchronized void init(Context context, String key, String secret, String userId, String pkgName, int channel) {
        // A null context is ignored. The first non-null context stores the application context and
        // keys, even null ones. Later calls replace the keys only when the new key is non-blank
        // and differs from the current one.
        if (context != null) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
                accessKey = key;
                accessSecret = secret;
                // false marks a first-time start, so notifyStateChange brackets the work with
                // lifecycle begin.
                updateAsync(false);
            } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim()) && !TextUtils.equals(key, accessKey)) {
                accessKey = key;
                accessSecret = secret;
                updateAsync(true);
            }
        }
    }

    private static void updateAsync(final boolean b2) {
        // Reads the consent state on a new thread and passes it to setState along with the flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkConfig.setState(PrivacyPolicyHelper.isGranted(), b2);
            }
        }).start();
    }

    public static void setState(boolean b2, boolean b3) {
        notifyStateChange(b2, b3);
    }
}
