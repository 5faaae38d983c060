// Stand-in (not part of the app): RaTeX's font loader. The real one loads the KaTeX fonts that ship
// in the engine's package; without them this stand-in answers the platform's serif faces (italic for
// the Math fonts), so glyphs still draw.
package io.ratex

import android.content.Context
import android.graphics.Typeface

object RaTeXFontLoader {
    @Volatile private var loaded = false

    fun loadFontsBlocking(context: Context) {
        loaded = true
    }

    fun getTypeface(font: String): Typeface? = when {
        !loaded -> null
        font.startsWith("Math") -> Typeface.create(Typeface.SERIF, Typeface.ITALIC)
        else -> Typeface.SERIF
    }
}
