/*
 * One ComposableSlot implementation serving four composable content blocks, chosen by kind. Kinds
 * 0 to 2 render a markdown block through MessageContentRenderer with the message-list entry
 * callbacks. Any other kind shows a hint when a required prompt template variable is blank.
 * Because target and argument are untyped and cast inside each branch, the creator must pair each
 * kind with matching types. Kinds 0 to 2 need a ChatMarkdownBlock and a
 * ChatMessageListEntryCallbacks; other kinds need a PromptTemplateVariable and a Map of values
 * keyed by variable name. Every branch skips its work when nothing changed and emits trace events
 * only while tracing is on.
 */
package com.bravador.ai.chat;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.bravador.ai.chat.rendering.ui.ChatMessageListEntryCallbacks;
import com.bravador.ai.chat.rendering.ui.MessageContentRenderer;
import com.bravador.ai.chat.skills.PromptTemplateVariable;

import java.util.Map;

import kotlin.Unit;

import markdown.ChatMarkdownBlock;
import navigation.ComposableSlot;

public final class ChatContentLambda implements ComposableSlot {
    /**
     * Branch selector; kinds 0, 1 and 2 differ only in their trace key and source label.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ChatContentLambda(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int intValue = ((Number) obj2).intValue();
                    // The first argument is false only when the low two bits equal 2, so the
                    // composer may skip the body. For example, intValue 2 allows skipping, while 0
                    // or 3 makes the body run.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-579841099, intValue, -1,
                                    "com.bravador.ai.chat.ChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:4184)");
                        }
                        // Passes 0 as the renderer's changed flags, so the renderer compares its
                        // own arguments rather than relying on this caller.
                        MessageContentRenderer.render((ChatMarkdownBlock) this.target,
                                (ChatMessageListEntryCallbacks) this.argument, composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        // A skipped body still has to move the composer past the group so that
                        // later slots stay aligned with the previous composition.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    int intValue = ((Number) obj2).intValue();
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1978411536, intValue, -1,
                                    "com.bravador.ai.homev2.content.HomeV2ChatMessageList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatContentTimeline.kt:208)");
                        }
                        MessageContentRenderer.render((ChatMarkdownBlock) this.target,
                                (ChatMessageListEntryCallbacks) this.argument, composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    int intValue = ((Number) obj2).intValue();
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-46697799, intValue, -1,
                                    "com.bravador.ai.homev2.content.HomeV2ChatMessageList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatContentTimeline.kt:218)");
                        }
                        MessageContentRenderer.render((ChatMarkdownBlock) this.target,
                                (ChatMessageListEntryCallbacks) this.argument, composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int intValue = ((Number) obj2).intValue();
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-230368562, intValue, -1,
                                    "com.bravador.ai.chat.skills.ChatPromptVariablesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatSkillsUi.kt:1695)");
                        }
                        // In this branch target must be a PromptTemplateVariable and argument a
                        // Map from variable name to its current CharSequence value.
                        PromptTemplateVariable variable = (PromptTemplateVariable) this.target;
                        if (variable.getRequired()) {
                            // Show a hint when a required variable has no value yet
                            CharSequence value = (CharSequence) ((Map) this.argument).get(variable.getName());
                            // A missing entry and a blank one, such as only spaces, are treated
                            // the same way and both show the hint.
                            if (value == null || kotlin.text.StringsKt.isBlank(value)) {
                                // Each outcome opens a replace group with its own key, letting
                                // Compose tell the hint layout apart from the empty one.
                                composer.startReplaceGroup(1954114368);
                                TextKt.Text_Nvy7gAk("\u8bf7\u586b\u5199\u5fc5\u586b\u53d8\u91cf", null, 0L, null, 0L,
                                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6,
                                        0, 262142);
                            } else {
                                // A filled required variable and an optional variable share this
                                // same key, so both land in one empty group.
                                composer.startReplaceGroup(448051316);
                            }
                        } else {
                            composer.startReplaceGroup(448051316);
                        }
                        // Closes whichever replace group was opened above; each path opens exactly
                        // one.
                        composer.endReplaceGroup();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
