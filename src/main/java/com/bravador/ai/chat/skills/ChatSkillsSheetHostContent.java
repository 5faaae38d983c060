/*
 * Content slot used by the skills sheet host. When Compose asks it to run, it draws the skills
 * page through chatSkillsPageContent, passing true as the first argument and every captured sheet
 * input. The call is wrapped in trace events while tracing is on; when Compose allows a skip, the
 * slot skips its whole group instead.
 */
package com.bravador.ai.chat.skills;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

public final class ChatSkillsSheetHostContent implements ComposableSlot {
    public final ChatSkillTag sheetState;
    public final String searchQuery;
    public final ChatSkillsComposerContext skillsController;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onSkillSelected;
    public final RuntimeReadyCallback onSearchSubmitted;
    public final ActionCallback onRetry;
    public final Modifier modifier;
    public final ChatSkillFilter skillFilter;
    public final ValueCallback2 onFilterSelected;
    public final ChatSkillDetail paletteState;
    public final ChatSkillsPrimaryTab primaryTab;

    public ChatSkillsSheetHostContent(ChatSkillTag chatSkillTag, String str, ChatSkillsComposerContext chatSkillsComposerContext, ActionCallback actionCallback, ValueCallback2 valueCallback2, RuntimeReadyCallback runtimeReadyCallback, ActionCallback actionCallback2, Modifier modifier, ChatSkillFilter chatSkillFilter, ValueCallback2 valueCallback22, ChatSkillDetail chatSkillDetail, ChatSkillsPrimaryTab chatSkillsPrimaryTab) {
        this.sheetState = chatSkillTag;
        this.searchQuery = str;
        this.skillsController = chatSkillsComposerContext;
        this.onDismiss = actionCallback;
        this.onSkillSelected = valueCallback2;
        this.onSearchSubmitted = runtimeReadyCallback;
        this.onRetry = actionCallback2;
        this.modifier = modifier;
        this.skillFilter = chatSkillFilter;
        this.onFilterSelected = valueCallback22;
        this.paletteState = chatSkillDetail;
        this.primaryTab = chatSkillsPrimaryTab;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument is the caller's change mask, cast straight to Integer, so any other
        // boxed type throws ClassCastException.
        int intValue = (Integer) obj2;
        // Running is forced whenever the low two bits are not exactly 2. Mask 3 or 0 always runs
        // the body, while mask 2 lets the composer skip when nothing changed; bit 0 is passed on
        // to force execution.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // The start and end trace calls are each guarded by the same check, so events are
            // recorded only while a trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1719240124, intValue, -1, "com.bravador.ai.chat.skills.ChatSkillsSheetHost.<anonymous> (ChatSkillsUi.kt:172)");
            }
            // The first argument is fixed to true, and fixed flag values 6 and 0 are passed rather
            // than values derived from this slot's incoming mask.
            ChatSkillsUiKt.chatSkillsPageContent(true, this.sheetState, this.searchQuery, this.skillsController, this.onDismiss, this.onSkillSelected, this.onSearchSubmitted, this.onRetry, this.modifier, this.skillFilter, this.onFilterSelected, this.paletteState, this.primaryTab, composer, 6, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skip must still close the group so the composer's slot table stays in step with
            // the previous run.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
