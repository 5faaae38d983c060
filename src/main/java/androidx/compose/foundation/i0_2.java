/*
 * Wraps a magnifier node as an ActionCallback. invoke() returns MagnifierNode.a, b or c applied to
 * that node, for kind 0, kind 1 or any other kind.
 */
package androidx.compose.foundation;

import navigation.ActionCallback;

public final class i0_2 implements ActionCallback {
    // Selects which node callback invoke() runs.
    public final int a;
    public final MagnifierNode b;

    public i0_2(MagnifierNode node, int kind) {
        this.a = kind;
        this.b = node;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return MagnifierNode.a(this.b);
            case 1:
                return MagnifierNode.b(this.b);
            default:
                return MagnifierNode.c(this.b);
        }
    }
}
