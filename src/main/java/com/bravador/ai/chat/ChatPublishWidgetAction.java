/*
 * Starts publishing a widget when tapped. If a widget id is present and no publish is running, it
 * hides the view tied to isVisible, marks the action busy, clears the error, sets a status text,
 * and launches ChatShowWidgetPublishAction in the given scope. The busy state also acts as a
 * guard, so taps while a publish is in flight do nothing. The launched action receives the busy,
 * status and error states along with the callback, repository, context and published state.
 */
package com.bravador.ai.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import navigation.ActionCallback;

public final class ChatPublishWidgetAction implements ActionCallback {
    public final String widgetId;
    public final CoroutineScope scope;
    public final MutableState busy;
    public final MutableState isVisible;
    public final MutableState errorMessage;
    public final MutableState statusText;
    public final kotlin.jvm.functions.Function3 onPublished;
    public final ChatShowWidgetRenderState repository;
    public final Context context;
    public final MutableState publishedState;

    public ChatPublishWidgetAction(String widgetId, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, kotlin.jvm.functions.Function3 composableContent, ChatShowWidgetRenderState chatShowWidgetRenderState, Context context, MutableState mutableState5) {
        this.widgetId = widgetId;
        this.scope = coroutineScope;
        this.busy = mutableState;
        this.isVisible = mutableState2;
        this.errorMessage = mutableState3;
        this.statusText = mutableState4;
        this.onPublished = composableContent;
        this.repository = chatShowWidgetRenderState;
        this.context = context;
        this.publishedState = mutableState5;
    }

    @Override
    public final Object invoke() {
        String str = this.widgetId;
        // A null widget id, or busy already true, makes the tap a no-op that still returns Unit.
        if (str != null && !((Boolean) this.busy.getValue()).booleanValue()) {
            Boolean bool = Boolean.FALSE;
            this.isVisible.setValue(bool);
            // Busy is set before the launch, so a second tap that arrives before the coroutine
            // starts is already rejected.
            this.busy.setValue(Boolean.TRUE);
            this.errorMessage.setValue(null);
            this.statusText.setValue("正在发布");
            ChatShowWidgetPublishAction publish = new ChatShowWidgetPublishAction(this.onPublished, str, this.repository, this.context, this.publishedState, this.statusText, this.errorMessage, this.busy);
            // Launched with an empty context and default start, so the scope's own dispatcher and
            // job apply and the coroutine is scheduled right away.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (coroutineScope, continuation) -> publish.invoke(continuation));
        }
        return kotlin.Unit.INSTANCE;
    }
}
