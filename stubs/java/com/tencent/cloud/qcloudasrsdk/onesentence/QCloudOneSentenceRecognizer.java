// Stand-in (not part of the app): Tencent Cloud one-sentence ASR SDK's recognizer, with the members
// the app calls. recognize() signs a SentenceRecognition request (TC3-HMAC-SHA256 with the temporary
// credentials) and posts it to asr.tencentcloudapi.com on a worker thread; the result or the error
// goes to the listener on the main thread. With an audio-path listener set, the audio is also kept
// in a file whose path is handed back.
package com.tencent.cloud.qcloudasrsdk.onesentence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.qcloudasrsdk.onesentence.network.QCloudOneSentenceRecognitionParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QCloudOneSentenceRecognizer {
    public QCloudOneSentenceRecognizerListener callback;
    public QCloudOneSentenceRecognizerAudioPathListener mQCloudOneSentenceRecognizerAudioPathListener;
    public String voicePath;

    private final Context context;
    private final String appId;
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile boolean cleared;

    public QCloudOneSentenceRecognizer(Context context, String appId, String secretId, String secretKey) {
        this(context, appId, secretId, secretKey, null);
    }

    public QCloudOneSentenceRecognizer(Context context, String appId, String secretId, String secretKey, String token) {
        this.context = context;
        this.appId = appId;
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
    }

    public void setCallback(QCloudOneSentenceRecognizerListener callback) {
        this.callback = callback;
    }

    public void setQCloudOneSentenceRecognizerAudioPathListener(QCloudOneSentenceRecognizerAudioPathListener listener) {
        this.mQCloudOneSentenceRecognizerAudioPathListener = listener;
    }

    /** Validates the request at once (throws on bad parameters), then recognizes in the background. */
    public void recognize(final QCloudOneSentenceRecognitionParams params) {
        params.setSecretId(secretId);
        params.setSecretKey(secretKey);
        params.setToken(token);
        params.stamp();
        params.validParams();
        final String body = new JSONObject(params.thisInterfaceParams()).toString();
        final byte[] audio = audioOf(params);
        worker.execute(() -> {
            String result = null;
            Exception error = null;
            try {
                if (audio != null && mQCloudOneSentenceRecognizerAudioPathListener != null) voicePath = keep(audio);
                result = send(params, body);
            } catch (Exception e) {
                error = e;
            }
            final String text = result;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (cleared || callback == null) return;
                callback.recognizeResult(this, text, failure);
                if (mQCloudOneSentenceRecognizerAudioPathListener != null) mQCloudOneSentenceRecognizerAudioPathListener.callBackAudioPath(voicePath);
            });
        });
    }

    public void clear() {
        cleared = true;
        callback = null;
        mQCloudOneSentenceRecognizerAudioPathListener = null;
        worker.shutdownNow();
    }

    private static byte[] audioOf(QCloudOneSentenceRecognitionParams params) {
        Object data = params.thisInterfaceParams().get("Data");
        return data == null ? null : android.util.Base64.decode((String) data, android.util.Base64.NO_WRAP);
    }

    private String keep(byte[] audio) throws Exception {
        File file = new File(context.getCacheDir(), "qcloud_asr_" + System.currentTimeMillis() + ".pcm");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(audio);
        }
        return file.getAbsolutePath();
    }

    private String send(QCloudOneSentenceRecognitionParams params, String body) throws Exception {
        String host = params.getHost();
        String contentType = "application/json; charset=utf-8";
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + host + "/").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Host", host);
            connection.setRequestProperty("X-TC-Action", params.getAction());
            connection.setRequestProperty("X-TC-Version", params.getVersion());
            connection.setRequestProperty("X-TC-Timestamp", String.valueOf(params.getTimestamp()));
            connection.setRequestProperty("X-TC-Region", params.getRegion());
            connection.setRequestProperty("X-TC-AppId", appId);
            if (token != null && !token.isEmpty()) connection.setRequestProperty("X-TC-Token", token);
            connection.setRequestProperty("Authorization", authorization(params, host, contentType, body));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) text.write(buf, 0, n);
            }
            JSONObject response = new JSONObject(text.toString("UTF-8")).optJSONObject("Response");
            if (response == null) throw new Exception("ASR HTTP " + status);
            JSONObject error = response.optJSONObject("Error");
            if (error != null) throw new Exception(error.optString("Code") + ": " + error.optString("Message"));
            return response.optString("Result");
        } finally {
            connection.disconnect();
        }
    }

    /** TencentCloud API 3.0 signature over content-type and host. */
    private static String authorization(QCloudOneSentenceRecognitionParams params, String host, String contentType, String body) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = day.format(new Date(params.getTimestamp() * 1000));
        String signedHeaders = "content-type;host";
        String canonicalRequest = "POST\n/\n\ncontent-type:" + contentType + "\nhost:" + host + "\n\n" + signedHeaders + "\n" + sha256Hex(body);
        String scope = date + "/" + params.getService() + "/tc3_request";
        String stringToSign = "TC3-HMAC-SHA256\n" + params.getTimestamp() + "\n" + scope + "\n" + sha256Hex(canonicalRequest);
        byte[] secretDate = hmac(("TC3" + params.getSecretKey()).getBytes(StandardCharsets.UTF_8), date);
        byte[] secretService = hmac(secretDate, params.getService());
        byte[] secretSigning = hmac(secretService, "tc3_request");
        String signature = hex(hmac(secretSigning, stringToSign));
        return "TC3-HMAC-SHA256 Credential=" + params.getSecretId() + "/" + scope + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature;
    }

    private static byte[] hmac(byte[] key, String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256Hex(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        return out.toString();
    }
}
