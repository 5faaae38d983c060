/*
 * Bundles twelve captured values and two int flag words into a Function2 over a composer and an
 * Integer. Kind 0 forwards the first value cast to ComposableLambdaImpl, the rest uncast, the
 * flags and both invoke arguments to ComposableLambdaImpl.r, and returns its result; every other
 * kind casts the values, calls HomeV2MultiChatOverlaysKt.a with the flags passed through
 * updateChangedFlags, and returns Unit.
 */
package androidx.compose.runtime.internal;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.state2.ListState;

import com.bravador.ai.chat.ChatState;
import com.bravador.ai.homev2.container.presentation.HomeV2MultiChatOverlaysKt;
import com.bravador.ai.user.UserProfile;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class i implements Function2 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    /**
     * d through o hold the first twelve constructor arguments in order, stored as Object for both
     * branches.
     */
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;
    public final Object k;
    public final Object l;
    public final Object m;
    public final Object n;
    public final Object o;
    /**
     * b and c stay as passed; only the default call adjusts them.
     */
    public final int b;
    public final int c;

    public i(
            Object boxScope,
            Object listState,
            Object chatState,
            Object userProfile,
            Object title,
            Object onDismiss,
            Object onSelect,
            Object onRetry,
            Object onSubmit,
            Object placeholder,
            Object onRemove,
            Object onClose,
            int changedFlags,
            int changedFlagsNext,
            int kind
    ) {
        this.a = kind;
        this.d = boxScope;
        this.e = listState;
        this.f = chatState;
        this.g = userProfile;
        this.h = title;
        this.i = onDismiss;
        this.j = onSelect;
        this.k = onRetry;
        this.l = onSubmit;
        this.m = placeholder;
        this.n = onRemove;
        this.o = onClose;
        this.b = changedFlags;
        this.c = changedFlagsNext;
    }

    @Override

    public final Object invoke(Object composer, Object value) {
        switch (a) {
            case 0:
                return ComposableLambdaImpl.r((ComposableLambdaImpl) d, e, f, g, h, i, j, k, l, m, n, o, b, c, (Composer) composer, (Integer) value);
            default:
                // Here i, j, k, l, n and o must be Function1, h and m String; any mismatch throws
                // ClassCastException, and the Integer argument is ignored. b | 1 makes b = 0
                // arrive as 1.
                HomeV2MultiChatOverlaysKt.a((BoxScope) d, (ListState) e, (ChatState) f, (UserProfile) g, (String) h, (Function1) i, (Function1) j, (Function1) k, (Function1) l, (String) m, (Function1) n, (Function1) o, (Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(b | 1), RecomposeScopeImplKt.updateChangedFlags(c));
                return Unit.INSTANCE;
        }
    }
}
