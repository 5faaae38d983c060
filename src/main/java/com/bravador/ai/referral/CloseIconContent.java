/*
 * Draws the outlined close icon as a composable slot, at 28 dp square with a tint parsed from a
 * hex string. One shared instance is wrapped in CouponReferralShareCardSingletons.closeIconLambda,
 * whose key matches the trace key used here.
 */
package com.bravador.ai.referral;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import navigation.ComposableSlot;

public final class CloseIconContent implements ComposableSlot {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Returns early without drawing when Compose reports that the slot may be skipped. The
        // caller's changed bits arrive in the second argument.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
            return kotlin.Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1887130731, intValue, -1, "com.bravador.ai.referral.ComposableSingletons$CouponReferralShareCardKt.lambda$-1887130731.<anonymous> (CouponReferralShareCard.kt:73)");
        }
        ImageVector close = CloseKt.getClose(Icons.Outlined.INSTANCE);
        // The tint is parsed again from the hex string on every run of this body; it is not
        // cached.
        long tint = CouponReferralShareCardKt.parseHexColor("#111111");
        // The Chinese string is the icon's content description for accessibility services.
        IconKt.Icon_ww6aTOc(close, "关闭", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl((float) 28)), tint, composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
