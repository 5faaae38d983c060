/*
 * An ActionCallback that, when invoked, starts one of two coroutines on the captured scope. Both
 * are built over the inbox store and the captured state holder, and the kind fixed at construction
 * picks which one. invoke returns Unit straight away without waiting for the coroutine.
 */
package com.bravador.ai.inbox;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import navigation.ActionCallback;

public final class InboxActionLauncher implements ActionCallback {
    public final int kind;
    public final CoroutineScope scope;
    public final InboxStore inboxState;
    public final MutableState expandedState;

    public InboxActionLauncher(CoroutineScope coroutineScope, InboxStore inboxStore, MutableState mutableState, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.inboxState = inboxStore;
        this.expandedState = mutableState;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // Kind 0 selects the first coroutine body; every other kind, not only 1, selects the
        // second.
        switch (this.kind) {
            case 0:
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new InboxScreenKt$InboxScreen$3$1$3$3$1$1(this.inboxState, this.expandedState, null));
                break;
            default:
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new InboxScreenKt$InboxScreen$3$1$3$4$1$1(this.inboxState, this.expandedState, null));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
