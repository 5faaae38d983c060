/*
 * Adapts two static RawWorkInfoDao_Impl helpers to Function1. Selector 0 calls b and any other
 * value calls a, each given the held DAO and the argument cast to HashMap.
 */
package androidx.work.impl.model;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    public final int a;
    public final RawWorkInfoDao_Impl b;

    public a_2(RawWorkInfoDao_Impl rawWorkInfoDao_Impl, int i) {
        this.a = i;
        this.b = rawWorkInfoDao_Impl;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (a) {
            case 0:
                return RawWorkInfoDao_Impl.b(this.b, (HashMap) obj);
            default:
                return RawWorkInfoDao_Impl.a(this.b, (HashMap) obj);
        }
    }
}
