/*
 * Bundles fourteen captured values and two int flag words into a Function2 that receives a
 * composer and an Integer, then picks one of two calls by the kind in a. Kind 0 forwards the first
 * value cast to ComposableLambdaImpl, the other thirteen uncast, both flag words and both invoke
 * arguments to ComposableLambdaImpl.p, and returns its result. Every other kind, negatives
 * included, casts each value to its own type, calls HomeV2PreviewOverlaysKt.a with the flag words
 * run through updateChangedFlags, and returns Unit.
 */
package androidx.compose.runtime.internal;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.state2.ChoiceState;
import app.state2.HomeScreenState;
import app.state2.ListState;

import com.bravador.ai.chat.skills.ChatSkillsComposerContext;
import com.bravador.ai.homev2.container.actions.HomeBrowserActions;
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions;
import com.bravador.ai.homev2.container.presentation.HomeV2PreviewOverlaysKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class a_2 implements Function2 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    /**
     * d through q hold the first fourteen constructor arguments in order, typed Object so one
     * class fits both branches.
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
    public final Object p;
    public final Object q;
    /**
     * b and c are kept as given; only the default branch changes them, and only in the values it
     * passes on.
     */
    public final int b;
    public final int c;

    public a_2(
            Object boxScope,
            Object homeState,
            Object listState,
            Object choiceState,
            Object noticeActions,
            Object browserActions,
            Object previewUrl,
            Object selectedUrl,
            Object composerContext,
            Object onSelect,
            Object readyCallback,
            Object onDismiss,
            Object onClose,
            Object onRetry,
            int changedFlags,
            int changedFlagsNext,
            int kind
    ) {
        this.a = kind;
        this.d = boxScope;
        this.e = homeState;
        this.f = listState;
        this.g = choiceState;
        this.h = noticeActions;
        this.i = browserActions;
        this.j = previewUrl;
        this.k = selectedUrl;
        this.l = composerContext;
        this.m = onSelect;
        this.n = readyCallback;
        this.o = onDismiss;
        this.p = onClose;
        this.q = onRetry;
        this.b = changedFlags;
        this.c = changedFlagsNext;
    }

    @Override

    public final Object invoke(Object composer, Object value) {
        switch (a) {
            case 0:
                return ComposableLambdaImpl.p((ComposableLambdaImpl) d, e, f, g, h, i, j, k, l, m, n, o, p, q, b, c, (Composer) composer, (Integer) value);
            default:
                // Any field of the wrong runtime type throws ClassCastException here, and the
                // Integer argument goes unused. b | 1 forces the lowest bit on before
                // updateChangedFlags, so b = 4 is passed as 5 and b = 5 stays 5.
                HomeV2PreviewOverlaysKt.a((BoxScope) d, (HomeScreenState) e, (ListState) f, (ChoiceState) g, (HomeV2NoticeActions) h, (HomeBrowserActions) i, (String) j, (String) k, (ChatSkillsComposerContext) l, (Function1) m, (Function4) n, (Function1) o, (kotlin.jvm.functions.Function0) p, (Function1) q, (Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(b | 1), RecomposeScopeImplKt.updateChangedFlags(c));
                return Unit.INSTANCE;
        }
    }
}
