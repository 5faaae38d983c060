/*
 * A single no-argument callback that picks one of nine behaviours by its variant number, casting
 * target and argument to the types that branch expects. Variants 2, 3 and the default each forward
 * a unit's descriptor referenceId to onTapBodyForTtsPlayback. Variants 4, 6 and 7 hand the
 * argument to a function or a state holder, and variant 5 builds a diagnostic summary of a
 * MessageListPlan. Variants 0 and 1 delegate to viewport helpers and return their results. The
 * creator must pair each variant with matching target and argument types, or invoke fails with
 * ClassCastException.
 */
package com.bravador.ai.chat.rendering.ui;

import chat.render.BrowserExecutionMarkdownUnit;
import chat.render.BrowserSegment;
import chat.render.MessageListPlan;
import chat.render.ThoughtMarkdownUnit;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.chat.ChatImagePreviewState;
import com.bravador.ai.chat.ChatParallelInsightKind;
import com.bravador.ai.chat.ChatPerfStats;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackAction implements Function0<Object> {
    /**
     * Selects the branch in invoke; any value outside 0 to 7 runs the default branch, which
     * expects a ThoughtMarkdownUnit.
     */
    public final int variant;
    public final Object target;
    public final Object argument;

    public CallbackAction(int p1, Object p2, Object p3) {
        this.variant = p1;
        this.target = p2;
        this.argument = p3;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Returns whatever the viewport helper produces, so this callback's result is not
                // always Unit.
                return ChatMarkdownMermaidViewportKt$ChatMarkdownMermaidViewport$2$1.resolveViewport((LazyListState) this.target,
                        (State) this.argument);
            case 1:
                return ChatMessageListPlanStateKt$rememberChatMessageListPlanState$8$1.computeVisibleWindow((LazyListState) this.target,
                        (MutableState) this.argument);
            case 2:
                {
                    ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) this.target;
                    BrowserSegment segment = (BrowserSegment) this.argument;
                    // Only the referenceId of the segment's descriptor is passed on, not the
                    // segment itself.
                    callbacks.onTapBodyForTtsPlayback.invoke(segment.descriptor.referenceId);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) this.target;
                    BrowserExecutionMarkdownUnit execBlock = (BrowserExecutionMarkdownUnit) this.argument;
                    callbacks.onTapBodyForTtsPlayback.invoke(execBlock.descriptor.referenceId);
                    return Unit.INSTANCE;
                }
            case 4:
                ((Function1) this.target).invoke((ChatImagePreviewState) this.argument);
                return Unit.INSTANCE;
            case 5:
                {
                    MessageListPlan plan = (MessageListPlan) this.target;
                    String sessionId = (String) this.argument;
                    // take keeps at most the first four collisions, and a limit of -1 means
                    // joinToString applies no cap of its own. Each kept collision is formatted
                    // through ChatIndexFormatter(17) and joined with commas.
                    String examples = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.take(plan.keyCollisions, 4), ",", "", "", -1, "...", new ChatIndexFormatter(17));
                    String sessionSuffix = ChatPerfStats.shortId(sessionId);
                    int messageCount = plan.semanticMessageCount;
                    int entryCount = plan.entries.size();
                    int collisionCount = plan.keyCollisions.size();
                    // With 3 messages, 5 entries and 6 collisions, the result reads
                    // "sessionSuffix=<shortId> messages=3 entries=5 collisions=6 examples="
                    // followed by four comma-joined collisions.
                    StringBuilder builder = new StringBuilder("sessionSuffix=").append(sessionSuffix).append(" messages=").append(messageCount).append(" entries=");
                    builder.append(entryCount).append(" collisions=").append(collisionCount).append(" examples=");
                    return builder.append(examples).toString();
                }
            case 6:
                ((MutableState) this.target).setValue((MessageListPlan) this.argument);
                return Unit.INSTANCE;
            case 7:
                ((Function1) this.target).invoke((ChatParallelInsightKind) this.argument);
                return Unit.INSTANCE;
            default:
                {
                    ChatMessageListEntryCallbacks callbacks = (ChatMessageListEntryCallbacks) this.target;
                    ThoughtMarkdownUnit thought = (ThoughtMarkdownUnit) this.argument;
                    callbacks.onTapBodyForTtsPlayback.invoke(thought.descriptor.referenceId);
                    return Unit.INSTANCE;
                }
        }
    }
}
