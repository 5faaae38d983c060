/*
 * Builder callback run after a message's text has been appended, starting at renderedStart. It
 * tags the rendered span with the selection start shifted back to a source offset. It does this
 * only when the rendered length equals the source length, or the source length without a leading
 * checkbox prefix.
 */
package com.bravador.ai.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange

private class SelectionSourceAnnotator(
    private val renderedStart: Int,
    private val selectedRange: TextRange,
    private val sourceText: String,
    private val hiddenCheckboxPrefix: Boolean,
) : (AnnotatedString.Builder) -> Unit {
    override fun invoke(builder: AnnotatedString.Builder) {
        val renderedEnd = builder.length
        val renderedLength = renderedEnd - renderedStart
        val hiddenPrefixLength =
            if (hiddenCheckboxPrefix) {
                // The hidden prefix length is the number of characters removed by the first
                // checkbox pattern match.
                sourceText.length - TaskCheckboxRegex.checkboxPattern.replaceFirst(sourceText, "").length
            } else {
                0
            }
        // Skips annotation when nothing was rendered or the length matches neither form, because
        // the offset shift would then be meaningless.
        if (renderedLength <= 0 || renderedLength != sourceText.length && renderedLength != sourceText.length - hiddenPrefixLength) {
            return
        }
        val selectionStart = selectedRange.min
        builder.addStringAnnotation(
            tag = "bravador.selection.source",
            annotation = (selectionStart + sourceText.length - renderedLength).toString(),
            start = renderedStart,
            end = builder.length,
        )
    }
}
