/*
 * Function0 whose index picks what to produce. Most indexes build a serializer for a list or map
 * of strings or shopping types, index 0 delegates to emptyResult, and index 9 returns the current
 * time. The list and map cases build a new serializer object on every call.
 */
package com.bravador.ai.shopping;

public final class SavingsSerializerFactory implements kotlin.jvm.functions.Function0 {
    public final int index;

    public SavingsSerializerFactory(int index) {
        super();
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Several indexes give equal results: 4, 10, 11 and 12 all give a list of strings, and 5,
        // 6 and 13 all give detail rows. Any index outside 0 to 13 falls to the ShoppingOffer
        // list.
        switch (this.index) {
            case 0:
                return JdPurchaseAuthorizationActivity$resumePurchase$1.emptyResult();
            case 1:
                return new kotlinx.serialization.internal.ArrayListSerializer(ShoppingProductSerializer.INSTANCE);
            case 2:
                // Keys and values are both strings, and LinkedHashMapSerializer keeps their
                // insertion order when decoding.
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 3:
                return new kotlinx.serialization.internal.ArrayListSerializer(ProductSearchSourceStatusSerializer.INSTANCE);
            case 4:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 5:
                return new kotlinx.serialization.internal.ArrayListSerializer(ShoppingDetailRowSerializer.INSTANCE);
            case 6:
                return new kotlinx.serialization.internal.ArrayListSerializer(ShoppingDetailRowSerializer.INSTANCE);
            case 7:
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, SearchSortSerializer.instance);
            case 8:
                return new kotlinx.serialization.internal.ArrayListSerializer(SearchFilterSerializer.instance);
            // Dividing by 1000.0 keeps the milliseconds as a fraction; for example, 1234 ms gives
            // 1.234, boxed as a Double.
            case 9:
                // Current time in seconds.
                return System.currentTimeMillis() / 1000.0;
            case 10:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 11:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 12:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 13:
                return new kotlinx.serialization.internal.ArrayListSerializer(ShoppingDetailRowSerializer.INSTANCE);
            default:
                return new kotlinx.serialization.internal.ArrayListSerializer(ShoppingOfferSerializer.INSTANCE);
        }
    }
}
