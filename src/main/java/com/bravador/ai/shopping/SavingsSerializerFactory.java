package com.bravador.ai.shopping;

public final class SavingsSerializerFactory implements kotlin.jvm.functions.Function0 {
    public final int index;

    public SavingsSerializerFactory(int index) {
        super();
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Callers depend on each number returning exactly this value. Any index above 13, or a
        // negative one, returns the ShoppingOfferSerializer list.
        switch (this.index) {
            case 0:
                return JdPurchaseAuthorizationActivity$resumePurchase$1.emptyResult();
            case 1:
                return new j5.d_2(ShoppingProductSerializer.INSTANCE, 0);
            case 2:
                return new j5.f0_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.StringSerializer.INSTANCE, 1);
            case 3:
                return new j5.d_2(ProductSearchSourceStatusSerializer.INSTANCE, 0);
            case 4:
                return new j5.d_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, 0);
            case 5:
                return new j5.d_2(ShoppingDetailRowSerializer.INSTANCE, 0);
            case 6:
                return new j5.d_2(ShoppingDetailRowSerializer.INSTANCE, 0);
            case 7:
                return new j5.f0_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, SearchSortSerializer.instance, 1);
            case 8:
                return new j5.d_2(SearchFilterSerializer.instance, 0);
            case 9:
                // Current time in seconds.
                return System.currentTimeMillis() / 1000.0;
            case 10:
                return new j5.d_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, 0);
            case 11:
                return new j5.d_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, 0);
            case 12:
                return new j5.d_2(kotlinx.serialization.internal.StringSerializer.INSTANCE, 0);
            case 13:
                return new j5.d_2(ShoppingDetailRowSerializer.INSTANCE, 0);
            default:
                return new j5.d_2(ShoppingOfferSerializer.INSTANCE, 0);
        }
    }
}
