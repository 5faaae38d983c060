/*
 * Shared lambda body chosen by index. Index 0 forwards two strings to the resumePurchase helper.
 * Any other index draws the fixed dialog title text as a composable, which is the form
 * lambda_267035384 in ShoppingComposableSingletons uses.
 */
package com.bravador.ai.shopping;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class JdAuthorizationDialogLambda implements kotlin.jvm.functions.Function2 {
    public final int index;

    public JdAuthorizationDialogLambda(int index) {
        super();
        this.index = index;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.index) {
            case 0:
                // Casts both arguments to String, so a non-String argument throws
                // ClassCastException.
                return JdPurchaseAuthorizationActivity$resumePurchase$1.invoke((String)object, (String)object2);
            default:
                Composer composer = (Composer)object;
                int changed = (Integer)object2;
                // Low two bits equal to 2 mean the caller reported no change, so the composer may
                // skip the body. For example, changed 2 passes false, and skipToGroupEnd keeps the
                // group balanced.
                if (!composer.shouldExecute((changed & 0x3) != 2, changed & 0x1)) {
                    composer.skipToGroupEnd();
                    return kotlin.Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(267035384, changed, -1, "com.bravador.ai.shopping.ComposableSingletons$JdPurchaseAuthorizationDialogKt.lambda$267035384.<anonymous> (JdPurchaseAuthorizationDialog.kt:14)");
                }
                TextKt.Text_Nvy7gAk("京东授权", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
