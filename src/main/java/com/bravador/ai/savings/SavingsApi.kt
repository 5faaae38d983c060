/*
 * Fetches savings data from the backend over HTTP. It fetches availability for one section and the
 * page config, sending each request with a bearer token and a platform header. Responses are
 * decoded leniently from JSON and wrapped in SavingsResult. fetchConfig sends one request. Only
 * when that request gets a 401 and a refresher exists does it ask the refresher for a new token
 * and repeat the request once. A failed refresh returns the refresher's status and message
 * instead. Thrown errors become failed results, except cancellation, which is rethrown.
 */
package com.bravador.ai.savings

import com.bravador.ai.BuildConfig
import com.bravador.ai.auth.Failed
import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.logging.AppLogLevel
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import com.bravador.ai.logging.AppLogger

private const val SAVINGS_LOG_TAG = "Savings"
private const val SAVINGS_AVAILABILITY_PATH = "/api/v0/mobile/savings/availability"
private const val SAVINGS_CONFIG_PATH = "/api/v0/mobile/savings/config"
/**
 * The version is sent as the schema_version query parameter, and the decoded config must carry the
 * same value.
 */
private const val SAVINGS_CONFIG_SCHEMA_VERSION = 2
/**
 * Items with this action type must carry a non-blank skillId to pass validation.
 */
private const val SAVINGS_ACTION_TYPE_AGENT_SKILL = "agent_skill"

class SavingsApi(
    private val tokenRefresher: SuspendCall?,
) {
    /**
     * Extra fields the server adds do not make decoding fail; the wire's snake_case keys
     * (schema_version, quick_item_ids, ...) fill the camelCase properties.
     */
    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    private val json = Json { ignoreUnknownKeys = true; namingStrategy = kotlinx.serialization.json.JsonNamingStrategy.SnakeCase }
    /**
     * With expectSuccess off, non-2xx responses come back as ordinary responses rather than
     * exceptions, so status codes such as 401 reach the callers.
     */
    private val httpClient = HttpClient { expectSuccess = false }
    private val baseUrlProvider: () -> String = { BuildConfig.API_BASE_URL }

    suspend fun fetchAvailability(accessToken: String, sectionId: String): SavingsResult<SavingsAvailabilityResponse> {
        return try {
            // Slashes are trimmed on both sides so that exactly one separates the base URL from
            // the path.
            val endpoint = baseUrlProvider().trimEnd('/') + "/" +
                SAVINGS_AVAILABILITY_PATH.trimStart('/') + "?section_id=" + sectionId

            val response = httpClient.get(endpoint) {
                header("Authorization", "Bearer $accessToken")
                header("x-bravador-client-platform", "android")
            }
            // The body is only parsed for successful responses; parse failures count as "no data".
            val availability = if (response.status.value in 200..299) {
                runCatching { json.decodeFromString<SavingsAvailabilityResponse>(response.bodyAsText()) }.getOrNull()
            } else {
                null
            }
            // A payload for a different section counts as no data. For example, asking for "a" and
            // receiving sectionId "b" yields isSuccess false with the real status code.
            val matching = availability?.takeIf { it.sectionId == sectionId }

            // isSuccess means a matching payload was found, not merely that the HTTP status was
            // 2xx.
            SavingsResult(matching != null, matching, statusCode = response.status.value)
        } catch (error: Exception) {
            // Cancellation is rethrown so the caller's coroutine stops; on the JVM the coroutine
            // CancellationException is this type.
            if (error is CancellationException) throw error
            AppLogger.log(AppLogLevel.ERROR, SAVINGS_LOG_TAG, error) { "fetchAvailability failed: ${error.message}" }
            SavingsResult(isSuccess = false)
        }
    }

    suspend fun fetchConfig(accessToken: String): SavingsResult<SavingsConfig> {
        return try {
            val firstAttempt = fetchConfigRequest(accessToken)
            // Checks for cancellation before deciding on a refresh, so a cancelled caller does not
            // trigger a token refresh.
            coroutineContext.ensureActive()
            val refresher = tokenRefresher
            // Only a 401 with a refresher available leads to a retry. Every other status,
            // successful or not, is returned unchanged.
            if (firstAttempt.statusCode != 401 || refresher == null) {
                return firstAttempt
            }

            // The retry happens at most once: the second request's result is returned even if it
            // is also a 401. Refresh outcomes other than Refreshed and Failed return the first
            // attempt.
            when (val refreshed = refresher.call(accessToken)) {
                is Refreshed -> {
                    coroutineContext.ensureActive()
                    fetchConfigRequest(refreshed.accessToken)
                }

                is Failed -> SavingsResult(
                    isSuccess = false,
                    statusCode = refreshed.statusCode,
                    message = refreshed.message,
                )

                else -> firstAttempt
            }
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            AppLogger.log(AppLogLevel.ERROR, SAVINGS_LOG_TAG, error) { "fetchConfig failed: ${error.message}" }
            // Any thrown error, including one from the refresher or the retry, ends as a failed
            // result with the generic message and no status code.
            SavingsResult(
                isSuccess = false,
                message = "省钱内容加载失败",
            )
        }
    }

    private suspend fun fetchConfigRequest(accessToken: String): SavingsResult<SavingsConfig> {
        val endpoint = buildString {
            append(baseUrlProvider().trimEnd('/'))
            append("/")
            append(SAVINGS_CONFIG_PATH.trimStart('/'))
            append("?schema_version=")
            append(SAVINGS_CONFIG_SCHEMA_VERSION)
        }

        val response = httpClient.get(endpoint) {
            header("Authorization", "Bearer $accessToken")
            header("x-bravador-client-platform", "android")
        }
        // The body is read and decoded whatever the status, but success below still requires a
        // 2xx.
        val body = response.bodyAsText()
        val payload = runCatching { json.decodeFromString<SavingsConfig>(body) }.getOrNull()
            ?.takeIf(::isValidConfig)
        val statusCode = response.status.value
        // For example, a 200 response with schema_version 1 decodes but fails validation, so
        // payload is null and the result fails with status 200.
        val success = statusCode in 200..299 && payload != null

        return SavingsResult(
            isSuccess = success,
            value = payload.takeIf { success },
            message = "省钱内容加载失败".takeUnless { success },
            statusCode = statusCode,
        )
    }

    /**
     * Any broken rule rejects the whole config: the schema version asked for, a titled page, and
     * section, group and item ids that are non-blank and unique (item ids across all sections and
     * groups, featured items included). An agent-skill item needs its skill id.
     */
    private fun isValidConfig(config: SavingsConfig): Boolean {
        // Collects each section's direct items, its featured item, and every group's items and
        // featured item, so the duplicate check spans all of them.
        val sections = config.sections
        val items = sections.flatMap { section ->
            section.items + listOfNotNull(section.featuredItem) +
                section.groups.flatMap { group -> group.items + listOfNotNull(group.featuredItem) }
        }
        return config.schemaVersion == SAVINGS_CONFIG_SCHEMA_VERSION &&
            config.page.title.isNotBlank() &&
            sections.map { it.id }.toSet().size == sections.size &&
            sections.all { section ->
                section.id.isNotBlank() &&
                    section.title.isNotBlank() &&
                    section.groups.map { it.id }.toSet().size == section.groups.size &&
                    section.groups.all { group -> group.id.isNotBlank() && group.title.isNotBlank() }
            } &&
            items.map { it.id }.toSet().size == items.size &&
            items.all { item ->
                item.id.isNotBlank() &&
                    item.title.isNotBlank() &&
                    item.action.type.isNotBlank() &&
                    (item.action.type != SAVINGS_ACTION_TYPE_AGENT_SKILL || !item.action.skillId.isNullOrBlank())
            }
    }
}
