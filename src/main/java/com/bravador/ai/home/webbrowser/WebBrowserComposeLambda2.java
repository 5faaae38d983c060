/*
 * Recompose slot that calls one of two composables again with fifteen captured values. The first
 * constructor sets kind 0, and invoke calls tabResourcePanel again; the second sets kind 1, and
 * invoke calls HomeV2Effects.promotionEffects again. Most fields are typed Object and hold
 * different types per kind, so their names fit kind 0 only. For kind 1 they hold preference,
 * coordinator and state objects. Both flags words pass through updateChangedFlags, and the first
 * one also gets bit 1 set to force recomposition.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.bravador.ai.home.CouponGuidePrefs;
import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.HomeWhatsNewPreferences;
import com.bravador.ai.homev2.container.effects.HomeV2Effects;
import com.bravador.ai.promotion.MobilePromotionRewardCoordinator;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;
import app.state2.ChoiceState;
import app.state2.HomeScreenState;
import app.state2.ListState;
import app.state2.PanelState;
import app.state2.ProfileState;
import app.state2.SearchState;
import app.state2.ViewState;

// Recomposition lambda; kind selects which composable is re-invoked with the captured arguments.
public final class WebBrowserComposeLambda2 implements ComposableSlot {
    public final int kind;
    /**
     * Kind 0 stores HomeWebBrowserTabResourceActions here; kind 1 stores HomeWhatsNewPreferences.
     */
    public final Object screen;
    /**
     * title, enabled and text are typed fields with the same meaning for both kinds.
     */
    public final String title;
    /**
     * Kind 0 stores HomeWebBrowserTab here; kind 1 stores CouponGuidePrefs.
     */
    public final Object state;
    public final boolean enabled;
    public final String text;
    /**
     * Kind 0 stores a ValueCallback2 here; kind 1 stores MobilePromotionRewardCoordinator.
     */
    public final Object onAction;
    /**
     * Kind 0 stores an ActionCallback here; kind 1 stores ProfileState.
     */
    public final Object onBack;
    /**
     * Kind 0 stores a ValueCallback2 here; kind 1 stores ViewState.
     */
    public final Object onSearch;
    /**
     * Kind 0 stores the nested ComposableSlot here; kind 1 stores SearchState.
     */
    public final Object content;
    /**
     * Kind 0 stores a ValueCallback2 here; kind 1 stores PanelState.
     */
    public final Object onTap;
    /**
     * Kind 0 stores a ValueCallback2 here; kind 1 stores HomeScreenState.
     */
    public final Object onLongPress;
    /**
     * Kind 0 stores a ValueCallback2 here; kind 1 stores ListState.
     */
    public final Object onClose;
    /**
     * Kind 0 stores a Modifier here; kind 1 stores ChoiceState.
     */
    public final Object modifier;
    public final int changedBits;
    public final int changedBits2;

    /**
     * Parameters come in tabResourcePanel's order, so invoke can pass them straight back after the
     * casts.
     */
    public WebBrowserComposeLambda2(HomeWebBrowserTabResourceActions screen, String title, HomeWebBrowserTab state, boolean enabled, String text, ValueCallback2 onAction, ActionCallback onBack, ValueCallback2 onSearch, ComposableSlot content, ValueCallback2 onTap, ValueCallback2 onLongPress, ValueCallback2 onClose, Modifier modifier, int changedBits, int changedBits2) {
        this.kind = 0;
        this.screen = screen;
        this.title = title;
        this.state = state;
        this.enabled = enabled;
        this.text = text;
        this.onAction = onAction;
        this.onBack = onBack;
        this.onSearch = onSearch;
        this.content = content;
        this.onTap = onTap;
        this.onLongPress = onLongPress;
        this.onClose = onClose;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                {
                    HomeWebBrowserTabResourceActions screen = (HomeWebBrowserTabResourceActions) this.screen;
                    HomeWebBrowserTab state = (HomeWebBrowserTab) this.state;
                    ValueCallback2 onAction = (ValueCallback2) this.onAction;
                    ActionCallback onBack = (ActionCallback) this.onBack;
                    ValueCallback2 onSearch = (ValueCallback2) this.onSearch;
                    ComposableSlot content = (ComposableSlot) this.content;
                    ValueCallback2 onTap = (ValueCallback2) this.onTap;
                    ValueCallback2 onLongPress = (ValueCallback2) this.onLongPress;
                    ValueCallback2 onClose = (ValueCallback2) this.onClose;
                    Modifier modifier = (Modifier) this.modifier;
                    Composer composer = (Composer) o;
                    // Bit 1 forces the panel to recompose; the second word gets no force bit.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedBits2);
                    // title, enabled and text come from their typed fields; every other value
                    // comes from the casts above.
                    HomeWebBrowserSettingsSheetKt.tabResourcePanel(screen, title, state, enabled, text, onAction, onBack, onSearch, content, onTap, onLongPress, onClose, modifier, composer, updateChangedFlags, updateChangedFlags1);
                    break;
                }
            default:
                {
                    HomeWhatsNewPreferences screen = (HomeWhatsNewPreferences) this.screen;
                    CouponGuidePrefs state = (CouponGuidePrefs) this.state;
                    MobilePromotionRewardCoordinator onAction = (MobilePromotionRewardCoordinator) this.onAction;
                    ViewState onSearch = (ViewState) this.onSearch;
                    PanelState onTap = (PanelState) this.onTap;
                    HomeScreenState onLongPress = (HomeScreenState) this.onLongPress;
                    ListState onClose = (ListState) this.onClose;
                    // Kind 1 reads ProfileState from onBack and SearchState from content.
                    // promotionEffects receives them after the ListState, in the second
                    // constructor's order.
                    ProfileState onBack = (ProfileState) this.onBack;
                    SearchState content = (SearchState) this.content;
                    ChoiceState modifier = (ChoiceState) this.modifier;
                    Composer composer = (Composer) o;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                    int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changedBits2);
                    // promotionEffects takes title, text and enabled first, then the ten objects,
                    // then the composer and both flags words.
                    HomeV2Effects.promotionEffects(title, text, enabled, screen, state, onAction, onSearch, onTap, onLongPress, onClose, onBack, content, modifier, composer, updateChangedFlags, updateChangedFlags1);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * The parameter order mirrors promotionEffects' arguments. The casts in invoke depend on each
     * value being stored in the field named for it here.
     */
    public WebBrowserComposeLambda2(String title, String text, boolean enabled, HomeWhatsNewPreferences screen, CouponGuidePrefs state, MobilePromotionRewardCoordinator onAction, ViewState onSearch, PanelState onTap, HomeScreenState onLongPress, ListState onClose, ProfileState onBack, SearchState content, ChoiceState modifier, int changedBits, int changedBits2) {
        this.kind = 1;
        this.title = title;
        this.text = text;
        this.enabled = enabled;
        this.screen = screen;
        this.state = state;
        this.onAction = onAction;
        this.onSearch = onSearch;
        this.onTap = onTap;
        this.onLongPress = onLongPress;
        this.onClose = onClose;
        this.onBack = onBack;
        this.content = content;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }
}
