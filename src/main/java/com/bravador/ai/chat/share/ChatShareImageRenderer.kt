package com.bravador.ai.chat.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageRole
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Draws the selected messages of a share request into one long PNG in the cache folder, the file
 * that the preview, WeChat, the system share sheet and the gallery save take. Written from its
 * callers (the tree declares it nowhere, and the render page that the WebView capture in
 * ChatShareSnapshot would load has no known address): the messages are laid out with StaticLayout
 * on a Canvas under the limits that capture keeps, 720 logical px wide at scale 2 and at most
 * 16,200 px tall.
 */
internal class ChatShareImageRenderer(private val context: Context) {
    val timeoutMessage = "图片生成超时，请重试"

    suspend fun render(request: ChatShareRequest, selectedIds: Set<String>, accessToken: String, dark: Boolean): File {
        // Sharing needs a signed-in user, like the share-link path.
        if (accessToken.isBlank()) throw ChatShareLinkException(ChatShareLinkError.Unauthorized)
        val messages = request.messages.filter { it.id in selectedIds && it.content.isNotBlank() }
        if (messages.isEmpty()) throw ChatShareLinkException(ChatShareLinkError.NoValidMessages)
        return withTimeout(30_000) {
            withContext(Dispatchers.Default) { draw(request.title.ifBlank { "当前对话" }, messages, dark) }
        }
    }

    private fun draw(title: String, messages: List<ChatMessage>, dark: Boolean): File {
        val text = if (dark) Color.rgb(0xEE, 0xEE, 0xF0) else Color.rgb(0x1A, 0x1A, 0x1F)
        val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = text; textSize = 34f; typeface = Typeface.DEFAULT_BOLD }
        val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 22f }
        val bodyPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = text; textSize = 28f }
        val titleLayout = layout(title, titlePaint, WIDTH - 2 * PAD)
        // Each block: the sender's label (assistant replies only), then the text; user text sits
        // in a right-aligned bubble at most 520 px wide.
        val blocks = messages.map { message ->
            val user = message.role == ChatMessageRole.User
            val label = if (user) null else layout(message.modelName ?: "Bravador", labelPaint, WIDTH - 2 * PAD)
            val width = if (user) minOf(520, measure(message.content, bodyPaint) + 2) else WIDTH - 2 * PAD
            Triple(user, label, layout(message.content, bodyPaint, width))
        }
        var total = PAD + titleLayout.height + GAP
        for ((user, label, body) in blocks) {
            total += (label?.height?.plus(8) ?: 0) + body.height + (if (user) 2 * BUBBLE else 0) + GAP
        }
        total += PAD
        // Same bound and message as the WebView capture: longer content is refused before any
        // allocation.
        if (total !in 1..<16_201) throw IllegalArgumentException("所选内容过长，请减少轮次后重试")
        val scale = minOf(2.0, 16_200.0 / total).toFloat()
        val bitmap = Bitmap.createBitmap((WIDTH * scale).toInt(), (total * scale).toInt(), Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap)
            canvas.drawColor(if (dark) Color.rgb(0x01, 0x01, 0x02) else Color.WHITE)
            canvas.scale(scale, scale)
            var y = PAD.toFloat()
            y = drawAt(canvas, titleLayout, PAD.toFloat(), y) + GAP
            val bubble = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = if (dark) Color.rgb(0x1F, 0x20, 0x23) else Color.rgb(0xF2, 0xF3, 0xF5) }
            for ((user, label, body) in blocks) {
                if (label != null) y = drawAt(canvas, label, PAD.toFloat(), y) + 8
                if (user) {
                    val left = (WIDTH - PAD - body.width - 2 * BUBBLE).toFloat()
                    canvas.drawRoundRect(RectF(left, y, (WIDTH - PAD).toFloat(), y + body.height + 2 * BUBBLE), 20f, 20f, bubble)
                    y = drawAt(canvas, body, left + BUBBLE, y + BUBBLE) + BUBBLE
                } else {
                    y = drawAt(canvas, body, PAD.toFloat(), y)
                }
                y += GAP
            }
            val dir = File(context.cacheDir, "chat_share").apply { mkdirs() }
            val file = File(dir, "chat_share_${System.currentTimeMillis()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        } finally {
            bitmap.recycle()
        }
    }

    private fun layout(text: String, paint: TextPaint, width: Int): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, width.coerceAtLeast(1))
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .build()

    private fun measure(text: String, paint: TextPaint): Int =
        text.lines().maxOf { paint.measureText(it) }.toInt()

    private fun drawAt(canvas: Canvas, layout: StaticLayout, x: Float, y: Float): Float {
        canvas.save()
        canvas.translate(x, y)
        layout.draw(canvas)
        canvas.restore()
        return y + layout.height
    }

    private companion object {
        const val WIDTH = 720
        const val PAD = 32
        const val GAP = 28
        const val BUBBLE = 18
    }
}
