/*
 * Adapts a layout Cancelable to the ChatCancelableTask interface. Both isCancelled and cancel
 * forward straight to the wrapped object, so cancellation state lives only in that delegate.
 */
package com.bravador.ai.homev2.content;

import com.bravador.ai.chat.ChatCancelableTask;
import com.bravador.ai.homev2.layout.Cancelable;

public final class DelegatingCancellable implements ChatCancelableTask {
    public final Cancelable delegate;

    public DelegatingCancellable(Cancelable cancelable) {
        this.delegate = cancelable;
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final void cancel() {
        this.delegate.cancel();
    }
}
