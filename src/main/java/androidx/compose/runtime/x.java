/*
 * Adapts a MovableContent to a three-argument function: p1 passes through uncast, p2 and p3 are
 * cast to Composer and Integer, and kind 0 calls MovableContentKt.b while any other kind calls
 * MovableContentKt.g.
 */
package androidx.compose.runtime;

public final class x implements kotlin.jvm.functions.Function3 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    public final MovableContent b;

    public x(MovableContent delegate, int kind) {
        this.a = kind;
        this.b = delegate;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (a) {
            case 0:
                return MovableContentKt.b(b, p1, (Composer) p2, (Integer) p3);
            default:
                return MovableContentKt.g(b, p1, (Composer) p2, (Integer) p3);
        }
    }
}
