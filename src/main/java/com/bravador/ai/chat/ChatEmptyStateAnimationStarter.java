/*
 * Each invoke launches a coroutine in the captured scope that runs a suspend block over the alpha,
 * scale and offset Animatables with targetOffset, and then returns Unit at once without waiting
 * for it.
 */
package com.bravador.ai.chat;

import androidx.compose.animation.core.Animatable;

public final class ChatEmptyStateAnimationStarter implements kotlin.jvm.functions.Function0 {
    public final Animatable alphaAnim;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Animatable offsetAnim;
    public final float targetOffset;
    public final Animatable scaleAnim;

    public ChatEmptyStateAnimationStarter(final kotlinx.coroutines.CoroutineScope scope, final Animatable alphaAnim, final Animatable scaleAnim, final Animatable offsetAnim, final float targetOffset) {
        this.scope = scope;
        this.alphaAnim = alphaAnim;
        this.scaleAnim = scaleAnim;
        this.offsetAnim = offsetAnim;
        this.targetOffset = targetOffset;
    }

    @Override
    public final Object invoke() {
        final ChatScreenKt$ChatEmptyState$3$3$1$1 chatScreenKt$ChatEmptyState$3$3$1$1 = new ChatScreenKt$ChatEmptyState$3$3$1$1(this.alphaAnim, this.scaleAnim, this.offsetAnim, this.targetOffset, null);
        // An empty context and default start mean the coroutine inherits the scope's dispatcher
        // and job and is scheduled right away. Cancelling the scope cancels it, and each invoke
        // starts a separate coroutine over the same Animatables.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, chatScreenKt$ChatEmptyState$3$3$1$1);
        return kotlin.Unit.INSTANCE;
    }
}
