/*
 * A single shared composable lambda that receives a Color, a Composer and change flags. It draws a
 * 12 dp X icon in a themed color, or skips when the composer allows it.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import com.bravador.ai.SpecThemeKt;

public final class ChatLoadingIndicatorLambda implements kotlin.jvm.functions.Function3 {
    public static final ChatLoadingIndicatorLambda INSTANCE;

    static {
        INSTANCE = new ChatLoadingIndicatorLambda();
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        ((Color) o).unbox_impl();
        final Composer composer = (Composer) o2;
        final int intValue = ((Number) o3).intValue();
        // The first argument is false only when bit 4 is set and bit 0 is clear: for 0x10, 0x10 &
        // 0x11 equals 0x10, and the composer may then skip. Values such as 0x00 or 0x11 give true,
        // which asks the composer to run the body.
        if (!composer.shouldExecute((intValue & 0x11) != 0x10, intValue & 0x1)) {
            composer.skipToGroupEnd();
        }
        else {
            // Trace events are recorded only while a trace is in progress, and start and end stay
            // paired inside this branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1233029700, intValue, -1, "com.bravador.ai.chat.ComposableSingletons$ChatScreenKt.lambda$1233029700.<anonymous> (ChatScreen.kt:8743)");
            }
            // themedColor picks between the two hex strings, and the modifier sizes the icon to 12
            // dp square.
            ChatComposerStateHeaderKt.XIcon(1.6f, 438, SpecThemeKt.themedColor("#8A90A0", "#8D8D8D"), composer, SizeKt.size_3ABfNKs(Modifier.Companion, ((float) (12))));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
