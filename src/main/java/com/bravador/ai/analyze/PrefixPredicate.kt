package com.bravador.ai.analyze

/** Matches keys scoped under the page's view id (`viewId:...`). */
class PrefixPredicate(val page: Page, val kind: Int) : (String) -> Boolean {
    override operator fun invoke(key: String): Boolean = when (kind) {
        // Throws NullPointerException when the page has no viewId. The ':' keeps "v1" from
        // matching keys of "v10".
        0 -> key.startsWith(page.viewId!! + ":")
        else -> key.startsWith(page.viewId!! + ":")
    }
}
