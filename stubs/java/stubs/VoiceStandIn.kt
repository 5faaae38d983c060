// Stand-in (not part of the app): the streaming speech-synthesis service of the backend stand-in,
// a WebSocket (served in the CONNECT tunnel, since the JDK's HTTP server cannot upgrade). It checks
// the URL's HMAC-SHA1 signature against the credentials the stand-in issued, says it is ready, and
// for each text it is sent answers 16 kHz PCM audio (a tone per character, as much audio as the
// text would take to speak) with a subtitle; "complete" ends the session with a final message.
package stubs

import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlin.math.PI
import kotlin.math.sin

object VoiceStandIn {
    private const val GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"

    fun pcm(text: String, rate: Int = 16_000): ByteArray {
        val samples = text.length.coerceAtLeast(1) * rate / 5
        val out = ByteArray(samples * 2)
        for (i in 0 until samples) {
            val ch = text[(i * 5 / rate).coerceAtMost(text.length - 1)]
            val v = (sin(2 * PI * (220 + ch.code % 440) * i / rate) * 6000).toInt()
            out[2 * i] = v.toByte(); out[2 * i + 1] = (v shr 8).toByte()
        }
        return out
    }

    fun serveWebSocket(host: String, head: String, input: InputStream, output: OutputStream) {
        val lines = head.split("\r\n")
        val target = lines.first().split(' ')[1]
        val key = lines.firstOrNull { it.startsWith("Sec-WebSocket-Key:", true) }?.substringAfter(':')?.trim()
        if (key == null) { output.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".toByteArray()); return }
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + GUID).toByteArray()))
        output.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        output.flush()
        val params = target.substringAfter('?', "").split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val session = params["SessionId"].orEmpty()
        fun send(vararg pairs: Pair<String, Any?>) = frame(output, 1, obj("session_id" to session, "request_id" to newId("req"), "message_id" to newId("msg"), *pairs).toString().toByteArray())
        val secret = params["SecretId"]?.let { ChatStandIn.voiceKey(it) }
        val raw = params.filterKeys { it != "Signature" }.toSortedMap().entries.joinToString("&", prefix = "?") { "${it.key}=${it.value}" }
        val expected = secret?.let {
            Base64.getEncoder().encodeToString(Mac.getInstance("HmacSHA1").run { init(SecretKeySpec(it.toByteArray(), "HmacSHA1")); doFinal(("GET$host${target.substringBefore('?')}$raw").toByteArray()) })
        }
        if (expected == null || expected != params["Signature"] || (params["Expired"]?.toLongOrNull() ?: 0) < System.currentTimeMillis() / 1000) {
            send("code" to 10002, "message" to "signature verification failed"); frame(output, 8, ByteArray(0)); return
        }
        send("code" to 0, "message" to "success", "ready" to 1)
        val rate = params["SampleRate"]?.toIntOrNull() ?: 16_000
        val data = DataInputStream(input)
        var spoken = 0L
        while (true) {
            val (opcode, payload) = readFrame(data) ?: return
            when (opcode) {
                8 -> { frame(output, 8, ByteArray(0)); return }
                9 -> frame(output, 10, payload)
                1 -> {
                    val message = runCatching { StandInJson.parseToJsonElement(payload.decodeToString()) as JsonObject }.getOrNull() ?: continue
                    when (message.str("action")) {
                        "ACTION_SYNTHESIS" -> {
                            val text = message.str("data").orEmpty()
                            val audio = pcm(text, rate)
                            audio.toList().chunked(6400).forEach { frame(output, 2, it.toByteArray()) }
                            val millis = audio.size / 2 * 1000L / rate
                            send("code" to 0, "result" to obj("subtitles" to listOf(obj("Text" to text, "BeginTime" to spoken, "EndTime" to spoken + millis))))
                            spoken += millis
                        }
                        "ACTION_COMPLETE" -> { send("code" to 0, "final" to 1); frame(output, 8, ByteArray(0)); return }
                    }
                }
            }
        }
    }

    fun readFrame(input: DataInputStream): Pair<Int, ByteArray>? = runCatching {
        val b0 = input.readUnsignedByte()
        val b1 = input.readUnsignedByte()
        var length = (b1 and 0x7F).toLong()
        if (length == 126L) length = input.readUnsignedShort().toLong() else if (length == 127L) length = input.readLong()
        val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
        val payload = ByteArray(length.toInt()).also { input.readFully(it) }
        if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
        (b0 and 0x0F) to payload
    }.getOrNull()

    fun frame(output: OutputStream, opcode: Int, payload: ByteArray) {
        val header = when {
            payload.size < 126 -> byteArrayOf((0x80 or opcode).toByte(), payload.size.toByte())
            payload.size < 65536 -> byteArrayOf((0x80 or opcode).toByte(), 126, (payload.size shr 8).toByte(), payload.size.toByte())
            else -> byteArrayOf((0x80 or opcode).toByte(), 127) + java.nio.ByteBuffer.allocate(8).putLong(payload.size.toLong()).array()
        }
        synchronized(output) { output.write(header + payload); output.flush() }
    }
}
