package app.text

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.bravador.ai.chat.share.ChatShareTurn
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads of loosely typed JSON fields and a guarded activity start.
 */
object CommonUtils {
    /** A JSON primitive's text (a string's content, a number's digits); null for JSON null and non-primitives. */
    @JvmStatic
    fun toStringOrNull(element: JsonElement?): String? {
        val primitive = element as? JsonPrimitive ?: return null
        return if (primitive is JsonNull) null else primitive.content
    }

    /** A JSON number or numeric string as an Int; null otherwise. */
    @JvmStatic
    fun toIntOrNull(element: JsonElement?): Int? = toStringOrNull(element)?.toIntOrNull()

    /** Starts the activity; false when no activity handles the intent. */
    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent): Boolean =
        try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }

    /** The turns of a chat share that hold a selected message, in turn order. */
    internal fun selectMessagesForShare(turns: List<ChatShareTurn>, selectedIds: Set<String>): List<ChatShareTurn> =
        turns.filter { turn -> turn.messageIds.any { it in selectedIds } }
}
