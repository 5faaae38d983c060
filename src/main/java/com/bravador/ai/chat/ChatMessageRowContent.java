/*
 * Composable body for a user message row. It reads the text and skill from the captured display
 * and adds the image and attachment lists. It also checks whether voice transcription is still
 * pending and passes all of this to UserMessageContent with the action callback. It skips its work
 * when Compose reports no change, and it brackets the render in trace events while tracing is on.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import java.util.List;
import kotlin.Unit;

public final class ChatMessageRowContent implements kotlin.jvm.functions.Function2 {
    public final ChatPromptSkillDisplay message;
    public final List images;
    public final List attachments;
    public final ChatMessage settings;
    public final kotlin.jvm.functions.Function1 onAction;

    public ChatMessageRowContent(ChatPromptSkillDisplay message, List images, List attachments, ChatMessage settings, kotlin.jvm.functions.Function1 onAction) {
        this.message = message;
        this.images = images;
        this.attachments = attachments;
        this.settings = settings;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Low bits equal to 2 mean no parameter changed. In that case shouldExecute may let the
        // composer skip straight to the end of the group.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-808826110, intValue, -1, "com.bravador.ai.chat.ChatMessageRow.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:7690)");
        }
        ChatPromptSkillDisplay display = this.message;
        String text = display.text;
        ChatPromptSkill skill = display.skill;
        List images = this.images;
        List attachments = this.attachments;
        // The pending state is read from the captured message at each composition; it is not fixed
        // at construction.
        boolean voicePending = this.settings.isVoiceTranscriptionPending();
        ChatComposables2.UserMessageContent(text, skill, images, attachments, voicePending, "#FFFFFF", "#FFFFFF", this.onAction, composer, 1769472, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
