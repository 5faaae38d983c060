/*
 * Adapts a MovableContent to a six-argument function: p1 to p4 pass through uncast, p5 and p6 are
 * cast to Composer and Integer, and kind 0 calls MovableContentKt.o while any other kind calls
 * MovableContentKt.c, returning that call's result.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function6;

public final class w_2 implements Function6 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    public final MovableContent b;

    public w_2(MovableContent delegate, int kind) {
        this.a = kind;
        this.b = delegate;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        switch (a) {
            case 0:
                return MovableContentKt.o(b, p1, p2, p3, p4, (Composer) p5, (Integer) p6);
            default:
                return MovableContentKt.c(b, p1, p2, p3, p4, (Composer) p5, (Integer) p6);
        }
    }
}
