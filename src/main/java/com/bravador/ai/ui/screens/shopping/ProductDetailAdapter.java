/*
 * Puts three small callbacks behind one two-argument shape. Selectors 0 and 1 forward a pair of
 * Strings to a tracking function on the product search host or the shopping feed host. Any other
 * selector renders a text button whose click action is remembered and acts on a MutableState. The
 * receiver field supplies the controller, the request wrapper or the state, depending on the
 * selector.
 */
package com.bravador.ai.ui.screens.shopping;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.bravador.ai.shopping.ProductSearchController;
import com.bravador.ai.shopping.ShoppingRequestWrapper;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class ProductDetailAdapter implements ComposableSlot {
    // Chooses between the two event trackers and the detail text button.
    public final int selector;
    /**
     * Cast in invoke to ProductSearchController for 0, ShoppingRequestWrapper for 1 and
     * MutableState for any other selector.
     */
    public final Object receiver;

    public ProductDetailAdapter(Object receiver, int selector) {
        this.selector = selector;
        this.receiver = receiver;
    }
    /**
     * Returns whatever the tracking call returns for 0 and 1, and Unit for the composable branch.
     */
    @Override
    public final Object invoke(Object arg, Object arg2) {
        switch (selector) {
            case 0:
                return ProductSearchScreenKt$ProductSearchHost$4$1.trackEvent((ProductSearchController)this.receiver, (String)arg, (String)arg2);
            case 1:
                return ShoppingFeedHostKt$ShoppingFeedHost$11$1.logEntryEvent((ShoppingRequestWrapper)this.receiver, (String)arg, (String)arg2);
            default:
                MutableState state = (MutableState)this.receiver;
                Composer composer = (Composer)arg;
                // arg2 carries the changed mask as a boxed Number.
                int changed = (( Number)arg2).intValue();
                // The body runs unless the low two bits equal 2 and the composer allows skipping:
                // changed 2 may skip and keep the earlier button, while changed 0 or 3 always
                // runs.
                if (composer.shouldExecute((changed & 3) != 2, (changed & 1))) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(322053032, changed, -1, "com.bravador.ai.ui.screens.shopping.ProductDetailContent.<anonymous>.<anonymous>.<anonymous> (ProductDetailContent.kt:226)");
                    }
                    // A new click action is built only on first composition, when the slot is
                    // empty, or when a different state object arrives; other recompositions hand
                    // TextButton the same callback instance.
                    boolean stateChanged = composer.changed((Object)state);
                    Object rememberedValue = composer.rememberedValue();
                    if (stateChanged || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new MutableStateAction(state, 2);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // Only onClick and the content lambda are given here; the nulls and false take
                    // the button's defaults through the last mask.
                    ButtonKt.TextButton((ActionCallback)rememberedValue, null, false, null, null, null, null, null, null, ShoppingButtonLambdas.secondLambda, composer, 805306368, 510);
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
