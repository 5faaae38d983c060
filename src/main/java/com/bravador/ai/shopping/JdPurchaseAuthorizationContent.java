/*
 * Composable body selected by index: 0 runs the activity's onCreate content and any other index
 * runs its messageContent. Both get the Composer and the unboxed changed flags from invoke.
 */
package com.bravador.ai.shopping;

import androidx.compose.runtime.Composer;

public final class JdPurchaseAuthorizationContent implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final JdPurchaseAuthorizationActivity activity;

    public JdPurchaseAuthorizationContent(JdPurchaseAuthorizationActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.index) {
            case 0:
                // object2 must be a non-null Integer, since it is unboxed into the int flags
                // argument.
                return JdPurchaseAuthorizationActivity.onCreate$lambda$1$lambda$0(this.activity, (Composer)object, ((Integer)object2).intValue());
            default:
                return JdPurchaseAuthorizationActivity.messageContent(this.activity, (Composer)object, ((Integer)object2).intValue());
        }
    }
}
