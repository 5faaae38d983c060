/*
 * Renders small composable bodies for member order screens, using the kind to decide how to read
 * the single captured object. Kind 0 shows a price-choice hint text, kind 1 shows an order's badge
 * label, and any other kind shows a dismiss text button for the order detail dialog. Each branch
 * uses the same Compose skip check and tracing wrapper. The captured object must have the type its
 * kind expects, or the cast at the top of the branch fails.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.bravador.ai.member.MemberOrder;
import com.bravador.ai.member.MemberOrderLabels;
import com.bravador.ai.member.MemberOrderPriceChoice;
import com.bravador.ai.member.MemberStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MemberOrderComposable implements Function2 {
    public final int kind;
    /**
     * Holds a MemberOrderPriceChoice for kind 0, a MemberOrder for kind 1, or a Function0 click
     * handler for any other kind.
     */
    public final Object captured;

    public MemberOrderComposable(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                {
                    MemberOrderPriceChoice choice = (MemberOrderPriceChoice) captured;
                    Composer composer = (Composer) p0;
                    int intValue = (Integer) p1;
                    // The low two bits of the changed flags equal to 2 means the caller reported
                    // no changes, which lets the composer skip this body.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1334379123, intValue, -1,
                                    "com.bravador.ai.ui.screens.member.MemberOrderPriceChoiceDialog.<anonymous> (MemberCheckoutComponents.kt:139)");
                        }
                        // The hint depends on whether the original order can still be paid
                        TextKt.Text_Nvy7gAk(choice.canContinueOriginal
                                ? MemberStrings.INSTANCE.localized("\u7ee7\u7eed\u539f\u8ba2\u5355\u5c06\u6cbf\u7528\u539f\u4ef7\u683c\u548c\u6761\u6b3e\u3002\u9009\u62e9\u65b0\u4ef7\u683c\u4f1a\u5148\u53d6\u6d88\u539f\u8ba2\u5355\u3002",
                                "Keep the original order to use its price and terms. Choosing the new price cancels the original order first.")
                                : MemberStrings.INSTANCE.localized("\u539f\u8ba2\u5355\u5df2\u65e0\u6cd5\u7ee7\u7eed\u652f\u4ed8\u3002\u6309\u5f53\u524d\u4ef7\u683c\u8d2d\u4e70\u4f1a\u5148\u53d6\u6d88\u539f\u8ba2\u5355\u3002",
                                "The original order can no longer be paid. It will be cancelled before you buy at the current price."),
                                null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer, 0, 0, 262142);
                        // Ends the trace section opened above, and only when tracing is active.
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Kind 1 reads the order so that its badge text can be looked up through
                    // MemberOrderLabels.
                    MemberOrder order = (MemberOrder) captured;
                    Composer composer = (Composer) p0;
                    int intValue = (Integer) p1;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-251844202, intValue, -1,
                                    "com.bravador.ai.ui.screens.member.MemberOrderCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MemberScreens.kt:1523)");
                        }
                        // The label comes from MemberOrderLabels.badgeText, and the text color
                        // comes from MemberScreensKt.badgeTextColor, so both are decided outside
                        // this lambda.
                        String label = MemberOrderLabels.badgeText(order);
                        long color = MemberScreensKt.badgeTextColor();
                        // Draws the badge in 11sp normal-weight text, padded 9dp horizontally and
                        // 3dp vertically inside the badge.
                        long sp = TextUnitKt.getSp(11);
                        FontWeight normal = FontWeight.Companion.getNormal();
                        TextKt.Text_Nvy7gAk(label,
                                PaddingKt.padding_VpY3zN4(Modifier.Companion, Dp.constructor_impl(9),
                                Dp.constructor_impl(3)), color, null, sp, null, normal, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, null, composer, 1597488, 0, 262056);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Any kind other than 0 and 1 treats the captured object as the click handler,
                    // so a non-Function0 object here throws ClassCastException.
                    Function0 onClick = (Function0) captured;
                    Composer composer = (Composer) p0;
                    int intValue = (Integer) p1;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1235928307, intValue, -1,
                                    "com.bravador.ai.ui.screens.member.MemberOrderDetailDialog.<anonymous> (MemberScreens.kt:3631)");
                        }
                        // The caller's onClick is passed straight through instead of being
                        // remembered, so the button always invokes the handler captured in this
                        // instance.
                        ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null,
                                MemberButtonContents.orderDetailDismissContent, composer, 805306368, 510);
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
