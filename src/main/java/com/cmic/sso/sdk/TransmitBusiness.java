/*
 * Sends one HTTPS request described by a JSON string and reports the HTTP status, response headers
 * and body to a ResultCallback. handleRequest parses the method, url, headers and params, records
 * them in the shared ParamStore, and has prepareRequest gather config, SIM, network and signature
 * data. prepareRequest rejects disabled data and network types 0 and 2. For network type 3 the
 * request goes over a cellular Network obtained through NetworkSwitcher; otherwise it uses the
 * current network. buildAndSend adds encrypted sdkData and sdkSecret headers. executeRequest
 * always ends by storing a business result code and the elapsed time, then calling the callback.
 * NetworkSwitcher is a process-wide singleton that caches the cellular network, reuses it while it
 * is valid, and unregisters it one second after each use.
 */
package com.cmic.sso.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class TransmitBusiness {
    private static final String TAG = "TransmitBusiness";

    private final Context context;
    private final ParamStore params;

    /**
     * Set only by prepareRequest when the network type is 3 and never cleared, so once true it
     * stays true for later calls on this instance.
     */
    private boolean wifiSwitchNeeded = false;

    public TransmitBusiness(Context c, ParamStore p) {
        this.context = c;
        this.params = p;
    }

    /**
     * Every path reports through the callback: parse failure with 102203, a prepareRequest
     * rejection with its own code, and otherwise the result of the HTTP exchange.
     */
    public void handleRequest(int timeout, String jsonBody, ResultCallback callback) {
        // 解析 JSON
        Map<String, List<String>> headers;
        JSONObject bodyPayload;
        try {
            JSONObject json = new JSONObject(jsonBody);
            JSONObject hdrJson = json.optJSONObject("headers");
            // optJSONObject returns null when "params" is missing, and that null body is passed on
            // to HttpRequest.
            bodyPayload = json.optJSONObject("params");
            // When "headers" is missing, hdrJson is null; parseHeaders catches the resulting
            // exception and returns an empty map, so sending continues without headers.
            headers = parseHeaders(hdrJson);
            // optString gives "" for a missing key, so a missing method or url is stored as an
            // empty string rather than skipped.
            String method = json.optString("method").toUpperCase();
            String url = json.optString("url");
            String callbackFn = json.optString("callbackFn");
            params.putString("method", method);
            params.putString("url", url);
            params.putString("callbackFn", callbackFn);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(Integer.parseInt("102203"), null, null);
            return;
        }

        // 处理 header 中的辅助参数
        applyTraceParams(headers);

        // 准备环境：网络检测、SIM 信息、签名等
        boolean needNetworkCheck = prepareRequest(params, timeout, callback);
        if (needNetworkCheck) {
            // 需要切换网络时，先申请数据网络再发送
            if (wifiSwitchNeeded) {
                switchToWifi(headers, bodyPayload, callback);
            } else {
                buildAndSend(null, headers, bodyPayload, callback);
            }
        }
    }

    /* ------------------ 参数处理 ------------------ */

    private Map<String, List<String>> parseHeaders(JSONObject json) {
        Map<String, List<String>> map = new HashMap<>();
        try {
            // JSONObject keys are unique, so each list ends up holding exactly one value; nested
            // objects or arrays are kept as their string form by optString.
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                String val = json.optString(key);
                List<String> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(val);
                    map.put(key, list);
                } else {
                    list.add(val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private void applyTraceParams(Map<String, List<String>> headers) {
        // Only the first value of each list is used, and the appId header is stored under the
        // lower-case key "appid".
        if (headers == null || headers.isEmpty()) return;

        List<String> trace = headers.get("traceId");
        if (trace != null && !trace.isEmpty()) {
            params.putString("traceId", trace.get(0));
        }
        List<String> appid = headers.get("appId");
        if (appid != null && !appid.isEmpty()) {
            params.putString("appid", appid.get(0));
        }
    }

    private boolean prepareRequest(ParamStore p, int timeout, ResultCallback callback) {
        // 读取配置并写入参数
        p.putCurrentConfig(SdkConfigLoader.getInstance(context).loadConfig());
        p.putLong("systemStartTime", SystemClock.elapsedRealtime());
        p.putString("starttime", TimeUtils.formatTimestamp());
        p.putString("loginMethod", "transmitRequest");
        p.putString("timeOut", String.valueOf(timeout));
        p.putInt("logintype", 5);

        boolean dataEnabled = NetworkUtils.isDataEnabled(context);
        String rawOp = SimCardHelper.getInstance().getOperator(dataEnabled);
        String opType = SimCardHelper.getInstance().getOperatorType(rawOp, dataEnabled);
        int netType = NetworkUtils.getNetworkType(context, dataEnabled, p);

        p.putString("operatortype", opType);
        p.putString("operator", rawOp);
        p.putInt("networktype", netType);

        String pkg = context.getPackageName();
        String sign = Md5Utils.md5(PackageSignatures.getSignature(context, pkg));
        p.putString("apppackage", pkg);
        p.putString("appsign", sign);

        // The flag is set before the error checks below, so it changes even when the request is
        // then rejected.
        if (netType == 3) wifiSwitchNeeded = true;

        // Checks run in this order: data disabled gives 200010, then network type 0 gives 102101,
        // then type 2 gives 102103; for example, type 3 with data enabled passes and later takes
        // the NetworkSwitcher path.
        if (!dataEnabled) {
            callback.onResult(Integer.parseInt("200010"), null, null);
            return false;
        }
        if (netType == 0) {
            callback.onResult(Integer.parseInt("102101"), null, null);
            return false;
        }
        if (netType == 2) {
            callback.onResult(Integer.parseInt("102103"), null, null);
            return false;
        }
        return true;
    }

    /* ------------------ 构建 & 发送 ------------------ */

    private void switchToWifi(Map<String, List<String>> headers, JSONObject body, ResultCallback callback) {
        // 申请数据网络
        NetworkSwitcher switcher = NetworkSwitcher.getInstance(context);
        switcher.requestWifi(new ConnectivityManager.NetworkCallback() {

            // Guards against a second onAvailable, so at most one request is sent per switch;
            // onUnavailable is not guarded by this flag.
            private final AtomicBoolean done = new AtomicBoolean(false);

            @Override
            public void onAvailable(Network net) {
                if (done.getAndSet(true)) return;
                // NetworkSwitcher passes null when the network it got has no cellular transport or
                // reading its capabilities threw.
                if (net == null) {
                    callback.onResult(102508, null, "数据网络切换失败");
                    return;
                }
                // 拦截异常捕获
                Thread.currentThread().setUncaughtExceptionHandler((t, e) -> handleCrash(t, e));
                Logger.warn(TAG, "wifi切换onAvailable");
                buildAndSend(net, headers, body, callback);
                Thread.currentThread().setUncaughtExceptionHandler(null);
                // 1s后解绑
                switcher.scheduleTimeout(1000);
            }

            @Override
            public void onUnavailable() {
                Logger.warn(TAG, "wifi切换onUnavailable");
                // NetworkSwitcher forwards this only on Android O and later, where requestNetwork
                // carries a 5000 ms timeout.
                callback.onResult(102508, null, "数据网络切换失败");
            }

            private void handleCrash(Thread t, Throwable e) {
                Logger.warn(TAG, "切换后线程发生crash");
                params.getLogBean().exceptions.add(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Adds sdkData and sdkSecret to the caller's header map in place, replacing any headers of
     * those names that came from the request JSON.
     */
    private void buildAndSend(Network net, Map<String, List<String>> headers, JSONObject body, ResultCallback callback) {
        HexUtils.setGateway(params, "gw");

        String url = params.getStringOrEmpty("url");
        String method = params.getStringOrEmpty("method");

        // Index 0 is sent as the IPv4 list and index 1 as the IPv6 list.
        String[] ipLists = IpAddressUtils.getIpAddresses(true);

        JSONObject sdkInfo = new JSONObject();
        try {
            sdkInfo.put("ipv4List", ipLists[0]);
            sdkInfo.put("ipv6List", ipLists[1]);
            // A missing network type is sent as "0", since getInt defaults to 0.
            sdkInfo.put("networkType", String.valueOf(params.getInt("networktype")));
            sdkInfo.put("packageName", params.getStringOrEmpty("apppackage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 生成随机字节
        byte[] security = HexUtils.generateRandomBytes();
        // The same random bytes encrypt sdkInfo below and, once encoded by CryptoProvider, travel
        // as the sdkSecret header.
        String secretKey = CryptoProvider.getInstance().encode(security);

        // 加密 sdkInfo 作为 sdkData
        String encrypted = EncryptUtils.encrypt(security, sdkInfo.toString());

        List<String> sdkD = new ArrayList<>(1);
        sdkD.add(encrypted);
        headers.put("sdkData", sdkD);

        List<String> sdkS = new ArrayList<>(1);
        sdkS.add(secretKey);
        headers.put("sdkSecret", sdkS);

        HttpRequest req = new HttpRequest(url, method, headers, body);
        req.setPackageName(params.getStringOrEmpty("apppackage"));
        req.setAppSign(params.getStringOrEmpty("appsign"));

        // The method was upper-cased when parsed, so this case-insensitive check only matters for
        // values set elsewhere.
        if ("GET".equalsIgnoreCase(method)) {
            req.addHeader("Content-Type", "application/x-www-form-urlencoded");
        }
        executeRequest(net, req, callback);
    }

    /* ------------------ HTTP 执行 ------------------ */

    private void executeRequest(Network net, HttpRequest request, ResultCallback callback) {
        Logger.debug(TAG, "请求地址: " + request.getUrl());
        HttpsURLConnection conn = null;
        int respCode = -1;
        StringBuilder respResult = null;
        Map<String, List<String>> hdrs = null;
        OutputStream out = null;
        InputStream in = null;

        long start = SystemClock.elapsedRealtime();
        try {
            URL u = new URL(request.getUrl());
            // Opening through the given Network routes the request over that network whatever the
            // device default is.
            if (net != null) {
                // 使用 Network 开 HTTP
                Logger.debug(TAG, "开始wifi下取号");
                // A non-https URL makes this cast throw ClassCastException, which the catch
                // reports as 102102.
                conn = (HttpsURLConnection) net.openConnection(u);
            } else {
                Logger.debug(TAG, "使用当前网络环境发送请求");
                conn = (HttpsURLConnection) u.openConnection();
            }

            // 设置请求头
            if (request.getHeaders() != null) {
                for (String k : request.getHeaders().keySet()) {
                    List<String> vals = request.getHeaders().get(k);
                    if (vals != null) {
                        for (String v : vals) {
                            conn.addRequestProperty(k, v);
                        }
                    }
                }
            }

            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDefaultUseCaches(false);
            conn.setRequestMethod(request.getMethod());

            // POST body
            if (request.getMethod().endsWith("POST")) {
                conn.setDoOutput(true);
                out = conn.getOutputStream();
                out.write(request.getBody().getBytes("utf-8"));
                out.flush();
            }

            // For HTTP status 400 and above, getInputStream throws, so the catch replaces
            // respCode; for example, a 404 ends as 102102 with headers kept and no body.
            respCode = conn.getResponseCode();
            hdrs = conn.getHeaderFields();
            in = conn.getInputStream();
            byte[] buf = new byte[2048];
            respResult = new StringBuilder();
            int n;
            while ((n = in.read(buf)) > 0) {
                respResult.append(new String(buf, 0, n, "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(TAG, "请求失败: " + request.getUrl());
            params.getLogBean().exceptions.add(e);
            // An EOFException maps to 200050 and any other failure to 102102.
            respCode = e instanceof EOFException ? 200050 : 102102;
        } finally {
            // 关闭连接并解析业务返回码
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
            Logger.debug(TAG, "responseCode: " + respCode);
            Logger.debug(TAG, "responseResult: " + (TextUtils.isEmpty(respResult) ? "" : respResult.toString()));
            String bizCode;
            // Prefers "resultCode", then "resultcode", and otherwise uses the HTTP code; for
            // example, status 200 with body {"resultcode":"103000"} stores "103000" while the
            // callback still gets 200.
            if (respResult != null) {
                try {
                    JSONObject j = new JSONObject(respResult.toString());
                    if (j.has("resultCode")) {
                        bizCode = j.optString("resultCode");
                    } else if (j.has("resultcode")) {
                        bizCode = j.optString("resultcode");
                    } else {
                        bizCode = String.valueOf(respCode);
                    }
                } catch (Exception e) {
                    bizCode = String.valueOf(respCode);
                }
            } else {
                bizCode = String.valueOf(respCode);
            }
            HexUtils.putResultCode(params, bizCode);
            HexUtils.putElapsedTime(params, String.valueOf(SystemClock.elapsedRealtime() - start));
            // The callback receives the HTTP or error code, not the business code, and an empty
            // string when no body was read.
            callback.onResult(respCode, hdrs, TextUtils.isEmpty(respResult) ? "" : respResult.toString());
        }
    }

    /* ------------------ 工具方法 ------------------ */

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* ------------------ 网络切换 ------------------ */

    public static class NetworkSwitcher {
        /**
         * Volatile so the double-checked locking in getInstance publishes a fully built instance.
         */
        private static volatile NetworkSwitcher instance;
        private ConnectivityManager connectivityManager;
        // 取号网络
        private Network network;
        // 取号网络回调
        private ConnectivityManager.NetworkCallback networkCallback;
        // 取号网络是否已失效，需要重新申请
        private boolean wifiSwitched;
        private Handler handler;
        /**
         * Bound to unregisterNetwork so the same Runnable can be posted and later removed.
         */
        private final Runnable timeoutTask = this::unregisterNetwork;

        /**
         * Only the first context passed to getInstance is used; later contexts are ignored.
         */
        private NetworkSwitcher(Context context) {
            try {
                this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                handler = new Handler(Looper.getMainLooper());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static NetworkSwitcher getInstance(Context context) {
            if (instance == null) {
                synchronized (NetworkSwitcher.class) {
                    if (instance == null) {
                        instance = new NetworkSwitcher(context);
                    }
                }
            }
            return instance;
        }

        public void requestWifi(ConnectivityManager.NetworkCallback cb) {
            // 如果复用网络，需要重新设置解绑任务
            handler.removeCallbacks(timeoutTask);
            if (connectivityManager == null) {
                Logger.warn(TAG, "mConnectivityManager 为空");
                // cb is never called in this case, so the caller gets no result.
                return;
            }
            // Reuse calls cb synchronously on the caller's thread, with no new network request
            // made.
            if (network != null && !wifiSwitched) {
                // 复用数据网络
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                if (info != null && info.isAvailable()) {
                    Logger.warn("HttpUtils", "reuse network: ");
                    cb.onAvailable(network);
                    return;
                }
            }
            // Drops the previous registration before making a new one; on failure the reference is
            // simply cleared.
            if (networkCallback != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    networkCallback = null;
                }
                Logger.warn("HttpUtils", "clear: ");
            }
            // Asks for a network that has internet capability over cellular transport.
            NetworkRequest request = new NetworkRequest.Builder()
                    // 数据网络
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();

            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network n) {
                    try {
                        // A null capabilities object throws here, and the catch reports the
                        // failure as cb.onAvailable(null).
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(n);
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            // 当前是数据网络
                            network = n;
                            cb.onAvailable(n);
                            // Set only after cb returns, because cb sends the request
                            // synchronously on this thread.
                            wifiSwitched = false;
                        } else {
                            Logger.warn(TAG, "切换失败，未开启数据网络");
                            network = null;
                            cb.onAvailable(null);
                            wifiSwitched = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cb.onAvailable(null);
                    }
                }

                @Override
                public void onLost(Network n) {
                    wifiSwitched = true;
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cb.onUnavailable();
                    }
                }

            };
            // From Android O the request times out after 5000 ms and ends in onUnavailable;
            // earlier versions wait without a timeout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                connectivityManager.requestNetwork(request, networkCallback, 5000);
            } else {
                connectivityManager.requestNetwork(request, networkCallback);
            }
        }

        public void scheduleTimeout(long timeMs) {
            handler.postDelayed(timeoutTask, timeMs);
        }

        /**
         * Clears both the callback and the cached network so the next requestWifi makes a fresh
         * request; wifiSwitched is left as it was.
         */
        public void unregisterNetwork() {
            // 解绑
            if (connectivityManager != null && networkCallback != null) {
                try {
                    Logger.debug(TAG, "unregisterNetwork");
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    networkCallback = null;
                    network = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
