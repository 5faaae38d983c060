package com.bravador.ai;

import android.os.VibratorManager;

import com.bravador.ai.chat.ChatFgsDiagnostics;

import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;

public final class SafeEventProcessor implements SentryOptions.BeforeSendCallback {
    /**
     * Returns the class literal only; no VibratorManager instance is obtained.
     */
    public static Class getVibratorManagerClass() {
        return VibratorManager.class;
    }

    // Scrubs the event; if scrubbing throws, the original event is passed on unchanged.
    @Override
    public SentryEvent execute(SentryEvent event, Hint hint) {
        // Any Throwable from scrubbing, Errors included, is caught, so this method never throws
        // from the scrub. A successful null result is returned as null, not replaced by the input.
        try {
            return ChatFgsDiagnostics.INSTANCE.attachFgsTimeoutDiagnostics(event, hint);
        } catch (Throwable th) {
            return event;
        }
    }
}
