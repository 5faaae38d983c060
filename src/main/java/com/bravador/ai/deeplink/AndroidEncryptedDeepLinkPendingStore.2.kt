package com.bravador.ai.deeplink

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Keeps a pending deep-link action in private shared preferences, with an AES/GCM key held in the
 * Android keystore.
 */
internal class AndroidEncryptedDeepLinkPendingStore(context: Context) {
    private val storeKey = "external_deep_link_pending_action_v1"
    private val prefs =
        context.applicationContext.getSharedPreferences(
            "external_deep_link_pending_action_v1_secure",
            Context.MODE_PRIVATE,
        )
    /**
     * The alias includes the package name. Renaming it makes getOrCreateSecretKey generate a new
     * key instead of finding the old one.
     */
    private val keyAlias = "${context.applicationContext.packageName}.external_deep_link_pending_action_v1"
    private val lazyValue = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    // Returns the AES/GCM key stored under [keyAlias] in the Android keystore, creating it on first use.
    private fun getOrCreateSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The AndroidKeyStore must be loaded, with null parameters, before getKey can be called.
        keyStore.load(null)
        (keyStore.getKey(keyAlias, null) as? SecretKey)?.let { return it }
        val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(true)
                .build(),
        )
        return keyGenerator.generateKey()
    }

    /**
     * Removes only the stored entry; the keystore key stays. apply() commits the change
     * asynchronously.
     */
    suspend fun clear() = withContext(Dispatchers.IO) {
        prefs.edit().remove(storeKey).apply()
    }
}
