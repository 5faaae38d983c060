/*
 * Keeps at most one pending ExternalDeepLinkAction in SharedPreferences, serialized to JSON and
 * encrypted with an AES-GCM key held in the Android keystore. save encrypts and writes under
 * storeKey, load reads and decrypts that same entry, and clear deletes it. All three switch to
 * Dispatchers.IO, and their writes use commit, which blocks that thread until the write is done.
 * Each load and save fetches the key through getOrCreateKey, so if the key is lost or replaced,
 * the stored entry can no longer be decrypted and load discards it.
 */
package com.bravador.ai.deeplink

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

internal class AndroidEncryptedDeepLinkPendingStore(
    private val prefs: SharedPreferences,
    private val storeKey: String,
    private val keyAlias: String,
) {
    /**
     * The alias includes the package name. Renaming it makes getOrCreateKey generate a new
     * key instead of finding the old one.
     */
    constructor(context: Context) : this(
        prefs = context.applicationContext.getSharedPreferences(
            "external_deep_link_pending_action_v1_secure",
            Context.MODE_PRIVATE,
        ),
        storeKey = "external_deep_link_pending_action_v1",
        keyAlias = "${context.applicationContext.packageName}.external_deep_link_pending_action_v1",
    )

    // Stored payload is "<iv>:<ciphertext>", both parts Base64 without line wrapping.
    // An unreadable payload is dropped from the preferences.
    suspend fun load(): ExternalDeepLinkAction? = withContext(Dispatchers.IO) {
        // When nothing is stored, this returns null without touching the preferences.
        val payload = prefs.getString(storeKey, null) ?: return@withContext null
        runCatching {
            val separator = payload.indexOf(':', 0)
            // Both parts must be non-empty. ":abc", "abc:" and a payload with no colon all throw
            // here, and the catch below then removes the entry.
            require(separator > 0 && separator < payload.lastIndex)
            val iv = Base64.decode(payload.substring(0, separator), Base64.NO_WRAP)
            val encrypted = Base64.decode(payload.substring(separator + 1), Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // GCM checks the 128-bit tag in doFinal, so a changed IV, a changed ciphertext or a
            // different key throws instead of returning data.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), GCMParameterSpec(128, iv))
            val text = String(cipher.doFinal(encrypted), Charsets.UTF_8)
            lazyValue.decodeFromString(ExternalDeepLinkAction.serializer(), text)
        }.getOrElse {
            // Any failure, from splitting through JSON decoding, deletes the entry so the next
            // load does not retry the same bad data.
            prefs.edit().remove(storeKey).commit()
            null
        }
    }

    suspend fun save(action: ExternalDeepLinkAction): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // No IV is passed in. The key requires randomized encryption, so the provider picks a
            // fresh IV, which is read back below through cipher.iv.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
            val encoded = lazyValue.encodeToString(ExternalDeepLinkAction.serializer(), action)
            val encrypted = cipher.doFinal(encoded.toByteArray(Charsets.UTF_8))
            // The IV comes first and the ciphertext second, the order load splits on. Base64 never
            // emits ':', so the first colon separates the two parts.
            val payload = listOf(cipher.iv, encrypted).joinToString(":") { bytes ->
                Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
            // The Result's success value is commit's Boolean, which is false when the write did
            // not persist. Exceptions from the keystore, the cipher or the encoding become a
            // failure.
            prefs.edit().putString(storeKey, payload).commit()
        }
    }

    suspend fun clear(): Boolean = withContext(Dispatchers.IO) {
        prefs.edit().remove(storeKey).commit()
    }

    // AES key kept in the Android keystore under keyAlias, created on first use.
    private fun getOrCreateKey(): SecretKey {
        val keyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }
        (keyStore.getKey(keyAlias, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        // The key is restricted to GCM without padding, the same mode as TRANSFORMATION, so a
        // cipher using any other mode cannot use it.
        generator.init(
            KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(true)
                .build(),
        )
        // The generated key is stored under keyAlias, so the next call finds it at the lookup
        // above.
        return generator.generateKey()
    }

    /**
     * ignoreUnknownKeys lets load accept stored JSON whose fields the action class no longer has.
     * encodeDefaults writes default-valued fields as well.
     */
    private val lazyValue = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val KEY_STORE = "AndroidKeyStore"
    }
}
