/*
 * Re-runs a chat list entry composable from stored arguments so a recompose scope can redraw it.
 * The case index chooses the target: 0 a table action button, 1 to 10 the browser entry renderers,
 * 11 the generic list entry, 12 and 13 the multi-model header and body, 14 and 15 the thought step
 * and header, and any other value the thought Markdown unit. Each case casts $p0 and $p1 to the
 * types its renderer needs and takes the composer from the first invoke argument. It then passes
 * $p2 with bit 0 set through updateChangedFlags.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import chat.render.BrowserConfirmation;
import chat.render.BrowserExecutionGroup;
import chat.render.BrowserExecutionMarkdownUnit;
import chat.render.BrowserExecutionStep;
import chat.render.BrowserFinal;
import chat.render.BrowserHeader;
import chat.render.BrowserIntro;
import chat.render.BrowserLoadingEntry;
import chat.render.BrowserRecommendations;
import chat.render.BrowserSegment;
import chat.render.ChatListEntry;
import chat.render.MultiModelBody;
import chat.render.MultiModelHeader;
import chat.render.ThoughtHeader;
import chat.render.ThoughtMarkdownUnit;
import chat.render.ThoughtStep;

// Re-invokes one of the entry composables for recomposition; the case index selects which.
final public class ComposableRecomposeAction implements Function2 {
    /**
     * Must agree with the types stored in $p0 and $p1; a mismatch shows up as a ClassCastException
     * in invoke, and any index outside 0 to 15 falls to the default case.
     */
    public final int $$caseIndex;
    /**
     * The entry model to draw; its expected type depends on the case index.
     */
    public final Object $p0;
    /**
     * Normally the entry callbacks; in case 0 it is instead the Function0 click handler for the
     * table action button.
     */
    public final Object $p1;
    /**
     * Changed mask of the original call, reused on every recomposition.
     */
    public final int $p2;

    /**
     * Only stores the values; nothing is cast or checked until invoke.
     */
    public ComposableRecomposeAction(
            final Object p0,
            final Object p1,
            final int p2,
            final int caseIndex) {
        $$caseIndex = caseIndex;
        $p0 = p0;
        $p1 = p1;
        $p2 = p2;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // Every case follows the same steps: cast the two stored values, take the composer, unbox
        // the second argument without using it, then call the renderer. For example, with $p2 = 4
        // the renderer receives updateChangedFlags(5).
        switch ($$caseIndex) {
            // Table action button, the only case whose second value is a click handler rather than
            // the entry callbacks.
            case 0: {
                ChatMarkdownTableAction _action = (ChatMarkdownTableAction) $p0;
                Function0 onClick = (Function0) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatMarkdownTableContent.ChatMarkdownTableActionButton(_action, onClick, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Browser recommendations entry, redrawn with the entry callbacks.
            case 1: {
                BrowserRecommendations recommendations = (BrowserRecommendations) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserRecommendationsEntryContent(recommendations, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // A single browser execution step, routed to the step entry renderer.
            case 2: {
                BrowserExecutionStep browserExecutionStep = (BrowserExecutionStep) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserExecutionStepEntryContent(browserExecutionStep, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // A group of browser execution steps.
            case 3: {
                BrowserExecutionGroup browserExecutionGroup = (BrowserExecutionGroup) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserExecutionGroupEntryContent(browserExecutionGroup, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // A Markdown unit belonging to a browser execution.
            case 4: {
                BrowserExecutionMarkdownUnit markdownUnit = (BrowserExecutionMarkdownUnit) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserExecutionMarkdownUnitEntryContent(markdownUnit, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Browser confirmation entry.
            case 5: {
                BrowserConfirmation confirmation = (BrowserConfirmation) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserConfirmationEntryContent(confirmation, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Browser segment entry.
            case 6: {
                BrowserSegment segment = (BrowserSegment) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserSegmentEntryContent(segment, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Browser intro entry.
            case 7: {
                BrowserIntro intro = (BrowserIntro) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserIntroEntryContent(intro, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Browser header entry.
            case 8: {
                BrowserHeader browserHeader = (BrowserHeader) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserHeaderEntryContent(browserHeader, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Browser loading entry.
            case 9: {
                BrowserLoadingEntry loadingEntry = (BrowserLoadingEntry) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserLoadingEntryContent(loadingEntry, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Final browser entry.
            case 10: {
                BrowserFinal browserFinal = (BrowserFinal) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatBrowserEntryContentKt.ChatBrowserFinalEntryContent(browserFinal, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            case 11: {
                ChatListEntry chatListEntry = (ChatListEntry) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The generic list entry goes through the list entry renderer, not the browser entry
                // functions.
                ChatMessageListEntryContentKt.ChatMessageListEntryContent(chatListEntry, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Multi-model header, routed to the multi-model renderer instead of a browser one.
            case 12: {
                MultiModelHeader multiModelHeader = (MultiModelHeader) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatMultiModelListEntryContentKt.ChatMultiModelHeaderEntryContent(multiModelHeader, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Multi-model body, drawn by the same multi-model renderer file as the header.
            case 13: {
                MultiModelBody _body = (MultiModelBody) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatMultiModelListEntryContentKt.ChatMultiModelBodyEntryContent(_body, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Thought step, routed to the thought entry renderer.
            case 14: {
                ThoughtStep thoughtStep = (ThoughtStep) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatThoughtEntryContentKt.ChatThoughtStepEntryContent(thoughtStep, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Thought header.
            case 15: {
                ThoughtHeader thoughtHeader = (ThoughtHeader) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatThoughtEntryContentKt.ChatThoughtHeaderEntryContent(thoughtHeader, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }

            // Catch-all: any index not listed above is treated as a thought Markdown unit, so
            // another entry kind needs its own numbered case ahead of this one.
            default: {
                ThoughtMarkdownUnit unit = (ThoughtMarkdownUnit) $p0;
                ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) $p1;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ChatThoughtEntryContentKt.ChatThoughtMarkdownEntryContent(unit, callbacks, composer, RecomposeScopeImplKt.updateChangedFlags($p2 | 1));
                break;
            }
        }
        // Always returns Unit.INSTANCE, whichever case ran.
        return Unit.INSTANCE;
    }
}
