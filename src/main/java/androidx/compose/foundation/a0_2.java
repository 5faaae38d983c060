/*
 * Adapts node callbacks to the no-argument ActionCallback interface: the kind code picks which
 * static helper gets the stored node, cast to the node type that helper expects.
 */
package androidx.compose.foundation;

import androidx.compose.ui.Modifier;

import navigation.ActionCallback;

public final class a0_2 implements ActionCallback {
    // Selects which node callback invoke() runs.
    public final int a;
    public final Modifier.Node b;

    public a0_2(int kind, Modifier.Node node) {
        this.a = kind;
        this.b = node;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return CombinedClickableNode.d((CombinedClickableNode) this.b);
            case 1:
                return MarqueeModifierNode$runAnimation$2.d((MarqueeModifierNode) this.b);
            // Any kind other than 0 or 1 falls through to the scroll-area helper.
            default:
                return ScrollableAreaNode.a((ScrollableAreaNode) this.b);
        }
    }
}
