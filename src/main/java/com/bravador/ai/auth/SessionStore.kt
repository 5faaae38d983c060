/*
 * Keeps the login session in the preferences DataStore: login tokens, a separate pair of sync
 * tokens, the user id and a device id. Login saves write their fields in one edit and then call
 * the shared session-changed listener; a full login also records analytics, claims a referral and
 * starts the environment sync. snapshot() and currentSyncRefreshToken() read through
 * migratedPreferences(), which the first time copies legacy login tokens into the sync slots and
 * then sets a marker so the copy never repeats. currentRefreshToken() and getOrCreateDeviceUuid()
 * read the stored values directly, without that migration.
 */
package com.bravador.ai.auth

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.homewidget.HomeWidgetCallback
import com.bravador.ai.referral.ClientEnvironmentSync
import com.bravador.ai.referral.CouponReferralLogin
import com.bravador.ai.logging.AppLogger
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class SessionStore(private val context: Context) {
    init {
        // The constructor sets the shared appContext on ClientEnvironmentSync to the application
        // context, so the field does not keep the given context alive.
        ClientEnvironmentSync.appContext = context.applicationContext
    }

    suspend fun currentRefreshToken(): String {
        // Reads without migration and returns an empty string when no refresh token is stored.
        return context.sessionDataStore.data.first()[AuthPreferenceKeys.REFRESH_TOKEN].orEmpty()
    }

    suspend fun currentSyncRefreshToken(): String {
        // Goes through migration, so on a legacy session the first call already returns the login
        // refresh token copied into the sync slot.
        return migratedPreferences()[AuthPreferenceKeys.SYNC_REFRESH_TOKEN].orEmpty()
    }

    /**
     * Returns the stored device id, or creates a random 64-character id and stores it once.
     */
    suspend fun getOrCreateDeviceUuid(): String {
        val current = context.sessionDataStore.data.first()[AuthPreferenceKeys.DEVICE_UUID]
        if (current != null) return current

        // Each of the 64 characters is drawn with SecureRandom from a 62-symbol alphabet of digits
        // and both letter cases.
        val generated = buildString(64) {
            val alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            val random = SecureRandom()
            repeat(64) {
                append(alphabet[random.nextInt(alphabet.length)])
            }
        }
        // The null check runs again inside the edit transaction, so if another caller stored an id
        // first, that id is kept and this one is dropped.
        val stored = context.sessionDataStore.edit { preferences ->
            if (preferences[AuthPreferenceKeys.DEVICE_UUID] == null) {
                preferences[AuthPreferenceKeys.DEVICE_UUID] = generated
            }
        }
        // edit returns the preferences after the write, so the stored id, which may come from
        // another caller, is returned; the generated value is only a fallback.
        return stored[AuthPreferenceKeys.DEVICE_UUID] ?: generated
    }

    suspend fun snapshot(): SessionSnapshot {
        val preferences = migratedPreferences()
        val accessToken = preferences[AuthPreferenceKeys.ACCESS_TOKEN].orEmpty()
        // Logged in needs both the flag and a non-blank token: a true flag with an empty token
        // gives false.
        val loggedIn = preferences[AuthPreferenceKeys.LOGGED_IN] == true && accessToken.isNotBlank()
        // The referral claim and the environment sync run at login (saveLogin), not here: both read the
        // session back through snapshot(), which would start them again without end.
        return SessionSnapshot(
            userId = preferences[AuthPreferenceKeys.USER_ID].orEmpty(),
            accessToken = accessToken,
            syncAccessToken = preferences[AuthPreferenceKeys.SYNC_ACCESS_TOKEN].orEmpty(),
            isLoggedIn = loggedIn,
        )
    }

    /**
     * Writes every login and sync field in one edit, replacing old values, and returns true only
     * when the trimmed access token is non-blank.
     */
    suspend fun saveLogin(response: PhoneLoginResponse, tokenRefresh: TokenRefreshResponse?): Boolean {
        // A blank token still goes through the edit, which stores a logged-out session with
        // LOGGED_IN false.
        val normalizedToken = response.accessToken.orEmpty().trim()
        val isLoggedIn = normalizedToken.isNotBlank()
        val normalizedSyncToken = tokenRefresh?.accessToken.orEmpty().trim()
        context.sessionDataStore.edit { preferences ->
            preferences[AuthPreferenceKeys.ACCESS_TOKEN] = normalizedToken
            preferences[AuthPreferenceKeys.REFRESH_TOKEN] = response.refreshToken.orEmpty()
            // A missing expiry is stored as 0.
            preferences[AuthPreferenceKeys.EXPIRES_IN] = response.expiresIn?.toLong() ?: 0L
            preferences[AuthPreferenceKeys.USER_ID] = response.userId.orEmpty()
            preferences[AuthPreferenceKeys.IS_NEW_USER] = response.isNewUser == true
            preferences[AuthPreferenceKeys.SYNC_ACCESS_TOKEN] = normalizedSyncToken
            preferences[AuthPreferenceKeys.SYNC_REFRESH_TOKEN] = tokenRefresh?.refreshToken.orEmpty()
            preferences[AuthPreferenceKeys.SYNC_EXPIRES_IN] = tokenRefresh?.expiresIn?.toLong() ?: 0L
            // Setting the marker here stops migratedPreferences() from later copying the login
            // tokens over these sync slots, even when tokenRefresh is null and the slots stay
            // empty.
            preferences[AuthPreferenceKeys.SYNC_TOKEN_SEPARATION_MIGRATED] = true
            preferences[AuthPreferenceKeys.LOGGED_IN] = isLoggedIn
        }
        // These calls run only after the edit has finished, so anything that reads the session
        // back sees the new tokens.
        if (isLoggedIn) {
            AnalyzeTracker.recordRegistrationSucceeded(response.userId, response.isNewUser)
        }
        if (isLoggedIn) {
            CouponReferralLogin.succeeded(context, normalizedToken, response.userId.orEmpty(), null)
        }
        if (isLoggedIn) {
            // The environment sync runs on the IO dispatcher, and saveLogin waits for it before
            // notifying.
            withContext(Dispatchers.IO) {
                ClientEnvironmentSync.login(normalizedToken, null)
            }
        }
        // The listener is notified on every call, including when the login was not accepted.
        notifySessionChanged()
        return isLoggedIn
    }

    /**
     * A carrier one-tap login keeps the login tokens of the reply; no OAuth exchange comes with it,
     * so the sync tokens stay empty.
     */
    suspend fun saveCarrierLogin(response: PhoneLoginResponse): Boolean = saveLogin(response, null)

    /**
     * A WeChat login is saved only when the server reports it logged in and sends the login.
     */
    suspend fun saveWechatLogin(response: WechatLoginResponse): Boolean {
        // Any status other than "logged_in", or a missing login, returns false without writing
        // anything.
        val login = response.login?.takeIf { response.status == "logged_in" } ?: return false
        return saveLogin(login, null)
    }

    /**
     * A blank access token returns false and stores nothing; otherwise only the login tokens and
     * the flag change, while the user id and sync tokens stay as they were.
     */
    suspend fun saveTokenRefresh(response: TokenRefreshResponse): Boolean {
        val accessToken = response.accessToken.orEmpty().trim()
        if (accessToken.isBlank()) return false
        context.sessionDataStore.edit { preferences ->
            preferences[AuthPreferenceKeys.ACCESS_TOKEN] = accessToken
            preferences[AuthPreferenceKeys.REFRESH_TOKEN] = response.refreshToken.orEmpty()
            preferences[AuthPreferenceKeys.EXPIRES_IN] = response.expiresIn?.toLong() ?: 0L
            preferences[AuthPreferenceKeys.LOGGED_IN] = true
        }
        notifySessionChanged()
        return true
    }

    /**
     * Changes only the sync slots and does not call the session-changed listener.
     */
    suspend fun saveSyncTokenRefresh(response: TokenRefreshResponse): Boolean {
        val syncAccessToken = response.accessToken.orEmpty().trim()
        if (syncAccessToken.isBlank()) return false
        context.sessionDataStore.edit { preferences ->
            preferences[AuthPreferenceKeys.SYNC_ACCESS_TOKEN] = syncAccessToken
            preferences[AuthPreferenceKeys.SYNC_REFRESH_TOKEN] = response.refreshToken.orEmpty()
            preferences[AuthPreferenceKeys.SYNC_EXPIRES_IN] = response.expiresIn?.toLong() ?: 0L
        }
        return true
    }

    /**
     * Cancels any pending referral login before removing the tokens; the device id, the new-user
     * flag and the migration marker are kept, and LOGGED_IN is set to false rather than removed.
     */
    suspend fun clearLogin() {
        CouponReferralLogin.cancelLogin()
        context.sessionDataStore.edit { preferences ->
            preferences.remove(AuthPreferenceKeys.ACCESS_TOKEN)
            preferences.remove(AuthPreferenceKeys.REFRESH_TOKEN)
            preferences.remove(AuthPreferenceKeys.EXPIRES_IN)
            preferences.remove(AuthPreferenceKeys.USER_ID)
            preferences.remove(AuthPreferenceKeys.SYNC_ACCESS_TOKEN)
            preferences.remove(AuthPreferenceKeys.SYNC_REFRESH_TOKEN)
            preferences.remove(AuthPreferenceKeys.SYNC_EXPIRES_IN)
            preferences[AuthPreferenceKeys.LOGGED_IN] = false
        }
        notifySessionChanged()
    }

    private suspend fun migratedPreferences(): Preferences {
        val current = context.sessionDataStore.data.first()
        // The check runs first on a plain read, so once the marker is set no write happens.
        val (shouldPersist, migratedLegacyTokens) = toSessionState(current)
        if (!shouldPersist) {
            return current
        }

        val updated = context.sessionDataStore.edit { preferences ->
            val state = toSessionState(preferences)
            preferences[AuthPreferenceKeys.SYNC_ACCESS_TOKEN] = state.syncAccessToken
            preferences[AuthPreferenceKeys.SYNC_REFRESH_TOKEN] = state.syncRefreshToken
            val syncExpiresIn = state.syncExpiresIn
            // A null sync expiry leaves that slot untouched rather than writing a value.
            if (syncExpiresIn != null) {
                preferences[AuthPreferenceKeys.SYNC_EXPIRES_IN] = syncExpiresIn
            }
            preferences[AuthPreferenceKeys.SYNC_TOKEN_SEPARATION_MIGRATED] = true
        }
        // Logs only when legacy tokens were copied, not when the marker alone is written.
        if (migratedLegacyTokens) {
            AppLogger.debug("Session") { "Copied legacy login tokens into sync token slots" }
        }
        return updated
    }

    private fun notifySessionChanged() {
        // Does nothing when no listener is set.
        sessionChangedListener?.invoke(context)
    }

    companion object {
        /**
         * Volatile so that a listener set on one thread is seen by the thread that saves the
         * session.
         */
        @Volatile
        var sessionChangedListener: HomeWidgetCallback? = null

        // Before migration, a logged-in session without sync tokens reuses its login tokens as sync tokens.
        internal fun toSessionState(preferences: Preferences): SessionSyncTokenMigration {
            val accessToken = preferences[AuthPreferenceKeys.ACCESS_TOKEN].orEmpty()
            val migrated = preferences[AuthPreferenceKeys.SYNC_TOKEN_SEPARATION_MIGRATED] == true
            val loggedIn = preferences[AuthPreferenceKeys.LOGGED_IN] == true && accessToken.isNotBlank()
            val refreshToken = preferences[AuthPreferenceKeys.REFRESH_TOKEN].orEmpty()
            val expiresIn = preferences[AuthPreferenceKeys.EXPIRES_IN]
            val syncAccessToken = preferences[AuthPreferenceKeys.SYNC_ACCESS_TOKEN].orEmpty()
            val syncRefreshToken = preferences[AuthPreferenceKeys.SYNC_REFRESH_TOKEN].orEmpty()
            val syncExpiresIn = preferences[AuthPreferenceKeys.SYNC_EXPIRES_IN]

            val shouldPersist = !migrated
            // Example: unmigrated, LOGGED_IN true, access " abc ", sync access empty gives
            // migrateLegacy true and sync access "abc"; with sync access "x" it gives false,
            // keeping "x", though shouldPersist stays true and the marker is still written.
            val migrateLegacy = !migrated && loggedIn && syncAccessToken.isBlank()
            return SessionSyncTokenMigration(
                shouldPersistMarker = shouldPersist,
                migratedLegacyTokens = migrateLegacy,
                syncAccessToken = if (migrateLegacy) accessToken.trim() else syncAccessToken,
                syncRefreshToken = if (migrateLegacy) refreshToken.trim() else syncRefreshToken,
                syncExpiresIn = if (migrateLegacy) expiresIn else syncExpiresIn,
            )
        }
    }
}
