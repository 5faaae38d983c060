/*
 * Implements the bodies of six stateless composable lambdas behind one ComposableSlot, chosen by
 * selector; among them are a cancel icon, a placeholder text, a small link icon and two header
 * labels. Each call takes the Composer as arg and the changed mask as a boxed Number in arg2, then
 * follows one pattern. It decides whether to run or skip, opens a trace section when tracing is
 * active, emits its content and closes the trace. Holder classes wrap these bodies with
 * composableLambdaInstance, as ShoppingSingletons does for body 0 and ShoppingFeedLambdas does for
 * bodies 1 and 2.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CancelKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import com.bravador.ai.ResourceIds;
import kotlin.Unit;
import navigation.ComposableSlot;

public final class ShoppingLambdaFactory implements ComposableSlot {
    // Chooses which composable body this instance renders.
    public final int selector;

    /**
     * The selector alone decides the output and no other state is held, so any two instances with
     * the same selector render the same content.
     */
    public ShoppingLambdaFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object arg, Object arg2) {
        Composer composer;
        Unit unit;
        int traceEventStart;
        switch (selector) {
            case 0:
                composer = (Composer)arg;
                traceEventStart = (( Number)arg2).intValue();
                // The body runs unless the low two mask bits equal 2 and the composer allows
                // skipping. For example, changed 3 gives 3 & 3 = 3, which is not 2, so it runs;
                // changed 2 may reuse the last output instead.
                if (composer.shouldExecute((traceEventStart & 3) != 2, (traceEventStart & 1))) {
                    // Start and end are both gated on isTraceInProgress, so no trace work happens
                    // when no trace is running; this key equals the one
                    // ShoppingSingletons.firstLambda registers.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-740882428, traceEventStart, -1, "com.bravador.ai.ui.screens.shopping.ComposableSingletons$ShoppingFeedCityContentKt.lambda$-740882428.<anonymous> (ShoppingFeedCityContent.kt:59)");
                    }

                    // Uses the default-theme cancel vector with a fixed Chinese content
                    // description; all other parameters keep their defaults.
                    IconKt.Icon_ww6aTOc(CancelKt.getCancel(Icons.INSTANCE.getDefault()), "清除搜索", null, 0, composer, 48, 12);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the icon emitted in the previous composition in place.
                    composer.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
            case 1:
                composer = (Composer)arg;
                traceEventStart = (( Number)arg2).intValue();
                if (composer.shouldExecute((traceEventStart & 3) != 2, (traceEventStart & 1))) {
                    if (ComposerKt.isTraceInProgress()) {
                        // The key is the same one ShoppingFeedLambdas.firstLambda registers.
                        ComposerKt.traceEventStart(2118961224, traceEventStart, -1, "com.bravador.ai.ui.screens.shopping.ComposableSingletons$ShoppingFeedHostKt.lambda$2118961224.<anonymous> (ShoppingFeedHost.kt:56)");
                    }

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
            case 2:
                composer = (Composer)arg;
                traceEventStart = (( Number)arg2).intValue();
                if (composer.shouldExecute((traceEventStart & 3) != 2, (traceEventStart & 1))) {
                    if (ComposerKt.isTraceInProgress()) {
                        // The key is the same one ShoppingFeedLambdas.secondLambda registers.
                        ComposerKt.traceEventStart(810286559, traceEventStart, -1, "com.bravador.ai.ui.screens.shopping.ComposableSingletons$ShoppingFeedHostKt.lambda$810286559.<anonymous> (ShoppingFeedHost.kt:294)");
                    }

                    // Shows a fixed Chinese string with every styling parameter left at its
                    // default.
                    TextKt.Text_Nvy7gAk("搜索品牌或优惠", null, 0, null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
            case 3:
                composer = (Composer)arg;
                traceEventStart = (( Number)arg2).intValue();
                if (composer.shouldExecute((traceEventStart & 3) != 2, (traceEventStart & 1))) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(864189506, traceEventStart, -1, "com.bravador.ai.ui.screens.shopping.ComposableSingletons$ShoppingLandingChromeKt.lambda$864189506.<anonymous> (ShoppingLandingChrome.kt:105)");
                    }

                    // painterResource takes the composer because it loads the drawable during
                    // composition. The icon is forced to a 14 dp square and tinted with the
                    // landing ink colour, and its content description is a fixed Chinese label.
                    IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(ResourceIds.shopping_link, composer, 0), "京东转链", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(14.0F)), ShoppingLandingChrome.shoppingLandingInk(), composer, (Painter.$stable | 432), 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
            case 4:
                composer = (Composer)arg;
                traceEventStart = (( Number)arg2).intValue();
                if (composer.shouldExecute((traceEventStart & 3) != 2, (traceEventStart & 1))) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-476161817, traceEventStart, -1, "com.bravador.ai.ui.screens.shopping.ComposableSingletons$ShoppingLandingChromeKt.lambda$-476161817.<anonymous> (ShoppingLandingChrome.kt:109)");
                    }

                    // Case 4 and the default branch share this header style and ink colour and
                    // differ only in the label text, so a style change here must be repeated
                    // below.
                    TextStyle style = ShoppingLandingChrome.headerTextStyle();
                    TextKt.Text_Nvy7gAk("订单", null, ShoppingLandingChrome.shoppingLandingInk(), null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, style, composer, 6, 0, 131066);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                break;
            // Selector 5, and any other value outside 0 to 4, renders this second header label.
            default:
                composer = (Composer)arg;
                traceEventStart = (( Number)arg2).intValue();
                if (composer.shouldExecute((traceEventStart & 3) != 2, (traceEventStart & 1))) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1279897058, traceEventStart, -1, "com.bravador.ai.ui.screens.shopping.ComposableSingletons$ShoppingLandingChromeKt.lambda$-1279897058.<anonymous> (ShoppingLandingChrome.kt:110)");
                    }

                    TextStyle style = ShoppingLandingChrome.headerTextStyle();
                    TextKt.Text_Nvy7gAk("钱包", null, ShoppingLandingChrome.shoppingLandingInk(), null, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, style, composer, 6, 0, 131066);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
        }
        return unit;
    }

}
