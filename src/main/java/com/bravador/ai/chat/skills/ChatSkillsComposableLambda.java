/*
 * Bundles three small lambdas behind one Function2, chosen by variant. Variant 0 is not
 * composable: it forwards a Pair and a SkillUninstallEntry to
 * SkillManagementApi$uninstall$2.computeEntry, and SkillUninstallBiFunction wraps instances of
 * this class. Variant 1 draws a fixed text label, and any other variant draws the default Close
 * icon with a fixed content description. Both drawing branches skip when the composer reports
 * nothing changed.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Pair;

public final class ChatSkillsComposableLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;

    public ChatSkillsComposableLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (variant) {
            case 0:
                // Returns whatever computeEntry yields, and because the arguments are cast, wrong
                // types fail with ClassCastException.
                return SkillManagementApi$uninstall$2.computeEntry((Pair) first, (SkillUninstallEntry) second);
            case 1:
                {
                    Composer composer = (Composer) first;
                    int intValue = (Integer) second;
                    // The body is skipped only when the bits under 3 equal 2, meaning nothing
                    // changed and the run is not forced, and the composer also allows skipping.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1472589242, intValue, -1,
                                    "com.bravador.ai.chat.skills.ComposableSingletons$ChatSkillsUiKt.lambda$1472589242.<anonymous> (ChatSkillsUi.kt:1706)");
                        }
                        // Only the text is supplied, and every styling parameter after it is left
                        // at its default.
                        TextKt.Text_Nvy7gAk("\u8865\u5145\u672c\u6b21\u8981\u6c42\uff08\u53ef\u9009\uff09", null, 0L,
                                null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6,
                                0, 262142);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) first;
                    int intValue = (Integer) second;
                    // Uses the same skip rule as variant 1.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(776823637, intValue, -1,
                                    "com.bravador.ai.chat.skills.ComposableSingletons$ChatSkillsUiKt.lambda$776823637.<anonymous> (ChatSkillsUi.kt:1778)");
                        }
                        // Tint and modifier stay at their defaults, and the string is the icon's
                        // accessibility description.
                        IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "\u53d6\u6d88", null, 0L,
                                composer, 48, 12);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
