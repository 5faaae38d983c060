/*
 * Builds a one-line log message saying the browser task web socket closed after a cancel. The
 * message holds the trace id, attempt number, close code and shortened session and task ids, and
 * is assembled only when invoke runs.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class BrowserTaskCloseLogger implements ActionCallback {
    public final String traceId;
    public final int attempt;
    public final int code;
    public final ChatApi helper;
    public final String sessionId;
    public final String taskId;

    public BrowserTaskCloseLogger(String traceId, int attempt, int code, ChatApi helper, String sessionId, String taskId) {
        this.traceId = traceId;
        this.attempt = attempt;
        this.code = code;
        this.helper = helper;
        this.sessionId = sessionId;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke() {
        String sessionKey = this.helper.sessionIdSuffix(this.sessionId);
        // takeLast keeps at most the last 8 characters, so a task id shorter than 8 is logged
        // whole.
        String idSuffix = kotlin.text.StringsKt.takeLast(this.taskId, 8);
        return new StringBuilder("browserTaskWebSocket closedAfterCancel traceId=").append(this.traceId)
                .append(" attempt=").append(this.attempt).append(" code=").append(this.code).append(" sessionIdSuffix=").append(sessionKey)
                .append(" taskIdSuffix=").append(idSuffix).toString();
    }
}
