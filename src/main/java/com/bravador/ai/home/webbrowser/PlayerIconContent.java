/*
 * Supplies the icon content for three video player buttons, chosen by type: previous, play/pause
 * and next. Each branch reads the shared controls state when it composes to pick the icon and to
 * choose between the enabled and disabled tint. It then draws a Material icon, passing the tint
 * colour values through unchanged.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PauseKt;
import androidx.compose.material.icons.filled.PlayArrowKt;
import androidx.compose.material.icons.filled.SkipNextKt;
import androidx.compose.material.icons.filled.SkipPreviousKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class PlayerIconContent implements ComposableSlot {
    /**
     * 0 draws the previous icon, 1 the play/pause icon, and any other value the next icon.
     */
    public final int $type;
    public final VideoPlayerChromeState controls;
    public final long enabledTint;
    public final long disabledTint;

    public PlayerIconContent(VideoPlayerChromeState controls, long enabledTint, long disabledTint, int i) {
        this.$type = i;
        this.controls = controls;
        this.enabledTint = enabledTint;
        this.disabledTint = disabledTint;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        switch ($type) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The body runs unless the low two change bits equal exactly 2; when they do, the
                // Composer may skip and keep the existing icon.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(247204174, intValue, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserVideoPlayerChrome.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeWebBrowserVideoPlayer.kt:440)");
                    }
                    // Uses the enabled tint only when the controls allow selecting a previous
                    // item.
                    IconKt.Icon_ww6aTOc(SkipPreviousKt.getSkipPrevious(Icons.INSTANCE.getDefault()), "上一集", null, this.controls.canSelectPrevious ? this.enabledTint : this.disabledTint, composer, 48, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // isPlaying is read before the skip check, so the icon and label follow the state
                // at the moment this slot is invoked; a skipped recomposition keeps the old icon.
                boolean playing = this.controls.isPlaying;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(123582775, intValue, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserVideoPlayerChrome.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeWebBrowserVideoPlayer.kt:468)");
                    }
                    Icons.Filled filled = Icons.INSTANCE.getDefault();
                    // Shows the pause icon while playing and the play icon otherwise, each with a
                    // matching label. The tint depends only on errorMessage being null, not on
                    // playback, so any error message greys the button.
                    IconKt.Icon_ww6aTOc(playing ? PauseKt.getPause(filled) : PlayArrowKt.getPlayArrow(filled), playing ? "暂停" : "播放", null, this.controls.errorMessage == null ? this.enabledTint : this.disabledTint, composer, 0, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1415053398, intValue, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserVideoPlayerChrome.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeWebBrowserVideoPlayer.kt:500)");
                    }
                    // Mirrors the previous button, but is gated on canSelectNext.
                    IconKt.Icon_ww6aTOc(SkipNextKt.getSkipNext(Icons.INSTANCE.getDefault()), "下一集", null, this.controls.canSelectNext ? this.enabledTint : this.disabledTint, composer, 48, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
