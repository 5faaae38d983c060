/*
 * Turns raw WebSocket events into synthesis callbacks and drives the synthesizer's state. Text
 * frames are sorted by code, by the end flag and by the private status field. status moves from
 * init to rec on the first successful non-final message, then to complete, failed or cancelled.
 * Binary frames go straight to onAudioResult. Each outcome calls the matching abstract callback
 * first and then the synthesizer's mark method. setSpeechSynthesizer must run before text messages
 * arrive, because onMessage calls synthesizer without a null check.
 */
package com.tencent.cloud.realtime.tts;

import com.google.gson.f;
import com.tencent.cloud.realtime.tts.core.utils.AAILogger;
import com.tencent.cloud.realtime.tts.core.ws.ConnectionListener;

import j$.util.Objects;

import java.nio.ByteBuffer;

/**
 *  <code> RealTimeSpeechSynthesizer </code>的回调接口
 *
 */
public abstract class RealTimeSpeechSynthesizerListener implements ConnectionListener {

    public static final String TAG = RealTimeSpeechSynthesizerListener.class.getSimpleName();

    /**
     * 合成对象
     */
    protected RealTimeSpeechSynthesizer synthesizer;

    /**
     * 状态信息，初始为init，合成开始时改为rec，结束为complete, 如果中间有失败，为failed，取消为cancelled
     */
    private volatile String status = "init";

    /**
     * 取消时触发的回调
     */
    public abstract void onSynthesisCancel();

    /**
     * 合成结束时触发的回调
     *
     * @param response 回调信息
     */
    public abstract void onSynthesisEnd(SpeechSynthesizerResponse response);

    /**
     * 合成失败时触发的回调
     *
     * @param response 回调
     */
    public abstract void onSynthesisFail(SpeechSynthesizerResponse response);

    /**
     * 合成开始时触发的回调
     *
     * @param response 回调
     */
    public abstract void onSynthesisStart(SpeechSynthesizerResponse response);


    /**
     * Any successful final message counts as completion whatever the status, for example code 0
     * with end 1 arriving while status is still init.
     */
    private boolean isRecComplete(SpeechSynthesizerResponse response) {
        if (response.getCode() == 0) {
            if (response.getEnd() == 1) {
                status = "complete";
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否是合成开始的响应，是则状态改为rec
     */
    private boolean isRecReady(SpeechSynthesizerResponse response) {
        if (response.getCode() == 0
                && Objects.equals(status, "init")
                && response.getEnd() != 1) {
            status = "rec";
            return true;
        }
        return false;
    }

    /**
     * 检查是否是合成中的结果
     */
    private boolean isRecResult(SpeechSynthesizerResponse response) {
        return response.getCode() == 0
                && Objects.equals(status, "rec")
                && response.getEnd() != 1;
    }

    private boolean isTaskFailed(SpeechSynthesizerResponse response) {
        if (response.getCode() != 0) {
            status = "failed";
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCancel() {
        status = "cancelled";
        onSynthesisCancel();
        if (this.synthesizer != null) {
            synthesizer.markClosed();
        }
        AAILogger.d(TAG, "on cancel: connection is closed.");
    }

    @Override
    public void onClose(int i, String reason) {
        // A close in the middle of synthesis is reported as a failure with code -1. A close before
        // start or after completion only marks the synthesizer closed.
        if (Objects.equals(this.status, "rec")) {
            SpeechSynthesizerResponse response = new SpeechSynthesizerResponse();
            response.setCode(-1);
            String errMsg = String.format("connection closed, code:%d, reason:%s", i, reason);
            response.setMessage(errMsg);
            status = "failed";
            // The callback is guarded so that markFail still runs and releases the latches even if
            // user code throws.
            try {
                onSynthesisFail(response);
            } catch (Throwable e) {
                AAILogger.e(TAG, "onSynthesisFail callback error:" + e.getMessage());
            }

            if (this.synthesizer != null) {
                synthesizer.markFail();
            }
        } else {
            if (this.synthesizer != null) {
                synthesizer.markClosed();
            }
        }
        AAILogger.d(TAG, String.format("connection is closed due to %s, code:%d", reason, i));
    }

    @Override
    public void onMessage(String message) {
        // Blank frames are ignored without touching status.
        if (message == null || message.trim().length() == 0) {
            return;
        }
        AAILogger.d(TAG, "on message:" + message);

        SpeechSynthesizerResponse response = (SpeechSynthesizerResponse) new f().b(SpeechSynthesizerResponse.class, message);
        // The order matters. A first successful non-final message is a start, later ones are
        // results, any successful final message is the end, and a non-zero code is a failure. A
        // successful non-final message while status is complete, failed or cancelled, or a result
        // with no payload, falls through to the error log. The checks unbox code and end, so a
        // message missing either throws NullPointerException.
        if (isRecReady(response)) {
            onSynthesisStart(response);
            synthesizer.markReady();
        } else if (isRecResult(response) && response.getResult() != null) {
            onTextResult(response);
        } else if (isRecComplete(response)) {
            onSynthesisEnd(response);
            synthesizer.markComplete();
        } else if (isTaskFailed(response)) {
            onSynthesisFail(response);
            synthesizer.markFail();
        } else {
            AAILogger.e(TAG, message);
        }
    }

    @Override
    public void onOpen() {
        AAILogger.d(TAG, "onOpen is ok");
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        this.onAudioResult(bytes);
    }

    /**
     * 收到二进制数据触发的回调
     */
    public abstract void onAudioResult(ByteBuffer bytes);

    /**
     * 收到文本结果时触发的回调
     *
     * @param response 回调
     */
    public abstract void onTextResult(SpeechSynthesizerResponse response);

    public void setSpeechSynthesizer(RealTimeSpeechSynthesizer synthesizer) {
        this.synthesizer = synthesizer;
    }


}
