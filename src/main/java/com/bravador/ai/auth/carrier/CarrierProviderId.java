package com.bravador.ai.auth.carrier;

import androidx.window.embedding.u;

import j5.b1_2;

import java.lang.annotation.Annotation;

import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@kotlinx.serialization.Serializable
public enum CarrierProviderId {

    Cmcc,
    Cucc,
    Ctcc;

    private static final EnumEntries<CarrierProviderId> ENTRIES;

    public static final CarrierProviderIdSerializerHolder Companion = new CarrierProviderIdSerializerHolder();

    /**
     * PUBLICATION lets racing threads each run the initializer but keeps only one result.
     */
    static final kotlin.Lazy cachedSerializer = kotlin.h.b(LazyThreadSafetyMode.PUBLICATION, new u(24));

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    private static final kotlinx.serialization.KSerializer buildSerializer() {
        // The three names follow the declaration order Cmcc, Cucc, Ctcc; add or reorder constants
        // here in the same step.
        return b1_2.e("com.bravador.ai.auth.carrier.CarrierProviderId", values(), new String[]{"cmcc", "cucc", "ctcc"}, new Annotation[][]{null, null, null});
    }

    public static kotlinx.serialization.KSerializer createSerializer() {
        return buildSerializer();
    }

    public static EnumEntries<CarrierProviderId> getEntries() {
        return ENTRIES;
    }

    private CarrierProviderId() {
    }
}
