/*
 * Wraps a Transition as a one-argument callback that receives a DisposableEffectScope and forwards
 * both to one of two TransitionKt functions.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;

import navigation.ValueCallback2;

public final class t implements ValueCallback2 {
    public final int a;
    public final Transition b;

    public t(Transition transition, int i) {
        this.a = i;
        this.b = transition;
    }

    @Override // navigation.ValueCallback2
    public final Object invoke(Object obj) {
        // Selector 0 calls e, and every other value calls g.
        switch (this.a) {
            case 0:
                return TransitionKt.e(this.b, (DisposableEffectScope) obj);
            default:
                return TransitionKt.g(this.b, (DisposableEffectScope) obj);
        }
    }
}
