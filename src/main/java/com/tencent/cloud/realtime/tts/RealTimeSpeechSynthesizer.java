/*
 * Drives one streaming text-to-speech session over a WebSocket. The constructor checks the client,
 * credential, request and listener, then registers itself with the listener. start() signs the
 * request, opens the connection through SpeechClient.connect and blocks on startLatch until the
 * server's first response is reported. From the connection callbacks, the listener then calls
 * markReady, markComplete, markFail or markClosed. Each of these moves the inherited state and
 * releases the latches.
 */
package com.tencent.cloud.realtime.tts;

import android.text.TextUtils;

import com.tencent.cloud.realtime.tts.core.exception.SynthesizerException;
import com.tencent.cloud.realtime.tts.core.exception.SynthesizerExceptionType;
import com.tencent.cloud.realtime.tts.core.utils.AAILogger;
import com.tencent.cloud.realtime.tts.core.utils.SignBuilder;
import com.tencent.cloud.realtime.tts.core.utils.SignHelper;
import com.tencent.cloud.realtime.tts.core.ws.Connection;
import com.tencent.cloud.realtime.tts.core.ws.ConnectionProfile;
import com.tencent.cloud.realtime.tts.core.ws.Credential;
import com.tencent.cloud.realtime.tts.core.ws.SpeechClient;
import com.tencent.cloud.realtime.tts.core.ws.StateMachine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RealTimeSpeechSynthesizer extends StateMachine {

    public static final String TAG = RealTimeSpeechSynthesizer.class.getSimpleName();

    protected Connection conn;
    private SpeechClient client;
    private Credential credential;
    private RealTimeSpeechSynthesizerListener listener;
    private RealTimeSpeechSynthesizerRequest request;
    /**
     * Random id used in every log line here, and as the request's session id when the caller did
     * not set one.
     */
    private final String sessionId = UUID.randomUUID().toString();

    protected long lastSendTime = -1L;

    /**
     * Each latch starts at one and is counted down only by the mark methods. startLatch is
     * released by markReady, markClosed and markFail; stopLatch by markComplete, markClosed and
     * markFail.
     */
    private final CountDownLatch stopLatch;
    private final CountDownLatch startLatch;


    public RealTimeSpeechSynthesizer(SpeechClient client, Credential credential, RealTimeSpeechSynthesizerRequest request, RealTimeSpeechSynthesizerListener listener) throws SynthesizerException {

        if (null == client) throw new SynthesizerException(SynthesizerExceptionType.CLIENT_CANNOT_BE_NULL);

        if (null == credential) throw new SynthesizerException(SynthesizerExceptionType.CREDENTIAL_CANNOT_BE_NULL);

        if (null == request) throw new SynthesizerException(SynthesizerExceptionType.REQUEST_CANNOT_BE_NULL);

        if (null == listener) throw new SynthesizerException(SynthesizerExceptionType.LISTENER_CANNOT_BE_NULL);

        if (TextUtils.isEmpty(credential.getAppid()))
            throw new SynthesizerException(SynthesizerExceptionType.APPID_IS_EMPTY);

        if (TextUtils.isEmpty(credential.getSecretId()))
            throw new SynthesizerException(SynthesizerExceptionType.SECRETID_IS_EMPTY);

        if (TextUtils.isEmpty(credential.getSecretKey()))
            throw new SynthesizerException(SynthesizerExceptionType.SECRETKEY_IS_EMPTY);

        // A session id the caller supplied is kept, in which case the sessionId used in the log
        // lines differs from the one sent.
        if(request.getSessionId() == null) {
            request.setSessionId(sessionId);
        }
        request.setAction("TextToStreamAudioWS");
        // The app id must parse as a decimal integer, or Integer.valueOf throws
        // NumberFormatException.
        request.setAppId(Integer.valueOf(credential.getAppid()));

        this.request = request;
        this.credential = credential;
        this.client = client;
        this.listener = listener;
        this.stopLatch = new CountDownLatch(1);
        this.startLatch = new CountDownLatch(1);

        // Gives the listener a back-reference so its connection callbacks can call the mark
        // methods below.
        listener.setSpeechSynthesizer(this);
    }

    /**
     * 返回版本号
     */
    public static String version() {
        return "v2.0.14-20251022-699a75c";
    }

    public void cancel() {
        if (client != null) {
            client.cancel();
        }
    }

    public SpeechClient getClient() {
        return client;
    }


    public Credential getCredential() {
        return credential;
    }

    public RealTimeSpeechSynthesizerListener getListener() {
        return listener;
    }

    public RealTimeSpeechSynthesizerRequest getRequest() {
        return request;
    }

    public void markClosed() {
        // Marks a closure without completed synthesis. Both latches are released, so a blocked
        // start() returns and then sees a state other than STATE_SEND.
        AAILogger.d(TAG, String.format("sessionId:%s, markClosed change state from %s", sessionId, state));
        state = state.closed();
        AAILogger.d(TAG, String.format("sessionId:%s, markClosed change state to %s", sessionId, state));
        if (startLatch != null) {
            startLatch.countDown();
        }
        if (stopLatch != null) {
            stopLatch.countDown();
        }
    }

    /**
     * Marks the normal end of synthesis: the client is disconnected and only stopLatch is
     * released, while startLatch is left untouched.
     */
    public void markComplete() {
        AAILogger.d(TAG, String.format("sessionId:%s, markComplete change state from %s", sessionId, state));
        state = state.complete();
        AAILogger.d(TAG, String.format("sessionId: %s, markComplete change state to %s", sessionId, state));
        if (client != null) {
            client.disconnect();
        }
        if (stopLatch != null) {
            stopLatch.countDown();
        }
    }

    public void markFail() {
        AAILogger.d(TAG, String.format("sessionId:%s, markFail change state from %s", sessionId, state));
        state = state.fail();
        AAILogger.d(TAG, String.format("sessionId:%s, markFail change state to %s ", sessionId, state));
        if (startLatch != null) {
            startLatch.countDown();
        }
        if (stopLatch != null) {
            stopLatch.countDown();
        }
    }

    /**
     * Called on the first successful non-final response. It moves the state via send() and
     * releases startLatch so start() can check for STATE_SEND.
     */
    public void markReady() {
        AAILogger.d(TAG, String.format("sessionId:%s,markReady change state from %s", sessionId, state));
        state = state.send();
        AAILogger.d(TAG, String.format("sessionId:%s, markReady change state to %s", sessionId, state));
        if (startLatch != null) {
            startLatch.countDown();
        }
    }


    public void setClient(SpeechClient client) {
        this.client = client;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public void setListener(RealTimeSpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setRequest(RealTimeSpeechSynthesizerRequest request) {
        this.request = request;
    }


    /**
     * Waits 60000 ms, that is 60 seconds, for the start confirmation.
     */
    public void start() throws SynthesizerException, UnsupportedEncodingException, InterruptedException {
        start(60000);
    }

    /**
     * 开始合成,connect 并阻塞等待后端返回开始响应。
     */
    public void start(long timeoutApprox) throws SynthesizerException, UnsupportedEncodingException, InterruptedException {
        // check state
        state.checkStart();
        // change state
        AAILogger.d(TAG, String.format("sessionId:%s,start change state from %s.", sessionId, state));
        state = state.start();
        AAILogger.d(TAG, String.format("sessionId:%s,start change state to %s.", sessionId, state));

        // 生成鉴权信息
        request.setSecretid(credential.getSecretId());
        // Timestamp and expiry are in Unix seconds, so the signature stays valid for 60*60*24 =
        // 86400 seconds from now.
        request.setTimestamp(System.currentTimeMillis() / 1000);
        request.setExpired(System.currentTimeMillis() / 1000 + 60 * 60 * 24);
        // Both the signed string and the URL query are built from this same key-ordered map, so
        // they list the parameters in the same order.
        Map params = request.toTreeMap();

        String hostname_url = "tts.cloud.tencent.com" + "/stream_ws";
        String signstr = SignHelper.createUrl(params);
        // The string to sign joins the literal GET, the host and path, and a query built from
        // unencoded values.
        String signstr_url = "GET" + hostname_url + signstr;
        AAILogger.d(TAG, signstr_url);
        // base64编码，并urlencode
        String signstr_base64 = SignBuilder.base64_hmac_sha1(signstr_url, this.credential.getSecretKey());
        // The signature is URL-encoded for the query string, while the unencoded value is what
        // goes into ConnectionProfile below.
        String signstr_base64_encode = URLEncoder.encode(signstr_base64, "UTF-8");

        // 因为参数名称是升序排好的，依次把 参数值urlencode,并拼接
        String standard_url = SignHelper.createUrl(SignHelper.encode(params));
        // Unlike the signed string, this query is built from URL-encoded values, and the Signature
        // parameter is appended last.
        String final_url = "wss://" + hostname_url + standard_url + "&Signature=" + signstr_base64_encode;
        AAILogger.d(TAG, final_url);

        // 生成连接
        ConnectionProfile profile = new ConnectionProfile(signstr_base64, final_url, "tts.cloud.tencent.com", credential.getToken());
        conn = client.connect(profile, listener);

        // A null connection counts as a failed connect and is reported as CONNECT_SERVER_FAIL
        // without waiting.
        if (conn == null) {
            String errMsg = String.format("connect() returned null connection.sessionId:%s,state:%s", sessionId, state);
            AAILogger.e(TAG, errMsg);
            throw new SynthesizerException(SynthesizerExceptionType.CONNECT_SERVER_FAIL, errMsg);
        }

        // Blocks until markReady, markClosed or markFail releases startLatch. On timeout the
        // client is cancelled before the exception is thrown.
        if (!startLatch.await(timeoutApprox, TimeUnit.MILLISECONDS)) {
            String errMsg = String.format("timeout after %d ms waiting for start confirmation.sessionId:%s,state:%s", timeoutApprox, sessionId, state);
            AAILogger.e(TAG, errMsg);
            cancel();
            throw new SynthesizerException(SynthesizerExceptionType.START_SYNTHESIZER_FAIL, errMsg);
        }

        // The latch is also released on closure or failure, so only STATE_SEND, which markReady
        // sets, counts as a successful start.
        if (state != State.STATE_SEND) {
            String errMsg = String.format("start failed before ready.sessionId:%s,state:%s", sessionId, state);
            AAILogger.e(TAG, errMsg);
            cancel();
            throw new SynthesizerException(SynthesizerExceptionType.START_SYNTHESIZER_FAIL, errMsg);
        }
    }
}
