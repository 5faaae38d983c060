/*
 * Composable slot that draws one line of 12 sp text. Its color depends on a captured flag:
 * activeColor when active is true, inactiveColor otherwise. It skips when the changed bits report
 * no change and the composer allows skipping. Trace events wrap the drawing only while a trace is
 * running.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import navigation.ComposableSlot;

public final class VideoPlayerTextLambda implements ComposableSlot {
    public final boolean $active;
    public final long $activeColor;
    public final long $inactiveColor;
    public final String $text;

    /**
     * Every value is fixed at construction, so a new text or flag needs a new instance.
     */
    public VideoPlayerTextLambda(long activeColor, long inactiveColor, String text, boolean active) {
        this.$active = active;
        this.$activeColor = activeColor;
        this.$inactiveColor = inactiveColor;
        this.$text = text;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int changed = (Integer) o1;
        // Same skip rule as the other slots: (changed & 3) == 2 means no parameter changed.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1836518069, changed, -1, "com.bravador.ai.home.webbrowser.VideoPlayerTextControl.<anonymous> (HomeWebBrowserVideoPlayer.kt:560)");
            }
            // For example, active = false picks inactiveColor whatever activeColor holds.
            long color = this.$active ? this.$activeColor : this.$inactiveColor;
            long fontSize = TextUnitKt.getSp(12);
            Modifier.Companion companion = Modifier.Companion;
            // Only text, color and font size are set; the plain Modifier adds no layout changes.
            TextKt.Text_Nvy7gAk(this.$text, companion, color, null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 24624, 24576, 245736);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
