/*
 * Palette and text-style helpers for the feedback screens. Each color getter passes a pair of hex
 * strings to SpecThemeKt.themedColor, and brackets that call with trace events while composition
 * tracing is active. Text styles go through createDefaultTextStyle, which fills in a missing line
 * height, and then through createTextStyle, which hands the sizes and weight to
 * settingsFeedbackTextStyle.
 */
package com.bravador.ai.settings;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;

import com.bravador.ai.SpecThemeKt;

public final class SettingsFeedbackStyle {

    public static final long primary() {
        // Tracing is checked both before and after the call, so every start event gets its
        // matching end event.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-759610150, 6, -1, "com.bravador.ai.settings.SettingsFeedbackStyle.<get-primary> (SettingsFeedbackStyle.kt:12)");
        }
        // The first argument is one theme variant's color and the second is the other's. Here
        // black and white swap between the two.
        long color = SpecThemeKt.themedColor("#000000", "#FFFFFF");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }

    /**
     * This getter and the three that follow repeat primary's pattern with their own trace key and
     * color pair; only the strings differ.
     */
    public static final long secondary() {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(361190262, 6, -1, "com.bravador.ai.settings.SettingsFeedbackStyle.<get-secondary> (SettingsFeedbackStyle.kt:14)");
        }
        long color = SpecThemeKt.themedColor("#8A8A8E", "#98989F");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }

    public static final long placeholder() {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(303031224, 6, -1, "com.bravador.ai.settings.SettingsFeedbackStyle.<get-placeholder> (SettingsFeedbackStyle.kt:16)");
        }
        long color = SpecThemeKt.themedColor("#C4C4C6", "#68686E");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }

    public static final long surface() {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-426378684, 6, -1, "com.bravador.ai.settings.SettingsFeedbackStyle.<get-surface> (SettingsFeedbackStyle.kt:18)");
        }
        long color = SpecThemeKt.themedColor("#FFFFFF", "#1C1C1E");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }

    public static final long separator() {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(334484756, 6, -1, "com.bravador.ai.settings.SettingsFeedbackStyle.<get-separator> (SettingsFeedbackStyle.kt:22)");
        }
        long color = SpecThemeKt.themedColor("#D9D9DC", "#38383A");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return color;
    }

    /**
     * Bit 1 of the mask means lineHeight was omitted, in which case it becomes fontSize + 4. For
     * example, fontSize = 14 gives lineHeight = 18. Weight is always Normal here.
     */
    public static TextStyle createDefaultTextStyle$default(int fontSize, int lineHeight, int mask) {
        // Default-argument dispatch: when bit 1 is set, the passed lineHeight is ignored, so any
        // placeholder value will do. For example, fontSize 16 with mask 2 gives a line height of
        // 20.
        if ((mask & 2) != 0) {
            lineHeight = fontSize + 4;
        }
        // Only light = false is ever passed here, so this path cannot yield the Light weight.
        return createTextStyle(fontSize, lineHeight, false);
    }

    /** The Kotlin callers' form: mask bit 1 defaults lineHeight to fontSize + 4 (as createDefaultTextStyle$default). */
    public static TextStyle createDefaultTextStyle(int fontSize, int lineHeight, int mask) {
        // The arguments are forwarded unchanged. With mask 0 the caller's lineHeight is kept, so
        // (16, 22, 0) stays at 22.
        return createDefaultTextStyle$default(fontSize, lineHeight, mask);
    }

    /**
     * light selects Light weight, otherwise Normal. Sizes are in sp. PlatformTextStyle(false) turns
     * off font padding.
     */
    public static final TextStyle createTextStyle(int fontSize, int lineHeight, boolean light) {
        // There are no range checks here: zero or negative sizes go straight through to
        // settingsFeedbackTextStyle.
        return SettingsFeedbackTextStyleKt.settingsFeedbackTextStyle(fontSize, lineHeight, light);
    }
}
