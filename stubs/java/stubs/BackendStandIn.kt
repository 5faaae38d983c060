// Stand-in (not part of the app): the app's backend, one small server on loopback. Entry point for
// the start command and the tests: BackendStandIn.ensureStarted(). It starts the JDK's HTTP server
// (the endpoints are in the *StandIn.kt files beside this one, one per area) and a CONNECT proxy
// that ends TLS with a certificate for the tunnelled host (StandInTls), then points the JVM's
// http(s).proxyHost/proxyPort and its trust store at itself, so the app's placeholder hosts
// (https://web.service.example, ...) reach it without a URL in the code being changed.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.util.concurrent.Executors
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

object BackendStandIn {
    private const val PORT_PROPERTY = "stubs.backend.port"
    private const val PROXY_PROPERTY = "stubs.backend.proxyPort"

    /** Port of the plain HTTP server on 127.0.0.1 (also the JVM's http proxy). */
    @JvmStatic
    val port: Int get() = System.getProperty(PORT_PROPERTY)?.toIntOrNull() ?: -1

    /**
     * Starts the stand-in once per JVM (a second call, also from another class loader such as a
     * Robolectric sandbox, only points the JVM at the running one) and returns its port.
     */
    @JvmStatic
    fun ensureStarted(): Int = synchronized(System.getProperties()) {
        val running = System.getProperty(PORT_PROPERTY)?.toIntOrNull()
        if (running == null) {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 64)
            server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            server.createContext("/") { exchange -> Router.dispatch(exchange) }
            server.start()
            val proxy = ServerSocket(0, 64, InetAddress.getLoopbackAddress())
            thread(isDaemon = true, name = "backend-stand-in-proxy") { acceptTunnels(proxy, server.address.port) }
            StandInTls.trustStandIn(File(System.getProperty("java.io.tmpdir")))
            System.setProperty(PORT_PROPERTY, server.address.port.toString())
            System.setProperty(PROXY_PROPERTY, proxy.localPort.toString())
            println("[backend stand-in] listening on http://127.0.0.1:${server.address.port}, CONNECT proxy on 127.0.0.1:${proxy.localPort}")
        }
        StandInTls.applyTrust()
        // Plain http goes straight to the server (it takes absolute-form request lines); https
        // goes through the CONNECT proxy. Loopback addresses stay direct (the JVM's default).
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", System.getProperty(PORT_PROPERTY))
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", System.getProperty(PROXY_PROPERTY))
        port
    }

    /** Runs the stand-in alone until the process is stopped. */
    @JvmStatic
    fun main(args: Array<String>) {
        ensureStarted()
        Thread.currentThread().join()
    }

    /** The last SMS code the stand-in issued for [mobile] (also printed when issued), or null. */
    @JvmStatic
    fun smsCode(mobile: String): String? {
        ensureStarted()
        val url = URL("http://127.0.0.1:$port/__stand-in/sms-code?mobile=" + java.net.URLEncoder.encode(mobile, "UTF-8"))
        val connection = url.openConnection(java.net.Proxy.NO_PROXY) as HttpURLConnection
        return try {
            if (connection.responseCode == 200) connection.inputStream.readBytes().decodeToString() else null
        } finally {
            connection.disconnect()
        }
    }

    /** The event actions (e_a) the Matomo receiver recorded for the visitor [visitorId] (_id), in order. */
    @JvmStatic
    fun analyticsEvents(visitorId: String): List<String> {
        ensureStarted()
        val url = URL("http://127.0.0.1:$port/__stand-in/matomo-hits?_id=" + java.net.URLEncoder.encode(visitorId, "UTF-8"))
        val connection = url.openConnection(java.net.Proxy.NO_PROXY) as HttpURLConnection
        return try {
            connection.inputStream.readBytes().decodeToString().lines().filter { it.isNotEmpty() }
        } finally {
            connection.disconnect()
        }
    }

    private fun acceptTunnels(proxy: ServerSocket, httpPort: Int) {
        while (true) {
            val client = proxy.accept()
            thread(isDaemon = true, name = "backend-stand-in-tunnel") {
                runCatching { tunnel(client, httpPort) }.onFailure { if (it !is IOException || it is javax.net.ssl.SSLException) System.err.println("[backend stand-in] tunnel: $it") }
                runCatching { client.close() }
            }
        }
    }

    /** CONNECT host:port, then TLS as that host, then the plain bytes on to the HTTP server. */
    private fun tunnel(client: Socket, httpPort: Int) {
        val input = client.getInputStream()
        val head = readHead(input)
        val requestLine = head.lineSequence().first().split(' ')
        if (requestLine.size < 2 || !requestLine[0].equals("CONNECT", ignoreCase = true)) {
            client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        val host = requestLine[1].substringBeforeLast(':')
        client.getOutputStream().apply { write("HTTP/1.1 200 Connection Established\r\n\r\n".toByteArray()); flush() }
        val tls = StandInTls.serverFactory(host).createSocket(client, host, client.port, true) as SSLSocket
        tls.useClientMode = false
        tls.startHandshake()
        val tlsIn = java.io.BufferedInputStream(tls.inputStream)
        val first = readHead(tlsIn)
        // A WebSocket upgrade is served here (the JDK's HTTP server has none); the rest goes on.
        if (Regex("(?im)^upgrade:\\s*websocket").containsMatchIn(first)) {
            if (first.lineSequence().first().split(' ').getOrNull(1).orEmpty().startsWith("/api/v0/chat/browser_task/ws")) {
                ChatStandIn.serveBrowserTask(first, tlsIn, tls.outputStream)
                return
            }
            VoiceStandIn.serveWebSocket(host, first, tlsIn, tls.outputStream)
            return
        }
        Socket(InetAddress.getLoopbackAddress(), httpPort).use { upstream ->
            val back = thread(isDaemon = true) { runCatching { upstream.getInputStream().copyTo(tls.outputStream) }; runCatching { tls.close() } }
            runCatching { upstream.getOutputStream().write(first.toByteArray(Charsets.ISO_8859_1)); tlsIn.copyTo(upstream.getOutputStream()) }
            runCatching { upstream.shutdownOutput() }
            back.join(60_000)
        }
    }

    private fun readHead(input: InputStream): String {
        val out = ByteArrayOutputStream()
        var matched = 0
        while (matched < 4) {
            val b = input.read()
            if (b < 0) throw IOException("closed before the request head ended")
            out.write(b)
            matched = if (b == "\r\n\r\n"[matched].code) matched + 1 else if (b == '\r'.code) 1 else 0
        }
        return out.toString(Charsets.ISO_8859_1)
    }
}

/** One request as the area files see it. */
class Call(val exchange: HttpExchange, val params: List<String>) {
    val method: String = exchange.requestMethod.uppercase()
    val uri: URI = exchange.requestURI
    val path: String = uri.rawPath ?: "/"
    val host: String = (exchange.requestHeaders.getFirst("Host") ?: uri.host ?: "").substringBefore(':')
    val query: Map<String, String> = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }
    val bytes: ByteArray by lazy { exchange.requestBody.readBytes() }
    val body: JsonObject by lazy { runCatching { StandInJson.parseToJsonElement(bytes.decodeToString()) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap()) }
    val token: String? get() = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }

    fun str(key: String): String? = (body[key] as? JsonPrimitive)?.contentOrNull
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun json(element: JsonElement, status: Int = 200) = send(status, "application/json; charset=utf-8", element.toString().toByteArray())

    fun send(status: Int, contentType: String, content: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (content.isEmpty()) -1 else content.size.toLong())
        if (content.isNotEmpty()) exchange.responseBody.use { it.write(content) } else exchange.close()
    }

    /** A server-sent event stream; [block] writes events until it returns or the client leaves. */
    fun sse(block: (SseOut) -> Unit) {
        exchange.responseHeaders.set("Content-Type", "text/event-stream; charset=utf-8")
        exchange.responseHeaders.set("Cache-Control", "no-cache")
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.use { out -> runCatching { block(SseOut(out)) } }
    }
}

class SseOut(private val out: OutputStream) {
    fun event(name: String?, data: JsonElement, id: String? = null) {
        val text = buildString {
            if (id != null) append("id: ").append(id).append('\n')
            if (name != null) append("event: ").append(name).append('\n')
            append("data: ").append(data.toString()).append("\n\n")
        }
        out.write(text.toByteArray()); out.flush()
    }

    fun data(text: String) { out.write("data: $text\n\n".toByteArray()); out.flush() }
    fun comment(text: String) { out.write(": $text\n\n".toByteArray()); out.flush() }
}

val StandInJson = Json { ignoreUnknownKeys = true; isLenient = true }

/** Routes of every area, matched in order; "{x}" in a pattern is one path segment. */
object Router {
    private class Route(val method: String, val regex: Regex, val handler: (Call) -> Unit)
    private val routes = mutableListOf<Route>()

    init {
        route("GET", "/__stand-in/sms-code") { call ->
            val code = AuthStandIn.lastCode(call.query["mobile"].orEmpty())
            if (code == null) call.send(404, "text/plain", ByteArray(0)) else call.send(200, "text/plain", code.toByteArray())
        }
        AuthStandIn.routes(this)
        ChatStandIn.routes(this)
        CommerceStandIn.routes(this)
        ShoppingStandIn.routes(this)
        BrowserStandIn.routes(this)
        FilesStandIn.routes(this)
        SkillsStandIn.routes(this)
        SyncStandIn.routes(this)
        InboxStandIn.routes(this)
        WalletStandIn.routes(this)
    }

    fun route(method: String, pattern: String, handler: (Call) -> Unit) {
        val regex = Regex(pattern.split('/').joinToString("/") { if (it.startsWith("{")) "([^/]+)" else Regex.escape(it) })
        routes += Route(method, regex, handler)
    }

    fun get(pattern: String, handler: (Call) -> Unit) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Unit) = route("POST", pattern, handler)
    fun put(pattern: String, handler: (Call) -> Unit) = route("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Call) -> Unit) = route("DELETE", pattern, handler)

    fun dispatch(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.rawPath ?: "/"
            val method = exchange.requestMethod.uppercase()
            for (route in routes) {
                if (route.method != method) continue
                val match = route.regex.matchEntire(path) ?: continue
                route.handler(Call(exchange, match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }))
                return
            }
            Call(exchange, emptyList()).json(error("not_found", "no such endpoint: $method $path"), 404)
        } catch (e: Exception) {
            System.err.println("[backend stand-in] ${exchange.requestMethod} ${exchange.requestURI}: $e")
            runCatching { Call(exchange, emptyList()).json(error("internal", e.toString()), 500) }
        } finally {
            exchange.close()
        }
    }

    fun error(code: String, message: String) = buildJsonObject {
        put("success", false)
        put("message", message)
        put("error", buildJsonObject { put("code", code); put("msg", message) })
    }
}

// Small JSON helpers shared by the area files.
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { (k, v) -> k to toJson(v) })

fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    else -> JsonPrimitive(value.toString())
}

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.let { it.longOrNull ?: it.contentOrNull?.toLongOrNull() }
fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(this + pairs.associate { (k, v) -> k to toJson(v) })

/** The envelope most of the app's commerce and v0 clients read: {code: 0, message, data}. */
fun ok(data: Any?): JsonObject = obj("code" to 0, "success" to true, "message" to "ok", "data" to data)

fun nowIso(): String = java.time.Instant.now().toString()
fun newId(prefix: String): String = prefix + "_" + java.util.UUID.randomUUID().toString().replace("-", "").take(16)
