/*
 * Holds raw text as a layout unit with a given height estimate.
 */
package chat.render

data class PlainTextFallback(
    override val unitId: String,
    val text: String,
    override val estimatedHeightPx: Int,
) : LayoutUnit
