/*
 * Draws the drawer's history clock icon as a restartable composable, tinting the sidebar_clock
 * image resource with the given color.
 */
package com.bravador.ai.home;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.bravador.ai.ResourceIds;

public abstract class HomeDrawerIcons {
    public static final void HomeDrawerHistoryClockIcon(final long color, final Modifier modifier, Composer composer, final int changed) {
        int changed2;
        Composer $composer = composer.startRestartGroup(-1298373915);
        // When the caller does not vouch for color, it is compared with the stored value: 4 marks
        // it changed and 2 unchanged. The check below does the same for modifier, using 32 and 16.
        if ((changed & 6) == 0) {
            changed2 = changed | ($composer.changed(color) ? 4 : 2);
        } else {
            changed2 = changed;
        }
        if ((changed & 48) == 0) {
            changed2 |= $composer.changed(modifier) ? 32 : 16;
        }
        // Skipping is allowed only when bits 0, 1 and 4 read exactly 18, meaning both arguments
        // are unchanged and no run is forced. For example, 2 plus 16 may skip, while 4 plus 16
        // draws.
        if (!$composer.shouldExecute((changed2 & 19) != 18, changed2 & 1)) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1298373915, changed2, -1, "com.bravador.ai.home.HomeDrawerHistoryClockIcon (HomeDrawerIcons.kt:122)");
            }
            // The two shifts move the modifier bits and color bits into Icon's modifier and tint
            // slots. 48 marks the null content description as static.
            IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(ResourceIds.sidebar_clock, $composer, 0), (String) null, modifier, color, $composer, Painter.$stable | 48 | ((changed2 << 3) & 896) | ((changed2 << 9) & 7168), 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A null scope means nothing read here can invalidate it. Otherwise, the index 0 lambda
        // re-calls this function with the same color, modifier and flags.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new HomeDrawerIconLambda(color, modifier, changed, 0));
        }
    }
}
