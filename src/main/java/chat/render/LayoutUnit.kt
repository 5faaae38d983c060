package chat.render

/**
 * One piece of a rendered reply that the message list lays out on its own (a run of Markdown blocks,
 * a table slice, a display formula, the streaming tail, ...). unitId keys it within its message.
 */
interface LayoutUnit {
    val unitId: String
    val estimatedHeightPx: Int
}
