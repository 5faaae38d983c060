// Stand-in (not part of the app): the RaTeX engine's entry point. The real engine is a native library
// (LaTeX parser and TeX layout) that no registry serves for the JVM. This plain stand-in lays a
// formula out as one row of glyphs, the characters of its source without the TeX command words, so
// the app's display-list path (DisplayRenderer, BitmapSpan, the formula views) runs on real lists.
package io.ratex

object RaTeXEngine {
    private val command = Regex("""\\[A-Za-z]+|[{}^_\\]""")

    /** Lays [latex] out in em units: 0.55 em a glyph, 0.75 em above the baseline, 0.25 em below. */
    fun render(latex: String, displayMode: Boolean, color: Int): DisplayList {
        val text = command.replace(latex, "").filterNot(Char::isWhitespace)
        val fill = RaTeXColor(
            ((color shr 16) and 255) / 255f, ((color shr 8) and 255) / 255f, (color and 255) / 255f, ((color ushr 24) and 255) / 255f,
        )
        val font = if (displayMode) "Main-Regular" else "Math-Italic"
        val glyphs = text.codePoints().toArray().mapIndexed { index, code ->
            GlyphPath(x = index * 0.55, y = 0.75, scale = 1.0, font = font, charCode = code, color = fill)
        }
        return DisplayList(width = glyphs.size * 0.55, height = 0.75, depth = 0.25, items = glyphs)
    }
}
