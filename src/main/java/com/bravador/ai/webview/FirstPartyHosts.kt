package com.bravador.ai.webview

/**
 * The app's own web hosts. Request headers meant for the app's pages are forwarded only to these:
 * the exact hosts the session cookies are set on, and any host under the app's own domains.
 */
object FirstPartyHosts {
    val exactHosts: Set<String> = setOf("web.app.example", "portal.app.example", "go.app.example")

    val domainSuffixes: Set<String> = SiteUrls.ownDomains.map { it.toString() }.toSet()

    fun hostOf(url: String): String? = SiteUrls.hostFromUrl(url)
}
