/*
 * Builds the log line for an attachment upload response or failure. It includes the trace id, the
 * status and the size of the response body, but not the body itself.
 */
package com.bravador.ai.chat;

import kotlin.jvm.functions.Function0;

public final class UploadLogMessage implements Function0 {
    public final String body;
    public final int id;
    public final String props;
    public final int state;

    public UploadLogMessage(String props, int state, String body, int id) {
        this.id = id;
        this.props = props;
        this.state = state;
        this.body = body;
    }

    @Override
    public Object invoke() {
        // Id 0 logs the response line, and any other id logs the failure line.
        switch (this.id) {
            case 0:
                {
                    // The number logged as bodyBytes is String.length(), the count of UTF-16
                    // chars. For example, a body holding one "é" logs 1.
                    int length = this.body.length();
                    return new StringBuilder("uploadAttachment cosPut response traceId=").append(this.props).append(" status=").append(this.state).append(" bodyBytes=").append(length).toString();
                }
            default:
                {
                    int length = this.body.length();
                    return new StringBuilder("uploadAttachment cosPut failed traceId=").append(this.props).append(" status=").append(this.state).append(" bodyBytes=").append(length).toString();
                }
        }
    }
}
