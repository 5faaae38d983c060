/*
 * Holds a Context and, when invoked, returns the boxed result of JdInstallCheckKt.isJdInstalled
 * for that context.
 */
package com.bravador.ai.ui.screens.shopping;

import android.content.Context;

import com.bravador.ai.shopping.JdInstallCheckKt;

import navigation.ActionCallback;

public final class JdAuthorizationCheckAction implements ActionCallback {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final Context context;

    public JdAuthorizationCheckAction(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        boolean installed;
        // Every variant, including any value other than 0 and 1, runs the same check, so the
        // answer depends only on the context.
        switch (this.variant) {
            case 0: {
                installed = JdInstallCheckKt.isJdInstalled(this.context);
                break;
            }
            case 1: {
                installed = JdInstallCheckKt.isJdInstalled(this.context);
                break;
            }
            default: {
                installed = JdInstallCheckKt.isJdInstalled(this.context);
                break;
            }
        }
        // The boolean is boxed because invoke returns Object, so callers cast the result back to
        // Boolean.
        return Boolean.valueOf(installed);
    }
}
