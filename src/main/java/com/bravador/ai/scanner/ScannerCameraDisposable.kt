/*
 * Tears down the scanner camera when a Compose DisposableEffect leaves. It uses the camera,
 * analysis, provider and executor handles shared with the effect's setup.
 */
package com.bravador.ai.scanner

import androidx.camera.core.Camera
import androidx.camera.core.CameraState
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

internal class ScannerCameraDisposable(
  private val disposed: AtomicBoolean,
  private val cameraObserver: Observer<CameraState>,
  private val analysis: ImageAnalysis,
  private val provider: Ref.ObjectRef<ProcessCameraProvider?>,
  private val preview: Preview,
  private val executor: ExecutorService,
  private val cameraState: MutableState<Camera?>,
) : DisposableEffectResult {
  override fun dispose() {
    // The shared flag is set before any teardown step, so other holders of the same flag see
    // disposal as soon as it starts.
    disposed.set(true)
    // These two steps read the camera before it is cleared below, and a null camera skips both.
    cameraState.value?.cameraInfo?.cameraState?.removeObserver(cameraObserver)
    cameraState.value?.cameraControl?.enableTorch(false)
    cameraState.value = null
    analysis.clearAnalyzer()
    // If the provider was never obtained, element is still null and unbinding is skipped.
    provider.element?.unbind(preview, analysis)
    executor.shutdown()
  }
}
