/*
 * Holds every argument of one HomeV2RootView call plus three saved change-flag words, and replays
 * that exact call when invoke runs. This is how a composition group restarts HomeV2RootView with
 * the values it last used. The Composer comes from invoke's first argument. The change-flags
 * argument passed to invoke is ignored in favour of the saved words. Fields, constructor
 * parameters and the call's arguments all follow the same order, so adding or removing an argument
 * means changing all three together.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.HomeWebBrowserRecreationState;
import com.bravador.ai.ExternalWebIntentRequest;
import com.bravador.ai.auth.SuspendCall;
import com.bravador.ai.browser.data.BrowserSyncTrigger;
import com.bravador.ai.chat.ChatFontSizePreference;
import com.bravador.ai.deeplink.ExternalDeepLinkAction;
import com.bravador.ai.home.AppearanceMode;

public final class HomeV2ContentComposable implements navigation.ComposableSlot {
    public final AppearanceMode $appearanceModeState;
    public final SuspendCall $displayName;
    public final String $displayNameText;
    public final ExternalDeepLinkAction $externalIntent;
    /**
     * Passed through to HomeV2RootView unchanged. Nothing here reads it.
     */
    public final int $flags;
    public final String $footerText;
    public final ChatFontSizePreference $fontSizePx;
    public final boolean $hasDrawer;
    public final HomeWebBrowserRecreationState $iconUrl;
    public final ExternalWebIntentRequest $incomingSession;
    /**
     * Passed through to HomeV2RootView unchanged, alongside $flags.
     */
    public final int $offset;
    public final navigation.ActionCallback $onAction;
    public final navigation.ValueCallback2 $onAddToGroupSkill;
    public final navigation.ValueCallback2 $onApplyCustomSkillByKey;
    public final navigation.ActionCallback $onApplyDeepResearchSkill;
    public final navigation.ValueCallback2 $onApplyImageGenSkill;
    public final navigation.ValueCallback2 $onApplyVoiceSkill;
    public final navigation.ValueCallback2 $onAutoAcceptFlagChange;
    public final BrowserSyncTrigger $requestedBrowserState;
    public final SuspendCall $signInText;
    public final String $subtitleText;
    // Recomposition flags passed on to the composable.
    public final int changed;
    /**
     * Compose packs change flags for at most ten parameters into one int, so the 21 values
     * forwarded to HomeV2RootView need three words: changed, changed1 and changed2.
     */
    public final int changed1;
    public final int changed2;

    /**
     * Each argument is stored in its own final field, with no checks. A null passes straight
     * through to HomeV2RootView.
     */
    public HomeV2ContentComposable(String displayNameText, String subtitleText, String footerText, SuspendCall displayName, SuspendCall signInText, BrowserSyncTrigger requestedBrowserState, HomeWebBrowserRecreationState iconUrl, boolean hasDrawer, AppearanceMode appearanceModeState, ChatFontSizePreference fontSizePx, int flags, int offset, ExternalWebIntentRequest incomingSession, ExternalDeepLinkAction externalIntent, navigation.ValueCallback2 onApplyCustomSkillByKey, navigation.ValueCallback2 onAddToGroupSkill, navigation.ValueCallback2 onApplyImageGenSkill, navigation.ValueCallback2 onApplyVoiceSkill, navigation.ActionCallback onApplyDeepResearchSkill, navigation.ActionCallback onAction, navigation.ValueCallback2 onAutoAcceptFlagChange, int changed, int changed1, int changed2) {
        this.$displayNameText = displayNameText;
        this.$subtitleText = subtitleText;
        this.$footerText = footerText;
        this.$displayName = displayName;
        this.$signInText = signInText;
        this.$requestedBrowserState = requestedBrowserState;
        this.$iconUrl = iconUrl;
        this.$hasDrawer = hasDrawer;
        this.$appearanceModeState = appearanceModeState;
        this.$fontSizePx = fontSizePx;
        this.$flags = flags;
        this.$offset = offset;
        this.$incomingSession = incomingSession;
        this.$externalIntent = externalIntent;
        this.$onApplyCustomSkillByKey = onApplyCustomSkillByKey;
        this.$onAddToGroupSkill = onAddToGroupSkill;
        this.$onApplyImageGenSkill = onApplyImageGenSkill;
        this.$onApplyVoiceSkill = onApplyVoiceSkill;
        this.$onApplyDeepResearchSkill = onApplyDeepResearchSkill;
        this.$onAction = onAction;
        this.$onAutoAcceptFlagChange = onAutoAcceptFlagChange;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        // changedArg is not read, because the flags saved at construction describe the arguments
        // being replayed.
        Composer composer = (Composer) composerArg;
        // OR-ing 1 into the first word sets the force bit, so the replayed call runs its body
        // instead of skipping. changed1 and changed2 go through updateChangedFlags without that
        // bit, since one force bit per call is enough.
        HomeV2RootViewKt.HomeV2RootView(this.$displayNameText, this.$subtitleText, this.$footerText, this.$displayName, this.$signInText, this.$requestedBrowserState, this.$iconUrl, this.$hasDrawer, this.$appearanceModeState, this.$fontSizePx, this.$flags, this.$offset, this.$incomingSession, this.$externalIntent, this.$onApplyCustomSkillByKey, this.$onAddToGroupSkill, this.$onApplyImageGenSkill, this.$onApplyVoiceSkill, this.$onApplyDeepResearchSkill, this.$onAction, this.$onAutoAcceptFlagChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), RecomposeScopeImplKt.updateChangedFlags(this.changed2));
        // The return value carries no result. Callers rely only on the side effect of composing
        // HomeV2RootView.
        return kotlin.Unit.INSTANCE;
    }
}
