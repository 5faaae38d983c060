/*
 * Captures the full argument list of a ChatComposer call so the Compose runtime can restart that
 * composable. The constructor only stores references, and invoke later casts its first argument to
 * the Composer, normalizes each of the five changed-flag words and hands every stored argument
 * field, in declaration order, to ChatComposables2.ChatComposer. The second invoke argument is
 * read as a Number and otherwise ignored.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;
import kotlin.Unit;

import java.util.List;

public final class ChatComposerContent3 implements ComposableSlot {
    public final String input;
    /**
     * Raw List stored by reference; this class neither copies nor inspects it, so whatever the
     * list holds when invoke runs is what ChatComposer receives.
     */
    public final List messages;
    public final boolean enabled;
    public final ChatVoiceRecognitionState attachments;
    public final ChatMode mode;
    public final boolean focused;
    public final boolean loading;
    public final ChatReference suggestions;
    public final ChatMarkerListener draft;
    public final String placeholder;
    public final ChatMessageEditingState toolState;
    public final ActionCallback onSend;
    public final ChatComposerHostPresentation hostPresentation;
    public final boolean expanded;
    public final ValueCallback2 onInputChange;
    public final String title;
    public final ChatExecutionMode executionMode;
    public final boolean showHeader;
    public final boolean showFooter;
    public final FocusRequester focusRequester;
    public final ValueCallback2 onFocusChange;
    public final ValueCallback2 onSelect;
    public final ValueCallback2 onDismiss;
    public final ActionCallback onAttach;
    public final ValueCallback2 onRemoveAttachment;
    public final ActionCallback onCopy;
    public final ActionCallback onRetry;
    public final ActionCallback onEdit;
    public final ActionCallback onStop;
    public final ActionCallback onClear;
    public final ActionCallback onOpenSettings;
    public final ValueCallback2 onModeChange;
    public final ActionCallback onVoice;
    public final ActionCallback onCamera;
    public final ActionCallback onGallery;
    public final ActionCallback onFile;
    public final ActionCallback onLink;
    public final ValueCallback2 onSuggestionClick;
    public final ValueCallback2 onToolClick;
    public final ActionCallback onFeedback;
    public final ActionCallback onShare;
    public final ValueCallback2 onPreview;
    public final ValueCallback2 onLoadMore;
    public final ValueCallback2 onRefresh;
    public final ActionCallback onBack;
    public final Modifier modifier;
    /**
     * First of five changed-flag words; only this one is OR-ed with 1 in invoke, while the other
     * four are normalized without the extra bit.
     */
    public final int changedFlags;
    /**
     * Compose packs a few bits per parameter into each int, so a call with this many parameters
     * spreads its change mask over several words, and these four carry the rest after
     * changedFlags.
     */
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;
    public final int changedFlags4;

    /**
     * Arguments are stored exactly as given, with no null checks, so a null passed here reaches
     * ChatComposer unchanged when the slot runs.
     */
    public ChatComposerContent3(String input, List messages, boolean enabled, ChatVoiceRecognitionState attachments, ChatMode mode, boolean focused, boolean loading, ChatReference suggestions, ChatMarkerListener draft, String placeholder, ChatMessageEditingState toolState, ActionCallback onSend, ChatComposerHostPresentation hostPresentation, boolean expanded, ValueCallback2 onInputChange, String title, ChatExecutionMode executionMode, boolean showHeader, boolean showFooter, FocusRequester focusRequester, ValueCallback2 onFocusChange, ValueCallback2 onSelect, ValueCallback2 onDismiss, ActionCallback onAttach, ValueCallback2 onRemoveAttachment, ActionCallback onCopy, ActionCallback onRetry, ActionCallback onEdit, ActionCallback onStop, ActionCallback onClear, ActionCallback onOpenSettings, ValueCallback2 onModeChange, ActionCallback onVoice, ActionCallback onCamera, ActionCallback onGallery, ActionCallback onFile, ActionCallback onLink, ValueCallback2 onSuggestionClick, ValueCallback2 onToolClick, ActionCallback onFeedback, ActionCallback onShare, ValueCallback2 onPreview, ValueCallback2 onLoadMore, ValueCallback2 onRefresh, ActionCallback onBack, Modifier modifier, int changedFlags, int changedFlags1, int changedFlags2, int changedFlags3, int changedFlags4) {
        this.input = input;
        this.messages = messages;
        this.enabled = enabled;
        this.attachments = attachments;
        this.mode = mode;
        this.focused = focused;
        this.loading = loading;
        this.suggestions = suggestions;
        this.draft = draft;
        this.placeholder = placeholder;
        this.toolState = toolState;
        this.onSend = onSend;
        this.hostPresentation = hostPresentation;
        this.expanded = expanded;
        this.onInputChange = onInputChange;
        this.title = title;
        this.executionMode = executionMode;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.focusRequester = focusRequester;
        this.onFocusChange = onFocusChange;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onAttach = onAttach;
        this.onRemoveAttachment = onRemoveAttachment;
        this.onCopy = onCopy;
        this.onRetry = onRetry;
        this.onEdit = onEdit;
        this.onStop = onStop;
        this.onClear = onClear;
        this.onOpenSettings = onOpenSettings;
        this.onModeChange = onModeChange;
        this.onVoice = onVoice;
        this.onCamera = onCamera;
        this.onGallery = onGallery;
        this.onFile = onFile;
        this.onLink = onLink;
        this.onSuggestionClick = onSuggestionClick;
        this.onToolClick = onToolClick;
        this.onFeedback = onFeedback;
        this.onShare = onShare;
        this.onPreview = onPreview;
        this.onLoadMore = onLoadMore;
        this.onRefresh = onRefresh;
        this.onBack = onBack;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
    }

    /**
     * The Number's value is unboxed and then dropped, so a non-Number second argument fails with
     * ClassCastException and a null one with NullPointerException before ChatComposer is reached.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // For changedFlags 4 the value normalized is 5, the low bit marking this restart as
        // forced; the other words keep their original bits going into updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Each remaining word is normalized on its own; their order must match ChatComposer's
        // trailing int parameters, since swapping two would attribute bits to the wrong
        // parameters.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags4);
        // The Composer cast happens inline here, and the five normalized words follow it in the
        // same order the flag fields were stored.
        ChatComposables2.ChatComposer(this.input, this.messages, this.enabled, this.attachments, this.mode, this.focused, this.loading, this.suggestions, this.draft, this.placeholder, this.toolState, this.onSend, this.hostPresentation, this.expanded, this.onInputChange, this.title, this.executionMode, this.showHeader, this.showFooter, this.focusRequester, this.onFocusChange, this.onSelect, this.onDismiss, this.onAttach, this.onRemoveAttachment, this.onCopy, this.onRetry, this.onEdit, this.onStop, this.onClear, this.onOpenSettings, this.onModeChange, this.onVoice, this.onCamera, this.onGallery, this.onFile, this.onLink, this.onSuggestionClick, this.onToolClick, this.onFeedback, this.onShare, this.onPreview, this.onLoadMore, this.onRefresh, this.onBack, this.modifier, (Composer) obj, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4, updateChangedFlags5);
        return Unit.INSTANCE;
    }
}
