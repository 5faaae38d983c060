package com.bravador.ai;

import android.os.VibratorManager;

import com.bravador.ai.chat.ChatFgsDiagnostics;

import io.sentry.Hint;
import io.sentry.i5_2;
import io.sentry.SentryEvent;

import kotlin.Result;
import kotlin.ResultKt;

public final class SafeEventProcessor implements i5_2 {
    /**
     * Returns the class literal only; no VibratorManager instance is obtained.
     */
    public static Class getVibratorManagerClass() {
        return VibratorManager.class;
    }

    // Scrubs the event; if scrubbing throws, the original event is passed on unchanged.
    public o4_2 a(SentryEvent event, Hint hint) {
        Object result;
        SentryEvent processed;
        Object original = event;
        int stability = BravadorApplication.$stable;
        // Any Throwable from scrubbing, Errors included, is caught, so this method never throws
        // from the scrub.
        try {
            result = Result.constructor_impl(ChatFgsDiagnostics.scrubSentryEvent(event, hint));
        } catch (Throwable th) {
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }
        // On failure the input event is returned. A successful null result is returned as null,
        // not replaced by the input.
        if (!Result.isFailure_impl(result)) {
            original = result;
        }
        processed = (SentryEvent) original;
        return processed;
    }
}
