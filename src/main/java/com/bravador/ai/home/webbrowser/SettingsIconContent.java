/*
 * Composable slot that draws a history item's settings icon at 22 dp. The two kind branches render
 * the same thing: SettingsItemIcon with a 22 dp size modifier. They differ only in the trace key
 * and label reported while composition tracing is on, one for the recent-tabs page and one for the
 * history item row.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class SettingsIconContent implements ComposableSlot {
    public final int kind;
    public final HomeWebBrowserHistoryItem item;

    public SettingsIconContent(HomeWebBrowserHistoryItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        int intValue;
        // Kind 0 is the recent-tabs branch; every other value takes the history-row branch.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                // The body may be skipped only when the mask's low two bits equal 2 (bit 2 set,
                // bit 1 clear); the values 0, 1 and 3 all run it.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-837951135, intValue, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsRecentTabsPage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeWebBrowserSettingsSheet.kt:2382)");
                    }
                    // Dp.constructor_impl(22) builds the 22 dp value, and size applies it to both
                    // width and height.
                    Modifier foundation = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22));
                    // The mask 48 sets only bits 16 and 32, the slot of the second argument, the
                    // modifier.
                    QQSoftKeyboard.SettingsItemIcon(this.item, foundation, composer, 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the icon emitted by the previous composition in place.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                intValue = ((Number) obj2).intValue();
                if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1492285302, intValue, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsHistoryItemRow.<anonymous> (HomeWebBrowserSettingsSheet.kt:1707)");
                    }
                    Modifier foundation2 = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22));
                    QQSoftKeyboard.SettingsItemIcon(this.item, foundation2, composer2, 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
