/*
 * Forwards every change of the parent pager lock flag to the callback, including its initial value
 * on first composition.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun ShouldLockScrollEffect(
    shouldLockParentHorizontalPager: Boolean,
    onChildHorizontalScrollLockChange: (Boolean) -> Unit
) {
    LaunchedEffect(shouldLockParentHorizontalPager) {
        onChildHorizontalScrollLockChange(shouldLockParentHorizontalPager)
    }
}
