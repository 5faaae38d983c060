/*
 * Utility code for the multi-chat model list. It crops bitmaps to a square and turns model names
 * into lowercase keys for comparison. It also orders reply groups to match the user's selection
 * and decides how many groups are visible. It gives lazy access to the shared MultiChatManager.
 * Every lookup and comparison goes through normalizeModelKey, so alias maps and revealed-key sets
 * must hold keys in that same normalized form.
 */
package com.bravador.ai.chat.multichat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import kotlin.math.max

internal object MultiChatModels {
    fun squareBitmap(bitmap: android.graphics.Bitmap): android.graphics.Bitmap {
        val target = 512f
        // Uses the larger scale factor, so the image covers the whole 512 square and any overflow
        // is cropped. For example, 1024x512 gives max(0.5, 1) = 1, so it is drawn at 1024x512 with
        // left = -256 and both sides are cut off.
        val ratio = max(target / bitmap.width, target / bitmap.height)
        val output = android.graphics.Bitmap.createBitmap(target.toInt(), target.toInt(), android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // White fills any area the drawn bitmap leaves transparent.
        canvas.drawColor(Color.WHITE)
        val width = bitmap.width * ratio
        val height = bitmap.height * ratio
        val left = (target - width) / 2f
        val top = (target - height) / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawBitmap(bitmap, null, RectF(left, top, left + width, top + height), paint)
        return output
    }

    /**
     * Trims each name, drops empty ones and keeps the first name for each normalized key, all
     * before the cap of five. For example, [" A", "a", "", "B"] becomes ["A", "B"].
     */
    fun distinctModelNames(modelNames: List<String>): List<String> {
        val seen = LinkedHashSet<String>()
        val names = ArrayList<String>(modelNames.size)
        for (name in modelNames) {
            names += name.trim()
        }
        return names
            .filter { it.isNotEmpty() }
            .filter { seen.add(normalizeModelKey(it)) }
            .take(5)
    }

    /**
     * Looks up the normalized key in aliases and falls back to the key itself. A null value
     * becomes "".
     */
    fun resolveAlias(value: String?, aliases: Map<String, String>): String {
        val key = normalizeModelKey(value.orEmpty())
        return aliases[key] ?: key
    }

    /**
     * Prefers the requested spelling when both names resolve to the same non-empty key. For
     * example, "GPT-4" and "gpt-4 " give "GPT-4". Otherwise it returns received, or requested when
     * received is null.
     */
    fun chooseModelName(requested: String?, received: String?, aliases: Map<String, String>): String? {
        val requestedKey = resolveAlias(requested, aliases)
        val receivedKey = resolveAlias(received, aliases)
        return when {
            !requested.isNullOrBlank() && requestedKey.isNotEmpty() && requestedKey == receivedKey -> requested
            received == null -> requested
            else -> received
        }
    }

    fun normalizeModelKey(value: String): String {
        val trimmed = value.trim()
        // An empty or blank name keeps the empty key, so the default check below only sees
        // non-empty text.
        if (trimmed.isEmpty()) return ""
        val candidate = trimmed.trim()
        // Names that all stand for the default model, including common misspellings
        return if (candidate.isBlank() || candidate.equals("Default", ignoreCase = true) ||
            candidate.equals("\u5feb\u901f\u6a21\u5f0f", ignoreCase = true) || candidate == "\u9ed8\u8ba4" ||
            candidate.equals("Defalut", ignoreCase = true)
        ) "Default".lowercase() else trimmed.lowercase()
    }

    /**
     * Like normalizeModelKey, but it also maps "Defalt" to the default key. It also turns
     * underscores into hyphens and removes spaces, so "My_Model 2" becomes "my-model2".
     */
    fun normalizeModelName(value: String): String {
        val trimmed = value.trim()
        val candidate = trimmed.trim()
        if (candidate.isBlank() || candidate.equals("Default", ignoreCase = true) ||
            candidate.equals("\u5feb\u901f\u6a21\u5f0f", ignoreCase = true) || candidate == "\u9ed8\u8ba4" ||
            candidate.equals("Defalut", ignoreCase = true)
        ) return "Default".lowercase()
        if (trimmed.equals("Defalt", ignoreCase = true)) return "Default".lowercase()
        return trimmed.lowercase().replace('_', '-').replace(" ", "")
    }

    fun toModelEntries(
        selectedModels: List<String>,
        results: ArrayList<MultiChatSequentialReplyGroup>
    ): ArrayList<MultiChatSequentialReplyGroup> {
        // Maps each normalized selected name to its position. If a name appears twice, toMap keeps
        // the later index.
        val selectedOrder = selectedModels.mapIndexedNotNull { index, name ->
            normalizeModelKey(name).takeIf { it.isNotEmpty() }?.let { it to index }
        }.toMap()
        val sorted = results.withIndex()
            .sortedWith(
                compareBy<IndexedValue<MultiChatSequentialReplyGroup>> {
                    // Groups whose model is not selected sort last. The sort is stable, so groups
                    // with equal rank keep their original order.
                    selectedOrder[normalizeModelKey(it.value.modelName)] ?: Int.MAX_VALUE
                }
            )
        return ArrayList(sorted.map { it.value })
    }

    fun visibleModels(
        selectedModels: List<String>,
        results: ArrayList<MultiChatSequentialReplyGroup>,
        revealedModelKeys: Set<String>,
        chainRevealEnabled: Boolean
    ): List<MultiChatSequentialReplyGroup> = toModelEntries(selectedModels, results).let { ordered ->
        if (!chainRevealEnabled) {
            // Without chain reveal, groups show in order up to and including the first one that is
            // not finished.
            ordered.takeWhileInclusiveByCompletion()
        } else {
            // The first group is always visible. A later group appears only when the group before
            // it is finished and is either the first group or has been revealed.
            val first = ordered.firstOrNull() ?: return emptyList()
            val visible = arrayListOf(first)
            for (index in 1 until ordered.size) {
                val source = ordered[index - 1]
                val sourceKey = normalizeModelKey(source.modelName)
                if (!(index == 1 || revealedModelKeys.contains(sourceKey)) || !source.isFinished) {
                    break
                }
                val target = ordered[index]
                visible += target
                // The newly added group can still be shown while unrevealed or unfinished, but
                // nothing after it can. For example, with A and B finished and B revealed, the
                // list ends at C when C is unrevealed.
                if (!revealedModelKeys.contains(normalizeModelKey(target.modelName)) || !target.isFinished) {
                    break
                }
            }
            visible
        }
    }

    private fun List<MultiChatSequentialReplyGroup>.takeWhileInclusiveByCompletion(): List<MultiChatSequentialReplyGroup> {
        val visible = arrayListOf<MultiChatSequentialReplyGroup>()
        for (item in this) {
            visible += item
            if (!item.isFinished) break
        }
        return visible
    }

    // Lazily creates the shared instance with double-checked locking
    fun getInstance(context: Context): MultiChatManager {
        MultiChatManager.instance?.let { return it }
        return synchronized(this) {
            // The second check inside the lock stops two threads from each creating a manager.
            // Only the first context passed in is used.
            MultiChatManager.instance ?: MultiChatManager(context).also { MultiChatManager.instance = it }
        }
    }
}
