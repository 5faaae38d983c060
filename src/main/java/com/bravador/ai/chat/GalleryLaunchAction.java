/*
 * Zero-argument action that starts a coroutine block for the image template panel in the captured
 * scope. Each call to invoke launches a new coroutine and returns at once without waiting for it
 * to finish.
 */
package com.bravador.ai.chat;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/**
 * Kind 0 runs the $2$1$1 gallery block, and any other kind the $3$1$1 block. Both get the same
 * controller and are passed to BuildersKt.launch together with this scope.
 */
public final class GalleryLaunchAction implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope scope;
    public final int kind;
    public final ChatImageTemplatePanelController controller;

    public GalleryLaunchAction(CoroutineScope scope, ChatImageTemplatePanelController controller, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ChatImageTemplatePanelKt$ChatImageTemplateGalleryHost$4$1$2$1$1 block = new ChatImageTemplatePanelKt$ChatImageTemplateGalleryHost$4$1$2$1$1(this.controller, null);
                // An empty extra context and the default start mean the coroutine runs in the
                // scope's own context and is scheduled immediately. The returned Job is not kept,
                // so it stops only when it completes or the scope is cancelled.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                return Unit.INSTANCE;
            }
            default: {
                ChatImageTemplatePanelKt$ChatImageTemplateGalleryHost$4$1$3$1$1 block = new ChatImageTemplatePanelKt$ChatImageTemplateGalleryHost$4$1$3$1$1(this.controller, null);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                return Unit.INSTANCE;
            }
        }
    }
}
