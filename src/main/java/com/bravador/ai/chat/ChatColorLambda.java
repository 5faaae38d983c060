/*
 * A three-argument Compose content lambda that takes a Color, the Composer and change flags, then
 * draws a tinted icon or a tinted mark in that color. The variant field is fixed at construction
 * and picks the branch. TINTED_ICON and TINTED_MARK are shared instances for 0 and 1, and any
 * value other than 0 takes the mark branch.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

public final class ChatColorLambda implements kotlin.jvm.functions.Function3 {
    public static final ChatColorLambda TINTED_ICON = new ChatColorLambda(0);
    public static final ChatColorLambda TINTED_MARK = new ChatColorLambda(1);
    public final int variant;

    public ChatColorLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                long j = ((Color) obj).unbox_impl();
                Composer composer = (Composer) obj2;
                int intValue = ((Number) obj3).intValue();
                // When the caller left the color's change bits (mask 6) unset, the composer is
                // asked whether the color differs from the last call, and the flags record 4 for
                // changed or 2 for unchanged.
                if ((intValue & 6) == 0) {
                    intValue |= composer.changed(j) ? 4 : 2;
                }
                // Under mask 19, only the value 18 marks the color as unchanged and lets the body
                // be skipped, with skipToGroupEnd reusing the previous output. Bit 1 is passed to
                // shouldExecute separately.
                if (composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1351199945, intValue, -1, "com.bravador.ai.chat.ComposableSingletons$ChatScreenKt.lambda$-1351199945.<anonymous> (ChatScreen.kt:6879)");
                    }
                    // Mask 14 forwards only the color's change bits as the callee's flags, and
                    // null fills the second argument.
                    ChatComposables2.ChatTintedIcon(j, null, composer, intValue & 14);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            // Every variant other than 0 lands here. It mirrors the icon branch but draws
            // ChatTintedMark under its own trace key.
            default:
                long j2 = ((Color) obj).unbox_impl();
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Number) obj3).intValue();
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composer2.changed(j2) ? 4 : 2;
                }
                if (composer2.shouldExecute((intValue2 & 19) != 18, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(464719260, intValue2, -1, "com.bravador.ai.chat.ComposableSingletons$ChatScreenKt.lambda$464719260.<anonymous> (ChatScreen.kt:6844)");
                    }
                    ChatComposables2.ChatTintedMark(j2, null, composer2, intValue2 & 14);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
