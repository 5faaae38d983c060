/*
 * One-argument callback over a list of CancellationSignal objects. Selector 7 treats the argument
 * as a Throwable and cancels every signal in the list. Every other selector treats it as an index
 * into the list and returns null.
 */
package com.bravador.ai;

import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;

import navigation.ValueCallback2;

public final class SignalCancelAction implements ValueCallback2 {
    public final int selector;
    /**
     * The same list is read by every branch, but only branch 7 cancels anything.
     */
    public final ArrayList signals;

    public SignalCancelAction(ArrayList signals, int selector) {
        this.selector = selector;
        this.signals = signals;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // The element at the index is read and discarded, so the only observable effect is
                // an IndexOutOfBoundsException when the index is outside 0 to size minus 1, for
                // example index 3 on a two-element list.
                int intValue = ((Number) obj).intValue();
                ArrayList arrayList = this.signals;
                arrayList.get(intValue);
                return null;
            case 1:
                int intValue1 = ((Number) obj).intValue();
                ArrayList arrayList2 = this.signals;
                arrayList2.get(intValue1);
                return null;
            case 2:
                int intValue2 = ((Number) obj).intValue();
                ArrayList arrayList3 = this.signals;
                arrayList3.get(intValue2);
                return null;
            case 3:
                int intValue3 = ((Number) obj).intValue();
                ArrayList arrayList4 = this.signals;
                arrayList4.get(intValue3);
                return null;
            case 4:
                int intValue4 = ((Number) obj).intValue();
                ArrayList arrayList5 = this.signals;
                arrayList5.get(intValue4);
                return null;
            case 5:
                int intValue5 = ((Number) obj).intValue();
                ArrayList arrayList6 = this.signals;
                arrayList6.get(intValue5);
                return null;
            case 6:
                int intValue6 = ((Number) obj).intValue();
                ArrayList arrayList7 = this.signals;
                arrayList7.get(intValue6);
                return null;
            case 7:
                // Cancels every collected signal.
                Throwable th = (Throwable) obj;
                Iterator it = this.signals.iterator();
                while (it.hasNext()) {
                    // Each element must be a CancellationSignal or the cast throws; an empty list
                    // cancels nothing and still returns Unit.
                    CancellationSignal signal = (CancellationSignal) it.next();
                    signal.cancel();
                }
                return Unit.INSTANCE;
            default:
                int intValue8 = ((Number) obj).intValue();
                ArrayList arrayList8 = this.signals;
                arrayList8.get(intValue8);
                return null;
        }
    }
}
