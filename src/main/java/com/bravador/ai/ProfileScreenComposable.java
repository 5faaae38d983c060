/*
 * Captures the full argument list of AppDispatchers.ProfileScreenContent, twenty-three values plus
 * three change-flag words, and replays the call when invoked with a Composer. The constructor
 * stores each argument in a final field, and invoke forwards them in the same order. invoke
 * normalizes the three flag words with updateChangedFlags, sets the lowest bit only on the first,
 * and returns Unit. The variant field selects a switch branch, but both branches make the
 * identical call.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.home.AppearanceMode;
import com.bravador.ai.ui.screens.member.MemberUsageHubTab;
import com.bravador.ai.user.UserInfoApi;
import com.bravador.ai.user.UserProfile;
import com.bravador.ai.chat.ChatFontSizePreference;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class ProfileScreenComposable implements ComposableSlot {
    public final int variant;
    /**
     * state is held by reference and never read here, so ProfileScreenContent sees whatever value
     * it holds at call time, not at construction.
     */
    public final MutableState state;
    public final SettingsProfilePage page;
    public final MemberUsageHubTab tab;
    public final String text;
    public final UserInfoApi userInfoApi;
    public final UserProfile userProfile;
    public final ValueCallback2 firstCallback;
    public final ActionCallback firstAction;
    public final AppearanceMode appearanceMode;
    public final ValueCallback2 secondCallback;
    public final ChatFontSizePreference fontSizePreference;
    public final ValueCallback2 thirdCallback;
    public final boolean flag;
    public final ValueCallback2 fourthCallback;
    public final ActionCallback secondAction;
    public final ActionCallback thirdAction;
    public final ActionCallback fourthAction;
    public final ActionCallback fifthAction;
    public final ValueCallback2 fifthCallback;
    public final ActionCallback sixthAction;
    public final ValueCallback2 sixthCallback;
    public final ActionCallback seventhAction;
    public final ActionCallback eighthAction;
    /**
     * The three words are kept in order and passed positionally after composer. Only changed, the
     * first, gets bit 0 set, which Compose reads as the force flag.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;

    /**
     * Parameter order must match ProfileScreenContent's, since invoke forwards the fields
     * positionally; variant comes last and is not forwarded.
     */
    public ProfileScreenComposable(MutableState state, SettingsProfilePage page, MemberUsageHubTab tab, String text, UserInfoApi userInfoApi, UserProfile userProfile, ValueCallback2 firstCallback, ActionCallback firstAction, AppearanceMode appearanceMode, ValueCallback2 secondCallback, ChatFontSizePreference fontSizePreference, ValueCallback2 thirdCallback, boolean flag, ValueCallback2 fourthCallback, ActionCallback secondAction, ActionCallback thirdAction, ActionCallback fourthAction, ActionCallback fifthAction, ValueCallback2 fifthCallback, ActionCallback sixthAction, ValueCallback2 sixthCallback, ActionCallback seventhAction, ActionCallback eighthAction, int changed, int changed1, int changed2, int variant) {
        this.variant = variant;
        this.state = state;
        this.page = page;
        this.tab = tab;
        this.text = text;
        this.userInfoApi = userInfoApi;
        this.userProfile = userProfile;
        this.firstCallback = firstCallback;
        this.firstAction = firstAction;
        this.appearanceMode = appearanceMode;
        this.secondCallback = secondCallback;
        this.fontSizePreference = fontSizePreference;
        this.thirdCallback = thirdCallback;
        this.flag = flag;
        this.fourthCallback = fourthCallback;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.fifthAction = fifthAction;
        this.fifthCallback = fifthCallback;
        this.sixthAction = sixthAction;
        this.sixthCallback = sixthCallback;
        this.seventhAction = seventhAction;
        this.eighthAction = eighthAction;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    /**
     * The second argument is cast to Integer and its value discarded, so a null or non-Integer
     * argument throws before anything is composed.
     */
    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                ((Integer) changedArg).intValue();
                // For example, changed 0b100 becomes 0b101 before normalization, so the replayed
                // call does not skip even if no argument changed.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // changed1 and changed2 are normalized without setting bit 0.
                int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
                // The result is always Unit, whatever ProfileScreenContent does.
                AppDispatchers.ProfileScreenContent(this.state, this.page, this.tab, this.text, this.userInfoApi, this.userProfile, this.firstCallback, this.firstAction, this.appearanceMode, this.secondCallback, this.fontSizePreference, this.thirdCallback, this.flag, this.fourthCallback, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.fifthCallback, this.sixthAction, this.sixthCallback, this.seventhAction, this.eighthAction, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2);
                return Unit.INSTANCE;
            // This branch does the same computation and call as case 0, so every variant value,
            // including negative ones, gives the same result.
            default:
                ((Integer) changedArg).intValue();
                int defaultChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int defaultChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                int defaultChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
                AppDispatchers.ProfileScreenContent(this.state, this.page, this.tab, this.text, this.userInfoApi, this.userProfile, this.firstCallback, this.firstAction, this.appearanceMode, this.secondCallback, this.fontSizePreference, this.thirdCallback, this.flag, this.fourthCallback, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.fifthCallback, this.sixthAction, this.sixthCallback, this.seventhAction, this.eighthAction, composer, defaultChangedFlags, defaultChangedFlags1, defaultChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
