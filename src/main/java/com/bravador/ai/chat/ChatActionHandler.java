/*
 * Packs one of three click actions into a single no-argument callback, picked by mode: mode 0
 * passes the browser-use block, text and flag to the browser step describer and returns its
 * result, mode 1 hands the stored execution mode to the callback, and any other mode toggles the
 * thought disclosure. The block constructor always sets mode 0, while the four-argument
 * constructor takes the mode from its caller, so callback and value must match the types that
 * branch casts them to.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import com.bravador.ai.analyze.AnalyzeTracker;
import com.bravador.ai.analyze.PageTracker;
import com.bravador.ai.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChatActionHandler implements Function0 {
    public final Object callback;
    public final boolean enabled;
    public final int mode;
    public final Object value;

    public ChatActionHandler(ChatBrowserUseBlock block, String text, boolean enabled) {
        this.mode = 0;
        this.callback = block;
        this.value = text;
        this.enabled = enabled;
    }

    public ChatActionHandler(boolean enabled, Function1 callback, Object value, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ChatScreenKt$ChatBrowserUseContent$2$1.describeBrowserSteps((ChatBrowserUseBlock) this.callback, (String) this.value, this.enabled);
            case 1:
                ChatExecutionMode chatExecutionMode = (ChatExecutionMode) this.value;
                // The flag acts as a guard here: when it is true the click does nothing and only
                // Unit is returned.
                if (!this.enabled) {
                    ((Function1) this.callback).invoke(chatExecutionMode);
                }
                return Unit.INSTANCE;
            default:
                // Sets the stored state to true first, then tracks the click with the new expanded
                // value and the message action with a label from the current one. For example,
                // expanded true gives nextExpanded false, tracked as "false" with the label
                // "collapsed", and false is then passed to the toggle.
                Function1 toggle = (Function1) this.callback;
                ((MutableState) this.value).setValue(Boolean.TRUE);
                PageTracker pageTracker = PageTracker.INSTANCE;
                boolean expanded = this.enabled;
                boolean nextExpanded = !expanded;
                PageTracker.trackClick(pageTracker, "chat.thought.toggle", null, ComposeHelpers.singletonMap("expanded", String.valueOf(nextExpanded)), 2);
                AnalyzeTracker.INSTANCE.trackChatMessageAction("process_disclosure", expanded ? "collapsed" : "expanded", "success");
                toggle.invoke(Boolean.valueOf(nextExpanded));
                return Unit.INSTANCE;
        }
    }
}
