/*
 * Content lambda for the user message bubble. Given a Boolean, a Composer and a changed mask, it
 * shows the labels when the Boolean is true and the full message content otherwise. The two kinds
 * run the same steps and differ only in their group and trace keys, so each use keeps its own
 * composition identity.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import navigation.ComposableContent;

public final class ChatUserMessageBubbleContentLambda implements ComposableContent {
    public final int kind;
    public final String primaryText;
    public final String secondaryText;
    public final String content;

    public ChatUserMessageBubbleContentLambda(String primaryText, String secondaryText, String content, int kind) {
        this.kind = kind;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Composer composer = (Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        String str = this.primaryText;
        String str2 = this.secondaryText;
        switch (this.kind) {
            case 0:
                int i = intValue;
                // When the mask has neither bit of 6 set, the composer's changed check adds 4 for
                // a changed Boolean or 2 for an unchanged one. For example, an incoming 0 with a
                // changed value gives 4.
                if ((i & 6) == 0) {
                    i |= composer.changed(booleanValue) ? 4 : 2;
                }
                // Skipping turns on (i & 19) == 18 with the low bit clear. An incoming 18 bypasses
                // the changed check, and since 18 & 19 = 18 and 18 & 1 = 0, shouldExecute may
                // return false and the group is skipped. An i of 4 gives 4 & 19 = 0, so the body
                // runs.
                if (!composer.shouldExecute((19 & i) != 18, 1 & i)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(949847774, i, -1, "com.bravador.ai.chat.ChatUserMessageBubbleContent.<anonymous>.<anonymous> (ChatScreen.kt:8489)");
                }
                if (booleanValue) {
                    // Each branch uses its own replace-group key so the composer can tell labels
                    // from content when the Boolean flips, and every start is matched by
                    // endReplaceGroup.
                    composer.startReplaceGroup(1670536990);
                    ChatScreenActions.UserMessageLabels(str, str2, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1670740071);
                    ChatScreenActions.UserMessageContent(this.content, null, str, str2, composer, 0);
                    composer.endReplaceGroup();
                }
                // traceEventEnd runs only under the same isTraceInProgress check that guarded
                // traceEventStart.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            default:
                int i2 = intValue;
                if ((i2 & 6) == 0) {
                    i2 |= composer.changed(booleanValue) ? 4 : 2;
                }
                if (!composer.shouldExecute((19 & i2) != 18, 1 & i2)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(2132080509, i2, -1, "com.bravador.ai.chat.ChatUserMessageBubbleContent.<anonymous>.<anonymous> (ChatScreen.kt:8514)");
                }
                if (booleanValue) {
                    composer.startReplaceGroup(-1460849121);
                    ChatScreenActions.UserMessageLabels(str, str2, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1460646040);
                    ChatScreenActions.UserMessageContent(this.content, null, str, str2, composer, 0);
                    composer.endReplaceGroup();
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
