/*
 * Draws a white outlined check icon with 5 dp of padding on every side and no content description.
 * It follows the restart-group pattern: when the changed bits allow skipping, it skips the whole
 * group. Otherwise it draws, and brackets the work with trace start and end events when
 * composition tracing is on.
 */
package com.bravador.ai.settings;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.CheckKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import com.bravador.ai.SpecThemeKt;

import navigation.ComposableSlot;

public final class AvatarEditorCheckIconContent implements ComposableSlot {
    @Override // navigation.ComposableSlot
    public final Object invoke(Object composer, Object intValue) {
        Composer currentComposer = (Composer) composer;
        int changed = ((Integer) intValue).intValue();
        // (changed & 3) != 2 holds unless the low two bits are exactly 2. So changed = 2 lets the
        // composer skip, while 0 or 3 forces drawing. Bit 0 is passed on as the second argument.
        if (currentComposer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1625956200, changed, -1, "com.bravador.ai.settings.ComposableSingletons$SettingsAvatarEditorKt.lambda$-1625956200.<anonymous> (SettingsAvatarEditor.kt:733)");
            }
            ImageVector check = CheckKt.getCheck(Icons.Outlined.INSTANCE);
            long color = SpecThemeKt.hexColor("#FFFFFF");
            // A null content description leaves the icon unlabelled for accessibility services.
            IconKt.Icon_ww6aTOc(check, null, PaddingKt.padding_3ABfNKs(Modifier.Companion, Dp.constructor_impl(5)), color, currentComposer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves this group's earlier output in place.
            currentComposer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
