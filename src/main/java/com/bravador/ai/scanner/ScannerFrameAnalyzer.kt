package com.bravador.ai.scanner

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * The camera path of the scanner: each preview frame's luminance plane (plane 0 of YUV_420_888) is read with ZXing;
 * a frame with a code hands its parsed result on (ScanResultParser), a frame without one is dropped.
 */
class ScannerFrameAnalyzer(private val onResult: (ScannerResult) -> Unit) : ImageAnalysis.Analyzer {
    private val reader = MultiFormatReader().apply { setHints(mapOf(DecodeHintType.TRY_HARDER to true)) }

    override fun analyze(image: ImageProxy) {
        val result = try {
            decode(image)
        } finally {
            // CameraX sends the next frame only after this one is closed.
            image.close()
        }
        result?.let(onResult)
    }

    private fun decode(image: ImageProxy): ScannerResult? {
        val plane = image.planes.firstOrNull() ?: return null
        val rowStride = plane.rowStride
        val buffer = plane.buffer.duplicate().apply { rewind() }
        // The last row may end short of the stride; the array keeps whole rows.
        val luminance = ByteArray(maxOf(rowStride * image.height, buffer.remaining()))
        buffer.get(luminance, 0, buffer.remaining())
        val source = PlanarYUVLuminanceSource(luminance, rowStride, image.height, 0, 0, image.width, image.height, false)
        val text = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (_: ReaderException) {
            null
        } finally {
            reader.reset()
        }
        return text?.let(ScanResultParser::parse)
    }
}
