/*
 * Composable content on two levels. An outer instance builds an inner copy of itself with kind 1
 * and hands it to SkillsPageWindowContent as a remembered composable lambda. The inner one
 * remembers five callbacks built around stateHolder and passes them, with the preview target,
 * title and skill context, to NativeSkillLinkContent. Both levels emit trace events only while
 * tracing is active, and skip their group when Compose reports nothing changed.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.bravador.ai.chat.skills.ChatSkillsComposerContext;
import com.bravador.ai.chat.skills.SkillsPageHostKt;
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptSheetsKt;
import com.bravador.ai.home.webbrowser.SkillLinkTarget;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

/**
 * Content of the app web preview overlay: kind 0 wraps the skills page window around kind 1,
 * which shows the native skill link content with its remembered callbacks.
 */
public final class ChatWebPreviewContentLambda implements ComposableSlot {
    /**
     * 0 selects the outer window wrapper; any other value selects the inner link content.
     */
    public final int kind;
    public final SkillLinkTarget previewState;
    public final String title;
    public final ChatSkillsComposerContext skillProvider;
    /**
     * Shared by all five remembered callbacks; when Compose sees it change, each callback is
     * rebuilt.
     */
    public final MutableState stateHolder;
    public final ValueCallback2 onClose;
    public final RuntimeReadyCallback onEvent;
    public final ValueCallback2 onRefresh;
    public final ActionCallback onOpen;

    public ChatWebPreviewContentLambda(SkillLinkTarget previewState, String title, ChatSkillsComposerContext skillProvider, MutableState stateHolder, ValueCallback2 onClose, RuntimeReadyCallback onEvent, ValueCallback2 onRefresh, ActionCallback onOpen, int kind) {
        this.kind = kind;
        this.previewState = previewState;
        this.title = title;
        this.skillProvider = skillProvider;
        this.stateHolder = stateHolder;
        this.onClose = onClose;
        this.onEvent = onEvent;
        this.onRefresh = onRefresh;
        this.onOpen = onOpen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The second argument must be an Integer; null or another Number type throws here.
                int intValue = (Integer) obj2;
                // shouldExecute gets whether the low two change bits differ from 2 and the force
                // bit; when it returns false, skipToGroupEnd reuses the previous output.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Trace start and end sit behind the same check, so each started event is
                    // ended within this branch.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1833542053, intValue, -1,
                                "com.bravador.ai.chat.AppWebPreviewOverlay.<anonymous>.<anonymous> (ChatScreen.kt:5152)");
                    }
                    // The inner instance copies every field and uses kind 1; its lambda key
                    // matches the one traced in the inner branch. rememberComposableLambda keeps a
                    // single lambda across recompositions and swaps in the new block each time.
                    SkillsPageHostKt.SkillsPageWindowContent(
                            composer, 6,
                            ComposableLambdaKt.rememberComposableLambda(
                                    -1736371464, true,
                                    new ChatWebPreviewContentLambda(previewState, title, skillProvider, this.stateHolder, this.onClose, this.onEvent, this.onRefresh, this.onOpen, 1),
                                    composer, 54));
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1736371464, intValue2, -1,
                                "com.bravador.ai.chat.AppWebPreviewOverlay.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:5153)");
                    }
                    // The dismiss callback depends only on stateHolder, so it is rebuilt only when
                    // that state object changes or the slot is still empty.
                    boolean dismissChanged = composer2.changed(this.stateHolder);
                    Object dismissSlot = composer2.rememberedValue();
                    if (dismissChanged || dismissSlot == Composer.Companion.getEmpty()) {
                        dismissSlot = new ChatRectStateLambda(this.stateHolder, 3);
                        composer2.updateRememberedValue(dismissSlot);
                    }
                    ActionCallback dismissAction = (ActionCallback) dismissSlot;
                    boolean closeStateChanged = composer2.changed(this.stateHolder);
                    ValueCallback2 closeAction = this.onClose;
                    // The other four callbacks are rebuilt when either stateHolder or their own
                    // incoming callback changes. Combining with | rather than || keeps both
                    // changed() calls running, so Compose records each value in its slot every
                    // time.
                    boolean closeChanged = closeStateChanged | composer2.changed(closeAction);

                    // rememberedValue reads slots by position, so the five remember steps must
                    // keep this order and always run; skipping or reordering one would hand a
                    // callback of the wrong type to the next cast.
                    Object closeSlot = composer2.rememberedValue();
                    if (closeChanged || closeSlot == Composer.Companion.getEmpty()) {
                        closeSlot = new ChatActionDispatcher(6, this.stateHolder, closeAction);
                        composer2.updateRememberedValue(closeSlot);
                    }
                    ValueCallback2 closeActionCallback = (ValueCallback2) closeSlot;
                    boolean eventStateChanged = composer2.changed(this.stateHolder);
                    RuntimeReadyCallback eventAction = this.onEvent;
                    boolean eventChanged = eventStateChanged | composer2.changed(eventAction);

                    Object eventSlot = composer2.rememberedValue();
                    if (eventChanged || eventSlot == Composer.Companion.getEmpty()) {
                        eventSlot = new ChatMarkdownInlineContent(2, eventAction, this.stateHolder);
                        composer2.updateRememberedValue(eventSlot);
                    }
                    RuntimeReadyCallback eventActionCallback = (RuntimeReadyCallback) eventSlot;
                    boolean reloadStateChanged = composer2.changed(this.stateHolder);
                    ValueCallback2 reloadAction = this.onRefresh;
                    boolean reloadChanged = reloadStateChanged | composer2.changed(reloadAction);

                    Object reloadSlot = composer2.rememberedValue();
                    if (reloadChanged || reloadSlot == Composer.Companion.getEmpty()) {
                        reloadSlot = new ChatActionDispatcher(7, this.stateHolder, reloadAction);
                        composer2.updateRememberedValue(reloadSlot);
                    }
                    ValueCallback2 reloadActionCallback = (ValueCallback2) reloadSlot;
                    boolean openStateChanged = composer2.changed(this.stateHolder);
                    ActionCallback openPrimaryAction = this.onOpen;
                    boolean openChanged = openStateChanged | composer2.changed(openPrimaryAction);

                    Object openSlot = composer2.rememberedValue();
                    if (openChanged || openSlot == Composer.Companion.getEmpty()) {
                        // A fresh ClickAction wraps onOpen and stateHolder; later compositions
                        // reuse the stored instance until one of them changes.
                        openSlot = new ClickAction(openPrimaryAction, this.stateHolder, 7);
                        composer2.updateRememberedValue(openSlot);
                    }
                    // Receives only remembered callbacks, so stable instances reach
                    // NativeSkillLinkContent across recompositions while the inputs stay
                    // unchanged.
                    HomeWebBrowserScriptSheetsKt.NativeSkillLinkContent(
                            this.previewState,
                            this.title,
                            this.skillProvider,
                            dismissAction,
                            closeActionCallback,
                            eventActionCallback,
                            reloadActionCallback,
                            (ActionCallback) openSlot,
                            composer2,
                            0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the remembered callbacks and the previous content untouched.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
