/*
 * Builds a single log line that describes a failed browser-task WebSocket connection, using values
 * captured when the failure happened. The constructor copies the trace id, attempt number,
 * optional HTTP response, error type, error message, cancel flag and task id. invoke reads them
 * only when the line is needed, so the string is built lazily. The long message and the task id
 * are shortened first.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

public final class BrowserTaskWebSocketFailure implements Function0 {
    public final boolean wasCancelled;
    public final String errorType;
    public final okhttp3.Response response;
    public final String errorMessage;
    public final String props;
    public final String taskId;
    public final int state;

    public BrowserTaskWebSocketFailure(String props, int state, okhttp3.Response response, String errorType, ChatApi chatApi, String errorMessage, boolean wasCancelled, String taskId) {
        this.props = props;
        this.state = state;
        this.response = response;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.wasCancelled = wasCancelled;
        this.taskId = taskId;
    }

    @Override
    public Object invoke() {
        okhttp3.Response response = this.response;
        // With no response, status is null and the line reads "status=null".
        Integer status = response != null ? Integer.valueOf(response.code()) : null;
        // Caps the message at its first 200 characters; a shorter message is kept whole.
        String truncatedMessage = kotlin.text.StringsKt.take(this.errorMessage, 200);
        // Keeps only the last eight characters of the task id, for example "abcdef0123456789"
        // becomes "23456789"; an id of eight characters or fewer is kept whole.
        String safeSuffix = kotlin.text.StringsKt.takeLast(this.taskId, 8);
        StringBuilder sbQ = new StringBuilder("browserTaskWebSocket failed traceId=").append(this.props).append(" attempt=").append(this.state).append(" status=");
        sbQ.append(status);
        sbQ.append(" errorType=");
        sbQ.append(this.errorType);
        sbQ.append(" errorMessage=");
        sbQ.append(truncatedMessage).append(" wasCancelled=").append(this.wasCancelled).append(" taskIdSuffix=");
        sbQ.append(safeSuffix);
        return sbQ.toString();
    }
}
