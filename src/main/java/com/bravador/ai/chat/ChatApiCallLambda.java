/*
 * Builds a failure log message only when invoke runs, handing the captured label, HTTP response,
 * ChatApi instance and time value to one of four message builders chosen by kind.
 */
package com.bravador.ai.chat;

import navigation.ActionCallback;

public final class ChatApiCallLambda implements ActionCallback {
    public final int kind;
    public final String label;
    public final HttpResponse response;
    public final ChatApi chatApi;
    public final long timeMillis;

    public ChatApiCallLambda(String label, int kind, ChatApi chatApi, long timeMillis, HttpResponse httpResponse) {
        this.kind = kind;
        this.label = label;
        this.response = httpResponse;
        this.chatApi = chatApi;
        this.timeMillis = timeMillis;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 go to the browser-task and download-URL builders. Kind 2 and every other
        // value go to the two upload builders, so an out-of-range kind yields the
        // completion-failure text.
        switch (this.kind) {
            case 0:
                return ChatApi$fetchBrowserTaskMessages$2.buildFailureLogMessage(this.label, this.response, this.chatApi, this.timeMillis);
            case 1:
                return ChatApi$fetchPresignedDownloadUrl$2.failureLogMessage(this.label, this.response, this.chatApi, this.timeMillis);
            case 2:
                return ChatApi$uploadAttachment$2.presignedFailureMessage(this.label, this.response, this.chatApi, this.timeMillis);
            default:
                return ChatApi$uploadAttachment$2.completeFailureMessage(this.label, this.response, this.chatApi, this.timeMillis);
        }
    }
}
