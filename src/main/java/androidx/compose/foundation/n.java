/*
 * Captures the arguments of one of three composable calls for later replay: a basic tooltip box, a
 * swipe-to-dismiss box or a coupon referral host. Each constructor fixes the kind and writes its
 * arguments into shared Object and Function slots. So h, i, j, k and b hold different types per
 * kind, and invoke() casts them back in the order its callee expects. The booleans c, d and e and
 * the flag words f and g keep their position in every kind.
 */
package androidx.compose.foundation;

import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import com.bravador.ai.referral.CouponReferralHostKt;

import kotlin.Function;
import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class n implements ComposableSlot {
    // Selects which composable invoke() calls.
    public final int a;
    public final Object h;
    public final Object i;
    public final Object b;
    public final boolean c;
    public final boolean d;
    public final boolean e;
    public final Function j;
    public final Object k;
    public final int f;
    public final int g;

    /**
     * For kind 1, h is the dismiss state, i the background content, b the modifier, j the value
     * callback and k the main content.
     */
    public n(SwipeToDismissBoxState swipeToDismissBoxState, ComposableContent backgroundContent, Modifier modifier, boolean enabled, boolean reverse, boolean autoDismiss, ValueCallback2 callback, ComposableContent content, int changed, int changed2) {
        this.a = 1;
        this.h = swipeToDismissBoxState;
        this.i = backgroundContent;
        this.b = modifier;
        this.c = enabled;
        this.d = reverse;
        this.e = autoDismiss;
        this.j = callback;
        this.k = content;
        this.f = changed;
        this.g = changed2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.a) {
            case 0:
                // Kinds 0 and 1 pass the caller's changed value through unchanged.
                return BasicTooltipKt.k((PopupPositionProvider) this.h, (ComposableSlot) this.i, (BasicTooltipState) this.k, (Modifier) this.b, this.c, this.d, this.e, (ComposableSlot) this.j, this.f, this.g, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return SwipeToDismissBoxKt.e((SwipeToDismissBoxState) this.h, (ComposableContent) this.i, (Modifier) this.b, this.c, this.d, this.e, (ValueCallback2) this.j, (ComposableContent) this.k, this.f, this.g, (Composer) composer, ((Integer) changed).intValue());
            // Kind 2 only unboxes the caller's flags, so a null fails there. It passes
            // updateChangedFlags(f | 1) and then g as a second word.
            default:
                ((Integer) changed).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f | 1);
                CouponReferralHostKt.CouponReferralHost((String) this.h, this.c, (String) this.i, this.d, this.e, (ActionCallback) this.j, (ActionCallback) this.k, (ComposableContent) this.b, (Composer) composer, updateChangedFlags, this.g);
                return Unit.INSTANCE;
        }
    }

    /**
     * For kind 0, k holds the tooltip state and j the content slot, while b holds the modifier as
     * in kind 1.
     */
    public n(PopupPositionProvider popupPositionProvider, ComposableSlot tooltip, BasicTooltipState basicTooltipState, Modifier modifier, boolean enabled, boolean reverse, boolean autoDismiss, ComposableSlot content, int changed, int changed2) {
        this.a = 0;
        this.h = popupPositionProvider;
        this.i = tooltip;
        this.k = basicTooltipState;
        this.b = modifier;
        this.c = enabled;
        this.d = reverse;
        this.e = autoDismiss;
        this.j = content;
        this.f = changed;
        this.g = changed2;
    }

    /**
     * For kind 2, b holds the composable content rather than a modifier, and h and i are the two
     * strings.
     */
    public n(String first, boolean enabled, String second, boolean reverse, boolean autoDismiss, ActionCallback callback, ActionCallback callback2, ComposableContent content, int changed, int changed2) {
        this.a = 2;
        this.h = first;
        this.c = enabled;
        this.i = second;
        this.d = reverse;
        this.e = autoDismiss;
        this.j = callback;
        this.k = callback2;
        this.b = content;
        this.f = changed;
        this.g = changed2;
    }
}
