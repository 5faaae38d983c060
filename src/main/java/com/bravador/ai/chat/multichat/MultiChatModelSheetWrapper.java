/*
 * Composable slot with two modes that share loosely typed fields. Mode 0, from the list
 * constructor, renders MultiChatModelSelectionContent with flags derived from whether models is
 * empty. Mode 1, from the string constructor, renders a 14 dp padded BoxWithConstraints that hosts
 * HomeWebBrowserMagicCardContent. Both modes skip their body when the changed mask allows it, and
 * they emit trace events only while tracing runs. The casts in invoke match only the constructor
 * that built the instance.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicCardContent;

import java.util.List;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MultiChatModelSheetWrapper implements ComposableSlot {
    public final int mode;
    /**
     * Fields are reused across modes: in mode 0, url, host, path, port, label and content hold the
     * models, options, onModelSelect, onQueryChange, onNameChange and modifier.
     */
    public final Object url;
    public final String title;
    public final Object host;
    public final Object path;
    public final Object port;
    public final ActionCallback onDismiss;
    public final Object label;
    public final boolean visible;
    public final boolean enabled;
    public final ActionCallback onAction;
    public final Object content;

    /**
     * Here the visible argument is stored in visible and later forwarded as the isEnabled
     * argument.
     */
    public MultiChatModelSheetWrapper(List models, String title, List options, ValueCallback2 onModelSelect, ActionCallback onDismiss, ValueCallback2 onQueryChange, boolean visible, ValueCallback2 onNameChange, ActionCallback onAction, Modifier modifier, boolean enabled) {
        this.mode = 0;
        this.url = models;
        this.title = title;
        this.host = options;
        this.path = onModelSelect;
        this.onDismiss = onDismiss;
        this.port = onQueryChange;
        this.visible = visible;
        this.label = onNameChange;
        this.onAction = onAction;
        this.content = modifier;
        this.enabled = enabled;
    }

    /**
     * Every mode 1 field holds the same-named argument; title stays first so the content lambda
     * receives it first.
     */
    public MultiChatModelSheetWrapper(String title, String url, String host, String path, Integer port, ActionCallback onDismiss, String label, boolean visible, boolean enabled, ActionCallback onAction, String content) {
        this.mode = 1;
        this.title = title;
        this.url = url;
        this.host = host;
        this.path = path;
        this.port = port;
        this.onDismiss = onDismiss;
        this.label = label;
        this.visible = visible;
        this.enabled = enabled;
        this.onAction = onAction;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                List models = (List) this.url;
                String title = this.title;
                List options = (List) this.host;
                ValueCallback2 onModelSelect = (ValueCallback2) this.path;
                ActionCallback onDismiss = this.onDismiss;
                ValueCallback2 onQueryChange = (ValueCallback2) this.port;
                boolean isEnabled = this.visible;
                ValueCallback2 onNameChange = (ValueCallback2) this.label;
                ActionCallback onAction = this.onAction;
                Modifier modifier = (Modifier) this.content;
                boolean enabled = this.enabled;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The body runs unless the two low bits of the mask equal 2; the skip branch below
                // then calls skipToGroupEnd instead.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1539354967, intValue, -1, "com.bravador.ai.chat.multichat.MultiChatModelSheet.<anonymous> (MultiChatUi.kt:130)");
                    }
                    // Exactly one of the two flags is true. If enabled is true and models is
                    // empty, showList is false and showEmpty is true. In every other case showList
                    // is true and showEmpty is false.
                    boolean showList = !enabled || !models.isEmpty();
                    boolean showEmpty = enabled && models.isEmpty();
                    // Null and false fill the remaining optional parameters; the trailing integers
                    // are passed through as given.
                    MultiChatUiKt.MultiChatModelSelectionContent(models, title, options, onModelSelect, onDismiss, onQueryChange, isEnabled, onNameChange, onAction, modifier, null, null, showList, false, false, showEmpty, null, null, null, null, composer, 0, 0, 1010688);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                String url = (String) this.url;
                String title = this.title;
                String host = (String) this.host;
                String path = (String) this.path;
                Integer port = (Integer) this.port;
                ActionCallback onDismiss = this.onDismiss;
                String label = (String) this.label;
                boolean visible = this.visible;
                boolean enabled = this.enabled;
                ActionCallback onAction = this.onAction;
                String content = (String) this.content;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1562970862, intValue, -1, "com.bravador.ai.home.webbrowser.HomeWebBrowserMagicCard.<anonymous> (HomeWebBrowserScriptSheets.kt:1154)");
                    }
                    // The inner lambda is remembered under a fixed key, and the captured values
                    // are passed with title before url.
                    BoxWithConstraintsKt.BoxWithConstraints(PaddingKt.padding_3ABfNKs(Modifier.Companion, Dp.constructor_impl(14)), null, false, ComposableLambdaKt.rememberComposableLambda(-1000059176, true, new HomeWebBrowserMagicCardContent(title, url, host, path, port, onDismiss, label, visible, enabled, onAction, content), composer, 54), composer, 3078, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
