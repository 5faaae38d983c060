package chat.render

data class StreamingTail(
    val text: String,
    override val estimatedHeightPx: Int
) : LayoutUnit {
    /**
     * Declared in the body, so equals and copy ignore it, and any owner can have only one tail
     * key.
     */
    override val unitId: String = "stream-tail"

    // Hashed and printed as a tail with the fixed unit id and no root, fingerprint or atomic reason.
    override fun hashCode(): Int = (1775638819 * 31 + text.hashCode()) * 29791 + estimatedHeightPx

    override fun toString(): String =
        "StreamingTail(unitId=$unitId, root=null, text=$text, fingerprint=null, atomicReason=null, " +
            "estimatedHeightPx=$estimatedHeightPx)"
}
