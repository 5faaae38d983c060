/*
 * Function2 that Compose uses to re-run ChatHostContent, the chat host composable. It captures the
 * composable's inputs, namely state, controller, text, flags, callbacks, slot lambdas,
 * presentation and user, plus four changed-flag words. When invoked with a composer, it hands all
 * of them back in the same order. Only the flag words are transformed on the way through.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.user.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatComposerHostLambda implements Function2 {
    public final ChatHostRegistry state;
    public final ChatController presenter;
    public final String text;
    public final Function0 onSend;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean generating;
    public final boolean uploading;
    public final Function1 onTextChange;
    public final Function0 onStop;
    public final Function1 onModelSelected;
    public final Function1 onAttachmentRemoved;
    public final Function2 leadingContent;
    public final ChatComposerHostPresentation presentation;
    public final Function1 onImagePicked;
    public final Function1 onFilePicked;
    public final Function1 onToolSelected;
    public final Function1 onQuickReply;
    public final Function1 onVoiceResult;
    public final Function0 onVoiceStart;
    public final Function2 trailingContent;
    public final Function1 onExpandChange;
    public final Function1 onTemplateSelected;
    public final Function0 onDismiss;
    public final Function0 onOpenSettings;
    public final UserProfile user;
    /**
     * Four changed-flag words, one for each block of ChatHostContent's parameters; all four are
     * processed in invoke.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * Stores each argument directly as given, with no checks or copies, so ChatHostContent sees
     * the caller's own objects.
     */
    public ChatComposerHostLambda(ChatHostRegistry state, ChatController presenter, String text, Function0 onSend,
            Modifier modifier, boolean enabled, boolean generating, boolean uploading, Function1 onTextChange,
            Function0 onStop, Function1 onModelSelected, Function1 onAttachmentRemoved, Function2 leadingContent,
            ChatComposerHostPresentation presentation, Function1 onImagePicked, Function1 onFilePicked,
            Function1 onToolSelected, Function1 onQuickReply, Function1 onVoiceResult, Function0 onVoiceStart,
            Function2 trailingContent, Function1 onExpandChange, Function1 onTemplateSelected, Function0 onDismiss,
            Function0 onOpenSettings, UserProfile user, int changed, int changed1, int changed2, int changed3) {
        this.state = state;
        this.presenter = presenter;
        this.text = text;
        this.onSend = onSend;
        this.modifier = modifier;
        this.enabled = enabled;
        this.generating = generating;
        this.uploading = uploading;
        this.onTextChange = onTextChange;
        this.onStop = onStop;
        this.onModelSelected = onModelSelected;
        this.onAttachmentRemoved = onAttachmentRemoved;
        this.leadingContent = leadingContent;
        this.presentation = presentation;
        this.onImagePicked = onImagePicked;
        this.onFilePicked = onFilePicked;
        this.onToolSelected = onToolSelected;
        this.onQuickReply = onQuickReply;
        this.onVoiceResult = onVoiceResult;
        this.onVoiceStart = onVoiceStart;
        this.trailingContent = trailingContent;
        this.onExpandChange = onExpandChange;
        this.onTemplateSelected = onTemplateSelected;
        this.onDismiss = onDismiss;
        this.onOpenSettings = onOpenSettings;
        this.user = user;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object composerValue, Object num) {
        Composer composer = (Composer) composerValue;
        ((Integer) num).getClass();
        // Only the first flag word gets bit 0 set, which marks the call as forced; the other three
        // words go through updateChangedFlags without it.
        int sLTKey = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int processChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int processChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int processChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        // Arguments must stay in ChatHostContent's declared order; swapping two lambdas of the
        // same type would still compile but wire the wrong callbacks.
        ChatHostKt.ChatHostContent(
            this.state,
            this.presenter,
            this.text,
            this.onSend,
            this.modifier,
            this.enabled,
            this.generating,
            this.uploading,
            this.onTextChange,
            this.onStop,
            this.onModelSelected,
            this.onAttachmentRemoved,
            this.leadingContent,
            this.presentation,
            this.onImagePicked,
            this.onFilePicked,
            this.onToolSelected,
            this.onQuickReply,
            this.onVoiceResult,
            this.onVoiceStart,
            this.trailingContent,
            this.onExpandChange,
            this.onTemplateSelected,
            this.onDismiss,
            this.onOpenSettings,
            this.user,
            composer,
            sLTKey,
            processChangedFlags,
            processChangedFlags2,
            processChangedFlags3
        );
        // The Unit result satisfies Function2; callers ignore the value.
        return Unit.INSTANCE;
    }
}
