/*
 * Keeps rendered Mermaid preview bitmaps on disk, one file per render key, so a diagram need not
 * be rendered again. write stores a 20-byte header of dp and full sizes followed by a PNG through
 * an AtomicFile, then trims the cache tree to 64 MiB by deleting the least recently modified
 * files. read checks size, PNG ending, header and pixel bounds before a full decode, touches the
 * file to mark it recently used, and deletes any file that fails a check. Reads, writes and
 * deleteUnderLock all run on Dispatchers.IO under one Mutex shared by every instance.
 */
package com.bravador.ai.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.util.AtomicFile
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * previewDir holds the preview files, while trimCache measures every file under cacheDir, previews
 * or not; when enabled is false, read and write do nothing.
 */
internal class ChatMarkdownMermaidPreviewDiskCache(
    private val previewDir: File,
    private val enabled: Boolean,
    private val cacheDir: File,
) {
    /**
     * Returns the preview scaled by scaledForKey, or null when disabled, missing or rejected; a
     * rejected file is deleted so a later write can replace it.
     */
    suspend fun read(key: ChatMarkdownMermaidRenderKey): ChatMarkdownMermaidBitmap? {
        var decoded: ChatMarkdownMermaidBitmap? = null
        withContext(Dispatchers.IO) {
            mutex.withLock {
                if (!enabled) return@withLock
                val file = previewFileFor(key)
                val previewStart = SystemClock.uptimeMillis()
                val atomicFile = AtomicFile(file)
                try {
                    if (!file.isFile) return@withLock
                    val length = file.length()
                    // A valid file is longer than the 20-byte header plus the 12-byte end chunk;
                    // check(false) throws IllegalStateException, which the catch turns into
                    // deletion.
                    if (length <= 32L || length > 10L * 1024L * 1024L) {
                        check(false)
                    }
                    val ended =
                        RandomAccessFile(file, "r").use { raf ->
                            val ending = ByteArray(12)
                            // Matching the last 12 bytes against the PNG end chunk rejects a
                            // truncated image before decoding.
                            raf.seek(raf.length() - 12)
                            raf.readFully(ending)
                            ending.contentEquals(pngEndChunk)
                        }
                    check(ended)
                    val bounds =
                        BitmapFactory.Options().apply {
                            // This pass reads dimensions without allocating pixels, so oversized
                            // images are refused cheaply; a second stream is opened because this
                            // pass consumes the first.
                            inJustDecodeBounds = true
                        }
                    DataInputStream(atomicFile.openRead()).use { input ->
                        input.readHeader()
                        BitmapFactory.decodeStream(input, null, bounds)
                    }
                    check(bounds.outWidth in 1..4096)
                    check(bounds.outHeight in 1..4096)
                    // Area is capped at 4096 × 512 = 2,097,152 pixels, so a 4096-wide image may be
                    // at most 512 tall.
                    check(bounds.outWidth.toLong() * bounds.outHeight <= 4096L * 512L)
                    currentCoroutineContext().ensureActive()
                    DataInputStream(atomicFile.openRead()).use { input ->
                        val header = input.readHeader()
                        val bitmap = checkNotNull(BitmapFactory.decodeStream(input))
                        val loaded =
                            ChatMarkdownMermaidBitmap(
                                bitmap = bitmap,
                                widthDp = header.widthDp,
                                heightDp = header.heightDp,
                                fullWidthDp = header.fullWidthDp,
                                fullHeightDp = header.fullHeightDp,
                                inkCenterY = 0.5f,
                            )
                        decoded = loaded
                        decoded = loaded.scaledForKey(key)
                    }
                    // A fresh modification time makes trimCache delete this file last.
                    file.setLastModified(System.currentTimeMillis())
                    registerMermaidRender(
                        key,
                        "bitmap_disk_read",
                    ) { describeDecodeTime(startedAt = previewStart) }
                } catch (e: IOException) {
                    atomicFile.delete()
                } catch (e: IllegalStateException) {
                    atomicFile.delete()
                }
            }
        }
        return decoded
    }

    /**
     * Writes into an AtomicFile and commits only after the whole PNG is written; on any failure
     * the partial file is discarded.
     */
    suspend fun write(key: ChatMarkdownMermaidRenderKey, preview: ChatMarkdownMermaidBitmap) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                if (!enabled) return@withLock
                if (!previewDir.isDirectory && !previewDir.mkdirs()) return@withLock
                val file = previewFileFor(key)
                val atomicFile = AtomicFile(file)
                val output =
                    try {
                        atomicFile.startWrite()
                    } catch (e: IOException) {
                        return@withLock
                    }
                var finished = false
                try {
                    val previewStart = SystemClock.uptimeMillis()
                    // Fields go in the order readHeader reads them; the first int equals
                    // PREVIEW_MAGIC.
                    val data = DataOutputStream(output)
                    // "MPNG" file magic
                    data.writeInt(1297108551)
                    data.writeFloat(preview.widthDp)
                    data.writeFloat(preview.heightDp)
                    data.writeInt(preview.fullWidthDp)
                    data.writeInt(preview.fullHeightDp)
                    // A false result leaves finished unset, so the finally block discards the
                    // write.
                    if (!preview.bitmap.compress(Bitmap.CompressFormat.PNG, 100, data)) {
                        return@withLock
                    }
                    data.flush()
                    currentCoroutineContext().ensureActive()
                    if (enabled) {
                        // finished keeps the finally block from calling failWrite after the
                        // commit.
                        atomicFile.finishWrite(output)
                        finished = true
                        registerMermaidRender(
                            key,
                            "bitmap_disk_write",
                        ) { describeEncodeResult(startedAt = previewStart, file = file) }
                        // Trimming after the commit counts the new file, which, being newest, goes
                        // last.
                        trimCache()
                    }
                } catch (e: IOException) {
                    // An unfinished write is discarded below.
                } finally {
                    if (!finished) {
                        atomicFile.failWrite(output)
                    }
                }
            }
        }
    }

    /**
     * The name is the hex SHA-256 of the render parameters followed by the source text, so any
     * change in width, density, font scale, theme, colour or source gives a new file. Floats enter
     * by raw bits, so density 2.0f becomes 1073741824; changing the v3 prefix leaves every
     * existing file unmatched.
     */
    private fun previewFileFor(key: ChatMarkdownMermaidRenderKey): File {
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

    /**
     * Non-finite or non-positive sizes, heights above 400 dp or sizes beyond the full size throw
     * IllegalStateException, and read then deletes the file.
     */
    private fun DataInputStream.readHeader(): PreviewHeader {
        // Layout is magic, two float dp sizes and two int full sizes (20 bytes), then the image.
        check(readInt() == PREVIEW_MAGIC)
        return PreviewHeader(
            widthDp = readFloat(),
            heightDp = readFloat(),
            fullWidthDp = readInt(),
            fullHeightDp = readInt(),
        ).also {
            check(it.widthDp.isFinite() && it.heightDp.isFinite())
            check(it.widthDp > 0f && it.heightDp > 0f)
            check(it.heightDp <= 400f)
            // The dp size must fit within the full size.
            check(it.widthDp <= it.fullWidthDp && it.heightDp <= it.fullHeightDp)
        }
    }

    private class PreviewHeader(
        val widthDp: Float,
        val heightDp: Float,
        val fullWidthDp: Int,
        val fullHeightDp: Int,
    )

    /**
     * With 70 MiB in use and oldest files of 4 and 3 MiB, both are deleted and it stops at 63 MiB.
     * A failed delete leaves its bytes counted.
     */
    private fun trimCache() {
        val files = cacheDir.walkTopDown()
            .filter(File::isFile)
            .toList()
            .sortedBy(File::lastModified)
        var totalBytes = files.sumOf(File::length)
        for (file in files) {
            // 64 MiB
            if (totalBytes <= 67_108_864L) return
            val length = file.length()
            if (file.delete()) totalBytes -= length
        }
    }

    private val noop: suspend () -> Unit = {}

    companion object {
        /**
         * Written first in every preview file ("MPNG"); a mismatch marks the file as corrupt.
         */
        private const val PREVIEW_MAGIC = 0x4D504E47
        /**
         * deleteUnderLock takes this same lock, so removing the directory never interleaves with a
         * read or write.
         */
        private val mutex = Mutex()

        // Trailing IEND chunk that ends a complete PNG file.
        private val pngEndChunk =
            byteArrayOf(0, 0, 0, 0, 0x49, 0x45, 0x4E, 0x44, 0xAE.toByte(), 0x42, 0x60, 0x82.toByte())

        suspend fun deleteUnderLock(directory: File): Boolean =
            withContext(Dispatchers.IO) {
                mutex.withLock { directory.deleteRecursively() }
            }

        private fun describeDecodeTime(startedAt: Long) =
            "decodeMs=${SystemClock.uptimeMillis() - startedAt}"

        /**
         * The length is read after the commit, so bytes is the stored size including the header.
         */
        private fun describeEncodeResult(startedAt: Long, file: File) =
            "encodeMs=${SystemClock.uptimeMillis() - startedAt} bytes=${file.length()}"
    }
}
