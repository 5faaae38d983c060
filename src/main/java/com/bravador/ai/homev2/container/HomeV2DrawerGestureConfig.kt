/*
 * Holds the sizes, thresholds and tab-dependent flags for the home drawer swipe, and
 * horizontalBias is 1.5 unless the caller sets it.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.home.HomeTab

internal data class HomeV2DrawerGestureConfig(
    val drawerWidth: Float,
    val edgeWidth: Float,
    val startThreshold: Float,
    val openThreshold: Float,
    val velocityThreshold: Float,
    val horizontalBias: Float = 1.5f,
    val selectedTab: HomeTab,
    val usesSelectedTabContentEligibility: Boolean,
    val allowsContentDragToOpenDrawer: Boolean,
)
