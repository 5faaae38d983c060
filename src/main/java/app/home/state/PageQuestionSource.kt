/*
 * Identifies a page by its tab and url; SourceStore uses it as a map key.
 */
package app.home.state

data class PageQuestionSource(
    val tab: TabTarget,
    val url: String,
) {
    override fun toString(): String {
        return "HomeV2PageQuestionSource(tab=$tab, url=$url)"
    }
}
