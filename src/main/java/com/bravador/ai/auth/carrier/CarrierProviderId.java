/*
 * Names the three carrier providers and serializes them under lowercase names: createSerializer
 * builds an enum serializer that maps Cmcc, Cucc and Ctcc to "cmcc", "cucc" and "ctcc", and
 * cachedSerializer holds one lazily built copy for the Companion holder.
 */
package com.bravador.ai.auth.carrier;

import java.lang.annotation.Annotation;

import kotlin.LazyThreadSafetyMode;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;

@kotlinx.serialization.Serializable
public enum CarrierProviderId {

    Cmcc,
    Cucc,
    Ctcc;

    private static final EnumEntries<CarrierProviderId> ENTRIES;

    public static final CarrierProviderIdSerializerHolder Companion = new CarrierProviderIdSerializerHolder();

    /**
     * PUBLICATION mode lets several threads run createSerializer at once, but every caller then
     * sees the first stored result.
     */
    static final kotlin.Lazy<KSerializer<CarrierProviderId>> cachedSerializer = kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, CarrierProviderId::createSerializer);

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    private static final KSerializer<CarrierProviderId> buildSerializer() {
        // The names array is paired with values() by index, so its order must follow the
        // declaration order.
        return EnumsKt.createMarkedEnumSerializer("com.bravador.ai.auth.carrier.CarrierProviderId", values(), new String[]{"cmcc", "cucc", "ctcc"}, new Annotation[][]{null, null, null});
    }

    public static KSerializer<CarrierProviderId> createSerializer() {
        return buildSerializer();
    }

    public static EnumEntries<CarrierProviderId> getEntries() {
        return ENTRIES;
    }

    private CarrierProviderId() {
    }
}
