package com.bravador.ai.homewidget

import java.net.URI

fun parseDeepLink(raw: String?): HomeWidgetDeepLink? {
    val uri = raw?.let { runCatching { URI(it) }.getOrNull() } ?: return null
    if (uri.scheme != "bravador" || uri.rawAuthority != "widget" || uri.rawQuery != null || uri.rawFragment != null) {
        return null
    }
    return HomeWidgetDeepLink.entries.firstOrNull { it.path == uri.rawPath }
}
