/*
 * Packs two unrelated callbacks into one function object, storing each variant's values in shared
 * fields that invoke casts back by kind. In the drag variant, the owner must be the selection's
 * active owner. That variant keeps a ChatStateHolder in the shared state and updates its sample on
 * each drag. A null sample clears the holder and the pending target, and each sample moves the
 * handle toward an anchor clamped to the edge bounds. The web variant stores a tag on the view as
 * a load marker, so a repeated call with the same tag leaves the view alone.
 */
package com.bravador.ai.chat

import com.bravador.ai.webview.WebViewDialogController
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import com.bravador.ai.referral.CouponReferralWebPreview
import com.bravador.ai.webview.ExternalNavigationWebView
import com.bravador.ai.webview.WebViewCleanup

/**
 * Kind 0 follows selection-handle drags; kind 1 loads web content into an [ExternalNavigationWebView].
 */
internal class OverlayAction private constructor(
    private val kind: Int,
    private val selectionOrTag: Any?,
    private val ownerOrSource: Any?,
    private val state: MutableState<Any?>,
    private val boundsOrPreview: Any?,
    private val densityOrHeaders: Any?,
    private val expanded: Boolean,
    private val controllerOrPrimaryText: Any?,
    private val offsetStateOrSecondaryText: Any?,
) : (Any?) -> Unit {

    /**
     * Builds kind 1; the preview, headers, expanded flag and both texts are passed on to
     * loadWebContent for remote content.
     */
    constructor(
        tag: String,
        source: WebContent,
        state: MutableState<Any?>,
        preview: CouponReferralWebPreview,
        headers: Map<*, *>,
        expanded: Boolean,
        primaryText: String,
        secondaryText: String,
    ) : this(1, tag, source, state, preview, headers, expanded, primaryText, secondaryText)

    /**
     * Builds kind 0; edgeTarget takes the slot the web variant uses for the preview, and
     * controller takes the primary-text slot.
     */
    constructor(
        expanded: Boolean,
        selection: ChatSelectionState?,
        owner: Any,
        edgeTarget: EdgeScrollTarget?,
        density: Density,
        controller: SelectionGroup,
        state: MutableState<Any?>,
        offsetState: MutableState<Offset>,
    ) : this(0, selection, owner, state, edgeTarget, density, expanded, controller, offsetState)

    /**
     * Each branch casts fields to the types its own constructor stored, which is why kind is fixed
     * by the constructor used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val selection = selectionOrTag as ChatSelectionState?
                val owner = ownerOrSource
                val edgeTarget = boundsOrPreview as EdgeScrollTarget?
                val density = densityOrHeaders as Density
                val controller = controllerOrPrimaryText as SelectionGroup
                val offsetState = offsetStateOrSecondaryText as MutableState<Offset>
                val sample = value as ChatSelectionDragSample?
                if (sample == null) {
                    // Drag ended: drop this handle's bridge and release the pending target it held.
                    val bridge = state.value as ChatStateHolder?
                    if (bridge != null && bridge.enabled == expanded) {
                        // Only a holder whose enabled flag equals expanded is cleared; any other
                        // value in the state is left as it is.
                        state.value = null
                        if (selection != null) {
                            val pendingTarget = selection.pendingTarget
                            // The pending target is released only while it still points at this
                            // owner, so another owner's claim is kept.
                            if (pendingTarget.value == owner) {
                                pendingTarget.value = null
                            }
                        }
                    }
                } else {
                    // Samples are ignored unless this owner is the active owner; a null selection
                    // also makes the check fail.
                    if (selection?.activeOwner?.value == owner) {
                        val existingBridge = state.value as ChatStateHolder?
                        if (existingBridge != null && existingBridge.enabled == expanded) {
                            // A matching holder is updated in place instead of being replaced, so
                            // readers of the holder's state see each new sample.
                            existingBridge.state.value = sample
                        } else {
                            // Cannot be null here: the active-owner check passed and owner is
                            // non-null, so selection was present.
                            val activeSelection = selection!!
                            if (activeSelection.activeOwner.value == owner) {
                                // Claims the pending target for this owner when the first sample
                                // of a drag arrives.
                                activeSelection.pendingTarget.value = owner
                            }
                            state.value = ChatStateHolder(expanded, sample)
                        }
                        // The anchor is used unchanged when there is no edge target or it has no
                        // bounds; otherwise it is clamped into the bounds rectangle.
                        val bounds = edgeTarget?.bounds()
                        val target = if (bounds == null) sample.anchor else clampOffsetToRect(sample.anchor, bounds)
                        val fade = bounds != null &&
                            scrollFadeAlpha(sample.finger, bounds, density.density) != 0f
                        // The move is relative to the stored offset: a target of (50, 80) with
                        // offset (10, 20) passes (40, 60).
                        controller.moveHandle(target - offsetState.value, expanded, fade)
                    }
                }
            }
            else -> {
                val tag = selectionOrTag as String
                val source = ownerOrSource as WebContent
                val preview = boundsOrPreview as CouponReferralWebPreview
                val headers = densityOrHeaders as Map<*, *>
                val primaryText = controllerOrPrimaryText as String
                val secondaryText = offsetStateOrSecondaryText as String
                val view = value as ExternalNavigationWebView
                // Reload only when the view is still usable and shows other content.
                if (!WebViewCleanup.isDestroyed(view) && view.tag != tag) {
                    // A dialog attached to this view is dismissed before its content is replaced.
                    WebViewDialogController.find(view)?.dismiss()
                    // Tagging before the load makes later calls with the same tag skip reloading.
                    view.tag = tag
                    state.value = null
                    // Remote content goes through loadWebContent with its URL; inline HTML loads
                    // directly with its base URL as UTF-8 text/html and no history URL.
                    when (source) {
                        is RemoteWebContent ->
                            loadWebContent(preview, headers, expanded, primaryText, secondaryText, view, source.url)
                        is InlineHtmlContent ->
                            view.loadDataWithBaseURL(source.baseUrl, source.html, "text/html", "UTF-8", null)
                    }
                }
            }
        }
    }
}
