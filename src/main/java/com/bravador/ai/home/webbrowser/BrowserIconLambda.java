/*
 * Composable content slot that draws one of two elements tinted with the captured color. Kind 0
 * draws the filled close icon with a fixed content description. Any other kind draws a circular
 * progress indicator inset by 24 dp with a 3 dp stroke. Each branch follows the same Compose
 * pattern: it reads the changed bits, skips the group when the composer allows it, and otherwise
 * emits the element between optional trace events.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import navigation.ComposableSlot;

public final class BrowserIconLambda implements ComposableSlot {
    public final int kind;
    /**
     * Packed color value, used as the icon tint for kind 0 and as the indicator color for other
     * kinds.
     */
    public final long $tint;

    public BrowserIconLambda(long tint, int kind) {
        this.kind = kind;
        this.$tint = tint;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    int changed = (Integer) o1;
                    // When the low two bits of changed equal 2, no parameter changed and
                    // shouldExecute may return false, so the group is skipped. For example,
                    // changed = 2 gives (2 & 3) != 2 = false, while changed = 3 gives true.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1781542936, changed, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserVideoPlayerChrome.<anonymous>.<anonymous>.<anonymous> (HomeWebBrowserVideoPlayer.kt:346)");
                        }
                        // The null argument leaves Icon's modifier at its default, so only the
                        // vector, description and tint are set.
                        IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "关闭网页浏览", null, this.$tint, composer, 3120, 4);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        // Skipping keeps the previously emitted content in place when nothing
                        // changed.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int changed = (Integer) o1;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(50489691, changed, -1, "com.bravador.ai.settings.AvatarLoadingIndicator.<anonymous> (SettingsAvatarEditor.kt:946)");
                        }
                        // The stroke is 3 dp, and the indicator sits inside 24 dp of padding on
                        // every side.
                        float strokeWidth = Dp.constructor_impl(3);
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(PaddingKt.padding_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24)), this.$tint, strokeWidth, 0L, 0, 0.0f, composer, 390, 56);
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
