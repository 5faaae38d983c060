/*
 * The composable body of a multi-model entry's tap target. It skips work when Compose reports
 * nothing changed. Otherwise it remembers a click action built from the callbacks, entry and
 * title, and renders ChatBodyTapTarget with the streaming and latest flags. Trace events bracket
 * the body only while a trace is recording.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiModelBodyComposable implements Function2<Composer, Integer, Object> {
    public final boolean $isStreaming;
    public final boolean $isLatest;
    public final ChatMessageListEntryCallbacks $callbacks;
    public final ChatMessage $entry;
    public final String $title;

    public MultiModelBodyComposable(boolean b, boolean z2, ChatMessageListEntryCallbacks c3, ChatMessage m4, String s5) {
        this.$isStreaming = b;
        this.$isLatest = z2;
        this.$callbacks = c3;
        this.$entry = m4;
        this.$title = s5;
    }

    @Override
    public final Object invoke(Composer composer, Integer integer) {
        int intValue = integer;
        // The body runs unless the low two flag bits equal 2, which Compose uses for "no change
        // and skipping allowed"; in the skip case skipToGroupEnd keeps the slot table in step.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-811674936, intValue, -1,
                        "com.bravador.ai.chat.rendering.ui.ChatMultiModelBodyEntryContent.<anonymous> (ChatMultiModelListEntryContent.kt:200)");
            }
            ChatMessageListEntryCallbacks callbacks = this.$callbacks;
            // The three change checks are ORed, so any one of callbacks, entry or title differing
            // forces a new click action.
            boolean changed = composer.changed(callbacks);
            ChatMessage entry = this.$entry;
            boolean z = changed | composer.changedInstance(entry);
            String title = this.$title;
            boolean z1 = z | composer.changed(title);
            Object value = composer.rememberedValue();
            // Reuses the remembered action across recompositions and rebuilds it only on a change
            // or on first composition, when the slot holds the empty marker.
            if (z1 || value == Composer.Companion.getEmpty()) {
                value = new androidx.compose.foundation.lazy.l(callbacks, 13, entry, title);
                composer.updateRememberedValue(value);
            }
            Function0 onClick = (Function0) value;
            // The click action passed here is the same instance across recompositions until an
            // input changes.
            ChatComposables2.ChatBodyTapTarget(this.$isStreaming, this.$isLatest, onClick, true, composer, 3072, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
