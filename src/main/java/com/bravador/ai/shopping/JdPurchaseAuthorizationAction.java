/*
 * Function0 that returns one of the activity's dependencies chosen by index: 0 gives sessionsOf, 1
 * gives apiOf, and any other index, negatives included, gives diskOf.
 */
package com.bravador.ai.shopping;

public final class JdPurchaseAuthorizationAction implements kotlin.jvm.functions.Function0 {
    /**
     * Fixed at construction, so one instance always calls the same accessor.
     */
    public final int index;
    public final JdPurchaseAuthorizationActivity activity;

    public JdPurchaseAuthorizationAction(JdPurchaseAuthorizationActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return JdPurchaseAuthorizationActivity.sessionsOf(this.activity);
            case 1:
                return JdPurchaseAuthorizationActivity.apiOf(this.activity);
            default:
                return JdPurchaseAuthorizationActivity.diskOf(this.activity);
        }
    }
}
