package com.bravador.ai.ui.screens.shopping

// Default used when no permission host is present: the permission is never granted.
internal val localShoppingLocationPermissionLambda: suspend () -> Boolean = {
    false
}
