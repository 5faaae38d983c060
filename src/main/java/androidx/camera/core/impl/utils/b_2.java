/*
 * Observer whose behaviour is fixed by the mode number a given at construction. In mode 0 it hands
 * each value, with b cast to a_2, to MappingRedirectableLiveData.b. In any other mode it treats b
 * as a d_2 scanner and each value as a scan result. It then calls the scanner's callback q, if
 * set, for success or failure, under the scanner's lock.
 */
package androidx.camera.core.impl.utils;

import androidx.lifecycle.Observer;

import com.king.camera.scan.d_2;
import com.king.camera.scan.f;

public final class b_2 implements Observer {
    public final int a;
    public final Object b;

    public b_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // Only 0 selects the forwarding branch; every other value, for example 1, takes the
        // scanner branch below.
        int i = this.a;
        if (i == 0) {
            MappingRedirectableLiveData.b((a_2) this.b, obj);
            return;
        }
        d_2 scanner = (d_2) this.b;
        com.king.camera.scan.a_2 result = (com.king.camera.scan.a_2) obj;
        // A non-null result is handled inside the scanner's monitor, so the flag checks and
        // updates below cannot interleave with other code synchronized on the same scanner.
        if (result != null) {
            synchronized (scanner) {
                // The result goes to the callback only when n is false and l is true. n is held
                // true while the callback runs, so a result arriving in that window is dropped.
                // When m is true, l is cleared first, so later results are skipped until l is set
                // again.
                if (!scanner.n) {
                    if (scanner.l) {
                        scanner.n = true;
                        if (scanner.m) {
                            scanner.l = false;
                        }
                        Object callback = scanner.q;
                        if (callback != null) {
                            ((f) callback).onScanResultCallback(result);
                        }
                        scanner.n = false;
                    }
                }
            }
            return;
        }
        // A null value is reported as a failure without taking the lock; with no callback set in q
        // it is silently ignored.
        Object failureCallback = scanner.q;
        if (failureCallback != null) {
            ((f) failureCallback).onScanResultFailure();
            return;
        }
        return;
    }
}
