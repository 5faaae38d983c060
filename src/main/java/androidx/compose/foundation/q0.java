/*
 * Stateless two-argument adapter that passes a saver scope and a scroll state to ScrollState.b and
 * returns its result.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.saveable.SaverScope;

import navigation.ComposableSlot;

public final class q0 implements ComposableSlot {

    @Override
    public final Object invoke(Object scope, Object state) {
        return ScrollState.b((SaverScope) scope, (ScrollState) state);
    }
}
