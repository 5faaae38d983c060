/*
 * Wrapper that replays one HomeWebBrowserSearchOverlays.renderSearchOverlays call. The constructor
 * captures the box scope, the browser, home, page-menu and tab-transition states, two lists, five
 * value callbacks, three actions and two changed masks. invoke passes them all back unchanged,
 * together with the Composer it receives. Nothing is computed here, so the order of the sixteen
 * forwarded arguments must keep matching the renderSearchOverlays signature.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.home.HomeWebBrowserState;

import java.util.List;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class BoxContentRenderer implements ComposableSlot {

    public final BoxScope boxScope;

    public final HomeWebBrowserState browserState;

    public final boolean active;

    public final HomeStateHolder homeState;

    public final HomeWebBrowserPageMenuState pageMenuState;

    public final HomeWebBrowserTabTransitionState transitionState;

    public final List entries;

    public final List moreEntries;

    public final ValueCallback2 firstCallback;

    public final ValueCallback2 secondCallback;

    public final ActionCallback firstAction;

    public final ActionCallback secondAction;

    public final ActionCallback thirdAction;

    public final ValueCallback2 thirdCallback;

    public final ValueCallback2 fourthCallback;

    public final ValueCallback2 fifthCallback;

    /**
     * The callee takes its changed bits in two ints because sixteen parameters do not fit in one;
     * changed1 covers the parameters beyond the first mask.
     */
    public final int changed;

    public final int changed1;

    public BoxContentRenderer(BoxScope boxScope, HomeWebBrowserState homeWebBrowserState, boolean z, HomeStateHolder homeStateHolder, HomeWebBrowserPageMenuState homeWebBrowserPageMenuState, HomeWebBrowserTabTransitionState homeWebBrowserTabTransitionState, List list, List list2, ValueCallback2 valueCallback2, ValueCallback2 valueCallback22, ActionCallback actionCallback, ActionCallback actionCallback2, ActionCallback actionCallback3, ValueCallback2 valueCallback23, ValueCallback2 valueCallback24, ValueCallback2 valueCallback25, int i, int i2) {
        this.boxScope = boxScope;
        this.browserState = homeWebBrowserState;
        this.active = z;
        this.homeState = homeStateHolder;
        this.pageMenuState = homeWebBrowserPageMenuState;
        this.transitionState = homeWebBrowserTabTransitionState;
        this.entries = list;
        this.moreEntries = list2;
        this.firstCallback = valueCallback2;
        this.secondCallback = valueCallback22;
        this.firstAction = actionCallback;
        this.secondAction = actionCallback2;
        this.thirdAction = actionCallback3;
        this.thirdCallback = valueCallback23;
        this.fourthCallback = valueCallback24;
        this.fifthCallback = valueCallback25;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is cast and unboxed, so a null or non-Integer value fails here,
        // before any rendering.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first mask gets bit 0 or-ed in, because the force-recompose bit lives in that
        // mask alone; changed1 only goes through updateChangedFlags.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        HomeWebBrowserSearchOverlays.renderSearchOverlays(this.boxScope, this.browserState, this.active, this.homeState, this.pageMenuState, this.transitionState, this.entries, this.moreEntries, this.firstCallback, this.secondCallback, this.firstAction, this.secondAction, this.thirdAction, this.thirdCallback, this.fourthCallback, this.fifthCallback, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
        return Unit.INSTANCE;
    }
}
