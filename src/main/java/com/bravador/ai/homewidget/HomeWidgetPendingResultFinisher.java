/*
 * Callback that finishes a BroadcastReceiver.PendingResult when invoked and then returns Unit.
 */
package com.bravador.ai.homewidget;

import android.content.BroadcastReceiver;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class HomeWidgetPendingResultFinisher implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ BroadcastReceiver.PendingResult result;

    public /* synthetic */ HomeWidgetPendingResultFinisher(BroadcastReceiver.PendingResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Kind 0 and every other value take the same path, calling finish exactly once. A
        // PendingResult throws IllegalStateException if it is finished twice, so each instance
        // should be invoked at most once.
        switch (this.kind) {
            case 0:
                BroadcastReceiver.PendingResult pendingResult = this.result;
                pendingResult.finish();
                break;
            default:
                BroadcastReceiver.PendingResult pendingResult2 = this.result;
                pendingResult2.finish();
                break;
        }
        return unit;
    }
}
