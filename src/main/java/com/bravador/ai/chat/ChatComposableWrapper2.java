/*
 * Restart lambda for the assistant more-menu content. It keeps every argument of
 * ChatAssistantMoreMenuContent, including the session id, the text, several flags and five
 * callbacks, and replays the call with them when Compose recomposes the scope. The generic invoke
 * casts the Composer and unboxes the int before delegating to the typed overload.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatComposableWrapper2 implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 content;
    public final int changedFlags;
    public final int changedFlags2;
    public final boolean enabled;
    public final boolean enabledFlag;
    public final boolean expanded;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final kotlin.jvm.functions.Function0 onPrimaryClick;
    public final kotlin.jvm.functions.Function0 onSecondaryClick;
    public final boolean selectable;
    public final String sessionId;
    public final String text;
    public final boolean visible;
    public final boolean loading;

    /**
     * Arguments are stored in the same order ChatAssistantMoreMenuContent takes them. The two flag
     * words exist because this call has more parameters than one changed-flags int can describe.
     */
    public ChatComposableWrapper2(String sessionId, String text, boolean enabled, boolean selectable, boolean expanded, kotlin.jvm.functions.Function0 onPrimaryClick, kotlin.jvm.functions.Function0 onSecondaryClick, kotlin.jvm.functions.Function0 onLongClick, boolean visible, boolean enabledFlag, kotlin.jvm.functions.Function0 onDismiss, boolean loading, kotlin.jvm.functions.Function0 content, int changedFlags, int changedFlags2) {
        this.sessionId = sessionId;
        this.text = text;
        this.enabled = enabled;
        this.selectable = selectable;
        this.expanded = expanded;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondaryClick = onSecondaryClick;
        this.onLongClick = onLongClick;
        this.visible = visible;
        this.enabledFlag = enabledFlag;
        this.onDismiss = onDismiss;
        this.loading = loading;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public void invoke(Composer composer, int changed) {
        // The changed argument is not used. Both stored flag words pass through
        // updateChangedFlags, but only the first gets bit 0 set to force the rerun.
        AccountKeys.ChatAssistantMoreMenuContent(this.sessionId, this.text, this.enabled, this.selectable, this.expanded, this.onPrimaryClick, this.onSecondaryClick, this.onLongClick, this.visible, this.enabledFlag, this.onDismiss, this.loading, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2));
    }
}
