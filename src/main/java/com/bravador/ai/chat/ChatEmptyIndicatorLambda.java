/*
 * Stateless composable lambda that draws a 12 dp X icon in a themed color. Compose passes a boxed
 * Color, the Composer and changed flags. invoke unboxes them into content, which does not use the
 * color argument.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;
import com.bravador.ai.SpecThemeKt;

public final class ChatEmptyIndicatorLambda implements kotlin.jvm.functions.Function3 {
    /**
     * Shared instance; the lambda captures nothing, so one object can serve every call site.
     */
    public static final ChatEmptyIndicatorLambda instance = new ChatEmptyIndicatorLambda();

    public ChatEmptyIndicatorLambda() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        content(((Color) obj).unbox_impl(), (Composer) obj2, ((Number) obj3).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void content(long color, Composer composer, int changed) {
        // Mask 0x11 tests bit 0 and bit 4. The body runs unless those bits read 16 and Compose
        // allows skipping.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-932711291, changed, -1, "com.bravador.ai.chat.ComposableSingletons$ChatScreenKt.lambda$-932711291.<anonymous> (ChatScreen.kt:8692)");
            }
            // XIcon gets stroke width 1.6f, a color picked by themedColor from two hex values, and
            // a 12 dp size modifier.
            ChatComposerStateHeaderKt.XIcon(1.6f, 438, SpecThemeKt.themedColor("#8A90A0", "#8D8D8D"), composer, SizeKt.size_3ABfNKs(Modifier.Companion, ((float) (12))));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Reached only on the skip path, so the composer moves past this group without emitting
        // anything.
        composer.skipToGroupEnd();
    }
}
