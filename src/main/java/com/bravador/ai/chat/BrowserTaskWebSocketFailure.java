package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

/**
 * Builds the log line for a failed browser-task WebSocket. The ChatApi argument is not stored.
 */
public final class BrowserTaskWebSocketFailure implements Function0 {
    public final boolean wasCancelled;
    public final String errorType;
    public final okhttp3.Response response;
    public final String errorMessage;
    public final String props;
    public final String taskId;
    public final int state;

    public BrowserTaskWebSocketFailure(String str, int i, okhttp3.Response response, String str2, ChatApi chatApi, String str3, boolean z, String str4) {
        this.props = str;
        this.state = i;
        this.response = response;
        this.errorType = str2;
        this.errorMessage = str3;
        this.wasCancelled = z;
        this.taskId = str4;
    }

    @Override
    public Object invoke() {
        okhttp3.Response response = this.response;
        // With no response, status stays null and is appended as "null".
        Integer status = response != null ? Integer.valueOf(response.code()) : null;
        // The message is capped at 200 before logging.
        String truncatedMessage = kotlin.text.StringsKt.take(this.errorMessage, 200);
        // Only the result of i1 with 8 is logged, never the whole task id.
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
