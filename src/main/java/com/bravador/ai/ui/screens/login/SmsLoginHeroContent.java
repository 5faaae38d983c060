/*
 * Composable lambda body for the hero slot of the SMS login layout. It sizes a test-tagged
 * modifier from the shared geometry and draws LoginBrandHero inside it, or skips the whole body
 * when the composer allows.
 */
package com.bravador.ai.ui.screens.login;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import navigation.ComposableSlot;

public final class SmsLoginHeroContent implements ComposableSlot {
    public final float $heroTop;
    public final float $heroSize;
    public final SmsLoginGeometry $geometry;

    public SmsLoginHeroContent(float f, float f2, SmsLoginGeometry smsLoginGeometry) {
        this.$heroTop = f;
        this.$heroSize = f2;
        this.$geometry = smsLoginGeometry;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // The low two bits equal 2 when nothing this lambda reads has changed. In that case the
        // composer may skip the body unless bit 0 forces it: incoming 2 can skip, while 3 always
        // runs.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // Trace events are emitted only while a trace is active, and they are labelled with
            // the source location of this lambda.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1144658841, intValue, -1,
                        "com.bravador.ai.ui.screens.login.SmsLoginLayout.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SmsLoginLayout.kt:119)");
            }
            // The box size comes from $geometry.heroSize, while the call below receives $heroTop
            // and $heroSize directly. The tag lets UI tests find the hero.
            Modifier modifier = TestTagKt.testTag(SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(this.$geometry.heroSize)), "sms-login-hero");
            // Changed flags of 0 give no stability information, and a default mask of 0 means
            // every parameter is passed explicitly.
            LoginParityComponents.LoginBrandHero(this.$heroTop, this.$heroSize, modifier, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The composer keeps the output from the previous composition for this group instead
            // of running the body.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
