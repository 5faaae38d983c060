package com.sdk.impl;

import android.app.ActivityManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SecInitManager {
   private static volatile SecInitManager instance;
   private boolean initialized;
   private Object lock = new Object();
   private DeviceInfo3 deviceInfo = DeviceInfo3.getInstance(NetworkConfig.getAppContext());
   // Init config as JSON; also persisted under the "init" key
   private String initConfig;

   private SecInitManager() {
   }

   public static SecInitManager getInstance() {
      if (instance == null) {
         synchronized(SecInitManager.class) {
            if (instance == null) {
               instance = new SecInitManager();
            }
         }
      }

      return instance;
   }

   // True when the current process is the app's main process
   public static boolean isMainProcess() {
      try {
         int myPid = android.os.Process.myPid();
         ActivityManager activityManager = (ActivityManager)NetworkConfig.getAppContext().getSystemService("activity");
         if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
               for (ActivityManager.RunningAppProcessInfo info : processes) {
                  if (info.pid == myPid && DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getPackageName().equals(info.processName)) {
                     return true;
                  }
               }
            }
         }
      } catch (Throwable e) {
      }

      return false;
   }

   public void awaitInit() {
      try {
         Thread thread = this.startInit();
         if (thread != null) {
            thread.join();
         }
      } catch (Throwable e) {
      }
   }

   public Thread startInit() {
      try {
         Thread thread = new Thread() {
            public void run() {
               try {
                  synchronized(SecInitManager.this.lock) {
                     VerifyUtils.logVerify("init start");
                     if (NetworkConfig.isOptedOut() || !SecInitManager.isMainProcess() || SecInitManager.this.initialized && SecInitManager.this.loadCachedConfig((CuOperatorAuth)null)) {
                        return;
                     }

                     LogReporter reporter = new LogReporter("init");
                     HashMap result = null;

                     try {
                        reporter.appendLog("start", (String)null, false, 200, (String)null, 200, (String)null, true);
                        result = SecInitManager.this.requestInitConfig();
                        reporter.appendLog("init", (String)null, false, 200, (String)null, 200, (String)null, true);
                     } catch (AuthException e) {
                        ErrorCode2 errorCode = ErrorCode2.C_INIT_UNEXPECTED_ERROR;
                        reporter.appendLog("init", (String)null, true, errorCode.getCode(), errorCode.getMessage(), e.getCode(), e.getMessage(), true);
                        VerifyUtils.logVerify("init end " + e);
                     }

                     reporter.flush();
                     if (result != null) {
                        VerifyUtils.logVerify("init end " + result.keySet());
                        HashMap section = (HashMap)result.get("cuccLogin");
                        JSONObject config = new JSONObject();
                        if (section != null && section.containsKey("clientId") && section.containsKey("clientSecret")) {
                           config.put("clientId", String.valueOf(section.get("clientId")));
                           config.put("clientSecret", String.valueOf(section.get("clientSecret")));
                           config.put("channel", String.valueOf(section.get("channel")));
                           config.put("channelAccount", String.valueOf(section.get("channelAccount")));
                           Object agreement = section.get("agreement");
                           if (null != agreement) {
                              config.put("agreement", String.valueOf(agreement));
                           }

                           // Credentials stay valid for ten minutes
                           config.put("expire", System.currentTimeMillis() + 600000L);
                        }

                        section = (HashMap)result.get("clientConfig");
                        if (section != null && !section.isEmpty()) {
                           if (section.containsKey("ignoreSwitchError")) {
                              config.put("ignoreSwitchError", section.get("ignoreSwitchError"));
                           }

                           if (section.containsKey("switchTimeout")) {
                              config.put("switchTimeout", section.get("switchTimeout"));
                           }
                        }

                        SecInitManager.this.initConfig = config.toString();
                        VerifyUtils.putStoredString("init", SecInitManager.this.initConfig);
                        SecInitManager.this.initialized = true;
                     }
                  }
               } catch (Throwable e) {
               }

            }
         };
         thread.start();
         return thread;
      } catch (Throwable e) {
         return null;
      }
   }

   // Result is "0:" followed by the RSA-wrapped session key and the payload encrypted with it
   public String getToken(AuthResult result, String scene, String mode, String extra, String traceId, String sessionId) {
      try {
         String payload = this.buildToken(result, scene, mode, extra, traceId, sessionId);
         byte[] sessionKey = generateSessionKey();
         String encrypted = encryptPayload(sessionKey, payload);
         return "0:" + encrypted;
      } catch (Throwable e) {
         return null;
      }
   }

   public boolean loadCachedConfig(CuOperatorAuth auth) {
      String config = this.initConfig;
      boolean loaded;
      if (config != null) {
         loaded = this.applyConfig(auth, config);
      } else {
         loaded = false;
      }

      boolean result = loaded;
      if (!loaded) {
         config = VerifyUtils.getStoredString("init");
         result = loaded;
         if (config != null) {
            result = this.applyConfig(auth, config);
         }

         // Drop a stored config that is expired or invalid
         if (config != null && !result) {
            VerifyUtils.putStoredString("init", (String)null);
         }
      }

      return result;
   }

   public boolean applyConfig(CuOperatorAuth auth, String config) {
      String agreement = null;
      int switchTimeout = 3000;
      long expire = 0L;
      String clientId = null;
      String clientSecret = null;
      int ignoreSwitchError = 1;
      String channel = null;
      String channelAccount = null;

      try {
         JSONObject json = new JSONObject(config);
         expire = json.optLong("expire");
         clientId = json.optString("clientId");
         clientSecret = json.optString("clientSecret");
         ignoreSwitchError = json.optInt("ignoreSwitchError", 1);
         switchTimeout = json.optInt("switchTimeout", 3000);
         channel = json.optString("channel");
         channelAccount = json.optString("channelAccount");
         agreement = json.optString("agreement", null);
      } catch (Throwable e) {
      }

      if (expire > 0L && System.currentTimeMillis() < expire && !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret)) {
         if (auth != null) {
            auth.clientId = clientId;
            auth.clientSecret = clientSecret;
            auth.ignoreSwitchError = ignoreSwitchError;
            auth.switchTimeout = switchTimeout;
            auth.appKey = channel;
            auth.appSecret = channelAccount;
            if (null != agreement) {
               auth.extraParam = agreement;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   private HashMap requestInitConfig() throws AuthException {
      if (TextUtils.isEmpty(NetworkConfig.getAccessKeySafe())) {
         throw new AuthException(ErrorCode2.C_Init_APPKEY_NULL);
      } else {
         String url = ApiClient.getInstance().getBaseUrl(3) + "api/initSecCdn/1/";
         String packageName = this.deviceInfo.getPackageName();
         String signature = this.deviceInfo.getAppSignature(packageName);
         String path = NetworkConfig.getAccessKeySafe() + "/" + packageName + "/" + signature;

         try {
            url = url + path;
            HashMap params = new HashMap();
            params.put("appkey", NetworkConfig.getAccessKeySafe());
            String response = HttpClient.request(true, url, (String)null, params, "application/json", false, 3000, 5000, (String)null);
            response = CodecUtil.decrypt("YOUR_INIT_RESPONSE_KEY", Base64.decode(response, 0));
            JSONObject json = new JSONObject(response);
            String res = json.optString("res");
            boolean parseFailed = false;

            HashMap config;
            try {
               config = JsonUtils.toMap(res);
            } catch (Throwable e) {
               parseFailed = true;
               config = null;
            }

            int status = json.optInt("status");
            String error = json.optString("error");
            boolean failed;
            if (status == 200 && !parseFailed) {
               failed = false;
            } else {
               failed = true;
            }

            if (failed) {
               throw new AuthException(ErrorCode2.C_Init_Server_Error.getCode(), error);
            } else if (config == null) {
               throw new AuthException(ErrorCode2.C_Init_Server_Error.getCode(), error);
            } else {
               return config;
            }
         } catch (Throwable e) {
            if (e instanceof AuthException) {
               throw (AuthException)e;
            } else {
               String stackTrace = VerifyUtils.getStackTrace(e);
               ErrorCode2 errorCode = ErrorCode2.C_INIT_UNEXPECTED_ERROR;
               throw new AuthException(errorCode.getCode(), stackTrace);
            }
         }
      }
   }

   // 16 random bytes used as the symmetric session key
   private static byte[] generateSessionKey() throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      SecureRandom random = new SecureRandom();
      long high = random.nextLong();
      long low = random.nextLong();
      out.writeLong(high);
      out.writeLong(low);
      out.flush();
      out.close();
      return bytes.toByteArray();
   }

   public String requestClientIp(String token, String sessionData) throws Throwable {
      String url = ApiClient.getInstance().getBaseUrl(5) + "api/sgcf";
      HashMap params = new HashMap();
      String appKey = NetworkConfig.getAccessKeySafe();
      params.put("ak", appKey);
      params.put("tk", token);
      params.put("sd", sessionData);
      StringBuilder message = (new StringBuilder("requestClientIp url ")).append(url).append(", ak:");
      message.append(appKey).append(", tk:");
      message.append(token).append(", sd:").append(sessionData);
      VerifyUtils.logVerify(message.toString());
      String response = HttpClient.request(true, url, (String)null, params, "application/json", false, 1000, 1000, (String)null);
      VerifyUtils.logVerify("requestClientIp response " + response);
      JSONObject json = new JSONObject(response);
      String res = json.optString("res");
      if (TextUtils.isEmpty(res)) {
         String error = json.optString("error");
         throw new Throwable(error);
      } else {
         return (new JSONObject(res)).optString("cp");
      }
   }

   // Joins the values with \u0001 separators; nulls become empty strings
   private String joinFields(Object... fields) {
      StringBuilder joined = new StringBuilder();
      StringBuilder logText = new StringBuilder();
      int count = fields.length;

      for(int index = 0; index < count; ++index) {
         Object field = fields[index];
         String value;
         if (field == null) {
            value = "";
         } else {
            value = String.valueOf(field);
         }

         joined.append(value);
         joined.append("\u0001");
         logText.append("[");
         logText.append(index + 1);
         logText.append("]").append(value);
      }

      VerifyUtils.logVerify("token " + logText);
      return joined.toString();
   }

   private String buildToken(AuthResult result, String scene, String mode, String extra, String traceId, String sessionId) {
      String token = "";

      try {
         String packageName = DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getPackageName();
         String appKey = NetworkConfig.getAccessKeySafe();
         String signature = DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getAppSignature(packageName);
         String model = DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getDeviceModel();
         if (model.contains("#")) {
            model = model.replace("#", "_");
         }

         String osVersion = DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getOsVersion();
         String carrier = VerifyUtils.getCarrierName();
         long now = System.currentTimeMillis();
         int versionCode = VerifyUtils.versionCode;
         String networkType = DeviceInfo3.getInstance(NetworkConfig.getAppContext()).getNetworkType();
         String accessCode = result.getAccessCode();
         String costTime = String.valueOf(result.getCostTime());
         String resultCode = String.valueOf(result.getResultCode());
         String subscriptionId = String.valueOf(VerifyUtils.getDataSubscriptionId());
         token = this.joinFields(appKey, carrier, "1", packageName, model, versionCode, "", signature, osVersion, now, "", "", "", "", networkType, "false", accessCode, costTime, resultCode, "2", subscriptionId, scene, mode, null, null, null, traceId, sessionId, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, extra);
      } catch (Throwable e) {
      }

      return token;
   }

   // Writes the RSA-encrypted session key, then the payload encrypted with that key, each length-prefixed
   private static String encryptPayload(byte[] sessionKey, String payload) throws Throwable {
      byte[] payloadBytes = payload.getBytes("utf-8");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      RsaCipher cipher = new RsaCipher(1024);
      BigInteger modulus = new BigInteger(ApiClient.RSA_MODULUS, 16);
      BigInteger exponent = new BigInteger(ApiClient.RSA_EXPONENT, 16);
      byte[] wrappedKey = cipher.encrypt(sessionKey, modulus, exponent);
      out.writeInt(wrappedKey.length);
      out.write(wrappedKey);
      payloadBytes = CodecUtil.encrypt(sessionKey, payloadBytes);
      out.writeInt(payloadBytes.length);
      out.write(payloadBytes);
      out.flush();
      out.close();
      return Base64.encodeToString(bytes.toByteArray(), 2);
   }
}
