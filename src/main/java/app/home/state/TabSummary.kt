/*
 * Snapshot of a tab's title, optional url and back and forward availability.
 */
package app.home.state

data class TabSummary(
    val target: TabTarget,
    val title: String,
    val url: String?,
    val canGoBack: Boolean,
    val canGoForward: Boolean,
) {
    /**
     * The label reads HomeV2TabSummary.
     */
    override fun toString(): String {
        return "HomeV2TabSummary(target=$target, title=$title, url=$url, canGoBack=$canGoBack, canGoForward=$canGoForward)"
    }
}
