/*
 * Function2 that Compose calls to re-run MessageActionMenu, the message action menu composable. It
 * captures the presentation, expanded flag, anchor bounds, offset, read-aloud phase and the
 * callbacks for dismiss, copy, share, regenerate, feedback, read aloud, select text, edit and stop
 * reading. When invoked with a composer, it passes them back to the menu along with two processed
 * flag words.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatReadAloudContentLambda implements Function2 {
    /**
     * Chooses the switch branch; both branches make the identical MessageActionMenu call.
     */
    public final int kind;
    public final ChatMessageActionMenuPresentation presentation;
    public final boolean expanded;
    public final Rect anchorBounds;
    public final long offset;
    public final Function0 onDismiss;
    public final Function1 onCopy;
    public final Function1 onShare;
    public final Function1 onRegenerate;
    public final Function1 onFeedback;
    public final ChatReadAloudPhase readAloudPhase;
    public final Function0 onReadAloud;
    public final Function1 onSelectText;
    public final Function1 onEdit;
    public final Function0 onStopReadAloud;
    public final int changed;
    /**
     * Second changed-flag word, for the later block of the menu's parameters.
     */
    public final int changed1;

    public ChatReadAloudContentLambda(ChatMessageActionMenuPresentation presentation, boolean expanded, Rect anchorBounds,
            long offset, Function0 onDismiss, Function1 onCopy, Function1 onShare, Function1 onRegenerate,
            Function1 onFeedback, ChatReadAloudPhase readAloudPhase, Function0 onReadAloud, Function1 onSelectText,
            Function1 onEdit, Function0 onStopReadAloud, int changed, int changed1, int kind) {
        this.kind = kind;
        this.presentation = presentation;
        this.expanded = expanded;
        this.anchorBounds = anchorBounds;
        this.offset = offset;
        this.onDismiss = onDismiss;
        this.onCopy = onCopy;
        this.onShare = onShare;
        this.onRegenerate = onRegenerate;
        this.onFeedback = onFeedback;
        this.readAloudPhase = readAloudPhase;
        this.onReadAloud = onReadAloud;
        this.onSelectText = onSelectText;
        this.onEdit = onEdit;
        this.onStopReadAloud = onStopReadAloud;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerValue, Object num) {
        Composer composer = (Composer) composerValue;
        // Either branch makes the same call with the same arguments, so kind does not affect what
        // is drawn.
        switch (this.kind) {
            case 0:
                {
                    ((Integer) num).getClass();
                    // Only the first flag word gets bit 0 set to force the call; the second word
                    // is processed without it.
                    int sLTKey = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    int processChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                    // Argument order must match MessageActionMenu's parameters. Several callbacks
                    // share the Function1 type, so a swap would still compile but bind the wrong
                    // action.
                    ChatComposables2.MessageActionMenu(this.presentation, this.expanded, this.anchorBounds, this.offset,
                            this.onDismiss, this.onCopy, this.onShare, this.onRegenerate, this.onFeedback,
                            this.readAloudPhase, this.onReadAloud, this.onSelectText, this.onEdit, this.onStopReadAloud,
                            composer, sLTKey, processChangedFlags);
                    break;
                }
            default:
                {
                    ((Integer) num).getClass();
                    int sLTKey = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    int processChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                    ChatComposables2.MessageActionMenu(this.presentation, this.expanded, this.anchorBounds, this.offset,
                            this.onDismiss, this.onCopy, this.onShare, this.onRegenerate, this.onFeedback,
                            this.readAloudPhase, this.onReadAloud, this.onSelectText, this.onEdit, this.onStopReadAloud,
                            composer, sLTKey, processChangedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
