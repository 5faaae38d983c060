/*
 * Reads a float from a scroll node and boxes it, computed anew on each call. Kind 0 reads
 * ScrollNode.b and any other kind reads ScrollNode.d.
 */
package androidx.compose.foundation;

import navigation.ActionCallback;

public final class o0_2 implements ActionCallback {
    // Selects which scroll value invoke() reads.
    public final int a;
    public final ScrollNode b;

    public o0_2(ScrollNode scrollNode, int kind) {
        this.a = kind;
        this.b = scrollNode;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        ScrollNode scrollNode = this.b;
        if (kind != 0) {
            return Float.valueOf(ScrollNode.d(scrollNode));
        }
        return Float.valueOf(ScrollNode.b(scrollNode));
    }
}
