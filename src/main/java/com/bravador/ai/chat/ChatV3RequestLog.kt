/*
 * Builds human-readable request log lines lazily: each class captures request details and formats
 * one string only when invoked. HttpRequestLog lists the headers a chat request carries, with the
 * bearer token masked and some values replaced by fixed placeholders or presence markers.
 * RoomRequestLog summarizes a durable-room call by its redacted URL and short id suffixes.
 */
package com.bravador.ai.chat

import java.net.HttpURLConnection
import java.net.URL
import request.RequestParams

class ChatV3RequestLog {
    class HttpRequestLog(
        val client: ChatApi,
        val authToken: String,
        val accept: String,
        val traceId: String,
        val cacheControl: String?,
        val logPrefix: String,
        val redirectCount: Int,
        val connection: HttpURLConnection,
        val body: String?
    ) : () -> String {
        override fun invoke(): String {
            val agent = client.requestFactory()
            val headers = listOf(
                "Authorization: Bearer " + when {
                    authToken.isBlank() -> "<empty>"
                    authToken.length <= 8 -> "<redacted:${authToken.length}>"
                    else -> "${authToken.take(4)}...${authToken.takeLast(4)}"
                },
                "Content-Type: application/json",
                "Accept: $accept",
                "Accept-Language: zh,en;q=0.9,zh-CN;q=0.8",
                cacheControl?.let { "Cache-Control: $it" },
                "Connection: keep-alive",
                "Origin: ${client.baseUrl()}",
                "Referer: <browser-context>",
                "Sec-Fetch-Dest: empty",
                "Sec-Fetch-Mode: cors",
                "Sec-Fetch-Site: same-origin",
                "trace-id: $traceId",
                "x-acme-client-platform: android",
                "x-req-ctx: ${RequestParams.requestContext()}",
                "unique-uuid: <generated>",
                "X-Chrome-ID-Consistency-Request: client_id=YOUR_CLIENT_ID; device_id=<generated>; sync_account_id=" +
                    if (client.accountId(authToken).isNullOrBlank()) "<missing>" else "<present>",
                "sec-ch-ua: ${agent.clientHints}",
                "sec-ch-ua-mobile: ${agent.mobile}",
                "sec-ch-ua-platform: \"Android\"",
                "User-Agent: ${agent.userAgent}"
            ).filterNotNull().joinToString("\n")
            // bodyBytes is the body's String length in UTF-16 chars, not encoded bytes, and is 0
            // when the body is null.
            return "$logPrefix request traceId=$traceId redirectCount=$redirectCount method=${connection.requestMethod} url=${
                client.redacted(connection.url)
            } headers=$headers bodyBytes=${body?.length ?: 0}"
        }
    }

    class RoomRequestLog(
        val interfaceName: String,
        val target: String,
        val client: ChatApi,
        val url: String,
        val roomId: String?,
        val runId: String?,
        val lastEventId: String?,
        val redirectCount: Int,
        val environment: String
    ) : () -> String {
        override fun invoke(): String {
            // Parsing a malformed url throws, and the failure is kept in the Result. The
            // summarized URL, which is always computed, is then used instead.
            val redacted = runCatching { client.redacted(URL(url)) }
            val summaryUrl = client.summarizeUrl(url)
            val redactedUrl = redacted.getOrElse { summaryUrl }
            // Each id is cut to its last 8 characters, or printed as none when null; an id shorter
            // than 8 prints whole.
            return "chatV3 request route=v3_durable_room interface=$interfaceName target=$target url=$redactedUrl roomIdSuffix=${roomId?.takeLast(8) ?: "none"} runIdSuffix=${runId?.takeLast(8) ?: "none"} lastEventIdSuffix=${lastEventId?.takeLast(8) ?: "none"} redirectCount=$redirectCount environment=$environment"
        }
    }
}
