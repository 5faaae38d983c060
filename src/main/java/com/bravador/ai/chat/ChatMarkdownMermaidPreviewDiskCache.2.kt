package com.bravador.ai.chat

import android.graphics.Bitmap
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Caches rendered previews as raw ARGB pixel files in previewDir. After each new file, the whole
 * of cacheDir is trimmed to 64 MiB, oldest first.
 */
internal class ChatMarkdownMermaidPreviewDiskCache(
    private val previewDir: File,
    private val cacheDir: File,
    private val awaitReady: suspend () -> Unit,
) {
    @Volatile
    var enabled: Boolean = true

    /**
     * Returns null when the cache is disabled or the file is missing or unreadable. A returned
     * bitmap belongs to the caller.
     */
    suspend fun read(key: MermaidBitmapCacheKey): CachedBitmap? {
        awaitReady()
        var loaded: CachedBitmap? = null
        try {
            withContext(Dispatchers.IO) {
                mutex.withLock {
                    val file = previewFileFor(key)
                    loaded = runCatching {
                        if (!enabled || !file.exists()) return@runCatching null
                        DataInputStream(file.inputStream().buffered()).use { input ->
                            val header = readHeader(input)
                            val pixels = IntArray(header.width * header.height)
                            for (index in pixels.indices) {
                                pixels[index] = input.readInt()
                            }
                            CachedBitmap(
                                bitmap = Bitmap.createBitmap(pixels, header.width, header.height, Bitmap.Config.ARGB_8888),
                                widthCssPx = header.widthCssPx,
                                heightCssPx = header.heightCssPx,
                            )
                        }
                    }.getOrElse { throwable ->
                        if (throwable !is FileNotFoundException && throwable !is EOFException) file.delete()
                        null
                    }
                    // Touching the file's time makes trimCache evict the least recently read
                    // previews first.
                    if (loaded != null) file.setLastModified(System.currentTimeMillis())
                }
            }
            // The bitmap is handed over only while the cache is still enabled; otherwise it is recycled below.
            if (enabled) {
                val result = loaded
                loaded = null
                return result
            }
            return null
        } finally {
            // Recycles a loaded bitmap that was not handed over, either because the cache was
            // disabled meanwhile or because the call ended early.
            loaded?.bitmap?.recycle()
        }
    }

    suspend fun write(key: MermaidBitmapCacheKey, value: CachedBitmap) {
        awaitReady()
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val file = previewFileFor(key)
                // The random suffix keeps temp names distinct. Readers never see a half-written
                // preview because it only appears through the rename.
                val temp = File(previewDir, "${file.name}.${UUID.randomUUID()}.tmp")
                runCatching {
                    // The first stored preview for a key wins; later writes for the same key are
                    // skipped.
                    if (!enabled || file.exists()) return@runCatching
                    previewDir.mkdirs()
                    temp.outputStream().buffered().use { output ->
                        DataOutputStream(output).use { data ->
                            data.writeInt(PREVIEW_MAGIC)
                            data.writeFloat(value.widthCssPx)
                            data.writeFloat(value.heightCssPx)
                            data.writeInt(value.bitmap.width)
                            data.writeInt(value.bitmap.height)
                            val pixels = IntArray(value.bitmap.width * value.bitmap.height)
                            value.bitmap.getPixels(
                                pixels,
                                0,
                                value.bitmap.width,
                                0,
                                0,
                                value.bitmap.width,
                                value.bitmap.height,
                            )
                            pixels.forEach(data::writeInt)
                        }
                    }
                    // The rename happens only if the target is still absent; otherwise the temp
                    // copy is discarded.
                    if (file.exists() || !temp.renameTo(file)) {
                        temp.delete()
                        return@runCatching
                    }
                    trimCache()
                }.onFailure {
                    temp.delete()
                }
            }
        }
    }

    private fun previewFileFor(key: MermaidBitmapCacheKey): File {
        // The hash covers the layout settings prefix plus the source text. Changing the prefix or
        // the file format orphans old files, which trimCache later evicts.
        val digest = MessageDigest.getInstance("SHA-256")
            .apply {
                update(
                    (
                        "v3:${key.widthPx}:${key.density.toRawBits()}" +
                            ":${key.fontScale.toRawBits()}:${key.useDarkTheme}:${key.textColorArgb}:1;"
                        ).toByteArray(),
                )
            }
            .digest(key.source.toByteArray())
            .joinToString(separator = "") { "%02x".format(it) }
        return File(previewDir, "$digest.preview")
    }

    private fun readHeader(input: DataInputStream): PreviewHeader {
        // Layout is magic, two float CSS sizes, two int pixel sizes (20 bytes), then width*height
        // ints. A 100x50 bitmap takes 20 + 20000 bytes.
        check(input.readInt() == PREVIEW_MAGIC)
        return PreviewHeader(
            widthCssPx = input.readFloat(),
            heightCssPx = input.readFloat(),
            width = input.readInt(),
            height = input.readInt(),
        ).also {
            check(it.widthCssPx.isFinite() && it.heightCssPx.isFinite())
            check(it.widthCssPx > 0f && it.heightCssPx > 0f)
            check(it.heightCssPx <= 400f)
            // The CSS size must fit within the pixel size.
            check(it.widthCssPx <= it.width && it.heightCssPx <= it.height)
        }
    }

    private fun trimCache() {
        val files = cacheDir.walkTopDown()
            .filter(File::isFile)
            .toList()
            .sortedBy(File::lastModified)
        // Files that fail to delete are not subtracted, so the loop may run through every file.
        var totalBytes = files.sumOf(File::length)
        for (file in files) {
            // 64 MiB
            if (totalBytes <= 67_108_864L) return
            val length = file.length()
            if (file.delete()) totalBytes -= length
        }
    }

    companion object {
        /**
         * Written first in every preview file; a mismatch marks the file as corrupt.
         */
        private const val PREVIEW_MAGIC = 0x4D504E47
        /**
         * Lives in the companion, so reads and writes are serialized across all instances.
         */
        private val mutex = Mutex()

        // Closing IEND chunk of a PNG stream.
        val pngEndChunk = byteArrayOf(
            0, 0, 0, 0,
            0x49.toByte(), 0x45.toByte(), 0x4e.toByte(), 0x44.toByte(),
            0xae.toByte(), 0x42.toByte(), 0x60.toByte(), 0x82.toByte(),
        )
    }
}
