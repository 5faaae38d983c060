/*
 * Routes every value a flow emits to one of eleven handlers picked by kind, with target cast to
 * the type that handler expects. Kinds 0 through 9 feed callbacks, Compose or StateFlow holders,
 * diagnostics, analytics and input or layout state. Every other kind treats the value as an app
 * upgrade download state for an upgrade controller. Nothing is checked before the casts, so a
 * target or value of the wrong type for its kind fails with ClassCastException inside emit.
 */
package com.bravador.ai

// Forwards each emitted value to the target, depending on which collector kind this is.
class EventCollector(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // kind is fixed at construction, so one collector takes the same branch for every value it
        // receives.
        when (kind) {
            // The value must be a Triple whose first two parts are Numbers; toInt truncates, so
            // 2.9 arrives as 2.
            0 -> {
                (target as (Int, Int, kotlin.String) -> Unit).invoke(
                    ((value as kotlin.Triple<*, *, *>).first as Number).toInt(),
                    (value.second as Number).toInt(),
                    value.third as kotlin.String,
                )
            }
            1 -> {
                (target as androidx.compose.runtime.MutableState<Any?>).value = value
            }
            // true reports "foreground" and false reports "background", both tagged with the
            // Lifecycle source.
            2 -> {
                (target as com.bravador.ai.HomeBrowserRepositories).diagnostics.listener(
                    if (value as Boolean) "foreground" else "background",
                    com.bravador.ai.browser.diagnostics.TabDiagnosticSource.Lifecycle,
                )
            }
            3 -> {
                (target as com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort)
                    .visibilityState.value = value as Boolean
            }
            4 -> {
                (target as com.bravador.ai.homev2.input.HomeV2LiveInputComponent)
                    .session.items.value = value as List<Nothing>
            }
            // The page is pushed to the tracker on every emission, repeats included, while the
            // analytics event below fires only when the page changes.
            5 -> {
                val page = value as String
                com.bravador.ai.analyze.PageTracker.instance.pushPage(
                    "home",
                    kotlin.text.o_2.e1(page, ":", page),
                    page,
                )
                val ref = target as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                // The ref keeps the last page seen across emissions, and the first page only seeds
                // it: emitting "a", "a", "b" tracks a single page change, for the move from "a" to
                // "b".
                if (ref.element == null) {
                    ref.element = page
                } else if (ref.element != page) {
                    ref.element = page
                    com.bravador.ai.analytics.AnalyticsInitializer.track(
                        com.bravador.ai.analytics.AnalyticsEvent(
                            "basic_experience",
                            "page_changes",
                            "app_active",
                            null,
                            System.currentTimeMillis(),
                        ),
                    )
                }
            }
            6 -> {
                (target as kotlinx.coroutines.flow.MutableStateFlow<Any?>).value = value
            }
            7 -> {
                val text = value as String
                val state = target as com.bravador.ai.homev2.input.HomeV2InputState
                // Re-emitting the text already in the draft leaves the draft untouched.
                if (text != state.draftText.uiState.value.text) state.setSingleLineDraft(text)
            }
            8 -> {
                // Only true clears the pending anchor; false leaves it as it is.
                if (value as Boolean) {
                    (target as com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor)
                        .scrollGate.pendingAnchor = false
                }
            }
            // The emitted value is ignored, and emit suspends until the target lambda returns.
            9 -> {
                (target as suspend () -> Any?)()
            }
            else -> {
                val state = value as com.bravador.ai.upgrade.AppUpgradeDownloadState
                val controller = target as com.bravador.ai.upgrade.AppUpgradeController
                // States for any key other than the current update's cache key are dropped; when
                // there is no current update, only a state whose key is null gets past this check.
                if (state.key == controller.currentUpdate?.cacheKey()) {
                    // Without an available update in the UI state, the download state is not
                    // recorded at all.
                    val current = controller.uiStateFlow.value.availableUpdate ?: return
                    // Unavailable clears both the offered update and its presentation, yet still
                    // records the download state.
                    if (state.status == com.bravador.ai.upgrade.AppUpgradeDownloadStatus.Unavailable) {
                        controller.uiStateFlow.value = controller.uiStateFlow.value.copy(
                            availableUpdate = null,
                            presentation = null,
                            download = state,
                        )
                        return
                    }
                    controller.uiStateFlow.value = controller.uiStateFlow.value.copy(download = state)
                    // Each copy reads uiStateFlow.value again, so setting presentation keeps the
                    // download just stored; presentation is set only when an automatic check was
                    // requested and shouldPresentUpdate accepts the update.
                    if (
                        controller.automaticCheckRequested &&
                        controller.shouldPresentUpdate(current, isDebugUpdate = false)
                    ) {
                        controller.uiStateFlow.value = controller.uiStateFlow.value.copy(presentation = current)
                    }
                }
            }
        }
    }
}
