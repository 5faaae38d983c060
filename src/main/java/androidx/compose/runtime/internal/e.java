/*
 * Bundles eighteen captured values and two int flag words into a Function2 that receives a
 * composer and an Integer, choosing a call by the kind in a. Kind 0 forwards the first value cast
 * to ComposableLambdaImpl, the rest uncast, both flag words and both invoke arguments to
 * ComposableLambdaImpl.e, and returns its result. Every other kind casts each value, calls
 * ChatSkillsUiKt.l with the flag words run through updateChangedFlags, and returns Unit. No field
 * changes after construction.
 */
package androidx.compose.runtime.internal;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.skills.ChatSkillsPrimaryTab;
import com.bravador.ai.chat.skills.ChatSkillsState;
import com.bravador.ai.chat.skills.ChatSkillsUiKt;
import com.bravador.ai.chat.skills.SkillManagementApi;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class e implements Function2 {

    // Selects which of the merged lambda bodies runs.
    public final int a;
    /**
     * d through w hold the first eighteen constructor arguments in order; the names skip s and t,
     * and v_2 sits between u and w.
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
    public final Object r;
    public final Object u;
    public final Object v_2;
    public final Object w;
    /**
     * b and c keep the flag words unchanged; adjustment happens only at the default call.
     */
    public final int b;
    public final int c;

    public e(
            Object chatSkillsState,
            Object primaryTab,
            Object listState,
            Object searchQuery,
            Object emptyText,
            Object onLoadMore,
            Object onOpenSkill,
            Object onInstall,
            Object onToggle,
            Object onShare,
            Object onSearch,
            Object onSettings,
            Object onBack,
            Object onFilter,
            Object onSort,
            Object onRetry,
            Object pageTitle,
            Object skillApi,
            int changedFlags,
            int changedFlagsNext,
            int kind
    ) {
        this.a = kind;
        this.d = chatSkillsState;
        this.e = primaryTab;
        this.f = listState;
        this.g = searchQuery;
        this.h = emptyText;
        this.i = onLoadMore;
        this.j = onOpenSkill;
        this.k = onInstall;
        this.l = onToggle;
        this.m = onShare;
        this.n = onSearch;
        this.o = onSettings;
        this.p = onBack;
        this.q = onFilter;
        this.r = onSort;
        this.u = onRetry;
        this.v_2 = pageTitle;
        this.w = skillApi;
        this.b = changedFlags;
        this.c = changedFlagsNext;
    }

    @Override

    public final Object invoke(Object composer, Object value) {
        switch (a) {
            case 0:
                return ComposableLambdaImpl.e((ComposableLambdaImpl) d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, u, v_2, w, b, c, (Composer) composer, (Integer) value);
            default:
                // Positions matter: i, p and q must be Function0 values, j, k, l, m, n, o, r and u
                // Function1, g, h and v_2 String, and w a SkillManagementApi, or the cast throws
                // ClassCastException. b | 1 turns b = 2 into 3 before updateChangedFlags.
                ChatSkillsUiKt.l((ChatSkillsState) d, (ChatSkillsPrimaryTab) e, (LazyListState) f, (String) g, (String) h, (kotlin.jvm.functions.Function0) i, (Function1) j, (Function1) k, (Function1) l, (Function1) m, (Function1) n, (Function1) o, (kotlin.jvm.functions.Function0) p, (kotlin.jvm.functions.Function0) q, (Function1) r, (Function1) u, (String) v_2, (SkillManagementApi) w, (Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(b | 1), RecomposeScopeImplKt.updateChangedFlags(c));
                return Unit.INSTANCE;
        }
    }
}
