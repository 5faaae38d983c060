/*
 * Sets the torch only when a camera is bound and reports a flash unit.
 */
package com.bravador.ai.scanner

import androidx.camera.core.Camera
import androidx.compose.runtime.MutableState

internal fun applyTorch(
  cameraState: MutableState<Camera?>,
  torch: Boolean,
) {
  cameraState.value?.takeIf { it.cameraInfo.hasFlashUnit() }?.cameraControl?.enableTorch(torch)
}
