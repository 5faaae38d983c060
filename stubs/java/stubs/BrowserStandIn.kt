// Stand-in (not part of the app): the browser-side endpoints of the backend stand-in: the LLM
// bridge that web apps call through the app (model-invoke streams the stand-in model's reply as
// "message_chunk" events; image and audio generation really draw a PNG / synthesise a WAV from the
// prompt and store it, sync or async as a task; video generation draws a short Motion-JPEG clip of the prompt, as a
// task).
package stubs

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

object BrowserStandIn {
    private val tasks = ConcurrentHashMap<String, Map<String, Any?>>()

    /** A PNG drawn from the prompt: a colour from its hash and the prompt written on it. */
    fun drawImage(prompt: String, size: Int = 512): ByteArray {
        System.setProperty("java.awt.headless", "true")
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = Color.getHSBColor((prompt.hashCode() and 0xFFFF) / 65535f, 0.45f, 0.9f)
        g.fillRect(0, 0, size, size)
        g.color = Color.DARK_GRAY
        g.font = Font(Font.SANS_SERIF, Font.PLAIN, size / 20)
        prompt.chunked(18).take(12).forEachIndexed { i, line -> g.drawString(line, size / 16, size / 8 + i * size / 14) }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** A 16 kHz mono WAV: one short tone per character of the text. */
    fun synthesise(text: String): ByteArray {
        val rate = 16_000
        val samples = ShortArray(text.length.coerceIn(1, 200) * rate / 8)
        for (i in samples.indices) {
            val ch = text[(i * 8 / rate).coerceAtMost(text.length - 1)]
            samples[i] = (sin(2 * PI * (220 + ch.code % 440) * i / rate) * 8000).toInt().toShort()
        }
        val buffer = ByteBuffer.allocate(44 + samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(samples.size * 2)
        samples.forEach { buffer.putShort(it) }
        return buffer.array()
    }

    /**
     * A short Motion-JPEG AVI (8 frames, 4 per second) drawn from the prompt: each frame is [drawImage]'s picture of
     * the prompt with the frame's number, so the clip depends on what was asked for.
     */
    fun renderVideo(prompt: String, frames: Int = 8, size: Int = 160): ByteArray {
        val jpegs = (1..frames).map { n ->
            val png = javax.imageio.ImageIO.read(drawImage("$prompt #$n", size).inputStream())
            val rgb = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB).also { it.createGraphics().drawImage(png, 0, 0, null) }
            ByteArrayOutputStream().also { ImageIO.write(rgb, "jpg", it) }.toByteArray()
        }
        fun le(vararg ints: Int) = ByteBuffer.allocate(ints.size * 4).order(ByteOrder.LITTLE_ENDIAN).apply { ints.forEach { putInt(it) } }.array()
        fun fourcc(s: String) = s.toByteArray(Charsets.US_ASCII)
        fun chunk(id: String, data: ByteArray) = fourcc(id) + le(data.size) + data + (if (data.size % 2 == 1) byteArrayOf(0) else byteArrayOf())
        fun list(type: String, vararg parts: ByteArray) = parts.fold(fourcc(type)) { a, b -> a + b }.let { fourcc("LIST") + le(it.size) + it }
        val biggest = jpegs.maxOf { it.size }
        val avih = le(250_000, biggest * 4, 0, 0x10, frames, 0, 1, biggest, size, size, 0, 0, 0, 0)
        val strh = fourcc("vids") + fourcc("MJPG") + le(0, 0, 0, 1, 4, 0, frames, biggest, -1, 0) +
            ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort(0).putShort(0).putShort(size.toShort()).putShort(size.toShort()).array()
        val strf = le(40, size, size) + ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort(1).putShort(24).array() +
            fourcc("MJPG") + le(size * size * 3, 0, 0, 0, 0)
        val hdrl = list("hdrl", chunk("avih", avih), list("strl", chunk("strh", strh), chunk("strf", strf)))
        val movi = list("movi", *jpegs.map { chunk("00dc", it) }.toTypedArray())
        var offset = 4 // each frame chunk's offset from the "movi" type
        val idx1 = chunk("idx1", jpegs.fold(ByteArray(0)) { acc, jpeg ->
            (acc + fourcc("00dc") + le(0x10, offset, jpeg.size)).also { offset += 8 + jpeg.size + jpeg.size % 2 }
        })
        val body = fourcc("AVI ") + hdrl + movi + idx1
        return fourcc("RIFF") + le(body.size) + body
    }

    private fun generate(kind: String, userId: String, call: Call): Map<String, Any?> {
        val text = (call.str("prompt") ?: call.str("text")).orEmpty().trim()
        return when (kind) {
            "image" -> {
                val url = FilesStandIn.downloadUrl(FilesStandIn.store(userId, "image.png", "image/png", drawImage(text), "generated_image"))
                mapOf("success" to true, "status" to "succeeded", "image_url" to url, "image_urls" to listOf(url))
            }
            "audio" -> {
                val url = FilesStandIn.downloadUrl(FilesStandIn.store(userId, "speech.wav", "audio/wav", synthesise(text), "generated_audio"))
                mapOf("success" to true, "status" to "succeeded", "audio_url" to url)
            }
            else -> {
                val url = FilesStandIn.downloadUrl(FilesStandIn.store(userId, "video.avi", "video/x-msvideo", renderVideo(text), "generated_video"))
                mapOf("success" to true, "status" to "succeeded", "video_url" to url)
            }
        }
    }

    fun routes(r: Router) {
        // The search box's suggestion source (Bing's OpenSearch suggestions, any host): the query
        // and a few completions of it.
        r.get("/osjson.aspx") { call ->
            val query = call.query["query"].orEmpty().trim()
            val completions = if (query.isEmpty()) emptyList() else listOf(query, "$query 是什么", "$query 教程", "$query 官网")
            call.send(200, "application/json", toJson(listOf(query, completions)).toString().toByteArray())
        }
        // A page's media on any host (the in-app video player, B21): /media/{name}.m3u8 is a one-minute HLS
        // playlist of one segment, /media/{name}.mp3 that segment (silent MPEG audio frames).
        r.get("/media/{name}") { call ->
            val name = call.params[0]
            when {
                name.endsWith(".m3u8") -> call.send(200, "application/vnd.apple.mpegurl", listOf(
                    "#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:60", "#EXT-X-MEDIA-SEQUENCE:0", "#EXT-X-PLAYLIST-TYPE:VOD",
                    "#EXTINF:60.0,", name.removeSuffix(".m3u8") + ".mp3", "#EXT-X-ENDLIST", "",
                ).joinToString("\n").toByteArray())
                // MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono: 104-byte frames of 1152 samples, all-zero side info.
                name.endsWith(".mp3") -> call.send(200, "audio/mpeg", ByteArray(104 * (60 * 44100 / 1152)).also { bytes ->
                    for (at in bytes.indices step 104) { bytes[at] = 0xFF.toByte(); bytes[at + 1] = 0xFB.toByte(); bytes[at + 2] = 0x10; bytes[at + 3] = 0xC0.toByte() }
                })
                else -> call.json(Router.error("not_found", "no such media: $name"), 404)
            }
        }
        r.post("/api/v0/model-invoke") { call ->
            AuthStandIn.requireUser(call) ?: return@post
            val content = call.str("content").orEmpty()
            if (content.isBlank()) { call.json(Router.error("invalid_request", "content is required"), 400); return@post }
            call.sse { out ->
                ChatStandIn.replyTo(content, call.str("model")).chunked(8).forEach { out.event("message_chunk", obj("content" to it)) }
                out.event("done", obj("finish_reason" to "stop"))
            }
        }
        for (kind in listOf("image", "audio", "video")) {
            val sync = "/api/v0/$kind-generate"
            val async = if (kind == "video") sync else "$sync/async"
            fun validate(call: Call): String? {
                val user = AuthStandIn.requireUser(call) ?: return null
                if ((call.str("prompt") ?: call.str("text")).isNullOrBlank()) { call.json(Router.error("invalid_request", "prompt is required"), 400); return null }
                return user.id
            }
            if (kind != "video") r.post(sync) { call -> validate(call)?.let { call.json(toJson(generate(kind, it, call))) } }
            r.post(async) { call ->
                val userId = validate(call) ?: return@post
                val id = newId("task")
                tasks[id] = generate(kind, userId, call) + ("task_id" to id) + ("owner" to userId)
                call.json(obj("task_id" to id, "status" to "queued", "success" to true))
            }
            r.get("$async/{task_id}") { call ->
                val user = AuthStandIn.requireUser(call) ?: return@get
                val task = tasks[call.params[0]]?.takeIf { it["owner"] == user.id }
                if (task == null) call.json(Router.error("not_found", "任务不存在"), 404) else call.json(toJson(task - "owner"))
            }
        }
    }
}
