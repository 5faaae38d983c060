/*
 * Content lambda for the script detail sheet. Each composition shows exactly one of four branches,
 * checked in order: loading, an error message from $titleState, a generic error when no detail is
 * loaded, or the detail content. The last branch builds and remembers two callbacks that capture
 * the submit inputs, repository, ids and shared states, and passes them to ScriptDetailContent.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class HomeWebBrowserScriptDetailContent implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 $submitSelectCallback;
    public final String $submitDraft;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final WebBrowserStateMarker $webBrowserRepository;
    public final String $plazaInstanceId;
    public final String $scriptId;
    public final kotlin.jvm.functions.Function1 $onSubmit;
    public final MutableState $plazaInstanceState;
    public final MutableState $scriptDetailLoadingState;
    public final MutableState $titleState;
    public final MutableState $submitPresetState;
    public final MutableState $submitRunningState;
    public final MutableState $submitSelectPendingState;
    public final MutableState $actionState;

    public HomeWebBrowserScriptDetailContent(kotlin.jvm.functions.Function0 actionCallback, String str, kotlinx.coroutines.CoroutineScope coroutineScope, WebBrowserStateMarker webBrowserStateMarker, String str2, String str3, kotlin.jvm.functions.Function1 valueCallback2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7) {
        this.$submitSelectCallback = actionCallback;
        this.$submitDraft = str;
        this.$scope = coroutineScope;
        this.$webBrowserRepository = webBrowserStateMarker;
        this.$plazaInstanceId = str2;
        this.$scriptId = str3;
        this.$onSubmit = valueCallback2;
        this.$plazaInstanceState = mutableState;
        this.$scriptDetailLoadingState = mutableState2;
        this.$titleState = mutableState3;
        this.$submitPresetState = mutableState4;
        this.$submitRunningState = mutableState5;
        this.$submitSelectPendingState = mutableState6;
        this.$actionState = mutableState7;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = ((Integer) obj2).intValue();
        // Runs the body unless the low two bits equal 2, meaning nothing changed and the group can
        // be skipped. In that case skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-900898235, changedFlags, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserScriptDetailSheet.<anonymous> (HomeWebBrowserScriptSheets.kt:1704)");
            }
            // Loading is checked first, so while it is true no error or detail is shown, even if
            // those states are set.
            if ((Boolean) this.$scriptDetailLoadingState.getValue()) {
                composer.startReplaceGroup(1820191303);
                HomeWebBrowserScriptSheetsKt.ScriptLoading(composer, 6, "正在加载妙招详情");
                composer.endReplaceGroup();
            } else if ((String) this.$titleState.getValue() != null) {
                composer.startReplaceGroup(1820194497);
                String errorMessage = (String) this.$titleState.getValue();
                if (errorMessage == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                // The retry action is created only once per slot and then reused from the
                // composer. It writes to $submitPresetState with the code 12.
                Object next = composer.rememberedValue();
                if (next == Composer.Companion.getEmpty()) {
                    next = new StateSetterAction(this.$submitPresetState, 12);
                    composer.updateRememberedValue(next);
                }
                HomeWebBrowserScriptSheetsKt.ScriptError(errorMessage, (kotlin.jvm.functions.Function0) next, composer, 48);
                composer.endReplaceGroup();
            } else if ((WebBrowserScriptDetail) this.$plazaInstanceState.getValue() == null) {
                composer.startReplaceGroup(1820197466);
                Object next2 = composer.rememberedValue();
                if (next2 == Composer.Companion.getEmpty()) {
                    next2 = new StateSetterAction(this.$submitPresetState, 13);
                    composer.updateRememberedValue(next2);
                }
                HomeWebBrowserScriptSheetsKt.ScriptError("妙招详情加载失败，请重试", (kotlin.jvm.functions.Function0) next2, composer, 54);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(591746674);
                WebBrowserScriptDetail detail = (WebBrowserScriptDetail) this.$plazaInstanceState.getValue();
                // The state is read again here, so the null check guards against the earlier read
                // and this one differing.
                if (detail == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                boolean running = (Boolean) this.$submitRunningState.getValue();
                kotlin.jvm.functions.Function0 submitSelectCallback = this.$submitSelectCallback;
                String submitDraft = this.$submitDraft;
                // With a select callback, a null or blank draft gives the first label and a
                // non-blank draft gives the second. Without a callback, runLabel is null.
                String runLabel = submitSelectCallback != null ? (submitDraft == null || kotlin.text.StringsKt.isBlank(submitDraft)) ? "添加并运行" : "运行" : null;
                // True only when there is no select callback and the draft has non-blank text.
                boolean draftOnly = submitSelectCallback == null && submitDraft != null && !kotlin.text.StringsKt.isBlank(submitDraft);
                kotlinx.coroutines.CoroutineScope coroutineScope = this.$scope;
                // Any change in the captured inputs rebuilds MagicSheetActions. Without this, the
                // remembered callback would keep stale values.
                boolean changed = composer.changed(submitSelectCallback) | composer.changed(submitDraft) | composer.changedInstance(coroutineScope) | composer.changedInstance(this.$webBrowserRepository) | composer.changed(this.$plazaInstanceId) | composer.changed(this.$scriptId) | composer.changed(this.$onSubmit);
                Object next3 = composer.rememberedValue();
                if (changed || next3 == Composer.Companion.getEmpty()) {
                    next3 = new MagicSheetActions(submitSelectCallback, submitDraft, coroutineScope, this.$submitSelectPendingState, this.$submitRunningState, this.$webBrowserRepository, this.$plazaInstanceId, this.$scriptId, this.$onSubmit, this.$submitPresetState, this.$actionState);
                    composer.updateRememberedValue(next3);
                }
                kotlin.jvm.functions.Function0 actionCallback = (kotlin.jvm.functions.Function0) next3;
                // The key set differs from the first callback's: it adds $plazaInstanceState and
                // drops the select callback, so this callback is rebuilt when the loaded detail
                // changes.
                boolean changedInstance2 = composer.changedInstance(coroutineScope) | composer.changedInstance(this.$webBrowserRepository) | composer.changed(this.$plazaInstanceId) | composer.changed(this.$scriptId) | composer.changed(this.$plazaInstanceState) | composer.changed(submitDraft) | composer.changed(this.$onSubmit);
                Object next4 = composer.rememberedValue();
                if (changedInstance2 || next4 == Composer.Companion.getEmpty()) {
                    next4 = new WebBrowserScriptSheetCallback(coroutineScope, this.$webBrowserRepository, this.$plazaInstanceId, this.$scriptId, submitDraft, this.$onSubmit, this.$submitRunningState, this.$plazaInstanceState, this.$actionState);
                    composer.updateRememberedValue(next4);
                }
                // Passes null for the slot between the two callbacks and 0 as the change flags.
                HomeWebBrowserScriptSheetsKt.ScriptDetailContent(detail, submitDraft, running, runLabel, draftOnly, actionCallback, null, (kotlin.jvm.functions.Function1) next4, composer, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
