/*
 * Lazily formats one of two transport failure log lines from a transport result. caseIndex 0
 * reports the status and retry flag; any other index reports the size of a response that could not
 * be decoded.
 */
package com.bravador.ai.browser.data;

public final class TransportLogMessage implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final BrowserSyncTransportResult response;

    public TransportLogMessage(BrowserSyncTransportResult response, int caseIndex) {
        this.caseIndex = caseIndex;
        this.response = response;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                BrowserSyncTransportResult result = response;
                // The status is an Integer, so a null value prints as status=null.
                Integer statusCode = result.getStatusCode();
                boolean retryable = result.getRetryable();
                return "browser sync transport failed status=" + statusCode + " retryable=" + retryable;
            default:
                // Logs only the byte count, never the response content.
                return "browser sync response decode failed bytes=" + response.getResponseBytes().length;
        }
    }
}
