/*
 * A deferred action that carries one request's connection settings, plus a payload whose type
 * depends on kind. Kind 0 treats the payload as a List and builds a response message. Every other
 * kind treats it as a String and builds a failure message. Both messages come from
 * ChatApi$fetchModels$3.
 */
package com.bravador.ai.chat;

import java.util.List;
import navigation.ActionCallback;

public final class FetchModelsAction implements ActionCallback {
    public final int kind;

    public final String baseUrl;

    public final String apiKey;

    public final int timeoutSeconds;

    public final ChatApi provider;

    public final long requestId;

    public final HttpResponse options;

    /**
     * A shared slot whose cast in invoke must match kind. A mismatch throws ClassCastException
     * when invoke runs, not at construction.
     */
    public final Object payload;

    public FetchModelsAction(String baseUrl, String apiKey, int timeoutSeconds, ChatApi provider, long requestId, HttpResponse options, Object payload, int kind) {
        this.kind = kind;
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.timeoutSeconds = timeoutSeconds;
        this.provider = provider;
        this.requestId = requestId;
        this.options = options;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                List models = (List) this.payload;
                return ChatApi$fetchModels$3.responseMessage(baseUrl, apiKey, timeoutSeconds, provider, requestId, options, models);
            default:
                String message = (String) this.payload;
                return ChatApi$fetchModels$3.failureMessage(baseUrl, apiKey, timeoutSeconds, provider, requestId, options, message);
        }
    }
}
