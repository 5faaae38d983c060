package com.bravador.ai.shopping

internal suspend fun ShoppingChatLocationResolver.readLocation(): ShoppingLocationReading? {
    // Throws when the permission is missing, location is off or no fix or place is found.
    return location.locate()
}
