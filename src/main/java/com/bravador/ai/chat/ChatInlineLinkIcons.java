/*
 * Draws a 12 dp icon from the chat_inline_link_arrow drawable, with a test tag, and drives the
 * restartable-group protocol by hand. It uses the change masks to decide whether the tint changed,
 * and skips the body when nothing changed. It then registers a restart block carrying the tint and
 * flags so that the group can be recomposed.
 */
package com.bravador.ai.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;
import com.bravador.ai.ResourceIds;
import com.bravador.ai.SpecThemeKt;

public abstract class ChatInlineLinkIcons {

    /**
     * iconKind serves as the change mask for the tint parameter. Bit 1 of defaultFlags means the
     * caller omitted the tint and the themed default replaces it.
     */
    public static final void fallbackIcon(int iconKind, long tint, Composer composer, int defaultFlags) {
        int localIconKind;
        Composer composer2 = composer.startRestartGroup(699144150);
        int defaultBit = defaultFlags & 1;
        // When the default bit is set, the tint slot is marked static (6). When the caller left
        // the tint bits at 0, the slot table is checked: 4 means the tint changed and 2 means it
        // is unchanged. For example, iconKind 0 with a new tint becomes 4.
        if (defaultBit != 0) {
            localIconKind = iconKind | 6;
        } else if ((iconKind & 6) == 0) {
            localIconKind = iconKind | (composer2.changed(tint) ? 4 : 2);
        } else {
            localIconKind = iconKind;
        }
        // The body runs when the low two bits are not exactly 2; otherwise the composer may skip
        // it and jump to the group end.
        if (composer2.shouldExecute((localIconKind & 3) != 2, localIconKind & 1)) {
            if (defaultBit != 0) {
                // The default tint is whichever of the two hex colors themedColor picks.
                tint = SpecThemeKt.themedColor("#8A90A0", "#8D8D8D");
            }
            long localTint = tint;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(699144150, localIconKind, -1, "com.bravador.ai.chat.ChatMarkdownInlineLinkFallbackIcon (ChatMarkdownInlineLinks.kt:196)");
            }
            Modifier size = SizeKt.size_3ABfNKs(Modifier.Companion, ((float) (12)));
            Modifier testTag = TestTagKt.testTag(size, "chat-inline-link-fallback-icon");
            Modifier modifier = testTag;
            Painter painterResource = PainterResources_androidKt.painterResource(ResourceIds.chat_inline_link_arrow, composer2, 0);
            Painter painter = painterResource;
            int baseFlags = 0x1B0 | Painter.$stable;
            // Shifts the tint's 3-bit change state from bits 1 to 3 into bits 10 to 12, the slot
            // for Icon's fourth parameter. 0x1B0 marks the null description and the modifier as
            // static.
            int tintFlags = (localIconKind << 9) & 0x1C00;
            IconKt.Icon_ww6aTOc_3(painter, null, modifier, localTint, composer2, baseFlags | tintFlags, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing in the group read state, and then no restart
        // block is registered.
        ScopeUpdateScope endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new androidx.compose.foundation.text.contextmenu.internal.o_2(tint, iconKind, defaultFlags, 2));
        }
    }
}
