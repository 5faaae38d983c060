package app.adapter

import com.bravador.ai.chat.rendering.ui.VectorPathHelpers
import navigation.ValueCallback2

/**
 * The no-argument constructor leaves source unset, so reading it before assigning throws
 * UninitializedPropertyAccessException.
 */
class StringScanner {
    lateinit var source: String
    var position: Int = 0

    constructor(source: String) {
        this.source = source
    }

    // A regex source is wrapped in a group; the position then starts after the opening parenthesis.
    constructor(regexRaw: String, startPosition: Int, isRegex: Boolean) {
        source = if (isRegex) VectorPathHelpers.concatWithSeparator(')', "(", regexRaw) else regexRaw
        position = if (isRegex) startPosition + 1 else startPosition
    }

    // Bit 2 of defaultMask means startPosition was omitted and defaults to 0.
    constructor(regexRaw: String, startPosition: Int, defaultMask: Int) : this(regexRaw, if ((defaultMask and 2) != 0) 0 else startPosition, false) { }

    constructor()

    fun peekMatches(predicate: ValueCallback2): Boolean {
        // The end of input yields false without calling the predicate. The predicate must return a
        // Boolean or the cast throws.
        return position < source.length && predicate.invoke(source[position]) as Boolean
    }

    fun consumeIf(predicate: ValueCallback2): Boolean {
        val matches = peekMatches(predicate)
        // Advances by exactly one character, and only on a match.
        if (matches) position++
        return matches
    }

    fun skipWhile(predicate: ValueCallback2) {
        if (!peekMatches(predicate)) return
        while (peekMatches(predicate)) {
            position++
        }
    }
}
