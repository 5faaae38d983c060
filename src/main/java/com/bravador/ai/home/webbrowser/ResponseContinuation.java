/*
 * Connects an OkHttp callback to a suspended coroutine and resumes the stored continuation once
 * per call. On failure, both modes resume with the IOException if the continuation is still
 * active. On a response, index 0 reads a size-bounded body, turns JSON or non-2xx bodies into
 * translation failures, and resumes with the parsed stream text. Any other index hands the raw
 * Response to the continuation together with ResponseCloser as its cancellation handler.
 */
package com.bravador.ai.home.webbrowser;

import java.io.IOException;

import app.io.Closeables;
import app.json.JsonCodec;
import app.json.JsonObject;
import app.json.JsonPrimitives;

import com.bravador.ai.upgrade.ResponseCloser;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class ResponseContinuation implements Callback {
    public final int caseIndex;
    public final CancellableContinuation continuation;

    public ResponseContinuation(CancellableContinuation continuation, int i) {
        this.caseIndex = i;
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        switch (this.caseIndex) {
            case 0:
                // A continuation that is no longer active, for example after cancellation, is left
                // alone.
                if (this.continuation.isActive()) {
                    this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(exception)));
                    return;
                }
                return;
            default:
                if (this.continuation.isActive()) {
                    this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(exception)));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Object progress;
        switch (this.caseIndex) {
            case 0:
                try {
                    String translated;
                    try {
                        ResponseBody body = response.body();
                        BufferedSource source;
                        // A missing body or source raises the same user-facing failure message as
                        // an oversized one.
                        if (body == null || (source = body.source()) == null) {
                            throw new WebTranslationFailure("翻译结果不完整，请重试", 0, false, false, null, null, null, 126, null);
                        }
                        // Buffer one byte past the 128 KiB limit to detect oversized results.
                        source.request(131073L);
                        // For example, a 131,073-byte body fills the buffer past 131,072 and is
                        // rejected, while a body of exactly 131,072 bytes reaches end of stream
                        // and passes.
                        if (source.getBuffer().size() > 131072L) {
                            throw new WebTranslationFailure("翻译结果不完整，请重试", 0, false, false, null, null, null, 126, null);
                        }
                        // After the check above the source is either exhausted or under the limit,
                        // so this reads at most 131,072 bytes.
                        String streamText = source.readUtf8();
                        Object failure;
                        // A parse error is caught and kept as a failure Result instead of
                        // escaping.
                        try {
                            failure = Result.constructor_impl(JsonPrimitives.toJsonElement(JsonCodec.INSTANCE.parse(streamText)));
                        } catch (Throwable parseError) {
                            failure = Result.constructor_impl(ResultKt.createFailure(parseError));
                        }
                        // A failed parse becomes null, which is the normal outcome for a plain
                        // streamed translation.
                        if (Result.isFailure_impl(failure)) {
                            failure = null;
                        }
                        // A parsed value that is not a JsonObject throws ClassCastException here,
                        // and the outer catch turns it into a failure.
                        JsonObject jsonObject = (JsonObject) failure;
                        boolean successful = response.isSuccessful();
                        WebTranslationParser translationParser = WebTranslationParser.INSTANCE;
                        // A JSON object body is an error payload; a successful stream is not JSON.
                        if (!successful || jsonObject != null) {
                            // With no JSON body an empty JsonObject is passed, so the failure is
                            // built from the HTTP status code. The parser builds the failure, and
                            // this code throws it.
                            throw WebTranslationParser.translationFailureFrom$default(translationParser, jsonObject == null ? new JsonObject(kotlin.collections.MapsKt.emptyMap()) : jsonObject, response.code(), false, 4);
                        }
                        translated = translationParser.parseStream(streamText);
                    } catch (Throwable throwable) {
                        // On any error the response is closed with that error attached, and the
                        // error is then rethrown to the outer catch.
                        Closeables.closeFinally(response, throwable);
                        throw throwable;
                    }
                    // Closes the response only on the success path, since the catch above already
                    // closed it on failure.
                    response.close();
                    progress = Result.constructor_impl(translated);
                } catch (Throwable throwable) {
                    // Every error, including WebTranslationFailure and cast errors, becomes a
                    // failure Result here rather than escaping the callback.
                    progress = Result.constructor_impl(ResultKt.createFailure(throwable));
                }
                CancellableContinuation continuation = this.continuation;
                // The result is delivered only while the continuation is active, so a cancelled
                // caller receives nothing.
                if (continuation.isActive()) {
                    Throwable failure2 = Result.exceptionOrNull_impl(progress);
                    if (failure2 == null) {
                        // On success progress holds the translated String, which is re-wrapped as
                        // a successful Result.
                        continuation.resumeWith(Result.constructor_impl((String) progress));
                    } else {
                        continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(failure2)));
                    }
                }
                return;
            default:
                // The response is passed on unread. ResponseCloser is the handler the coroutine
                // library calls if the continuation is cancelled as the response arrives.
                this.continuation.resume(response, ResponseCloser.INSTANCE);
                return;
        }
    }
}
