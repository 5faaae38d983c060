// Stand-in (not part of the app): Tencent Cloud streaming TTS SDK's synthesizer, with the members
// the app calls. start() opens the WebSocket (URL signed with HMAC-SHA1 over the sorted parameters,
// as the service requires) and waits until the service is ready; process() sends text; stop()
// completes the session and waits for the last audio; the listener gets the PCM audio as it comes.
package com.tencent.cloud.stream.tts;

import android.util.Base64;

import com.tencent.cloud.stream.tts.core.ws.Credential;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class FlowingSpeechSynthesizer {
    private static final String DEFAULT_ENDPOINT = "wss://tts.cloud.tencent.com/stream_wsv2";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String endpoint;
    private final Credential credential;
    private final FlowingSpeechSynthesizerRequest request;
    private final FlowingSpeechSynthesizerListener listener;
    private final CountDownLatch ready = new CountDownLatch(1);
    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile WebSocket socket;
    private volatile boolean started;
    private volatile String failure;

    public FlowingSpeechSynthesizer(String endpoint, Credential credential, FlowingSpeechSynthesizerRequest request, FlowingSpeechSynthesizerListener listener) {
        String url = endpoint == null || endpoint.trim().isEmpty() ? DEFAULT_ENDPOINT : endpoint.trim();
        this.endpoint = url.replaceFirst("^https://", "wss://").replaceFirst("^http://", "ws://");
        this.credential = credential;
        this.request = request == null ? new FlowingSpeechSynthesizerRequest() : request;
        this.listener = listener;
    }

    public void start() throws Exception {
        start(10000L);
    }

    public void start(long timeoutMillis) throws Exception {
        socket = CLIENT.newWebSocket(new Request.Builder().url(signedUrl()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handle(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                listener.onAudioResult(ByteBuffer.wrap(bytes.toByteArray()));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                fail(-1, String.valueOf(t));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                finished.countDown();
            }
        });
        if (!ready.await(timeoutMillis, TimeUnit.MILLISECONDS) || failure != null) {
            cancel();
            throw new Exception("tts start failed: " + (failure == null ? "timeout" : failure));
        }
    }

    public void process(String text) {
        send("ACTION_SYNTHESIS", text);
    }

    /** Completes the session and waits up to [timeoutMillis] for its last audio. */
    public void stop(long timeoutMillis) throws InterruptedException {
        send("ACTION_COMPLETE", "");
        finished.await(timeoutMillis, TimeUnit.MILLISECONDS);
        cancel();
    }

    public void cancel() {
        if (started && failure == null && finished.getCount() > 0) listener.onSynthesisCancel();
        WebSocket ws = socket;
        if (ws != null) ws.close(1000, "cancel");
        finished.countDown();
    }

    private void send(String action, String data) {
        if (!started) throw new IllegalStateException("tts not started");
        JSONObject message = new JSONObject();
        try {
            message.put("session_id", request.getSessionId());
            message.put("message_id", UUID.randomUUID().toString());
            message.put("action", action);
            message.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        socket.send(message.toString());
    }

    private void handle(String text) {
        SpeechSynthesizerResponse response = new SpeechSynthesizerResponse();
        try {
            JSONObject json = new JSONObject(text);
            response.setCode(json.optInt("code", 0));
            response.setMessage(json.optString("message", null));
            response.setSessionId(json.optString("session_id", request.getSessionId()));
            response.setRequestId(json.optString("request_id", null));
            response.setMessageId(json.optString("message_id", null));
            response.setEnd(json.optInt("final", 0));
            JSONObject result = json.optJSONObject("result");
            if (result != null && result.has("subtitles")) response.setSubtitles(result.optJSONArray("subtitles").toString());
            if (response.getCode() != 0) {
                fail(response.getCode(), response.getMessage());
            } else if (json.optInt("ready", 0) == 1) {
                started = true;
                listener.onSynthesisStart(response);
                ready.countDown();
            } else if (response.getEnd() == 1) {
                listener.onSynthesisEnd(response);
                finished.countDown();
            } else if (response.getSubtitles() != null) {
                listener.onTextResult(response);
            }
        } catch (JSONException e) {
            fail(-1, "bad message: " + e.getMessage());
        }
    }

    private void fail(int code, String message) {
        // A socket that breaks after the session ended (or was cancelled) fails nothing.
        if (failure != null || finished.getCount() == 0) return;
        failure = message;
        SpeechSynthesizerResponse response = new SpeechSynthesizerResponse();
        response.setCode(code);
        response.setMessage(message);
        response.setSessionId(request.getSessionId());
        listener.onSynthesisFail(response);
        ready.countDown();
        finished.countDown();
    }

    private String signedUrl() throws Exception {
        String hostAndPath = endpoint.replaceFirst("^wss?://", "");
        long now = System.currentTimeMillis() / 1000;
        TreeMap<String, String> params = request.toTreeMap();
        params.put("AppId", credential.getAppId());
        params.put("SecretId", credential.getSecretId());
        params.put("Timestamp", String.valueOf(now));
        params.put("Expired", String.valueOf(now + 86400));
        if (credential.getToken() != null && !credential.getToken().isEmpty()) params.put("Token", credential.getToken());
        StringBuilder raw = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            raw.append(raw.length() == 0 ? "?" : "&").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(encoded.length() == 0 ? "?" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(credential.getSecretKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(("GET" + hostAndPath + raw).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        return endpoint + encoded + "&Signature=" + URLEncoder.encode(signature, "UTF-8");
    }
}
