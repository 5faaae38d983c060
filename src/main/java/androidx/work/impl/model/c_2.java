/*
 * Adapts two static WorkSpecDao_Impl helpers to Function1. Selector 0 calls b and any other value
 * calls a, each given the held DAO and the argument cast to HashMap.
 */
package androidx.work.impl.model;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {
    public final int a;
    public final WorkSpecDao_Impl b;

    public c_2(WorkSpecDao_Impl workSpecDao_Impl, int i) {
        this.a = i;
        this.b = workSpecDao_Impl;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (a) {
            case 0:
                return WorkSpecDao_Impl.b(this.b, (HashMap) obj);
            default:
                return WorkSpecDao_Impl.a(this.b, (HashMap) obj);
        }
    }
}
