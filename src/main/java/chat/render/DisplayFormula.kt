/*
 * Holds a display formula source and optional label as a layout unit.
 */
package chat.render

/**
 * Height estimate defaults to 180 px when not given.
 */
data class DisplayFormula(
    override val unitId: String,
    val source: String,
    val leadingLabel: String?,
    override val estimatedHeightPx: Int = 180,
) : LayoutUnit
