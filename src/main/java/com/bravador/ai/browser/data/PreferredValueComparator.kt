package com.bravador.ai.browser.data

/** Falls back to ordering by whether the tab GUID equals [preferredValue] when [delegate] ties. */
class PreferredValueComparator(
    private val delegate: java.util.Comparator<Located>,
    private val preferredValue: String,
) : java.util.Comparator<Located> {
    /**
     * On a delegate tie, false sorts before true, so the tab matching preferredValue comes after
     * the other; equal matches give 0.
     */
    override fun compare(left: Located, right: Located): Int {
        val primary = delegate.compare(left, right)
        if (primary != 0) return primary
        val leftPreferred = left.node.tabGuid == preferredValue
        val rightPreferred = right.node.tabGuid == preferredValue
        return compareValues(leftPreferred, rightPreferred)
    }
}
