/*
 * Builds analytics events for login, membership, chat, voice input, web browsing, settings and lab
 * features, and hands them to AnalyticsInitializer.record. Most trackers build an event with
 * createEvent, which encodes a field map into a "key=value;..." content string, and then pass it
 * through routeEvent. routeEvent derives an entry id from the event name, reports entry exposure
 * to PageTracker, and appends page context and login fields before recording.
 * recordRegistrationSucceeded records directly and skips that step. Flow ids saved by
 * rememberFlowSource are shared state, read back when a payment succeeds, and both sides hold the
 * object's lock.
 */
package com.bravador.ai.analyze

import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analytics.AnalyticsInitializer
import java.net.URI
import java.util.Locale

object AnalyzeTracker {
    /**
     * Matches each run of characters other than ASCII letters, digits, '_', '.', ':' and '-'.
     * sanitizeToken replaces each run with a single '_', so encoded tokens never contain the ';'
     * and '=' that separate content pairs.
     */
    val unsafeKeyChars = Regex("[^A-Za-z0-9_.:-]+")

    /** Flow ids by key, holding at most 64 entries; the oldest key is dropped first. */
    val recentFlowSources = LinkedHashMap<String, String>()

    /**
     * Adds page context, entry ids and login details to [event] before it is reported.
     */
    fun routeEvent(event: AnalyticsEvent) {
        val existingContent = event.content
        val eventName = event.name
        // Maps a few event names to fixed entry ids; any other name gets null and no entry
        // handling. The sidebar sign-in case must stay above the general one because both match
        // the same name. Content containing "source=sidebar_benefits", as trackDailySignInClicked
        // writes it, picks "sidebar.dailysignin"; any other content picks "settings.dailysignin".
        val entryId = when {
            eventName == "auth_login_started" -> "login.submit"
            eventName == "auth_sms_code_requested" -> "login.sms_code"
            eventName == "chat_composer_plus_clicked" -> "chat.plus"
            eventName == "chat_voice_input_started" -> "chat.voice"
            eventName == "chat_web_search_selected" -> "chat.tool.websearch"
            eventName == "chat_web_page_creation_selected" -> "chat.tool.createwebpage"
            eventName == "meituan_coupon_assistant_clicked" -> "chat.coupon"
            eventName == "member_daily_sign_in_clicked" && existingContent?.contains("source=sidebar_benefits") == true -> "sidebar.dailysignin"
            eventName == "member_daily_sign_in_clicked" -> "settings.dailysignin"
            else -> null
        }

        val currentContext = PageTracker.currentMetadata()
        // Entry start and exposure are reported only when there is an entry id and the current
        // page context holds a page_id.
        entryId?.let { id ->
            currentContext["page_id"]?.let { pageId ->
                PageTracker.beginEntry(id)
                PageTracker.recordExposure(id, pageId)
            }
        }

        // Content that already carries a page_view_id is treated as having its page context, so
        // the current context is not added a second time. entry_id is still appended in either
        // case.
        val stateFields = when {
            existingContent?.contains("page_view_id=") == true -> emptyMap()
            else -> currentContext
        } + (entryId?.let { mapOf("entry_id" to it) } ?: emptyMap())

        // Login fields are added only to "auth_" events whose content has no source_page.
        // login_method is "carrier" when the word carrier appears anywhere in the content, and
        // "sms" otherwise.
        val authFields = if (!eventName.startsWith("auth_") || existingContent?.contains("source_page=") == true) emptyMap() else {
            PageTracker.baseMetadata + mapOf(
                "login_method" to when {
                    existingContent?.contains("carrier") == true -> "carrier"
                    else -> "sms"
                },
            )
        }

        // Map plus lets authFields override stateFields on a shared key. Example: content
        // "source=a", no entry id and current context {page_id=home} give "source=a;page_id=home".
        // When nothing encodes, the event is recorded unchanged.
        val encodedContent = encodeContent(stateFields + authFields)
        AnalyticsInitializer.record(
            if (encodedContent == null) event
            else event.copy(content = listOfNotNull(existingContent, encodedContent).joinToString(";"))
        )
    }

    /**
     * Delegates to routeEvent, so events passed here get the same enrichment.
     */
    fun record(event: AnalyticsEvent) = routeEvent(event)

    fun trackLoginPageViewed(source: String?) {
        val now = System.currentTimeMillis()
        routeEvent(createEvent("auth", "login", "auth_login_page_viewed", mapOf("source" to source), now))
    }

    fun recordRegistrationSucceeded(userId: String?, isNewUser: Boolean?) {
        // Only confirmed new users are recorded; both false and null return. The event goes
        // straight to AnalyticsInitializer with userId set, so it gets no page context or entry
        // id.
        if (isNewUser != true) return
        AnalyticsInitializer.record(createEvent("auth", "login", "auth_registration_succeeded_v2").copy(userId = userId))
    }

    fun trackDailySignInClicked(source: String?, flowId: String?) {
        val now = System.currentTimeMillis()
        routeEvent(createEvent("member", "daily_sign_in", "member_daily_sign_in_clicked", mapOf("source" to source, "flow_id" to flowId), now))
    }

    fun trackDailySignInResult(
        statusCode: Int?,
        result: String,
        rewardResult: String?,
        source: String?,
        flowId: String?,
    ) {
        val now = System.currentTimeMillis()
        routeEvent(createEvent("member", "daily_sign_in", "member_daily_sign_in_result", mapOf("source" to source, "flow_id" to flowId, "result" to result, "reward_result" to rewardResult, "status_code" to statusCode?.toString()), now))
    }

    @Synchronized
    fun rememberFlowSource(key: String?, flowId: String?) {
        // Blank keys and null flow ids are ignored.
        if (key.isNullOrBlank() || flowId == null) return
        // Drops the oldest inserted key before adding, which keeps the map at 64 entries at most.
        // Overwriting a key that is already present keeps its original position in the order.
        if (recentFlowSources.size >= 64) {
            recentFlowSources.remove(recentFlowSources.keys.first())
        }
        recentFlowSources[key] = flowId
    }

    fun trackPaymentSucceeded(key: String?) {
        val now = System.currentTimeMillis()
        // An unknown or null key leaves flow_id null, and encodeContent then drops it.
        val flowId = synchronized(this) { key?.let { recentFlowSources[it] } }
        routeEvent(paymentSucceededEvent(now, "member_payment_succeeded", flowId))
    }

    fun trackPrivacyAgreementAccepted(source: String?) {
        val now = System.currentTimeMillis()
        routeEvent(createEvent("auth", "login", "auth_privacy_agreement_accepted", mapOf("source" to source), now))
    }

    fun trackMeituanCouponClicked(source: String?) {
        routeEvent(createEvent("meituan_coupon", "assistant", "meituan_coupon_assistant_clicked", mapOf("source" to source)))
    }

    // ── Chat ──

    fun trackChatSessionStarted(mode: String) {
        routeEvent(
            createEvent("chat", "session", "chat_session_started", mapOf("source" to "submit", "mode" to mode)),
        )
    }

    fun trackChatTurnCompleted(source: String?, mode: String) {
        routeEvent(
            createEvent("chat", "turn", "chat_turn_completed", mapOf("source" to source, "mode" to mode)),
        )
    }

    fun trackChatPlusClicked() {
        val now = System.currentTimeMillis()
        routeEvent(createEvent("chat", "composer", "chat_composer_plus_clicked", mapOf("source" to "chat_composer"), now))
    }

    fun trackChatPlusSheetExposed() {
        val now = System.currentTimeMillis()
        routeEvent(createEvent("chat", "composer", "chat_composer_plus_sheet_exposed", mapOf("source" to "chat_composer"), now))
    }

    fun trackChatRegenerateCompleted(modelName: String) {
        routeEvent(
            createEvent("chat", "turn", "chat_regenerate_completed", mapOf("model" to modelName, "source" to "assistant_action")),
        )
    }

    fun trackChatMessageAction(action: String?, stage: String?, result: String?) {
        routeEvent(
            createEvent("chat", "message", "chat_message_action", mapOf("action" to action, "stage" to stage, "result" to result)),
        )
    }

    // ── Voice input ──

    fun trackVoiceInputStarted() {
        routeEvent(createEvent("chat", "voice_input", "chat_voice_input_started", mapOf("source" to "composer")))
    }

    fun trackVoiceInputSubmitted() {
        routeEvent(createEvent("chat", "voice_input", "chat_voice_input_submitted", mapOf("source" to "composer")))
    }

    fun trackVoiceInputCancelled() {
        routeEvent(createEvent("chat", "voice_input", "chat_voice_input_cancelled", mapOf("source" to "composer")))
    }

    fun trackVoiceInputFailed(reason: String?) {
        routeEvent(
            createEvent("chat", "voice_input", "chat_voice_input_failed", mapOf("source" to "composer", "reason" to reason)),
        )
    }

    fun trackChatModelSelected(model: String, selectionResult: String?, flowId: String) {
        // Prefer the context captured for this flow, else the current page context.
        val pageContext = synchronized(PageTracker) {
            PageTracker.pendingEntries[flowId]?.let(PageTracker::pageMetadata) ?: PageTracker.currentMetadata()
        }
        // The page context, the fixed entry_id and the flow_id are written into the content here.
        // If that context includes a page_view_id, routeEvent does not add the current context
        // again.
        routeEvent(
            createEvent("chat", "model", "chat_model_selected", pageContext + mapOf("model_id" to model, "selection_result" to selectionResult, "flow_id" to flowId, "entry_id" to "chat.model.option")),
        )
    }

    fun trackWebFeatureUsed(
        feature: String?,
        source: String?,
        target: String? = null,
        action: String? = null,
        result: String? = null,
    ) {
        routeEvent(createEvent("web_browser", "feature", "web_feature_used", mapOf("feature" to feature, "source" to source, "target" to target, "action" to action, "result" to result)))
    }

    fun trackChatSkillFlow(stage: String?, source: String, result: String?, skillId: String?, skillType: String?) {
        val now = System.currentTimeMillis()
        routeEvent(createEvent("chat", "skill", "chat_skill_flow", mapOf("source" to source, "stage" to stage, "skill_id" to skillId, "result" to result, "skill_type" to skillType), now))
    }

    fun trackMultiChatFlow(stage: String?, source: String?, result: String?, modelCount: Int?) {
        val now = System.currentTimeMillis()
        routeEvent(
            createEvent("chat", "multi_chat", "chat_multi_chat_flow", mapOf("source" to source, "stage" to stage, "result" to result, "model_count" to modelCount?.toString()), now),
        )
    }

    fun trackWebScriptFlow(
        stage: String?,
        action: String? = null,
        source: String,
        result: String?,
        reason: String? = null,
        skillId: String? = null,
        flowId: String? = null,
        url: String? = null,
        durationMs: Long? = null,
    ) {
        val now = System.currentTimeMillis()
        // A domain is kept only for http(s) urls, through extractDomain, and negative durations
        // are clamped to 0.
        routeEvent(createEvent("web_browser", "script", "web_script_flow", mapOf("source" to source, "domain" to url?.let(::extractDomain), "action" to action, "stage" to stage, "result" to result, "reason" to reason, "skill_id" to skillId, "flow_id" to flowId, "duration_ms" to durationMs?.let { maxOf(it, 0L).toString() }), now))
    }

    fun trackWebScriptTimeout(
        stage: String?,
        action: String? = null,
        source: String,
        result: String?,
        skillId: String? = null,
        flowId: String? = null,
        url: String? = null,
        durationMs: Long? = null,
    ) {
        // Sends the same event as trackWebScriptFlow, with reason fixed to "timeout".
        trackWebScriptFlow(stage, action, source, result, "timeout", skillId, flowId, url, durationMs)
    }

    fun trackAppSettingChanged(
        settingId: String?,
        oldValue: String,
        newValue: String,
    ) {
        // Unchanged values produce no event.
        if (oldValue == newValue) return
        routeEvent(createEvent("basic_experience", "settings", "app_setting_changed", mapOf("setting_id" to settingId, "old_value_enum" to oldValue, "new_value_enum" to newValue, "result" to "success")))
    }

    fun trackLabItemsImpression(itemIds: List<String>) {
        // Duplicate ids are removed first. One impression event is then sent for each remaining
        // id, in first-seen order.
        itemIds.distinct().forEach { id ->
            routeEvent(createEvent("lab", "item", "lab_item_impression", mapOf("item_id" to id, "source" to "toolbox")))
        }
    }

    fun trackWebQuestionOpened(source: String?) {
        routeEvent(createEvent("web_browser", "page", "web_question_opened", mapOf("source" to source)))
    }

    fun trackWebPageOpened(source: String?, target: String, portal: Map<String, String?> = emptyMap()) {
        // Portal entries are added after source and target, so a portal key named source or target
        // replaces those values.
        routeEvent(createEvent("web_browser", "page", "web_page_opened", mapOf("source" to source, "target" to target) + portal))
    }

    fun trackWebPageVisited(url: String, source: String?) {
        val now = System.currentTimeMillis()
        // No event is sent when the url has no usable http(s) host.
        val domain = extractDomain(url) ?: return
        routeEvent(createEvent("web_browser", "page", "web_page_visited", mapOf("source" to source, "domain" to domain), now))
    }

    fun recordWebQuerySubmitted(
        source: String?,
        target: String?,
        queryLength: Int,
        searchEngine: String,
        inputType: String?,
        entryId: String?,
        sink: (AnalyticsEvent) -> Unit = ::routeEvent,
    ) {
        // sink defaults to routeEvent, and callers can pass another function to receive the built
        // event instead. Negative query lengths are reported as 0.
        sink(createEvent("web_browser", "query", "web_query_submitted", mapOf("source" to source, "target" to target, "query_length" to maxOf(queryLength, 0).toString(), "search_engine" to searchEngine, "input_type" to inputType, "entry_id" to entryId)))
    }

    fun trackWebPinchFlow(
        stage: String?,
        destination: String? = null,
        result: String?,
        reason: String? = null,
        flowId: String,
        durationMs: Long? = null,
    ) {
        val now = System.currentTimeMillis()
        routeEvent(createEvent("web_browser", "pinch", "web_pinch_flow", mapOf("source" to "home_web_browser", "stage" to stage, "destination" to destination, "result" to result, "reason" to reason, "flow_id" to flowId, "duration_ms" to durationMs?.let { maxOf(it, 0L).toString() }), now))
    }

    fun trackWebPinchRejected(
        stage: String?,
        destination: String? = null,
        result: String?,
        flowId: String,
        durationMs: Long? = null,
    ) {
        // Sends the same event as trackWebPinchFlow, with reason fixed to "state_rejected".
        trackWebPinchFlow(stage, destination, result, "state_rejected", flowId, durationMs)
    }

    fun trackBingSearchSubmitted(
        queryLength: Int,
        source: String?,
        target: String?,
        inputType: String?,
    ) {
        // Fixes the search engine field and passes a null entry_id, which encodeContent drops.
        recordWebQuerySubmitted(source, target, queryLength, "bing", inputType, null)
    }

    /** Trims, truncates to 96 chars and replaces unsafe characters; blank results become "unknown". */
    fun sanitizeToken(value: String): String {
        // Trimming happens before truncation, and each run of unsafe characters becomes a single
        // '_'. Examples: " a b/c " becomes "a_b_c", and "!!!" becomes "_", which is trimmed to
        // empty and returns "unknown".
        val truncated = value.trim().take(96)
        val cleaned = unsafeKeyChars.replace(truncated, "_").trim('_')
        return if (cleaned.isBlank()) "unknown" else cleaned
    }

    /** Joins non-blank entries as `key=value` pairs separated by ';', or null when nothing is left. */
    fun encodeContent(content: Map<String, String?>): String? {
        // Keys are always sanitized. Null or blank values drop their pair entirely. Example: {"a"
        // to " x ", "b" to null} gives "a=x".
        val encoded = content.mapNotNull { (key, value) ->
            val safeKey = sanitizeToken(key)
            value?.trim()?.takeIf { it.isNotBlank() }?.let { "$safeKey=${sanitizeToken(it)}" }
        }.joinToString(";")
        // An empty map, or one where every value was dropped, joins to "" and yields null.
        return if (encoded.isNotBlank()) encoded else null
    }

    /** Lower-cased host of an http(s) url, or null when there is none. */
    fun extractDomain(url: String): String? {
        val trimmed = url.trim().takeIf { it.isNotBlank() } ?: return null
        // A string that the URI constructor rejects as bad syntax is caught and gives null.
        val uri = runCatching { URI(trimmed) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase(Locale.US)
        if (scheme != "http" && scheme != "https") return null
        // The host is null when the url has no authority part, for example a scheme followed by a
        // single slash.
        val host = uri.host?.trim()?.lowercase(Locale.US) ?: return null
        // Hosts containing '@' are rejected, and only a non-blank host is returned.
        return if (host.isNotBlank() && !host.contains('@')) host else null
    }

    fun createEvent(
        moduleName: String,
        page: String?,
        name: String,
        content: Map<String, String?> = emptyMap(),
        timestamp: Long = System.currentTimeMillis(),
    ): AnalyticsEvent {
        // page becomes subModuleName. When no timestamp is passed, the current time is used, which
        // is the same value callers get when they pass their own now.
        val encoded = encodeContent(content)
        return AnalyticsEvent(moduleName = moduleName, name = name, subModuleName = page, content = encoded, timestampMillis = timestamp)
    }

    fun stageStatusContent(statusCode: Int?, stage: String?): Map<String, String?> {
        return mapOf("stage" to stage, "status_code" to statusCode?.toString())
    }

    fun paymentSucceededEvent(timestamp: Long, name: String, flowId: String?): AnalyticsEvent {
        // Payment events always carry source "member_plan"; a null flowId is dropped from the
        // content.
        return createEvent("member", "payment", name, mapOf("source" to "member_plan", "flow_id" to flowId), timestamp)
    }

    val alreadyClaimedMarkers = listOf("已经领取过", "已经领过", "已领取过", "今天已经领取", "今日已领取", "每天只能领取一次", "重复领取", "明天再来")
    val claimFailedMarkers = listOf("领取失败", "领券失败", "未能领取", "无法领取", "没有领取成功", "未领取成功", "领取未成功", "领取不成功")
    val claimSucceededMarkers = listOf("领取成功", "领券成功", "成功领取", "已成功领取", "领取完成", "优惠券已到账", "红包已到账")
}
