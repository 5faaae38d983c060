/*
 * Renders one browser execution step of the chat list as Compose content. One class serves as two
 * nested composable lambdas, and the branch field chooses between them. Branch 0 emits a
 * top-aligned, start-aligned column layout node, applies the step's top spacing and draws an
 * ExecutionTimelineEntry. That entry's slot is a second instance of this class built with branch
 * 1. The inner instance reads step.item and draws either tool status, followed by a
 * ChatIFindToolPresentation when one is present, or the item's text as plain text or Markdown.
 * Both instances share the same step and callbacks, and the callbacks supply onOpenWebUrl for
 * Markdown text.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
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

import com.bravador.ai.SpecThemeKt;
import com.bravador.ai.chat.ChatBrowserUseExecutionStepItem;
import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatIFindToolContentKt;
import com.bravador.ai.chat.ChatIFindToolPresentation;
import com.bravador.ai.chat.ChatPlainTextDetector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import chat.render.BrowserExecutionStep;

/**
 * Acts as a composable lambda taking the Composer and the changed-flags integer; the constructor
 * only captures values, and all drawing happens in invoke.
 */
final public class BrowserExecutionStepContent implements Function2 {
    /**
     * 0 selects the outer column with the timeline entry; any other value selects the item content
     * drawn inside that entry.
     */
    public final int branch;
    /**
     * The step whose spacing, timeline flags and item are drawn; both branches read it, and the
     * outer branch hands the same object to the inner instance.
     */
    public final BrowserExecutionStep step;
    /**
     * Entry callbacks; only onOpenWebUrl is read here, for Markdown text.
     */
    public final ChatMessageListEntryCallbacks state;

    public BrowserExecutionStepContent(
            BrowserExecutionStep step,
            ChatMessageListEntryCallbacks state,
            int branch) {
        this.branch = branch;
        this.step = step;
        this.state = state;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        int i;
        Composer composer;
        switch (branch) {
            case 0:
                composer = (Composer) obj;
                // The second argument is the Compose changed mask for this lambda.
                i = ((Integer) obj2).intValue();

                // Runs the body unless the low two bits of the mask are exactly 2, in which case
                // the composer may skip and keep what it drew before; a mask of 2 or 6 lets it
                // skip, while 0, 1 or 3 make the body run.
                if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                    // Trace markers are emitted only while a composition trace is active, and the
                    // end marker is guarded the same way, so the two stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -120968808,
                            i,
                            -1,
                            "com.bravador.ai.chat.rendering.ui." +
                                "ChatBrowserExecutionStepEntryContent.<anonymous> (ChatBrowserEntryContent.kt:166)"
                        );
                    }
                    Modifier.Companion companion = Modifier.Companion;
                    // Children of this column are stacked top to bottom and aligned to the start
                    // edge.
                    MeasurePolicy rowMeasurePolicy_a = ColumnKt.columnMeasurePolicy(
                        Arrangement.INSTANCE.getTop(),
                        Alignment.Companion.getStart(),
                        composer,
                        0
                    );

                    long keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0);
                    // Folds the 64-bit composite key hash into an int by XOR-ing its high and low
                    // halves; for 0x0000000100000002 that gives 1 ^ 2 = 3.
                    final int compositeKeyHash = (int) (keyHash ^ (keyHash >>> 32));

                    CompositionLocalMap local_map = composer.getCurrentCompositionLocalMap();
                    // Resolves any composed modifier elements against this composer before the
                    // modifier is stored on the node.
                    Modifier modifier = ComposedModifierKt.materializeModifier(composer, companion);

                    ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;

                    Function0 constructor = companion2.getConstructor();

                    // invalidApplier is called when the composer has no applier, since a layout
                    // node cannot be emitted without one.
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }

                    // Opens a reusable node that endNode must close after the column's children;
                    // the two calls bracket everything the column contains.
                    composer.startReusableNode();

                    // On first insertion the node is built from the ComposeUiNode constructor; on
                    // recomposition the existing node is reused in place.
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }

                    // The Updater wraps the same composer; the helper call receives the column
                    // measure policy and the composition local map, and the following call stores
                    // the materialized modifier together with a value derived from the folded key
                    // hash.
                    Composer _composert = Updater.constructor_impl(composer);
                    androidx.camera.video.a_2.x(
                        companion2,
                        _composert,
                        rowMeasurePolicy_a,
                        _composert,
                        local_map
                    );

                    Updater.set_impl_2(
                        _composert,
                        modifier,
                        androidx.camera.video.a_2.s(companion2, _composert, compositeKeyHash, _composert)
                    );

                    ColumnScopeInstance columnscopeinstance = ColumnScopeInstance.INSTANCE;

                    // Emits the step's top spacing as the first child of the column, above the
                    // timeline entry.
                    ChatBrowserEntryContentKt.browserEntryTopSpacing(
                        step.topSpacingDp,
                        composer,
                        0
                    );

                    // The first two arguments are the inverses of the connection flags, so a step
                    // that does not connect to its previous entry passes true first, and one that
                    // does not connect to its next entry passes true second; the last lambda
                    // argument is the inner content built with branch 1.
                    ChatComposables2.ExecutionTimelineEntry(
                        !step.connectsToPreviousExecutionEntry,
                        !step.connectsToNextExecutionEntry,
                        step.showsNode,
                        step.isAnimated,
                        step.iconKind,
                        null,
                        0,
                        0,
                        ComposableLambdaKt.rememberComposableLambda(
                            -934220405,
                            true,
                            new BrowserExecutionStepContent(step, state, 1),
                            composer,
                            54
                        ),
                        composer,
                        100663296,
                        224
                    );

                    // Closes the node opened by startReusableNode; both column children must be
                    // emitted before this point.
                    composer.endNode();

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipped, the composer keeps the content previously emitted for this
                    // group.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            default:
                // Inner content slot; it follows the same skip and trace pattern as the outer
                // branch.
                composer = (Composer) obj;
                i = ((Integer) obj2).intValue();

                if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -934220405,
                            i,
                            -1,
                            "com.bravador.ai.chat.rendering.ui." +
                                "ChatBrowserExecutionStepEntryContent.<anonymous>.<anonymous>.<anonymous> " +
                                "(ChatBrowserEntryContent.kt:175)"
                        );
                    }

                    // The item's kind picks the content, and each case wraps its output in its own
                    // replace group so Compose can tell the cases apart when the kind changes.
                    ChatBrowserUseExecutionStepItem browserusestepitem = step.item;

                    switch (browserusestepitem.kind) {
                        case ToolStatus:
                            // Tool status gets its own column node, built the same way as the
                            // outer column.
                            composer.startReplaceGroup(-137615006);

                            Modifier.Companion companion3 = Modifier.Companion;
                            MeasurePolicy rowMeasurePolicy_b = ColumnKt.columnMeasurePolicy(
                                Arrangement.INSTANCE.getTop(),
                                Alignment.Companion.getStart(),
                                composer,
                                0
                            );

                            long keyHash2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0);
                            // Same fold of the high and low halves as in the outer branch.
                            int compositeKeyHash2 = (int) (keyHash2 ^ (keyHash2 >>> 32));

                            CompositionLocalMap local_map_2 = composer.getCurrentCompositionLocalMap();
                            Modifier modifier_2 = ComposedModifierKt.materializeModifier(composer, companion3);

                            ComposeUiNode.Companion companion4 = ComposeUiNode.Companion;

                            Function0 constructor_2 = companion4.getConstructor();

                            // Same applier check, node creation or reuse and Updater writes as for
                            // the outer column.
                            if (composer.getApplier() == null) {
                                ComposablesKt.invalidApplier();
                            }

                            composer.startReusableNode();

                            if (composer.getInserting()) {
                                composer.createNode(constructor_2);
                            } else {
                                composer.useNode();
                            }

                            Composer _composert2 = Updater.constructor_impl(composer);
                            androidx.camera.video.a_2.x(
                                companion4,
                                _composert2,
                                rowMeasurePolicy_b,
                                _composert2,
                                local_map_2
                            );

                            Updater.set_impl_2(
                                _composert2,
                                modifier_2,
                                androidx.camera.video.a_2.s(companion4, _composert2, compositeKeyHash2, _composert2)
                            );

                            ColumnScopeInstance columnscopeinstance2 = ColumnScopeInstance.INSTANCE;

                            // Tool status is always drawn first; the ChatIFindToolPresentation
                            // content, if any, follows beneath it in the same column.
                            ChatComposables2.ToolStatusContent(browserusestepitem, composer, 0);

                            ChatIFindToolPresentation chatifindtoolpresentation = browserusestepitem.ifindPresentation;

                            // With no presentation an empty group is still opened and closed,
                            // keeping the group structure matched with the non-null path, which
                            // uses the neighbouring key.
                            if (chatifindtoolpresentation == null) {
                                composer.startReplaceGroup(-1254968044);
                                composer.endReplaceGroup();
                            } else {
                                composer.startReplaceGroup(-1254968043);
                                androidx.compose.ui.layout.o_2.q(
                                    8,
                                    companion3,
                                    composer,
                                    6
                                );

                                // Draws the presentation with null as its second argument, after
                                // the preceding call on the column's modifier companion.
                                ChatIFindToolContentKt.ChatIFindToolContent(
                                    chatifindtoolpresentation,
                                    null,
                                    composer,
                                    0
                                );
                                composer.endReplaceGroup();
                            }

                            // endNode comes before endReplaceGroup because the column node was
                            // opened inside the replace group; swapping them would unbalance the
                            // composer.
                            composer.endNode();
                            composer.endReplaceGroup();
                            break;

                        case Markdown:
                            composer.startReplaceGroup(28137869);

                            // The text may be null, in which case nothing is drawn for this item.
                            String text = browserusestepitem.text;

                            if (text == null) {
                                // The empty group keeps the structure matched with the non-null
                                // path.
                                composer.startReplaceGroup(28137868);
                                composer.endReplaceGroup();
                            } else {
                                composer.startReplaceGroup(28137869);

                                // isPlainText sends the text to the plain text renderer; anything
                                // else goes through the Markdown renderer.
                                if (ChatPlainTextDetector.isPlainText(text)) {
                                    composer.startReplaceGroup(85000570);

                                    ChatComposables2.PlainTextContent(
                                        text,
                                        false,
                                        composer,
                                        0,
                                        2
                                    );

                                    composer.endReplaceGroup();
                                } else {
                                    composer.startReplaceGroup(85105567);
                                    // Markdown text takes its color from themedColor with two hex
                                    // values and receives state.onOpenWebUrl from the entry
                                    // callbacks.
                                    ChatComposables2.MarkdownTextContent(
                                        text,
                                        SpecThemeKt.themedColor("#5F6673", "#CFCFCF"),
                                        0,
                                        0,
                                        state.onOpenWebUrl,
                                        null,
                                        composer,
                                        48,
                                        44
                                    );

                                    composer.endReplaceGroup();
                                }
                                composer.endReplaceGroup();
                            }

                            composer.endReplaceGroup();
                            break;

                        default:
                            // Any item kind other than ToolStatus and Markdown ends in this throw
                            // instead of drawing nothing.
                            throw androidx.compose.foundation.internal.a_2.r(composer, -137642485);
                    }

                    // Closes the trace event opened above when tracing is active.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                // Always returns Unit.INSTANCE.
                return Unit.INSTANCE;
        }
    }
}
