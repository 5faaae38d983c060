package com.bravador.ai.home

/**
 * Where the drawer's history list stood when it was last left: the first visible item's [index], its scroll
 * [offset] in px and its [key] (null when the item had none). HomeV2DrawerPresentation reads it to put the list
 * back and its thread callback writes it; HomeLambdaSwitch's saver keeps it across recreation.
 */
class AnimatedOffsetState(
    var index: Int,
    var offset: Int,
    var key: String?,
)
