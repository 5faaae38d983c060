/*
 * Renders the thinking-level dialog for one model draft inside the multi-chat creation sheet.
 * invoke reads the draft's model and level, remembers three callbacks against the composer, and
 * hands them to ChatThinkingControl.ChatModelThinkingDialog.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.chat.ChatModel;
import com.bravador.ai.chat.ChatModelThinkingDraft;
import com.bravador.ai.chat.ChatThinkingControl;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ModelThinkingContent implements ComposableSlot {
    public final ChatModelThinkingDraft model;
    public final MultiChatSelectionState state;
    /**
     * Passed together with the draft into the first remembered callback; it is not read directly
     * here.
     */
    public final MutableState selection;

    public ModelThinkingContent(ChatModelThinkingDraft chatModelThinkingDraft, MultiChatSelectionState multiChatSelectionState, MutableState mutableState) {
        this.model = chatModelThinkingDraft;
        this.state = multiChatSelectionState;
        this.selection = mutableState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int changed = (Integer) object2;
        // The body runs unless the low two bits of changed equal 2 and the composer permits
        // skipping; skipToGroupEnd in the else branch keeps the composer's position consistent.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-108871027, changed, -1, "com.bravador.ai.chat.multichat.MultiChatModelCreationSheet.<anonymous> (MultiChatModelCreationSheet.kt:232)");
            }
            ChatModelThinkingDraft model = this.model;
            ChatModel chatModel = model.model;
            String level = model.level;
            // Each callback is rebuilt only when the instance it captures changes or nothing has
            // been remembered yet, so recompositions with the same draft and state keep identical
            // callback objects.
            boolean changedInstance = composer.changedInstance(model);
            Object obj2 = composer.rememberedValue();
            if (changedInstance || obj2 == Composer.Companion.getEmpty()) {
                obj2 = new androidx.compose.animation.core.b_2(15, model, this.selection);
                composer.updateRememberedValue(obj2);
            }
            ActionCallback draftAction = (ActionCallback) obj2;
            MultiChatSelectionState state = this.state;
            boolean changedInstance1 = composer.changedInstance(state);
            // The rememberedValue calls must stay in this order, because the composer hands out
            // remembered slots by position.
            Object obj = composer.rememberedValue();
            if (changedInstance1 || obj == Composer.Companion.getEmpty()) {
                obj = new MultiChatModelCreationSheetKt$MultiChatModelCreationSheet$thinkingContent$1$2$1(state);
                composer.updateRememberedValue(obj);
            }
            ActionCallback selectAction = (ActionCallback) obj;
            boolean changedInstance2 = composer.changedInstance(state);
            Object valueAction = composer.rememberedValue();
            if (changedInstance2 || valueAction == Composer.Companion.getEmpty()) {
                valueAction = new MultiChatModelCreationSheetKt$MultiChatModelCreationSheet$thinkingContent$1$3$1(state);
                composer.updateRememberedValue(valueAction);
            }
            // The dialog gets the model and level from the draft, then the draft callback, then
            // the two callbacks bound to the selection state.
            ChatThinkingControl.ChatModelThinkingDialog(chatModel, level, draftAction, selectAction, (ValueCallback2) valueAction, null, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
