/*
 * Keeps TencentVoiceCredentials in one app-private file, encrypted with AES-GCM under an Android
 * keystore key. write encodes the credentials to JSON and encrypts them. It wraps the Base64 IV
 * and ciphertext in an EncryptedCredentialsPayload, encodes that as JSON and overwrites the file,
 * and read undoes these steps in reverse. All file access goes through useLocked, which orders
 * callers in this process on a shared monitor and across processes with a file lock.
 */
package com.bravador.ai.chat.voice

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class TencentVoiceCredentialsStore(context: Context) {
    /**
     * Opened in rw mode, so a missing file is created empty and read treats it as no credentials.
     */
    private val file = File(context.applicationContext.filesDir, "tencent_voice_credentials.bin")
    /**
     * Changing this alias orphans the old key, so files written earlier no longer decrypt.
     */
    private val keyAlias = "${context.applicationContext.packageName}.tencent_voice_credentials_v1"
    private val dataStore: Json = Json(builderAction = TencentVoiceConfigActions(1)::invoke)

    // Runs block on the file under an exclusive lock; an I/O failure gives [default]. A file lock
    // is held for the whole process, so callers here take [fileAccess] first.
    private inline fun <T> useLocked(default: T, block: (RandomAccessFile) -> T): T = try {
        synchronized(fileAccess) { RandomAccessFile(file, "rw").use { raf -> raf.channel.lock().use { block(raf) } } }
    } catch (e: IOException) {
        default
    }

    // AES key kept in the Android keystore under keyAlias, created on first use.
    private fun getOrCreateSecretKey(): SecretKey = try {
        // The keystore must be loaded before lookup; null means no load parameters.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey(keyAlias, null) as? SecretKey) ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").run {
            // GCM without padding matches the AES/GCM/NoPadding cipher used by read and write; the
            // keystore rejects other modes for this key.
            init(
                KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            )
            generateKey()
        }
    } catch (e: Exception) {
        // read turns this into null; write lets it reach the caller.
        throw TencentVoiceCredentialsStoreException("voice credentials key unavailable", e)
    }

    /**
     * Yields null for an I/O error, an empty file, a bad envelope, a key or decryption failure, or
     * undecodable credentials.
     */
    suspend fun read(): TencentVoiceCredentials? = withContext(Dispatchers.IO) {
        useLocked(null) { file ->
            if (file.length() <= 0L) return@useLocked null

            // Length is taken under the lock, so a concurrent write cannot resize the file
            // mid-read.
            val bytes = ByteArray(file.length().toInt())
            file.seek(0)
            file.readFully(bytes)

            val encryptedPayload = runCatching {
                dataStore.decodeFromString(
                    EncryptedCredentialsPayload.serializer(),
                    bytes.toString(Charsets.UTF_8),
                )
            }.getOrNull() ?: return@useLocked null

            val decrypted = runCatching {
                // doFinal checks a 128-bit tag; altered bytes or a different key make it throw,
                // which becomes null.
                val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
                    init(
                        Cipher.DECRYPT_MODE,
                        getOrCreateSecretKey(),
                        GCMParameterSpec(128, Base64.decode(encryptedPayload.iv, Base64.NO_WRAP)),
                    )
                }
                cipher.doFinal(Base64.decode(encryptedPayload.ciphertext, Base64.NO_WRAP))
            }.getOrNull() ?: return@useLocked null

            runCatching {
                dataStore.decodeFromString(
                    TencentVoiceCredentials.serializer(),
                    decrypted.toString(Charsets.UTF_8),
                )
            }.getOrNull()
        }
    }

    /**
     * Encoding and encryption run before the lock, so the file is held only for the overwrite; an
     * IOException there ends the call normally.
     */
    suspend fun write(credentials: TencentVoiceCredentials) {
        withContext(Dispatchers.IO) {
            val plaintext = dataStore.encodeToString(
                TencentVoiceCredentials.serializer(),
                credentials,
            ).toByteArray(Charsets.UTF_8)

            val encryptedPayload = dataStore.encodeToString(
                EncryptedCredentialsPayload.serializer(),
                Cipher.getInstance("AES/GCM/NoPadding").let { cipher ->
                    cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
                    // A 12-byte GCM IV encodes to 16 Base64 characters; the ciphertext is the
                    // plaintext length plus a 16-byte tag.
                    EncryptedCredentialsPayload(
                        iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP),
                        ciphertext = Base64.encodeToString(cipher.doFinal(plaintext), Base64.NO_WRAP),
                    )
                },
            ).toByteArray(Charsets.UTF_8)

            // Truncating first means a shorter payload leaves none of the previous bytes behind.
            useLocked(Unit) { file ->
                file.setLength(0)
                file.seek(0)
                file.write(encryptedPayload)
            }
        }
    }

    /**
     * Truncates instead of deleting; the key stays in the keystore for the next write.
     */
    suspend fun clear() {
        withContext(Dispatchers.IO) {
            useLocked(Unit) { it.setLength(0) }
        }
    }

    private companion object {
        // Shared by every store of the file: a second lock on it in this process would throw.
        val fileAccess = Any()
    }
}
