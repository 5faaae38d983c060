package com.bravador.ai.shopping

internal suspend fun ShoppingChatLocationResolver.readLocation(): ShoppingLocation? {
    // The cast throws ClassCastException if locationSource is any other implementation.
    return (locationSource as ShoppingNativeLocationService).locate()
}
