/*
 * Packages the arguments of one of three composable calls so that a ComposableSlot can replay it
 * later with a Composer supplied at call time. Each constructor fixes kind and fills the shared
 * fields. invoke switches on kind and forwards the stored values to
 * ChatBrowserTaskConfirmationButton for kind 0, ChatSelectionDragHandle for kind 1 or
 * WebBrowserButtons.ActionButton for kind 2, then returns Unit. The same fields carry different
 * types per kind, so each branch casts label and onClick back to what its constructor stored.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.webbrowser.WebBrowserButtons;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatComposableLambda6 implements ComposableSlot {
    public final int kind;
    public final long backgroundColor;
    public final long contentColor;
    public final boolean enabled;
    public final String text;
    /**
     * Holds a Modifier for kind 0, a ValueCallback2 for kind 1 and a String label for kind 2.
     * invoke casts it according to kind, so a value of the wrong type for its kind fails with
     * ClassCastException.
     */
    public final Object label;
    /**
     * Holds an ActionCallback for kinds 0 and 2 and a ValueCallback2 for kind 1.
     */
    public final kotlin.Function onClick;
    /**
     * Compose changed mask recorded at capture time. invoke sets its lowest bit before forwarding,
     * and Compose reads that bit as a request to force the call to run.
     */
    public final int flags;

    /**
     * Kind 1 constructor: the two ValueCallback2 arguments are stored in label and onClick.
     */
    public ChatComposableLambda6(long backgroundColor, long contentColor, boolean enabled, String text,
            ValueCallback2 semanticsConfiguration, ValueCallback2 semanticsConfiguration2, int flags) {
        this.kind = 1;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.enabled = enabled;
        this.text = text;
        this.label = semanticsConfiguration;
        this.onClick = semanticsConfiguration2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        switch (this.kind) {
            case 0:
                {
                    Modifier modifier = (Modifier) this.label;
                    ActionCallback composeNodeConstructor = (ActionCallback) this.onClick;
                    Composer $composer = (Composer) composer;
                    ((Integer) integer).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    ChatBrowserTaskConfirmationCardKt.ChatBrowserTaskConfirmationButton(modifier, this.text, this.backgroundColor,
                            this.contentColor, this.enabled, composeNodeConstructor, $composer, $changed);
                    break;
                }
            case 1:
                {
                    ValueCallback2 semanticsConfiguration = (ValueCallback2) this.label;
                    ValueCallback2 semanticsConfiguration2 = (ValueCallback2) this.onClick;
                    Composer $composer = (Composer) composer;
                    ((Integer) integer).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    ChatInlineTextSelectionKt.ChatSelectionDragHandle(this.backgroundColor, this.contentColor, this.enabled,
                            this.text, semanticsConfiguration, semanticsConfiguration2, $composer, $changed);
                    break;
                }
            // Only the three constructors set kind, so in practice this branch serves kind 2.
            default:
                {
                    String labelText = (String) this.label;
                    ActionCallback composeNodeConstructor = (ActionCallback) this.onClick;
                    Composer $composer = (Composer) composer;
                    ((Integer) integer).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    // ActionButton takes its arguments in a different order from the other two
                    // calls: text and label come first and the colours come last.
                    WebBrowserButtons.ActionButton(this.text, labelText, this.enabled, composeNodeConstructor,
                            this.backgroundColor, this.contentColor, $composer, $changed);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }

    public ChatComposableLambda6(Modifier modifier, String text, long backgroundColor, long contentColor, boolean enabled,
            ActionCallback onClick, int flags) {
        this.kind = 0;
        this.label = modifier;
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    public ChatComposableLambda6(String text, String labelText, boolean enabled, ActionCallback onClick,
            long backgroundColor, long contentColor, int flags) {
        this.kind = 2;
        this.text = text;
        this.label = labelText;
        this.enabled = enabled;
        this.onClick = onClick;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.flags = flags;
    }
}
