/*
 * Mutable holder for one share callback, which ShareDialogSubmitListener nulls before invoking it.
 */
package com.bravador.ai.webview;

import kotlin.jvm.functions.Function1;

public final class PendingShare {
    public Function1<Object, Object> callback;
}
