/*
 * Composes the chat composer's state header once its inputs have been checked for changes. Two
 * callbacks are remembered across recompositions: an event handler built from the retry timer
 * controller and four action callbacks, and a size-change callback built from the screen density
 * and the mode state. Each one is rebuilt only when its own keys change or when nothing has been
 * stored yet. The handler, the apply callback and a modifier that reports size changes are then
 * passed to ChatComposerStateHeader.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.OnRemeasuredModifierKt;
import androidx.compose.ui.unit.Density;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatComposerContent2 implements Function2 {
    public final Function0 onAction;
    public final ChatComposerHeaderState headerState;
    public final ChatRetryTimerController ownerCompat;
    public final Function0 onApply;
    public final Function0 onCancel;
    public final Function0 onSubmit;
    public final Function0 onSelect;
    public final Density density;
    public final MutableState mode;

    public ChatComposerContent2(ChatComposerHeaderState headerState, Function0 onApply, ChatRetryTimerController ownerCompat, Function0 onSubmit, Function0 onCancel, Function0 onAction, Function0 onSelect, Density density, MutableState mode) {
        this.headerState = headerState;
        this.onApply = onApply;
        this.ownerCompat = ownerCompat;
        this.onSubmit = onSubmit;
        this.onCancel = onCancel;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.density = density;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // When the low two changed-flag bits equal 2, the composer may skip the body. In that case
        // skipToGroupEnd keeps the output of the previous run.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // The start and end trace events are paired and run only while tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-54979866, intValue, -1, "com.bravador.ai.chat.ChatComposer.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:14192)");
            }
            ChatRetryTimerController chatRetryTimerController = this.ownerCompat;
            // The controller is compared by instance and the callbacks by changed. The results are
            // combined with OR, so one changed input is enough to rebuild the handler.
            boolean zChanged = composer.changedInstance(chatRetryTimerController);
            Function0 actionCallback3 = this.onSubmit;
            boolean zChanged2 = zChanged | composer.changed(actionCallback3);
            Function0 actionCallback4 = this.onCancel;
            boolean zChanged3 = zChanged2 | composer.changed(actionCallback4);
            Function0 actionCallback = this.onAction;
            boolean zChanged4 = zChanged3 | composer.changed(actionCallback);
            Function0 actionCallback2 = this.onSelect;
            boolean zChanged5 = zChanged4 | composer.changed(actionCallback2);
            Object objRememberedValue = composer.rememberedValue();
            // The Empty sentinel marks the first composition, when no handler has been remembered
            // yet.
            if (zChanged5 || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new BrowserTaskEventHandler(chatRetryTimerController, actionCallback3, actionCallback4, actionCallback, actionCallback2, 2);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function1 valueCallback2 = (Function1) objRememberedValue;
            Modifier.Companion companion = Modifier.Companion;
            Density density = this.density;
            // Only density is compared here. The mode state captured at the first build stays in
            // the remembered callback until density changes.
            boolean zChangedDensity = composer.changed(density);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChangedDensity || objRememberedValue2 == Composer.Companion.getEmpty()) {
                objRememberedValue2 = new FailureCallback(27, density, this.mode);
                composer.updateRememberedValue(objRememberedValue2);
            }
            Modifier modifier = OnRemeasuredModifierKt.onSizeChanged(companion, (Function1) objRememberedValue2);
            // Passes 0 for both flag arguments, so the header gets no changed-state hints from
            // this caller.
            ChatComposerStateHeaderKt.ChatComposerStateHeader(this.headerState, this.onApply, valueCallback2, modifier, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
