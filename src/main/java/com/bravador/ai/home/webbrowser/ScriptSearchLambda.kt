/*
 * A single function object whose job is chosen by kind: a case-sensitive prefix test on a string,
 * setting a semantics content description, or filtering bookmarks by text. The argument is cast to
 * the type that kind expects, so a mismatched argument throws ClassCastException. Kind 1 and any
 * unlisted kind set the plain query as description, and kind 2 appends a fixed suffix.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import java.util.Locale

class ScriptSearchLambda(
    @JvmField val query: String,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> return (arg as String).startsWith(query)
            1 -> {
                val value = query
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = value
                return Unit
            }
            2 -> {
                val value = "$query，查看妙招详情"
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = value
                return Unit
            }
            3 -> {
                val item = arg as HomeWebBrowserBookmarkItem
                val title = item.title
                val url = item.url
                // The query is trimmed and lowercased with Locale.ROOT on each call; an empty
                // query matches every bookmark, and " Doc " matches a title "API docs".
                val normalizedQuery = query.trim().lowercase(Locale.ROOT)
                return normalizedQuery.isEmpty() ||
                    title.lowercase(Locale.ROOT).contains(normalizedQuery) ||
                    url.lowercase(Locale.ROOT).contains(normalizedQuery)
            }
            else -> {
                val value = query
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = value
                return Unit
            }
        }
    }
}
