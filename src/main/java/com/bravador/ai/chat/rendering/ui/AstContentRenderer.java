/*
 * Draws one markdown node inside a Box layout node, either by running the block composer's content
 * directly or by turning the node into styled text that carries that content as a slot. Compose
 * calls invoke with a Composer and changed-flag bits, and the whole group is skipped when nothing
 * changed. The Box is emitted by hand: a measure policy, a composite key hash, the composition
 * locals and a materialized modifier are set on the node before its children run.
 * renderContext.blockMode picks the path, and the text path caches its built ChatDocument in the
 * composer's remembered slot, keyed on the node and the selectable flag.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatDocument;
import com.bravador.ai.chat.ChatDocumentsKt;
import com.bravador.ai.chat.ChatMarkdownAstBlockComposer;
import com.bravador.ai.chat.ChatRichTextKt;

import kotlin.Unit;
import markdown.MarkdownNode;
import navigation.ActionCallback;
import navigation.ComposableSlot;

import java.util.Map;

public final class AstContentRenderer implements ComposableSlot {
    /**
     * Passed to chatModifier only while secondaryAction is non-null; otherwise the modifier gets
     * null.
     */
    public final ActionCallback primaryAction;
    public final ActionCallback secondaryAction;
    public final ChatMarkdownAstRenderContext renderContext;
    public final MarkdownNode node;
    public final TextStyle textStyle;
    public final ChatMarkdownAstBlockComposer blockComposer;
    public final com.halilibo.richtext.ui.RichTextStyle richTextState;

    public AstContentRenderer(ActionCallback primaryAction, ActionCallback secondaryAction, ChatMarkdownAstRenderContext renderContext, MarkdownNode node, TextStyle textStyle, ChatMarkdownAstBlockComposer blockComposer, com.halilibo.richtext.ui.RichTextStyle richTextState) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.renderContext = renderContext;
        this.node = node;
        this.textStyle = textStyle;
        this.blockComposer = blockComposer;
        this.richTextState = richTextState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        // The low two bits equal to 2 mean the caller saw no change, so Compose may skip; bit 0
        // forces execution anyway.
        if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(14818710, changedFlags, -1, "com.bravador.ai.chat.rendering.ui.ChatMarkdownAstContent.<anonymous> (ChatMarkdownEntryContent.kt:435)");
            }
            // The primary action is only attached when a secondary action is present.
            Modifier modifier = ChatComposables2.chatModifier(Modifier.Companion, this.secondaryAction != null ? primaryAction : null);
            // Children are aligned to the top start, and false means the Box does not pass its
            // minimum constraints down to them.
            MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            long keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0);
            // Folds the 64-bit key hash into an int by XOR of its high and low halves; for example
            // 0x0000000100000002 gives 3.
            int compositeKeyHash = (int) (keyHash ^ keyHash >>> 32);
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            ActionCallback constructor = nodeCompanion.getConstructor();
            // Emitting a node needs an applier, and invalidApplier throws when there is none.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Emit the Box layout node that hosts the content.
            composer.startReusableNode();
            // On first composition a new node is created with the constructor; on later passes the
            // existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.constructor_impl(composer);
            androidx.camera.video.a_2.x(nodeCompanion, updater, policy, updater, localMap);
            Updater.set_impl_2(updater, materializedModifier, androidx.camera.video.a_2.s(nodeCompanion, updater, compositeKeyHash, updater));
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;

            final MarkdownNode markdownNode = this.node;
            // The block content is remembered as one composable lambda that captures the node,
            // block composer and rich text style, so both paths below draw the same content.
            ComposableSlot content = ComposableLambdaKt.rememberComposableLambda(-1610612131, true,
                    new androidx.compose.foundation.contextmenu.k_2(markdownNode, 5, this.blockComposer, richTextState), composer, 54);
            ChatMarkdownAstRenderContext effectiveState = this.renderContext;
            boolean blockMode = effectiveState.blockMode;
            boolean selectable = effectiveState.selectable;
            // Each branch has its own replace group key, so switching between block and text mode
            // discards the other branch's slots instead of reusing them.
            if (blockMode) {
                composer.startReplaceGroup(996134813);
                content.invoke(composer, 6);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(996198673);
                // Bitwise | rather than || makes both changed calls run on every pass, which keeps
                // the composer's slot reads in the same order each time.
                boolean inputsChanged = composer.changed(markdownNode) | composer.changed(selectable);
                Object remembered = composer.rememberedValue();
                if (inputsChanged || remembered == Composer.Companion.getEmpty()) {
                    // The document is rebuilt only on first composition or when the node or the
                    // selectable flag changes; otherwise the cached one is reused.
                    remembered = ChatDocumentsKt.buildChatDocument(markdownNode, selectable, 0, null, 12);
                    composer.updateRememberedValue(remembered);
                }
                ChatDocument document = (ChatDocument) remembered;
                AnnotatedString text = document.text;
                Object inlineContent = document.inlineContent;
                boolean textSelectable = effectiveState.selectable;
                // The text, its inline content map and the context's selectable flag go to
                // ChatRichText, with the remembered block content passed as its content slot.
                ChatRichTextKt.ChatRichText(text, null, this.textStyle, (Map) inlineContent, textSelectable, null, content, composer, 1572864, 34);
                composer.endReplaceGroup();
            }
            // Closes the Box node started by startReusableNode; the start and end calls must pair
            // on every path that emits it.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
