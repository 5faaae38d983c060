/*
 * Bundles eleven click-style actions (tags 0 to 9 plus a default) into one ActionCallback whose
 * tag [a] picks the body run by invoke. Each constructor fixes or accepts the tag and stores its
 * inputs as callback into [b], first into [c], second into [d] and third into [e]; invoke casts
 * them back in the matching branch. Tags 0 to 2 forward their four inputs to outside helpers, and
 * the rest read or write Compose states, stores or counters and may call the wrapped callback. A
 * tag paired with inputs of the wrong type fails with a ClassCastException at the cast.
 */
package androidx.compose.material3.internal

import android.content.Context
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.ui.focus.FocusManager
import androidx.work.ForegroundInfo
import androidx.work.impl.utils.WorkForegroundUpdater
import com.bravador.ai.browser.data.BrowserSyncDecodedResponse
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.skills.ChatSkillsPlazaState
import com.bravador.ai.chat.skills.ChatSkillsPrimaryTab
import com.bravador.ai.wallet.WalletEnabledHolder
import com.bravador.ai.wallet.WalletOrder
import com.bravador.ai.wallet.WalletStore
import com.bravador.ai.wallet.WechatBinding
import com.bravador.ai.wallet.WithdrawalUtils
import com.bravador.ai.webview.WebContentFailureStore
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import navigation.ActionCallback

/**
 * Action callback. [a] selects the body, [b], [c], [d] and [e] hold its inputs.
 */
class p private constructor(
    val a: Int,
    val b: Any?,
    val c: Any?,
    val d: Any?,
    val e: Any?
) : ActionCallback {

    /**
     * Fixes tag 8, the wallet route action.
     */
    constructor(first: FocusManager, second: WalletEnabledHolder, callback: ActionCallback, third: MutableState<String>) :
        this(8, callback, first, second, third)

    /**
     * Fixes tag 9, the withdrawal gate action.
     */
    constructor(first: FocusManager, second: WalletStore, third: String, callback: ActionCallback) :
        this(9, callback, first, second, third)

    /**
     * Fixes tag 10, which is not matched by any numbered branch and so runs the default body.
     */
    constructor(callback: WebContentFailureStore, first: String, third: MutableState<Boolean>, second: MutableIntState) :
        this(10, callback, first, second, third)

    /**
     * Fixes tag 5; the nullable file decides between clearing state and restarting.
     */
    constructor(first: File?, third: MutableState<File?>, second: AtomicBoolean, callback: ActionCallback) :
        this(5, callback, first, second, third)

    /**
     * Takes the tag from the caller; the argument order differs from the constructor below, so
     * third lands in [e] while first and second land in [c] and [d].
     */
    constructor(callback: Any?, third: MutableState<*>, first: MutableState<*>, second: MutableState<*>, caseIndex: Int) :
        this(caseIndex, callback, first, second, third)

    constructor(callback: Any?, first: Any?, second: Any?, third: Any?, caseIndex: Int) :
        this(caseIndex, callback, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (a) {
            0 -> return BasicTooltipKt.a(b as ActionCallback, c as TooltipState, d as CoroutineScope, e as MutableState<*>)
            1 -> return GapComposer.f(b as GapComposer, c as ChangeList, d as SlotReader, e as MovableContentStateReference)
            2 -> return WorkForegroundUpdater.a(b as WorkForegroundUpdater, c as UUID, d as ForegroundInfo, e as Context)
            3 -> {
                val callback = b as ActionCallback
                val confirmed = e as MutableState<Boolean>
                val firstFlag = c as MutableState<Boolean>
                val secondFlag = d as MutableState<Boolean>
                // Only a confirmed state runs the callback; otherwise both flags are raised and
                // nothing is invoked.
                if (confirmed.value) {
                    callback.invoke()
                } else {
                    firstFlag.value = true
                    secondFlag.value = true
                }
                return Unit
            }
            4 -> {
                val trigger = b as BrowserSyncTrigger
                val requestCount = c as Ref.IntRef
                val response = d as BrowserSyncDecodedResponse
                val bufferedCount = e as Ref.IntRef
                // Builds a log line only; with a request counter of 2 it reports nextRequest=3,
                // and a missing changesRemaining is shown as -1.
                val nextRequest = requestCount.element + 1
                val changesRemaining = response.changesRemaining ?: -1L
                val bufferedRemote = bufferedCount.element
                return "browser sync get_updates continue trigger=" + trigger + " nextRequest=" + nextRequest +
                    " changesRemaining=" + changesRemaining + " bufferedRemote=" + bufferedRemote
            }
            5 -> {
                val file = c as File?
                val fileState = e as MutableState<File?>
                val started = d as AtomicBoolean
                val callback = b as ActionCallback
                // With a file present only the file state is cleared; without one the started flag
                // is reset before the callback runs, so the callback sees it as false.
                if (file != null) {
                    fileState.value = null
                } else {
                    started.set(false)
                    callback.invoke()
                }
                return Unit
            }
            6 -> {
                val tab = b as ChatSkillsPrimaryTab
                val items = c as ArrayList<*>
                val plazaState = d as ChatSkillsPlazaState
                val listState = e as LazyListState
                var shouldLoadMore = false
                // Loading more needs the Plaza tab, a non-empty list, more pages available, no
                // load in progress and no previous error; any failed check returns false.
                if (tab == ChatSkillsPrimaryTab.Plaza && items.isNotEmpty() && plazaState.hasMore &&
                    !plazaState.isLoading && !plazaState.isLoadingMore && plazaState.loadError == null
                ) {
                    val visibleItem = kotlin.collections.v.e0(listState.layoutInfo.visibleItemsInfo) as LazyListItemInfo?
                    if ((visibleItem?.index ?: 0) >= kotlin.collections.v.M(items, 2).size) {
                        shouldLoadMore = true
                    }
                }
                return shouldLoadMore
            }
            7 -> {
                val chatHostRegistry = b as ChatHostRegistry
                val inputState = e as MutableState<String>
                val flagState = c as MutableState<Boolean>
                val selectionState = d as MutableState<Any?>
                // Clears the history first, then empties the input, lowers the flag and drops the
                // selection.
                chatHostRegistry.resetHomeHistory()
                inputState.value = ""
                flagState.value = false
                selectionState.value = null
                return Unit
            }
            8 -> {
                val focusManager = c as FocusManager
                val holder = d as WalletEnabledHolder
                val callback = b as ActionCallback
                val routeState = e as MutableState<String>
                focusManager.clearFocus()
                holder.enabled = false
                // The first press switches the route to wallet; only a press while already on that
                // route runs the callback.
                if (routeState.value != "wallet") {
                    routeState.value = "wallet"
                } else {
                    callback.invoke()
                }
                return Unit
            }
            9 -> {
                val focusManager = c as FocusManager
                val walletStore = d as WalletStore
                val key = e as String
                val callback = b as ActionCallback
                focusManager.clearFocus()
                // A pending action or a busy store skips every check and just opens the store with
                // the key.
                if (walletStore.pendingAction() == null && !walletStore.isBusy()) {
                    val orders: List<WalletOrder> = walletStore.uiState().orders
                    // Any unsettled order opens the store instead of continuing.
                    if (orders.any { !it.isSettled() }) {
                        walletStore.open(key)
                        return Unit
                    }
                    val binding: WechatBinding? = walletStore.binding()
                    // A binding that exists but is not bound skips the completeness checks and
                    // goes straight to the callback.
                    if (binding == null || binding.bound) {
                        if (!WithdrawalUtils.isComplete(walletStore.binding())) {
                            // An incomplete binding that exists but is unverified triggers a
                            // refresh; an incomplete one that is null opens the store instead.
                            if (walletStore.binding() != null && !WithdrawalUtils.isVerified(walletStore.binding())) {
                                walletStore.refresh()
                                return Unit
                            }
                            walletStore.open(key)
                            return Unit
                        }
                    }
                    // Reached when the binding is complete, or when it exists but is not bound.
                    callback.invoke()
                    return Unit
                }
                walletStore.open(key)
                return Unit
            }
            else -> {
                val webContentFailureStore = b as WebContentFailureStore
                val key = c as String
                val mutableState = e as MutableState<Boolean>
                val mutableIntState = d as MutableIntState
                // Removes the stored failure, lowers the flag and bumps the counter by one, so a
                // state of 4 becomes 5.
                webContentFailureStore.removeKey(key)
                mutableState.value = false
                mutableIntState.intValue = mutableIntState.intValue + 1
                return Unit
            }
        }
    }
}
