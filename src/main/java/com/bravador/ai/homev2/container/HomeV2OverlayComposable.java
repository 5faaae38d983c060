/*
 * Stores the full argument list of one HomeV2PageQuestionSheetKt.questionSheet call plus two saved
 * change-flag words, and repeats that call when the composer invokes this slot. The variant
 * chooses a switch branch, but both branches pass the same arguments in the same order. The
 * Composer is taken from invoke's first argument, and the change-flags argument is not used.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.state.PageQuestionRequest;
import com.bravador.ai.chat.ChatEventMarker;
import com.bravador.ai.chat.skills.ChatSkillTag;
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort;
import com.bravador.ai.homev2.controller.HomeV2Controller;
import com.bravador.ai.user.UserProfile;

import kotlinx.coroutines.flow.StateFlow;

public final class HomeV2OverlayComposable implements navigation.ComposableSlot {
    public final HomeV2LiveChatPort $chatAdapter;
    public final ChatEventMarker $chatConfig;
    public final HomeV2Controller $controller;
    public final boolean $enabled;
    /**
     * Composable content handed to the question sheet as its footer. It is forwarded, not invoked
     * here.
     */
    public final navigation.ComposableContent $footerContent;
    public final navigation.ActionCallback $onBack;
    public final navigation.ActionCallback $onClose;
    public final navigation.ValueCallback2 $onEventClick;
    public final navigation.ValueCallback2 $onExpandedChange;
    public final navigation.ValueCallback2 $onSubmitClick;
    public final navigation.ActionCallback $onToggle;
    public final navigation.ActionCallback $onVisibleChange;
    public final navigation.ValueCallback2 $onVisibleClick;
    /**
     * The flow object itself is forwarded, not a value read from it, so the sheet decides when to
     * read it.
     */
    public final StateFlow $sentFilesSnapshot;
    public final PageQuestionRequest $session;
    public final ChatSkillTag $skillAnimationState;
    public final String $subtitleText;
    public final String $textState;
    // Both variants render the same question sheet.
    public final int $variant;
    public final UserProfile $userProfile;
    public final int changed;
    /**
     * Second flag word. questionSheet takes 19 value arguments, which is more than the ten one
     * word can describe, so two words are needed.
     */
    public final int changed1;

    /**
     * variant is the last parameter but is stored first. Storage order has no effect because all
     * fields are final and set before use.
     */
    public HomeV2OverlayComposable(PageQuestionRequest session, HomeV2Controller controller, HomeV2LiveChatPort chatAdapter, ChatEventMarker chatConfig, ChatSkillTag skillAnimationState, String subtitleText, UserProfile userProfile, boolean enabled, navigation.ValueCallback2 onEventClick, navigation.ActionCallback onClose, navigation.ActionCallback onToggle, navigation.ActionCallback onBack, navigation.ValueCallback2 onVisibleClick, navigation.ValueCallback2 onSubmitClick, navigation.ActionCallback onVisibleChange, navigation.ValueCallback2 onExpandedChange, StateFlow sentFilesSnapshot, navigation.ComposableContent footerContent, String textState, int changed, int changed1, int variant) {
        this.$variant = variant;
        this.$session = session;
        this.$controller = controller;
        this.$chatAdapter = chatAdapter;
        this.$chatConfig = chatConfig;
        this.$skillAnimationState = skillAnimationState;
        this.$subtitleText = subtitleText;
        this.$userProfile = userProfile;
        this.$enabled = enabled;
        this.$onEventClick = onEventClick;
        this.$onClose = onClose;
        this.$onToggle = onToggle;
        this.$onBack = onBack;
        this.$onVisibleClick = onVisibleClick;
        this.$onSubmitClick = onSubmitClick;
        this.$onVisibleChange = onVisibleChange;
        this.$onExpandedChange = onExpandedChange;
        this.$sentFilesSnapshot = sentFilesSnapshot;
        this.$footerContent = footerContent;
        this.$textState = textState;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        // The variant is read once and only selects a branch. No argument depends on it.
        int variant = this.$variant;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                // changed | 1 sets the force bit so the replayed sheet recomposes rather than
                // skipping. changed1 is passed through updateChangedFlags alone.
                HomeV2PageQuestionSheetKt.questionSheet(this.$session, this.$controller, this.$chatAdapter, this.$chatConfig, this.$skillAnimationState, this.$subtitleText, this.$userProfile, this.$enabled, this.$onEventClick, this.$onClose, this.$onToggle, this.$onBack, this.$onVisibleClick, this.$onSubmitClick, this.$onVisibleChange, this.$onExpandedChange, this.$sentFilesSnapshot, this.$footerContent, this.$textState, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
                return kotlin.Unit.INSTANCE;
            default:
                // Same call as the branch above. Any change to the questionSheet signature must be
                // made in both places.
                HomeV2PageQuestionSheetKt.questionSheet(this.$session, this.$controller, this.$chatAdapter, this.$chatConfig, this.$skillAnimationState, this.$subtitleText, this.$userProfile, this.$enabled, this.$onEventClick, this.$onClose, this.$onToggle, this.$onBack, this.$onVisibleClick, this.$onSubmitClick, this.$onVisibleChange, this.$onExpandedChange, this.$sentFilesSnapshot, this.$footerContent, this.$textState, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
