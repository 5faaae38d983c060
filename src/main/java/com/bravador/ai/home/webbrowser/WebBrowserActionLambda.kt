/*
 * Lets several unrelated no-argument callbacks share one class: each keeps its arguments in seven
 * untyped slots plus a kind code. Each constructor fills the slots in its own layout and fixes the
 * kind, and invoke switches on the kind and casts the slots back. The slot names carry no meaning
 * of their own, since a slot's type depends on the kind. A new layout must therefore match the
 * casts in its branch exactly, or invoke fails with a cast error.
 */
package com.bravador.ai.home.webbrowser

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.growth.reportGrowthEvent
import com.bravador.ai.tabbitspace.SpaceClient
import com.bravador.ai.tabbitspace.SpaceEntry
import com.bravador.ai.tabbitspace.launchSpaceAction
import kotlinx.coroutines.CoroutineScope

/** Shared implementation of several browser callbacks; [kind] selects which one runs. */
@Suppress("UNCHECKED_CAST")
internal class WebBrowserActionLambda : () -> Unit {
    /**
     * Selects the branch in invoke. It is set to 1, 2 or 4 by the typed constructors, and to any
     * value by the general constructor.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val target: Any?

    constructor(
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
        sixth: MutableState<*>,
        target: MutableState<*>
    ) {
        // Layout for kind 1: all seven slots hold states passed on to the settings navigation.
        kind = 1
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.target = target
    }

    constructor(
        target: SpaceEntry,
        third: Context,
        fourth: CoroutineScope,
        fifth: SpaceClient,
        sixth: String,
        first: MutableState<*>,
        second: MutableState<*>
    ) {
        // Layout for kind 4: target holds the entry, slots three to six hold the launch arguments,
        // and first and second hold the states launchSpaceAction updates.
        kind = 4
        this.target = target
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.first = first
        this.second = second
    }

    /**
     * General layout, the only way to build kinds 0 and 3. Kind 3 expects target, first and second
     * as strings, third a Context and fourth a string. Kind 0 expects six states and an editable
     * item. Any kind other than 0 to 3 runs the space-action branch.
     */
    constructor(
        target: Any?,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: State<*>,
        sixth: State<*>,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    /**
     * Layout for kind 2: target is the confirm callback, sixth the dismiss callback, and first to
     * fifth the states holding the selected clear options.
     */
    constructor(
        target: (HomeWebBrowserClearDataRequest) -> Unit,
        sixth: () -> Unit,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>
    ) {
        kind = 2
        this.target = target
        this.sixth = sixth
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // Opens the item editor in edit mode for the stored item.
                openBrowserItemEditor(
                    first as MutableState<Any?>,
                    second as MutableState<Any?>,
                    third as MutableState<Any?>,
                    fourth as MutableState<Any?>,
                    fifth as MutableState<Any?>,
                    sixth as MutableState<Any?>,
                    "edit",
                    target as HomeWebBrowserEditableItem
                )
            }
            1 -> {
                // Navigates to the clear-data time page using the seven stored states.
                navigateToBrowserSettingsPage(
                    first as MutableState<Any?>,
                    second as MutableState<Any?>,
                    third as MutableState<Any?>,
                    fourth as MutableState<Any?>,
                    fifth as MutableState<Any?>,
                    sixth as MutableState<Any?>,
                    target as MutableState<Any?>,
                    AndroidBrowserSettingsPage.ClearDataTime
                )
            }
            2 -> {
                // Confirm clearing browsing data with the selected options, then close.
                val onConfirm = target as (HomeWebBrowserClearDataRequest) -> Unit
                val onDismiss = sixth as () -> Unit
                // State values are read here, at invoke time, so the request carries the latest
                // selections, not those at construction. The dismiss call follows confirm, so it
                // is skipped if confirm throws.
                onConfirm(
                    HomeWebBrowserClearDataRequest(
                        (first as State<*>).value as HomeWebBrowserClearDataRange,
                        (second as State<*>).value as Boolean,
                        (third as State<*>).value as Boolean,
                        (fourth as State<*>).value as Boolean,
                        (fifth as State<*>).value as Boolean
                    )
                )
                onDismiss()
            }
            3 -> {
                // Report a completed share only when it still matches the current state and base URL.
                val shareUrl = second as String
                // For example, if the state in fifth has changed since construction, the
                // comparison fails and no event is reported. A null state value never equals the
                // stored string.
                if ((fifth as State<*>).value as String? == target as String &&
                    (sixth as State<*>).value as String? == first as String &&
                    "https://portal.example".trimEnd('/') == shareUrl
                ) {
                    reportGrowthEvent(third as Context, fourth as String, "share_completed", "wechat", shareUrl)
                }
            }
            else -> {
                // Also reached by any kind the branches above do not cover. Only the entry's
                // value, not the entry itself, is passed on.
                launchSpaceAction(
                    third as Context,
                    fourth as CoroutineScope,
                    fifth as SpaceClient,
                    sixth as String,
                    first as MutableState<Any?>,
                    second as MutableState<Any?>,
                    (target as SpaceEntry).value
                )
            }
        }
    }
}
