/*
 * Holds the full argument list of one HomeV2DrawerPresentation call so Compose can re-run it when
 * the recompose scope restarts. Compose calls the two-argument invoke with a Composer and an int,
 * and that unpacks them into the typed invoke. The typed invoke passes the twenty-seven captured
 * values through in capture order and appends the composer and three change masks. No field is
 * read or changed anywhere else in the class, so the re-run gets the same references that were
 * captured at construction.
 */
package com.bravador.ai.homev2.container.presentation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.chat.ChatHostRegistry;
import com.bravador.ai.chat.ChatState;
import com.bravador.ai.home.AnimatedOffsetState;
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort;
import com.bravador.ai.homev2.container.actions.HomeBrowserActions;
import com.bravador.ai.homev2.container.actions.HomeV2AccountActions;
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions;
import com.bravador.ai.homev2.container.actions.SettingsNavigator;
import com.bravador.ai.homev2.container.effects.HomeV2EffectsState;
import com.bravador.ai.homev2.controller.HomeV2Controller;

import app.state2.DailySignInStateHolder;
import app.state2.ProfileState;
import app.state2.SearchState;
import app.state2.StateFlagsHolder;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

import java.util.Set;

/** Recompose callback that re-renders the drawer presentation with the captured arguments. */
public final class HomeV2DrawerContentLambda implements ComposableSlot {
    public final InboxState inboxState;
    public final HomeV2EffectsState effectsState;
    public final StateFlagsHolder stateFlagsHolder;
    public final SearchState searchState;
    public final ProfileState profileState;
    public final DailySignInStateHolder dailySignInStateHolder;
    public final HomeV2DrawerActions drawerActions;
    public final HomeV2AccountActions accountActions;
    public final SettingsNavigator settingsNavigator;
    public final HomeBrowserActions browserActions;
    /**
     * A primitive copied at construction, so later changes to the caller's offset are not seen
     * until a new instance is built.
     */
    public final float offset;
    public final AnimatedOffsetState animatedOffsetState;
    public final String primaryText;
    public final String secondaryText;
    public final ActionCallback onAdConsent;
    public final ActionCallback onNotificationPermissionRequest;
    public final ChatState chatState;
    public final String extraText;
    /**
     * A raw Set passed through as is; this class neither copies it nor reads from it.
     */
    public final Set itemSet;
    public final ChatHostRegistry chatHostRegistry;
    public final HomeV2LiveChatPort liveChatPort;
    public final HomeV2Controller controller;
    public final ValueCallback2 callback;
    public final ActionCallback onOpen;
    public final ActionCallback onRefresh;
    public final ActionCallback onBack;
    public final ActionCallback onClose;
    /**
     * Three masks are needed because Compose packs per-parameter change bits into ints of limited
     * width, and this call has twenty-seven parameters.
     */
    public final int changed;
    public final int changed1;
    /**
     * Like changed1, this mask is only normalised through updateChangedFlags and gets no forced
     * bit.
     */
    public final int changed2;

    /**
     * Several neighbouring parameters share a type: primaryText and secondaryText, and onOpen,
     * onRefresh, onBack and onClose. Swapping them at the call site compiles but silently rewires
     * the drawer.
     */
    public HomeV2DrawerContentLambda(InboxState inboxState, HomeV2EffectsState effectsState, StateFlagsHolder stateFlagsHolder, SearchState searchState, ProfileState profileState, DailySignInStateHolder dailySignInStateHolder, HomeV2DrawerActions drawerActions, HomeV2AccountActions accountActions, SettingsNavigator settingsNavigator, HomeBrowserActions browserActions, float offset, AnimatedOffsetState animatedOffsetState, String primaryText, String secondaryText, ActionCallback onAdConsent, ActionCallback onNotificationPermissionRequest, ChatState chatState, String extraText, Set itemSet, ChatHostRegistry chatHostRegistry, HomeV2LiveChatPort liveChatPort, HomeV2Controller controller, ValueCallback2 callback, ActionCallback onOpen, ActionCallback onRefresh, ActionCallback onBack, ActionCallback onClose, int changed, int changed1, int changed2) {
        this.inboxState = inboxState;
        this.effectsState = effectsState;
        this.stateFlagsHolder = stateFlagsHolder;
        this.searchState = searchState;
        this.profileState = profileState;
        this.dailySignInStateHolder = dailySignInStateHolder;
        this.drawerActions = drawerActions;
        this.accountActions = accountActions;
        this.settingsNavigator = settingsNavigator;
        this.browserActions = browserActions;
        this.offset = offset;
        this.animatedOffsetState = animatedOffsetState;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.onAdConsent = onAdConsent;
        this.onNotificationPermissionRequest = onNotificationPermissionRequest;
        this.chatState = chatState;
        this.extraText = extraText;
        this.itemSet = itemSet;
        this.chatHostRegistry = chatHostRegistry;
        this.liveChatPort = liveChatPort;
        this.controller = controller;
        this.callback = callback;
        this.onOpen = onOpen;
        this.onRefresh = onRefresh;
        this.onBack = onBack;
        this.onClose = onClose;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException for a non-Composer or non-Integer argument; a null Integer
        // fails at intValue.
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Only the first mask gets the 1 bit, which forces the restarted call to recompose even
        // when no input reports a change.
        HomeV2DrawerPresentationKt.HomeV2DrawerPresentation(this.inboxState, this.effectsState, this.stateFlagsHolder, this.searchState, this.profileState, this.dailySignInStateHolder, this.drawerActions, this.accountActions, this.settingsNavigator, this.browserActions, this.offset, this.animatedOffsetState, this.primaryText, this.secondaryText, this.onAdConsent, this.onNotificationPermissionRequest, this.chatState, this.extraText, this.itemSet, this.chatHostRegistry, this.liveChatPort, this.controller, this.callback, this.onOpen, this.onRefresh, this.onBack, this.onClose, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), RecomposeScopeImplKt.updateChangedFlags(this.changed2));
    }
}
