/*
 * Adapts a MovableContent to a four-argument function, passing p1 and p2 uncast and p3 as a
 * Composer; kind 0 calls MovableContentKt.m, any other kind MovableContentKt.e.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function4;

public final class z implements Function4 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    public final MovableContent b;

    public z(MovableContent delegate, int kind) {
        this.a = kind;
        this.b = delegate;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // p4 is unboxed before the switch, so a null p4 throws NullPointerException whichever kind
        // is set.
        int i = (Integer) p4;
        switch (a) {
            case 0:
                return MovableContentKt.m(this.b, p1, p2, (Composer) p3, i);
            default:
                return MovableContentKt.e(this.b, p1, p2, (Composer) p3, i);
        }
    }
}
