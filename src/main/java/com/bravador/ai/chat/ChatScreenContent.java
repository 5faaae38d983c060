/*
 * Restart callback that re-runs the SheetChatHost composable with the exact arguments it captured.
 * It stores nineteen host arguments plus two changed-flag words. invoke forwards them in
 * constructor order together with the Composer that Compose supplies; the Integer argument is read
 * but ignored. Arguments are matched only by position. Adding, removing or reordering a
 * SheetChatHost parameter therefore needs the same change in the constructor, the fields and the
 * call in invoke.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.bravador.ai.user.UserProfile;

public final class ChatScreenContent implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final ChatHostRegistry state;
    public final String subtitle;
    public final kotlin.jvm.functions.Function0 leadingContent;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean visible;
    public final kotlin.jvm.functions.Function1 onClick;
    public final kotlin.jvm.functions.Function0 trailingContent;
    public final kotlin.jvm.functions.Function1 onLongClick;
    public final kotlin.jvm.functions.Function2 header;
    public final kotlin.jvm.functions.Function1 onDismiss;
    public final kotlin.jvm.functions.Function0 footer;
    public final kotlin.jvm.functions.Function2 body;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function1 onConfirm;
    public final kotlin.jvm.functions.Function0 placeholder;
    public final kotlin.jvm.functions.Function0 actions;
    public final UserProfile user;
    /**
     * First changed-flags word; invoke sets its lowest bit and then passes it through
     * updateChangedFlags.
     */
    public final int changedFlags;
    /**
     * Second changed-flags word; it goes through updateChangedFlags without the extra bit.
     */
    public final int changedFlags2;

    public ChatScreenContent(String title, ChatHostRegistry state, String subtitle, kotlin.jvm.functions.Function0 leadingContent, Modifier modifier, boolean enabled, boolean visible, kotlin.jvm.functions.Function1 onClick, kotlin.jvm.functions.Function0 trailingContent, kotlin.jvm.functions.Function1 onLongClick, kotlin.jvm.functions.Function2 header, kotlin.jvm.functions.Function1 onDismiss, kotlin.jvm.functions.Function0 footer, kotlin.jvm.functions.Function2 body, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onConfirm, kotlin.jvm.functions.Function0 placeholder, kotlin.jvm.functions.Function0 actions, UserProfile user, int changedFlags, int changedFlags2) {
        this.title = title;
        this.state = state;
        this.subtitle = subtitle;
        this.leadingContent = leadingContent;
        this.modifier = modifier;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.trailingContent = trailingContent;
        this.onLongClick = onLongClick;
        this.header = header;
        this.onDismiss = onDismiss;
        this.footer = footer;
        this.body = body;
        this.onSelect = onSelect;
        this.onConfirm = onConfirm;
        this.placeholder = placeholder;
        this.actions = actions;
        this.user = user;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only position links each field to its parameter. Swapping two lambdas of the same
        // Function type here would still compile but would wire the callbacks to the wrong slots.
        ChatHostKt.SheetChatHost(this.title, this.state, this.subtitle, this.leadingContent, this.modifier, this.enabled, this.visible, this.onClick, this.trailingContent, this.onLongClick, this.header, this.onDismiss, this.footer, this.body, this.onSelect, this.onConfirm, this.placeholder, this.actions, this.user, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2));
        return kotlin.Unit.INSTANCE;
    }
}
