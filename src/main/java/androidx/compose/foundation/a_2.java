/*
 * Wraps one clickable node as an ActionCallback; each nonzero kind calls AbstractClickableNode.b
 * on it and only kind 0 calls AbstractClickableNode.a.
 */
package androidx.compose.foundation;

import navigation.ActionCallback;

public final class a_2 implements ActionCallback {
    // Selects which node callback invoke() runs.
    public final int a;
    public final AbstractClickableNode b;

    public a_2(AbstractClickableNode node, int kind) {
        this.a = kind;
        this.b = node;
    }

    @Override
    public final Object invoke() {
        if (this.a != 0) {
            return AbstractClickableNode.b(this.b);
        }
        return AbstractClickableNode.a(this.b);
    }
}
