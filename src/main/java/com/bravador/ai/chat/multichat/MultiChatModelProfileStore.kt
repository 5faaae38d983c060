/*
 * Keeps per-model nicknames and avatar pictures, the set of seen chat session ids and the chat
 * background, backed by shared preferences and files under the app's files directory. Nicknames
 * live in a JSON string in preferences, while avatars are JPEG files named after the normalized
 * model name. The init block rebuilds the in-memory map from both, and save writes only nicknames
 * back. Entries sit in a Compose state map and the background in a MutableState, so composables
 * that read them redraw on change. One instance is shared through getInstance.
 */
package com.bravador.ai.chat.multichat

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/** The shared store that MultiChatModels.getInstance hands out under the name MultiChatManager. */
typealias MultiChatManager = MultiChatModelProfileStore

class MultiChatModelProfileStore(context: Context) {

    /**
     * The application context is kept so that the shared instance does not hold on to an activity.
     */
    private val context = context.applicationContext
    private val prefs = this.context.getSharedPreferences("bravador_multi_chat_profiles", Context.MODE_PRIVATE)
    private val avatarDir = File(this.context.filesDir, "multi_chat_profiles").apply { mkdirs() }
    private val backgroundFile = File(this.context.filesDir, "multi_chat_background.jpg")
    private val entries = mutableStateMapOf<String, MultiChatModelProfile>()
    private val knownSessionIds = prefs
        .getStringSet(KEY_KNOWN_SESSION_IDS, emptySet())
        ?.toMutableSet()
        ?: mutableSetOf()
    internal val inspectedSessionIds = prefs
        .getStringSet(KEY_INSPECTED_SESSION_IDS, emptySet())
        ?.toMutableSet()
        ?: mutableSetOf()
    /**
     * Decoded once at construction; a missing or undecodable file leaves it null until
     * updateChatBackground succeeds.
     */
    val chatBackground: MutableState<ImageBitmap?> = mutableStateOf(
        if (backgroundFile.isFile) {
            BitmapFactory.decodeFile(backgroundFile.absolutePath)?.asImageBitmap()
        } else {
            null
        },
    )

    /**
     * Loads nicknames from the JSON. Unreadable JSON becomes an empty object, blank nicknames
     * become null, and a key is kept only if it has a nickname or its avatar file exists.
     */
    init {
        val root = runCatching {
            JSONObject(prefs.getString(KEY_PROFILES, "{}") ?: "{}")
        }.getOrDefault(JSONObject())
        val keys = root.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = root.optJSONObject(key) ?: continue
            val nickname = value.optString("nickname").trim().ifEmpty { null }
            val avatarPath = File(avatarDir, "$key.jpg").takeIf { it.isFile }?.absolutePath
            if (nickname != null || avatarPath != null) {
                entries[key] = MultiChatModelProfile(
                    nickname = nickname,
                    avatarPath = avatarPath,
                    avatarRevision = avatarPath?.let { File(it).lastModified() } ?: 0L,
                )
            }
        }
        // This picks up avatar files that have no JSON entry. The key is the name without its
        // extension, e.g. "gpt-4.1.jpg" gives "gpt-4.1".
        avatarDir.listFiles()?.forEach { file ->
            val modelName = file.name.substringBeforeLast(".")
            // Only fills in a missing avatar, so an avatar already found for a JSON entry is not
            // replaced; a file name with no dot is used whole.
            if (file.isFile && entries[modelName]?.avatarPath == null) {
                entries[modelName] = (entries[modelName] ?: MultiChatModelProfile()).copy(
                    avatarPath = file.absolutePath,
                    avatarRevision = file.lastModified(),
                )
            }
        }
    }

    /**
     * Looks up by normalized name and returns an empty profile, never null, when nothing is
     * stored.
     */
    fun profile(modelName: String): MultiChatModelProfile =
        entries[modelName.normalizeModelName()] ?: MultiChatModelProfile()

    fun displayName(modelName: String): String = profile(modelName).nickname ?: modelName.displayModelName()

    /**
     * Decodes the file on each call, on the caller's thread; a missing or broken file gives null.
     */
    fun avatar(modelName: String): ImageBitmap? {
        val path = profile(modelName).avatarPath ?: return null
        return BitmapFactory.decodeFile(path)?.asImageBitmap()
    }

    /**
     * Null or blank ids are ignored. Ids are trimmed and added to both the known and inspected
     * sets, and preferences are written only if either set grew.
     */
    fun rememberSession(sessionId: String?) {
        val normalized = sessionId?.trim().orEmpty()
        if (normalized.isEmpty()) return
        val knownChanged = knownSessionIds.add(normalized)
        val inspectedChanged = inspectedSessionIds.add(normalized)
        if (!knownChanged && !inspectedChanged) return
        prefs.edit()
            .putStringSet(KEY_KNOWN_SESSION_IDS, knownSessionIds)
            .putStringSet(KEY_INSPECTED_SESSION_IDS, inspectedSessionIds)
            .apply()
    }

    fun isKnownSession(sessionId: String?): Boolean {
        val normalized = sessionId?.trim().orEmpty()
        return normalized.isNotEmpty() && normalized in knownSessionIds
    }

    /**
     * Returns false for a null uri, a picture that fails to decode, an empty normalized name or a
     * failed write. Decoding and writing run on the IO dispatcher. The revision is set to the
     * current time so that readers keyed on it reload the picture even though the path is
     * unchanged.
     */
    suspend fun updateAvatar(avatarSource: Uri?, modelName: String): Boolean {
        val bitmap = withContext(Dispatchers.IO) { avatarSource?.let { decodeAvatarBitmap(context, it) } } ?: return false
        val normalizedName = modelName.normalizeModelName()
        if (normalizedName.isEmpty()) return false
        val outputFile = File(avatarDir, "$normalizedName.jpg")
        if (!withContext(Dispatchers.IO) { saveAvatarFile(outputFile, bitmap) }) return false
        save(
            modelName = normalizedName,
            profile = profile(modelName).copy(
                avatarPath = outputFile.absolutePath,
                avatarRevision = System.currentTimeMillis(),
            ),
        )
        return true
    }

    suspend fun updateChatBackground(source: Uri?): Boolean {
        val bitmap = withContext(Dispatchers.IO) { source?.let { decodeChatBackground(context, it) } } ?: return false
        if (!withContext(Dispatchers.IO) { saveChatBackgroundFile(backgroundFile, bitmap) }) return false
        chatBackground.value = bitmap.asImageBitmap()
        return true
    }

    /**
     * Sets [modelName]'s avatar to the picture at [avatarPath]; null drops the picked avatar (its file too, so it is
     * not found again on the next start) and keeps the nickname.
     */
    fun setCustomAvatarOverride(modelName: String, avatarPath: String?) {
        val key = modelName.normalizeModelName()
        if (key.isEmpty()) return
        val current = profile(modelName)
        if (avatarPath == null) current.avatarPath?.let { File(it).delete() }
        val storedFile = File(avatarDir, "$key.jpg")
        // A picture already at the stored file is not copied onto itself; if the copy fails, the
        // given path is used as it is.
        val path = if (avatarPath != null && File(avatarPath).canonicalPath != storedFile.canonicalPath) {
            runCatching { File(avatarPath).copyTo(storedFile, overwrite = true).absolutePath }.getOrDefault(avatarPath)
        } else {
            avatarPath
        }
        save(key, current.copy(avatarPath = path, avatarRevision = if (path == null) 0L else System.currentTimeMillis()))
    }

    /**
     * A profile with neither nickname nor avatar is removed. Then every entry's nickname is
     * written, so an avatar-only entry is saved as an empty object, and its picture is found again
     * only through the file at avatarDir/name.jpg.
     */
    fun save(modelName: String, profile: MultiChatModelProfile) {
        if (modelName.isEmpty()) return
        if (profile.nickname == null && profile.avatarPath == null) {
            entries.remove(modelName)
        } else {
            entries[modelName] = profile
        }
        val root = JSONObject()
        entries.forEach { (key, value) ->
            root.put(
                key,
                JSONObject().apply {
                    value.nickname?.let { put("nickname", it) }
                },
            )
        }
        prefs.edit()
            .putString(KEY_PROFILES, root.toString())
            .apply()
    }

    companion object {
        private const val KEY_PROFILES = "profiles_v1"
        private const val KEY_KNOWN_SESSION_IDS = "known_session_ids_v1"
        private const val KEY_INSPECTED_SESSION_IDS = "inspected_history_session_ids_v1"

        @Volatile
        internal var instance: MultiChatModelProfileStore? = null

        /**
         * Double-checked locking: the volatile field lets the second null check see an instance
         * made by another thread, so at most one store is built, and the context passed in later
         * calls is ignored.
         */
        fun getInstance(context: Context): MultiChatModelProfileStore = instance ?: synchronized(this) {
            instance ?: MultiChatModelProfileStore(context).also { instance = it }
        }
    }
}

private fun String.normalizeModelName(): String = MultiChatModels.normalizeModelName(this)

private fun String.displayModelName(): String = MultiChatSelectionPolicy.displayModelName(this)
