/*
 * Composable content for the translation dialog. It lays out a card of fixed width and test tag,
 * and forwards all fourteen captured values to a remembered ChatTranslationContent lambda inside
 * BoxWithConstraints. The Composer and change flags come from invoke's arguments. Tracing events
 * wrap the body only while a trace is in progress.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

public final class ChatTranslationDialogContent implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final boolean loading;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onCopy;
    public final kotlin.jvm.functions.Function0 onRetry;
    public final boolean enabled;
    public final Density density;
    public final MutableState state;
    public final String resultText;
    public final int level;
    public final long contentColor;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final long secondaryColor;
    public final long backgroundColor;

    public ChatTranslationDialogContent(String text, boolean loading, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 onCopy, kotlin.jvm.functions.Function0 onRetry, boolean enabled, Density density, MutableState state, String resultText, int level, long contentColor, kotlin.jvm.functions.Function1 onSelect, long secondaryColor, long backgroundColor) {
        this.text = text;
        this.loading = loading;
        this.onDismiss = onDismiss;
        this.onCopy = onCopy;
        this.onRetry = onRetry;
        this.enabled = enabled;
        this.density = density;
        this.state = state;
        this.resultText = resultText;
        this.level = level;
        this.contentColor = contentColor;
        this.onSelect = onSelect;
        this.secondaryColor = secondaryColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The unboxed flag word decides whether this invocation may be skipped.
        int changed = (Integer) changedArg;
        // Runs the body unless the low two bits of changed equal 2 and the composer agrees to
        // skip. In the skip case, skipToGroupEnd keeps the content already shown.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Starts and ends trace events under the same check, so every started event is closed
            // when tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-841915166, changed, -1, "com.bravador.ai.chat.ChatMessageTranslationContent.<anonymous> (ChatMessageTranslation.kt:123)");
            }
            // Fixes the card width at 288 dp. The tag lets UI tests find the card by name.
            Modifier modifierTestTag = TestTagKt.testTag(SizeKt.width_3ABfNKs(Modifier.Companion, ((float) (288))), "translation-dialog-card");
            // The inner lambda is remembered under a fixed key. Recomposition can then reuse it
            // instead of rebuilding ChatTranslationContent each time. All fourteen fields go in
            // unchanged and in constructor order.
            BoxWithConstraintsKt.BoxWithConstraints(modifierTestTag, null, false, ComposableLambdaKt.rememberComposableLambda(890022092, true, new ChatTranslationContent(this.text, this.loading, this.onDismiss, this.onCopy, this.onRetry, this.enabled, this.density, this.state, this.resultText, this.level, this.contentColor, this.onSelect, this.secondaryColor, this.backgroundColor), composer, 54), composer, 3078, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Leaves the existing group in place without emitting anything new.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
