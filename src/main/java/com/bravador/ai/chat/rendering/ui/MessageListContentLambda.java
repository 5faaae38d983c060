/*
 * Composable content for one chat list row, picked by kind. Kind 0 draws an assistant block
 * through renderAssistantMessage, first remembering a link handler and a selection action that are
 * rebuilt only when the callbacks or the row instance change. Every other kind reads the shared
 * markdown selection from the composition locals and builds a remembered slot for the row; the
 * slot runs directly when there is no selection and inside ChatSharedMarkdownFragment when there
 * is one. Both branches skip their work when the changed bits report nothing new.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatSharedMarkdownSelectionKt;
import com.bravador.ai.chat.MarkdownSelectionState;
import com.bravador.ai.chat.MessageBlock;

import kotlin.Unit;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ActionCallback;
import navigation.ValueCallback2;
import chat.render.AssistantBlock;
import chat.render.ChatListEntry;
import chat.render.MessageListEntry;

public final class MessageListContentLambda implements ComposableSlot {
	
    public final int kind;
    public final ChatListEntry entry;
    public final ChatMessageListEntryCallbacks callbacks;

    public MessageListContentLambda(int n, ChatListEntry chatListEntry, ChatMessageListEntryCallbacks chatMessageListEntryCallbacks) {
        this.kind = n;
        this.entry = chatListEntry;
        this.callbacks = chatMessageListEntryCallbacks;
    }

    @Override
    public final Object invoke(Object c2, Object c3) {
        switch (this.kind) {
            case 0: {
                Composer composer2 = (Composer)c2;
                int n = (Integer)c3;
                // Skips the row when the changed bits say nothing changed and execution is not
                // forced.
                if (composer2.shouldExecute((n & 3) != 2, n & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(260405129, n, -1, "com.bravador.ai.chat.rendering.ui.ChatMessageListEntryContent.<anonymous> (ChatMessageListEntryContent.kt:182)");
                    }
                    ChatListEntry rowUnit = this.entry;
                    // For kind 0 the entry must be an AssistantBlock, or this cast throws
                    // ClassCastException.
                    AssistantBlock assistantBlock = (AssistantBlock)rowUnit;
                    MessageBlock blockContent = assistantBlock.block;
                    int n2 = assistantBlock.topSpacingDp;
                    ChatMessageListEntryCallbacks callbacks = this.callbacks;
                    // changed compares the callbacks by equality and changedInstance compares the
                    // row by identity; bitwise | makes both calls run each pass so slot reads stay
                    // in order.
                    boolean linkInputsChanged = composer2.changed(callbacks) | composer2.changedInstance(rowUnit);
                    
                    Object rememberedLinkHandler = composer2.rememberedValue();
                    if (linkInputsChanged || rememberedLinkHandler == Composer.Companion.getEmpty()) {
                        // A new handler is made only on first composition or when either key
                        // changed, so recompositions with the same row and callbacks reuse the old
                        // one.
                        rememberedLinkHandler = new LinkDestinationHandler(1, rowUnit, callbacks);
                        composer2.updateRememberedValue(rememberedLinkHandler);
                    }
                    
                    ValueCallback2 linkHandler = (ValueCallback2)rememberedLinkHandler;
                    ComposableSlot composableSlot = callbacks.headerSlot;
                    ComposableContent composableContent = callbacks.actionBarSlot;
                    ComposableSlot composableSlot2 = callbacks.footerSlot;
                    ComposableSlot composableSlot3 = callbacks.attachmentsSlot;
                    ValueCallback2 valueCallback2 = callbacks.onLinkClick;
                    ValueCallback2 valueCallback22 = callbacks.onImageClick;
                    ComposableSlot composableSlot4 = callbacks.reasoningSlot;
                    ValueCallback2 citationCallback = callbacks.onCitationClick;
                    // The same two keys are checked again because each remembered value has its
                    // own slot, read in this order on every pass.
                    boolean selectInputsChanged = composer2.changed(callbacks) | composer2.changedInstance(rowUnit);
                    
                    Object rememberedSelection = composer2.rememberedValue();
                    if (selectInputsChanged || rememberedSelection == Composer.Companion.getEmpty()) {
                        // The selection action captures the row and callbacks and reports the
                        // row's unit id to onSelect when invoked.
                        rememberedSelection = new ItemSelectionAction(1, rowUnit, callbacks);
                        composer2.updateRememberedValue(rememberedSelection);
                    }
                    
                    ActionCallback actionCallback = (ActionCallback)rememberedSelection;

                    // isExpanded is asked with the row's unit id on each composition, and the
                    // result must be a Boolean or the cast throws.
                    ChatComposables2.renderAssistantMessage(blockContent, n2, linkHandler, composableSlot, composableContent, composableSlot2, composableSlot3, valueCallback2, valueCallback22, composableSlot4, citationCallback, actionCallback, callbacks.markdownTheme, callbacks.markdownAstBlockComposer, callbacks.markdownAstContextResolver, (Boolean)callbacks.isExpanded.invoke(assistantBlock.descriptor.unitId), callbacks.renderOptions, callbacks.renderState, null, composer2, 0, 0, 262144);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)c2;
                int n = (Integer)c3;
                if (composer.shouldExecute((n & 3) != 2, n & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(158510090, n, -1, "com.bravador.ai.chat.rendering.ui.ChatMessageListEntryContent.<anonymous> (ChatMessageListEntryContent.kt:249)");
                    }
                    // May be null when no shared markdown selection is provided above this row.
                    MarkdownSelectionState selection = (MarkdownSelectionState)composer.consume(ChatSharedMarkdownSelectionKt.LocalMarkdownSelection);
                    ChatListEntry rowUnit3 = this.entry;
                    // The row content is remembered as a lambda keyed on the row, the selection
                    // and the callbacks, so both branches below draw the same content.
                    ComposableSlot slotCompose = ComposableLambdaKt.rememberComposableLambda(259758953, true, new androidx.compose.foundation.contextmenu.k_2(rowUnit3, 6, selection, this.callbacks), composer, 0x36);
                    // Without a shared selection the entry renders directly.
                    if (selection == null) {
                        composer.startReplaceGroup(2004426931);
                        slotCompose.invoke(composer, 6);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(2004428581);
                        ChatSharedMarkdownSelectionKt.ChatSharedMarkdownFragment(selection, (MessageListEntry)rowUnit3, slotCompose, composer, 0x180);
                        composer.endReplaceGroup();
                    }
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
