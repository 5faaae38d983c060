/*
 * Decides whether an error looks like a network failure, either by exception type anywhere in its
 * cause chain or by keywords in any message. If it does, the caller's text is replaced with a
 * fixed retry message.
 */
package com.bravador.ai.chat

import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

internal object NetworkErrors {
    fun isNetworkMessage(value: String?): Boolean {
        // Null becomes empty and fails the blank check. Matching is a case-insensitive substring
        // test, so "Connection reset" matches through "connect".
        val message = value.orEmpty().trim()
        return message.isNotBlank() && networkKeywords.any { keyword -> message.contains(keyword, ignoreCase = true) }
    }

    @JvmStatic
    fun userMessageFor(value: String?, error: Throwable): String? {
        // Walks from the error through each cause until one is null.
        val cause = generateSequence(error) { it.cause }
        val networkCause = cause.any { item ->
            item is IOException ||
                item is UnknownHostException ||
                item is SocketTimeoutException ||
                item is ConnectException ||
                item is NoRouteToHostException ||
                item is SocketException ||
                item is SSLException ||
                isNetworkMessage(item.message)
        }
        // Otherwise the caller's text is returned unchanged, null included.
        return if (networkCause) "网络连接失败，请重试" else value
    }

    private val networkKeywords = listOf(
        "network",
        "internet",
        "offline",
        "timeout",
        "timed out",
        "dns",
        "host",
        "socket",
        "connect",
        "connection",
        "websocket",
        "ECONN",
        "ENETUNREACH",
        "unable to resolve",
        "no address associated",
        "no route to host",
        "网络",
        "联网",
        "连接",
        "超时"
    )
}
