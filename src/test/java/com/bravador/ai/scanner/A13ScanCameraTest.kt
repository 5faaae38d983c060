package com.bravador.ai.scanner

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import android.graphics.Matrix
import com.bravador.ai.MainActivity
import com.bravador.ai.StartApp
import com.bravador.ai.ui.screens.scanner.ScannerScreen
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A13 (camera): a preview frame holding a QR code is read and routed; the scanner screen runs on a device without a usable camera. */
@RunWith(RobolectricTestRunner::class)
class A13ScanCameraTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A YUV_420_888 frame whose luminance plane (with a row stride wider than the image) shows [text] as a QR code. */
    private class Frame(text: String?) : ImageProxy {
        private val size = 240
        private val stride = 256
        var closed = false
        private val luminance = ByteBuffer.wrap(ByteArray(stride * size) { 0xFF.toByte() }).also { buffer ->
            if (text != null) {
                val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
                for (y in 0 until size) for (x in 0 until size) if (matrix[x, y]) buffer.put(y * stride + x, 0)
            }
        }
        override fun close() { closed = true }
        override fun getCropRect() = Rect(0, 0, size, size)
        override fun setCropRect(rect: Rect?) = Unit
        override fun getFormat() = android.graphics.ImageFormat.YUV_420_888
        override fun getHeight() = size
        override fun getWidth() = size
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = luminance
        })
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 0
            override fun getSensorToBufferTransformMatrix() = Matrix()
            override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
        }
        override fun getImage() = null
    }

    @Test
    fun cameraFrameIsReadAndRouted() {
        val composerTexts = mutableListOf<String>()
        val analyzer = ScannerFrameAnalyzer { routeScannerResult(context, it) { text -> composerTexts += text } }

        val link = Frame("https://shop.example/item?id=7")
        analyzer.analyze(link)
        assertTrue(link.closed)
        val started = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://shop.example/item?id=7", started.dataString)
        assertEquals(MainActivity::class.java.name, started.component?.className)

        val blank = Frame(null)
        analyzer.analyze(blank)
        assertTrue(blank.closed)
        analyzer.analyze(Frame("取件码 5-1-2207"))
        assertEquals(listOf("取件码 5-1-2207"), composerTexts)
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    fun screenWithoutUsableCameraOffersTheGallery() {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        val controller = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup())
        controller.get().setContent { ScannerScreen(onResult = {}, onClose = {}) }
        // CameraX gives up on a device without cameras after its own retries.
        val deadline = System.currentTimeMillis() + 20_000
        while ("相机不可用，可从相册选择图片" !in StartApp.screenTexts(controller) && System.currentTimeMillis() < deadline) StartApp.settle(5)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "扫一扫" in texts && "相册" in texts)
        assertTrue(texts.toString(), "相机不可用，可从相册选择图片" in texts)
    }
}
