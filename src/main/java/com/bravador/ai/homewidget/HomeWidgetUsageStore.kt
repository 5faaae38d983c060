/*
 * Keeps one UsageStoreState as JSON in a file, read without locking and rewritten through a temp
 * file. bindUser and switchUser run inside locked, which moves to the IO dispatcher and holds a
 * mutex shared by every store instance.
 */
package com.bravador.ai.homewidget

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class HomeWidgetUsageStore(internal val file: File) {

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Yields null both when the file is missing and when reading or decoding fails.
     */
    fun read(): UsageStoreState? = runCatching(fun(): UsageStoreState? =
        if (!file.exists()) null else json.decodeFromString(UsageStoreState.serializer(), file.readText(Charsets.UTF_8))
    ).getOrNull()

    suspend fun bindUser(userId: String) {
        locked {
            // An unreadable file also counts as a different user, so it is reset to a state
            // holding only userId.
            if (read()?.userId != userId) {
                write(UsageStoreState(userId))
            }
        }
    }

    /** Binds the store to [userId] (HomeWidgetUsageLoader kind 1): no user deletes the file. */
    suspend fun switchUser(userId: String?) {
        locked(HomeWidgetUsageLoader(userId, this))
    }

    fun write(state: UsageStoreState): Boolean =
        runCatching(fun(): Boolean {
            file.parentFile?.mkdirs()
            // Writing a sibling .tmp file and renaming it over the target keeps half-written JSON
            // out of the store file; a failed rename makes check throw, so the result is false.
            val tmp = File(file.parentFile, "${file.name}.tmp")
            tmp.writeText(json.encodeToString(UsageStoreState.serializer(), state))
            check(tmp.renameTo(file))
            return true
        }).getOrDefault(false)

    // Runs the block on the IO dispatcher while holding the store-wide mutex.
    internal suspend fun <T> locked(block: () -> T): T =
        withContext(Dispatchers.IO) {
            mutex.withLock { block() }
        }

    internal companion object {
        internal val mutex = Mutex()
    }
}
