/*
 * Scans camera frames for a scan view model. While scanning is active and not paused, each frame
 * is copied into a pooled byte buffer, turned upright when the image is rotated a quarter turn,
 * and decoded. The outcome is posted to the listener's result LiveData, with null for a miss or an
 * error. Pinch zoom is applied by scaling the current zoom ratio within the camera's limits. The
 * torch view is shown or hidden in step with the torch state.
 */
package com.king.camera.scan

import android.view.View
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import s2.ZoomEvent
import u2.YuvConverter
import w2.BufferedScanDecoder
import y5.ActivityBodyParams

class FrameAnalyzer(val viewModel: ScanViewModel) : ImageAnalysis.Analyzer {

    override fun analyze(imageProxy: ImageProxy) {
        val active = viewModel.isActive
        if (active && !viewModel.isPaused) {
            val decoder = viewModel.decoder
            if (decoder != null) {
                val listener = viewModel.listener
                (decoder as BufferedScanDecoder).apply {
                    val available = buffers
                    val availableInited = allocated
                    if (!availableInited.get()) {
                        // room for the Y plane plus both quarter-size chroma planes
                        val pixels = imageProxy.height * imageProxy.width
                        // For a 640x480 frame this is 153600 + 307200 = 460800 bytes.
                        available.add(ByteArray(pixels / 4 * 2 + pixels))
                        availableInited.set(true)
                    }
                    // If no buffer is free, the frame is skipped and nothing is posted.
                    val data2 = available.poll()
                    if (data2 != null) {
                        try {
                            val rotation = imageProxy.imageInfo.rotationDegrees
                            val width = imageProxy.width
                            val height = imageProxy.height
                            YuvConverter.convert(imageProxy, data2)
                            val result = if (rotation == 90 || rotation == 270) {
                                // rotate the luminance plane so rows become columns
                                val inverted = ByteArray(data2.size)
                                // Pixel (i, j) moves to row i, column height-1-j of an image that
                                // is height pixels wide. For example, with width 4 and height 2,
                                // source (0,0) lands at index 1.
                                for (j in 0..<height) for (i in 0..<width)
                                    inverted.set(i * height + height - j - 1, data2.get(i + j * width))
                                // Width and height are passed swapped to match the rotated image.
                                decode(height, width, inverted)
                            } else decode(width, height, data2)

                            if (result != null) {
                                // The buffer that produced a hit is not returned to the pool, so
                                // clearing the flag makes the next frame allocate a fresh one.
                                availableInited.set(false)
                                val scanResult = ScanResult(result)
                                (listener.delegate as ScanViewModel).apply {
                                    resultLiveData.postValue(scanResult)
                                }

                            } else {
                                // On a miss the buffer goes back to the pool, and null is posted
                                // so observers see that the frame produced no result.
                                available.add(data2)
                                (listener.delegate as ScanViewModel).apply {
                                    resultLiveData.postValue(null)
                                }
                            }
                        } catch (e: Exception) {
                            // A failure in conversion or decoding is handled like a miss.
                            available.add(data2)
                            (listener.delegate as ScanViewModel).apply {
                                resultLiveData.postValue(null)
                            }
                        }
                    }
                }
            }
        }
        // Every frame is closed, including skipped ones, so ImageAnalysis can deliver the next
        // one.
        imageProxy.close()
    }

    /**
     * Multiplies the current zoom ratio by the event's scale factor and clamps the result to the
     * camera's range. For example, 2.0 × 1.5 gives 3.0, which becomes 2.5 if that is the maximum.
     * Other event types and a missing zoom state are ignored.
     */
    fun applyZoomScale(event: ActivityBodyParams?) {
        if (event is ZoomEvent) {
            val scaleFactor = event.scaleFactor

            val ratio = viewModel.camera?.cameraInfo?.zoomState?.value?.zoomRatio
            if (ratio != null) {
                val zoom = ratio * scaleFactor

                val state = viewModel.camera?.cameraInfo?.zoomState?.value
                if (state != null) {
                    val max = state.maxZoomRatio
                    val min = state.minZoomRatio
                    val adjusted: Float = Math.max(Math.min(zoom, max), min)
                    viewModel.camera!!.cameraControl.setZoomRatio(adjusted)
                }
            }
        }
    }

    /**
     * The view is shown, with its selected state synced to the torch, only if it was hidden. It is
     * hidden only while the torch is off, so a lit torch keeps its control visible.
     */
    fun setTorchViewVisible(visible: Boolean) {
        viewModel.torchView?.apply {
            if (visible) {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                    isSelected = viewModel.isTorchOn()
                }
            } else if (visibility == View.VISIBLE && !viewModel.isTorchOn()) {
                visibility = View.INVISIBLE
                isSelected = false
            }
        }

    }
}
