/*
 * Runs as a Compose content lambda: each time the composer invokes it, it either skips or checks
 * four of its eleven captured values for change, then reuses or rebuilds a remembered
 * BravadorSpaceSelectionAction and passes it to TextButton as onClick. The constructor only stores
 * references, so all work happens in invoke. The remembered action lives in the slot of the
 * composer passed to invoke, not in this object.
 */
package com.bravador.ai.tabbitspace;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Draws a text button whose click handler is a remembered BravadorSpaceSelectionAction. The action
 * is built from the captured states, the api object, the title and the scope.
 */
public final class AccountButtonContent implements Function2 {
    public final Context context;
    /**
     * The seven MutableState fields are forwarded untouched to the action; this class never reads
     * or writes their values.
     */
    public final MutableState loading;
    public final MutableState dialogOpen;
    public final MutableState pendingDelete;
    public final MutableState renameTarget;
    public final MutableState selectedFile;
    public final MutableState inputText;
    public final MutableState visible;
    public final BravadorSpaceApi state;
    public final String title;
    public final CoroutineScope scope;

    public AccountButtonContent(Context context, MutableState loading, MutableState dialogOpen, MutableState pendingDelete, MutableState renameTarget, MutableState selectedFile, MutableState inputText, MutableState visible, BravadorSpaceApi state, String title, CoroutineScope scope) {
        this.scope = scope;
        this.state = state;
        this.title = title;
        this.context = context;
        this.loading = loading;
        this.dialogOpen = dialogOpen;
        this.pendingDelete = pendingDelete;
        this.renameTarget = renameTarget;
        this.selectedFile = selectedFile;
        this.inputText = inputText;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        // The body runs unless the low two bits of changed equal 2; in that case skipToGroupEnd
        // below keeps the previous output. Bit 0 of changed is passed as the second argument.
        if (composer.shouldExecute((((Integer) changed).intValue() & 3) != 2, ((Integer) changed).intValue() & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Paired with traceEventEnd below, and both are guarded by isTraceInProgress, so
                // no trace calls happen when tracing is off.
                ComposerKt.traceEventStart(973591430, ((Integer) changed).intValue(), -1, "com.bravador.ai.tabbitspace.BravadorSpaceAccountScreen.<anonymous>.<anonymous> (BravadorSpaceScreen.kt:402)");
            }
            // The non-short-circuit | makes every changed or changedInstance call run on each
            // pass, so the composer sees the same sequence of checks every time; with || an early
            // true result would skip the later checks.
            boolean scopeChanged = composer.changedInstance(this.scope);
            boolean stateChanged = scopeChanged | composer.changedInstance(this.state);
            String str = this.title;
            boolean titleChanged = stateChanged | composer.changed(str);
            Context context = this.context;
            boolean contextChanged = titleChanged | composer.changedInstance(context);
            Composer.Companion companion = Composer.Companion;
            Object rememberedValue = composer.rememberedValue();
            // Empty marks a slot never written, so the action is built on first composition and
            // again only when scope, state, title or context changed; a change in the MutableState
            // references alone keeps the old action.
            if (contextChanged || rememberedValue == companion.getEmpty()) {
                BravadorSpaceSelectionAction selectionAction = new BravadorSpaceSelectionAction(context, this.loading, this.dialogOpen, this.pendingDelete, this.renameTarget, this.selectedFile, this.inputText, this.visible, this.state, str, this.scope);
                composer.updateRememberedValue(selectionAction);
                rememberedValue = selectionAction;
            }
            ButtonKt.TextButton((Function0) rememberedValue, null, false, null, null, null, null, null, null, BravadorSpaceComposables.textButtonContent, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        // Skipping leaves the remembered action and the button from the previous composition in
        // place.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
