/*
 * Holds every argument of one AppDispatchers.ChatScreen call as a ComposableSlot, so the call can
 * be run again later with a new Composer. The constructor copies its twenty-four arguments into
 * final fields. invoke passes the first twenty-one back to ChatScreen in the same order, then the
 * composer, then the three flag words after updateChangedFlags. Because the fields are final, each
 * replay passes the same references.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatHostRegistry;
import com.bravador.ai.user.UserProfile;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatScreenWrapper implements ComposableSlot {
    public final String text;


    public final ChatHostRegistry chatItem;


    public final String hint;


    public final ActionCallback onSend;


    public final UserProfile user;

    public final boolean enabled;

    public final boolean expanded;

    public final ValueCallback2 onChange;

    public final ActionCallback onTap;


    public final ValueCallback2 onEdit;


    public final ComposableSlot content;


    public final ValueCallback2 onCopy;


    public final ActionCallback onRetry;


    public final ComposableSlot placeholder;


    public final ValueCallback2 onDelete;


    public final ValueCallback2 onClose;


    public final ActionCallback onStop;


    public final ActionCallback onMore;

    public final boolean visible;


    public final ActionCallback onDismiss;


    public final Modifier modifier;


    /**
     * These three words are the caller's changed flags. They reach ChatScreen as its last three
     * arguments, each passed through updateChangedFlags first.
     */
    public final int changedFlags1;


    public final int changedFlags2;


    public final int changedFlags3;

    /**
     * The argument order must match the order in which invoke reads the fields. For example,
     * swapping actionCallback2 and actionCallback3 would send onStop and onMore to each other's
     * ChatScreen argument.
     */
    public ChatScreenWrapper(
            String str, ChatHostRegistry chatHostRegistry, String str2, ActionCallback actionCallback, UserProfile userProfile, boolean z,
            boolean z2, ValueCallback2 value, ActionCallback actionHandler, ValueCallback2 onEdit, ComposableSlot contentSlot, ValueCallback2 onCopy,
            ActionCallback onRetry, ComposableSlot placeholderContent, ValueCallback2 onDeleteConfirm, ValueCallback2 onClose, ActionCallback actionCallback2, ActionCallback actionCallback3, boolean z3, ActionCallback actionCallback4, Modifier modifier, int i, int i2, int i3) {
        this.text = str;
        this.chatItem = chatHostRegistry;
        this.hint = str2;
        this.onSend = actionCallback;
        this.user = userProfile;
        this.enabled = z;
        this.expanded = z2;
        this.onChange = value;
        this.onTap = actionHandler;
        this.onEdit = onEdit;
        this.content = contentSlot;
        this.onCopy = onCopy;
        this.onRetry = onRetry;
        this.placeholder = placeholderContent;
        this.onDelete = onDeleteConfirm;
        this.onClose = onClose;
        this.onStop = actionCallback2;
        this.onMore = actionCallback3;
        this.visible = z3;
        this.onDismiss = actionCallback4;
        this.modifier = modifier;
        this.changedFlags1 = i;
        this.changedFlags2 = i2;
        this.changedFlags3 = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is cast to Integer but not otherwise used, so a null or non-Integer
        // value throws before ChatScreen runs.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only changedFlags1 gets bit 0, the force bit, set, so the replayed ChatScreen recomposes
        // instead of skipping; for example, a stored 4 becomes 5 before updateChangedFlags.
        AppDispatchers.ChatScreen(this.text, this.chatItem, this.hint, this.onSend, this.user, this.enabled, this.expanded, this.onChange, this.onTap, this.onEdit, this.content, this.onCopy, this.onRetry, this.placeholder, this.onDelete, this.onClose, this.onStop, this.onMore, this.visible, this.onDismiss, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1 | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3));
        return Unit.INSTANCE;
    }
}
