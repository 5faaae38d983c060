package app.home.state

/**
 * version is part of equality, so submissions that differ only in version are distinct.
 */
data class Submitted(
    val requestId: String,
    val target: HomeV2ChatTarget,
    val version: Long,
): ChatAdvanceEffect
