package com.bravador.ai.chat.rendering

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.chat.RatexRenderView
import io.ratex.DisplayRenderer
import io.ratex.RaTeXEngine
import io.ratex.RaTeXFontLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** F1 (formulas): a reply's LaTeX is laid out by the RaTeX engine and drawn by the formula view at its measured size. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class F1ReplyRenderTest {
    @Test
    fun drawsAFormula() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        RaTeXFontLoader.loadFontsBlocking(context)
        val list = RaTeXEngine.render("x^{2}+1", displayMode = false, color = Color.BLACK)
        val renderer = DisplayRenderer(list, 40f, RaTeXFontLoader::getTypeface)
        val view = RatexRenderView(context).apply { setRenderer(renderer) }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        assertEquals(kotlin.math.ceil(renderer.width).toInt(), view.measuredWidth)
        assertEquals(kotlin.math.ceil(renderer.totalHeight).toInt(), view.measuredHeight)

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        assertTrue(pixels.any { Color.alpha(it) > 0 })
    }
}
