/*
 * Wraps one composable call to ContextMenuAreaKt as a two-argument slot. The constructor captures
 * the state, action, modifier, content and two int masks. invoke later receives the Composer and
 * an Integer mask and forwards them with the captured values. caseIndex chooses between two
 * targets that take the same argument list.
 */
package androidx.compose.foundation.contextmenu;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ContextMenuAreaLambda implements ComposableSlot {
    public final int caseIndex;
    public final ActionCallback action;
    /**
     * Both masks are passed to the target unchanged, after the captured objects and before the
     * Composer.
     */
    public final int changed;
    public final int changedFlags;
    public final ValueCallback2 content;
    public final Modifier modifier;
    public final ContextMenuState state;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 selects d. Every other value, negatives included, goes to b with identical
        // arguments.
        switch (this.caseIndex) {
            case 0:
                ContextMenuState contextMenuState = this.state;
                ActionCallback action = this.action;
                Modifier modifier = this.modifier;
                ValueCallback2 content = this.content;
                int changed = this.changed;
                int changedFlags = this.changedFlags;
                Composer composer = (Composer) obj;
                // obj2 must be a non-null Integer, because a null throws NullPointerException on
                // unboxing. An obj that is not a Composer throws ClassCastException.
                int intValue = ((Integer) obj2).intValue();
                return ContextMenuAreaKt.d(contextMenuState, action, modifier, content, changed, changedFlags, composer, intValue);
            default:
                ContextMenuState contextMenuState2 = this.state;
                ActionCallback action2 = this.action;
                Modifier modifier2 = this.modifier;
                ValueCallback2 content2 = this.content;
                int changed2 = this.changed;
                int changedFlags2 = this.changedFlags;
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ContextMenuAreaKt.b(contextMenuState2, action2, modifier2, content2, changed2, changedFlags2, composer2, intValue2);
        }
    }

    /**
     * Values are stored as given. caseIndex comes last, so callers pass the captured values first
     * and the choice of target after them.
     */
    public ContextMenuAreaLambda(ContextMenuState state, ActionCallback action, Modifier modifier, ValueCallback2 content, int changed, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
        this.action = action;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }
}
