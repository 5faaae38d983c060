/*
 * Wraps a Function4 as a three-argument function whose first argument must be a kotlin Pair, or
 * the cast throws ClassCastException; kind 0 hands the block and pair to MovableContentKt.k, any
 * other kind to MovableContentKt.a, with p2 and p3 cast to Composer and Integer.
 */
package androidx.compose.runtime;

import kotlin.Pair;

import kotlin.jvm.functions.Function4;

public final class y_2 implements kotlin.jvm.functions.Function3 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    public final Function4 b;

    public y_2(Function4 block, int kind) {
        this.a = kind;
        this.b = block;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (a) {
            case 0:
                Pair pair = (Pair) p1;
                return MovableContentKt.k(b, pair, (Composer) p2, (Integer) p3);
            default:
                Pair pairValue = (Pair) p1;
                return MovableContentKt.a(b, pairValue, (Composer) p2, (Integer) p3);
        }
    }
}
