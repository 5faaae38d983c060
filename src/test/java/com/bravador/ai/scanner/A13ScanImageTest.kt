package com.bravador.ai.scanner

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.MainActivity
import com.bravador.ai.ui.screens.scanner.deliverScannerResult
import com.bravador.ai.ui.screens.scanner.loadScannedImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A13: a QR code in a picked gallery image is decoded and routed: a web link opens in the app's browser, another app's link that app, text goes to the composer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class A13ScanImageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val composerTexts = mutableListOf<String>()

    private fun pick(text: String, name: String): Uri {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 320, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val uri = Uri.parse("content://media.example/picker/$name")
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
        return uri
    }

    private fun scanAndRoute(uri: Uri) = runBlocking {
        val imageUri = mutableStateOf<Uri?>(uri)
        val source = mutableStateOf(ScannerMeasurement.Source.Camera)
        val held = mutableStateOf<Any?>(null)
        loadScannedImage(context, null, "a13", imageUri, source, held)
        assertNull(imageUri.value)
        assertEquals(ScannerMeasurement.Source.Gallery, source.value)
        val onResult = mutableStateOf<(ScannerResult) -> Unit>({ routeScannerResult(context, it) { text -> composerTexts += text } })
        deliverScannerResult(held.value as ScannerResult?, true, mutableStateOf(false), onResult)
    }

    @Test
    fun pickedImageIsDecodedAndRouted() {
        scanAndRoute(pick("https://shop.example/item?id=42", "link.png"))
        val started = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://shop.example/item?id=42", started.dataString)
        assertEquals(MainActivity::class.java.name, started.component?.className)

        // Another app's link opens that app.
        scanAndRoute(pick("weixin://dl/scan", "app.png"))
        val app = shadowOf(context).nextStartedActivity
        assertEquals("weixin://dl/scan", app.dataString)
        assertNull(app.component)

        scanAndRoute(pick("取件码 3-2-1405", "text.png"))
        assertEquals(listOf("取件码 3-2-1405"), composerTexts)
        assertNull(shadowOf(context).nextStartedActivity)
    }
}
