/*
 * Captures the settings for a clickable modifier with three action callbacks so it can be applied
 * later. invoke() forwards all eight stored values, plus the incoming modifier, composer and
 * changed flags, to ClickableKt.d.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import navigation.ActionCallback;
import navigation.ComposableContent;

public final class x implements ComposableContent {
    public final boolean a;
    public final String b;
    public final Role c;
    public final String d;
    public final ActionCallback e;
    public final ActionCallback f;
    public final boolean g;
    public final ActionCallback h;

    /**
     * Parameters arrive in a different order from the fields. The last string lands in d and the
     * third callback in h, so the field order a to h is the argument order invoke() passes to
     * ClickableKt.d.
     */
    public x(boolean enabled, String label, Role role, ActionCallback onClick, ActionCallback onLongClick, ActionCallback onDoubleClick, String description, boolean focusable) {
        this.a = enabled;
        this.b = label;
        this.c = role;
        this.d = description;
        this.e = onClick;
        this.f = onLongClick;
        this.g = focusable;
        this.h = onDoubleClick;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        return ClickableKt.d(this.a, this.b, this.c, this.d, this.e, this.f, this.g, this.h, (Modifier) modifier, (Composer) composer, ((Integer) changed).intValue());
    }
}
