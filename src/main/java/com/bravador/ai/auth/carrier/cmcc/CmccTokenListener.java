package com.bravador.ai.auth.carrier.cmcc;

import com.cmic.sso.sdk.auth.TokenListener;
import com.bravador.ai.logging.AppLogger;

import kotlinx.coroutines.CancellableContinuation;

import org.json.JSONObject;

public final class CmccTokenListener implements TokenListener {

    public final CancellableContinuation<JSONObject> continuation;
    public final String traceId;

    public CmccTokenListener(CancellableContinuation<JSONObject> continuation, String traceId) {
        this.continuation = continuation;
        this.traceId = traceId;
    }

    @Override
    public final void onGetTokenComplete(JSONObject object) {
        // optString, unlike getString, does not throw when resultCode is missing.
        final String resultCode = object.optString("resultCode");
        // Logged before the active check, so late callbacks still leave a trace.
        // A blank result code is logged as "missing".
        AppLogger.log("Auth", () -> "cmcc " + traceId + " completed resultCode=" + (kotlin.text.StringsKt.isBlank(resultCode) ? "missing" : resultCode));
        // A callback arriving after cancellation is dropped instead of resuming.
        if (this.continuation.isActive()) {
            // A successful kotlin.Result is the value itself on the JVM.
            this.continuation.resumeWith(object);
        }
    }
}
