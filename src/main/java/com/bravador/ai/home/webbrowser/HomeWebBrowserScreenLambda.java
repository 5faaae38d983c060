/*
 * Captures every argument of a HomeWebBrowserSettingsSheet call, so the sheet can be drawn again
 * when its Compose scope recomposes. These include the settings state, the item list, the current
 * tab, the settings page and many callbacks and content slots. invoke passes the stored values
 * back in exactly the order the constructor received them, followed by the composer and three flag
 * words. Only the first flag word gets its lowest bit set to force recomposition, while the other
 * two go through updateChangedFlags unchanged.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.HomeWebBrowserTab;

import java.util.List;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class HomeWebBrowserScreenLambda implements ComposableSlot {
    /**
     * The fields are named only by position and type; each one's meaning comes from the matching
     * parameter of HomeWebBrowserSettingsSheet.
     */
    public final HomeWebBrowserSettingsState settingsState;
    public final List items;
    public final HomeWebBrowserTab tab;
    public final ActionCallback firstAction;
    public final ValueCallback2 firstCallback;
    public final ActionCallback secondAction;
    public final ActionCallback thirdAction;
    public final ValueCallback2 secondCallback;
    public final ComposableSlot firstSlot;
    public final ComposableSlot secondSlot;
    public final ValueCallback2 thirdCallback;
    public final ValueCallback2 fourthCallback;
    public final ValueCallback2 fifthCallback;
    public final ValueCallback2 sixthCallback;
    public final ValueCallback2 seventhCallback;
    public final ValueCallback2 eighthCallback;
    public final ValueCallback2 ninthCallback;
    public final ComposableSlot thirdSlot;
    public final ValueCallback2 tenthCallback;
    public final ValueCallback2 eleventhCallback;
    public final ValueCallback2 twelfthCallback;
    public final AndroidBrowserSettingsPage settingsPage;
    public final boolean flag;
    public final ActionCallback fourthAction;
    public final ValueCallback2 thirteenthCallback;
    public final Modifier modifier;
    /**
     * changed, changed1 and changed2 are the three flag words for the sheet call.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;

    /**
     * Many parameters share the type ValueCallback2 or ActionCallback. Swapping two of them, here
     * or in the call in invoke, still compiles but wires the wrong handler, so keep the
     * constructor, field and call order in step.
     */
    public HomeWebBrowserScreenLambda(HomeWebBrowserSettingsState settingsState, List items, HomeWebBrowserTab tab, ActionCallback firstAction, ValueCallback2 firstCallback, ActionCallback secondAction, ActionCallback thirdAction, ValueCallback2 secondCallback, ComposableSlot firstSlot, ComposableSlot secondSlot, ValueCallback2 thirdCallback, ValueCallback2 fourthCallback, ValueCallback2 fifthCallback, ValueCallback2 sixthCallback, ValueCallback2 seventhCallback, ValueCallback2 eighthCallback, ValueCallback2 ninthCallback, ComposableSlot thirdSlot, ValueCallback2 tenthCallback, ValueCallback2 eleventhCallback, ValueCallback2 twelfthCallback, AndroidBrowserSettingsPage settingsPage, boolean flag, ActionCallback fourthAction, ValueCallback2 thirteenthCallback, Modifier modifier, int changed, int changed1, int changed2) {
        this.settingsState = settingsState;
        this.items = items;
        this.tab = tab;
        this.firstAction = firstAction;
        this.firstCallback = firstCallback;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.secondCallback = secondCallback;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdCallback = thirdCallback;
        this.fourthCallback = fourthCallback;
        this.fifthCallback = fifthCallback;
        this.sixthCallback = sixthCallback;
        this.seventhCallback = seventhCallback;
        this.eighthCallback = eighthCallback;
        this.ninthCallback = ninthCallback;
        this.thirdSlot = thirdSlot;
        this.tenthCallback = tenthCallback;
        this.eleventhCallback = eleventhCallback;
        this.twelfthCallback = twelfthCallback;
        this.settingsPage = settingsPage;
        this.flag = flag;
        this.fourthAction = fourthAction;
        this.thirteenthCallback = thirteenthCallback;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The composer from the caller goes after the modifier and before the three flag words.
        HomeWebBrowserSettingsSheetKt.HomeWebBrowserSettingsSheet(this.settingsState, this.items, this.tab, this.firstAction, this.firstCallback, this.secondAction, this.thirdAction, this.secondCallback, this.firstSlot, this.secondSlot, this.thirdCallback, this.fourthCallback, this.fifthCallback, this.sixthCallback, this.seventhCallback, this.eighthCallback, this.ninthCallback, this.thirdSlot, this.tenthCallback, this.eleventhCallback, this.twelfthCallback, this.settingsPage, this.flag, this.fourthAction, this.thirteenthCallback, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), RecomposeScopeImplKt.updateChangedFlags(this.changed2));
        return Unit.INSTANCE;
    }
}
