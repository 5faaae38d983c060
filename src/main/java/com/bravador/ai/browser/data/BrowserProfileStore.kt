/*
 * Keeps a registry of browser profiles in a JSON "Local State" file under userDataDir, and maps
 * each profile ID to its own "Profile-<id>" folder. upsertProfile reads, edits and saves that
 * registry under one mutex so that concurrent calls can't lose each other's changes, then creates
 * the profile folder. Preference reads and writes skip the registry and go straight to the profile
 * folder on the IO dispatcher.
 */
package com.bravador.ai.browser.data

import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class BrowserProfileStore(
    val userDataDir: File,
    private val json: Json = DefaultJson,
) {

    private val localStateFile = File(userDataDir, "Local State")
    /**
     * Guards the read-modify-write of localStateFile. Only the Unlocked helpers touch that file,
     * and they rely on the caller holding this lock.
     */
    private val mutex = Mutex()

    suspend fun upsertProfile(
        accountId: String,
        deviceName: String?,
        platform: String?,
        formFactor: String?,
        nowMillis: Long,
        profileId: String,
        cacheGuid: String?,
    ): BrowserProfileMetadata {
        val saved = mutex.withLock {
            val current = loadLocalStateUnlocked()
            // An existing entry supplies its original creation time, so repeated upserts keep that
            // time while the last timestamp is refreshed to nowMillis.
            val existing = current.profiles.firstOrNull { it.profileId == profileId }
            val storedCacheGuid = reusableSyncMetadataCacheGuid(profileId)
            // The cache GUID from the profile's sync metadata wins over the recorded one and the given one.
            val metadata = BrowserProfileMetadata(
                profileId,
                accountId,
                storedCacheGuid ?: existing?.cacheGuid ?: cacheGuid ?: UUID.randomUUID().toString(),
                null,
                null,
                deviceName.orEmpty(),
                platform ?: "android",
                formFactor ?: "phone",
                existing?.createdAtMillis ?: nowMillis,
                nowMillis,
            )
            // Replacing with filterNot then plus keeps at most one entry per profileId and moves
            // the updated entry to the end; for example, upserting a into [a, b] gives [b, a].
            val updated = current.copy(
                profiles = current.profiles
                    .filterNot { it.profileId == profileId }
                    .plus(metadata),
                lastUsedProfileId = profileId,
            )
            saveLocalStateUnlocked(updated)
            metadata
        }
        // The folder is created after the lock is released, so the mutex covers only Local State,
        // and the mkdirs result is not checked.
        profileDirectoryFor(profileId).directory.mkdirs()
        return saved
    }

    fun profileDirectoryFor(profileId: String): BrowserProfileDirectory {
        return BrowserProfileDirectory(
            directory = File(userDataDir, "Profile-$profileId"),
            profileId = profileId,
        )
    }

    suspend fun loadPreferences(profileId: String): BrowserPreferences {
        return withContext(Dispatchers.IO) { profileDirectoryFor(profileId).readPreferences() }
    }

    suspend fun savePreferences(profileId: String, preferences: BrowserPreferences) {
        withContext(Dispatchers.IO) {
            profileDirectoryFor(profileId).writePreferences(preferences)
        }
    }

    /**
     * A missing file yields a default state, while malformed JSON makes decodeFromString throw;
     * withLock still releases the mutex as the exception leaves upsertProfile.
     */
    private suspend fun loadLocalStateUnlocked(): BrowserLocalState = withContext(Dispatchers.IO) {
        if (localStateFile.exists()) {
            json.decodeFromString(BrowserLocalState.serializer(), localStateFile.readText())
        } else {
            BrowserLocalState()
        }
    }

    private suspend fun saveLocalStateUnlocked(state: BrowserLocalState) {
        withContext(Dispatchers.IO) {
            // Creating userDataDir first lets the first save on an empty directory succeed, and
            // writeText replaces any earlier content.
            userDataDir.mkdirs()
            localStateFile.writeText(json.encodeToString(BrowserLocalState.serializer(), state))
        }
    }

    /**
     * Returns null when readSyncMetadata yields nothing, so upsertProfile falls back to the
     * recorded, supplied or random GUID.
     */
    private suspend fun reusableSyncMetadataCacheGuid(profileId: String): String? = withContext(Dispatchers.IO) {
        profileDirectoryFor(profileId).readSyncMetadata(false)?.cacheGuid
    }

}
