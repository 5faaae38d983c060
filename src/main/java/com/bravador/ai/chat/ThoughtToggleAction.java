/*
 * Click action whose tag selects one of three uses of a stored boolean and a stored object. Tag 0
 * reports the toggle to PageTracker and AnalyzeTracker, then hands the inverted flag to a
 * Function1. Tag 1 hands the inverted flag over with no tracking. Any other tag returns the
 * describeBrowserBlock result for a BrowserTaskView instead of Unit.
 */
package com.bravador.ai.chat;

import com.bravador.ai.ComposeHelpers;
import com.bravador.ai.analyze.AnalyzeTracker;
import com.bravador.ai.analyze.PageTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Click action shared by several toggles; {@code $switch} selects the behaviour. */
public final class ThoughtToggleAction implements Function0 {
    public final int $switch;
    public final boolean $expanded;
    public final Object $onToggle;

    /**
     * Fixes tag 0, the tracked toggle.
     */
    public ThoughtToggleAction(boolean z, Function1 function1) {
        this.$switch = 0;
        this.$expanded = z;
        this.$onToggle = function1;
    }

    /**
     * Tag from the caller: tag 1 needs a Function1 in obj, and tags other than 0 and 1 need a
     * BrowserTaskView, because invoke casts obj to match.
     */
    public ThoughtToggleAction(Object obj, boolean z, int i) {
        this.$switch = i;
        this.$onToggle = obj;
        this.$expanded = z;
    }

    @Override
    public final Object invoke() {
        switch (this.$switch) {
            case 0:
                // The new state is the inverse of the stored one. A stored false sends "true" to
                // PageTracker, "expanded" to AnalyzeTracker and true to the callback, since the
                // analytics label is chosen from the old state.
                boolean z = !this.$expanded;
                PageTracker pageTracker = PageTracker.INSTANCE;
                PageTracker.trackClick(pageTracker, "chat.thought.toggle", null, ComposeHelpers.singletonMap("expanded", String.valueOf(z)), 2);
                AnalyzeTracker.INSTANCE.trackChatMessageAction("process_disclosure", this.$expanded ? "collapsed" : "expanded", "success");
                ((Function1) this.$onToggle).invoke(Boolean.valueOf(z));
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.$onToggle).invoke(Boolean.valueOf(!this.$expanded));
                return Unit.INSTANCE;
            default:
                return ChatScreenKt$ChatBrowserUseContent$1$1.describeBrowserBlock((BrowserTaskView) this.$onToggle, this.$expanded);
        }
    }
}
