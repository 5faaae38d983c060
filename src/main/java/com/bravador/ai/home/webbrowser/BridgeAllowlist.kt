/*
 * Chooses which bridge methods a page may call, by bridge context, and decides whether a URL
 * passes: only https URLs with a non-blank host, no user info and a valid port pass, and the host
 * must equal or end with a subdomain of an entry in AppConstants.shortLinkHosts.
 */
package com.bravador.ai.home.webbrowser

import android.net.Uri
import app.constants.AppConstants

internal object BridgeAllowlist {
  val portalMethods: Set<String> =
    setOf(
      "bridge.getCapabilities",
      "skills.open",
    )

  val browserMethods: Set<String> =
    portalMethods + setOf(
      "navigation.back",
      "share.currentPage",
    )

  fun allowedMethods(context: BravadorActionBridgeContext): List<String> =
    when (context) {
      BravadorActionBridgeContext.Portal -> portalMethods
      BravadorActionBridgeContext.Browser -> browserMethods
    }.toList()

  fun isTrustedUrl(url: String?): Boolean {
    val uri = runCatching { Uri.parse(url?.trim().orEmpty()) }.getOrNull() ?: return false
    val scheme = uri.scheme?.lowercase().orEmpty()
    val host = uri.host ?: return false
    // The trailing dot is trimmed so that "host.example." compares the same as "host.example".
    val normalizedHost = host.lowercase().trimEnd('.')
    if (normalizedHost.isBlank()) return false
    if (scheme != "http" && scheme != "https") return false
    if (uri.userInfo != null) return false
    val authority = uri.encodedAuthority ?: return false
    val rawPort = authority.substringAfterLast('@')
    // If the text after any '@' holds a colon, Uri.port must fall in 1..65535, so "host:" or
    // "host:0" fails.
    if (rawPort.contains(':') && !uri.port.let { it in 1..65535 }) return false
    return if (scheme == "https") {
      AppConstants.shortLinkHosts.any { host -> normalizedHost == host || normalizedHost.endsWith(".$host") }
    } else {
      false
    }
  }
}
