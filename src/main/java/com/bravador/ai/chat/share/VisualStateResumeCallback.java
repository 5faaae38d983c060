/*
 * Turns the completion of a WebView visual-state callback into the resumption of a suspended
 * coroutine. onComplete resumes the captured continuation with a value chosen by resultKind, and
 * requestId is ignored.
 */
package com.bravador.ai.chat.share;

import android.webkit.WebView;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

public final class VisualStateResumeCallback extends WebView.VisualStateCallback {
    public final int resultKind;
    public final CancellableContinuation continuation;

    public VisualStateResumeCallback(CancellableContinuation continuation, int resultKind) {
        super();
        this.resultKind = resultKind;
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(long requestId) {
        // Kind 0 resumes with Unit, any other kind with true.
        switch (resultKind) {
            case 0: {
                // The isActive check skips a continuation that was already resumed or cancelled;
                // resuming one twice would throw.
                if (continuation.isActive()) {
                    continuation.resumeWith(Unit.INSTANCE);
                }
                break;
            }
            // Every resultKind other than 0, including negative values, resumes with Boolean.TRUE.
            default: {
                if (continuation.isActive()) {
                    continuation.resumeWith(Boolean.TRUE);
                }
            }
        }
    }
}
