/*
 * A single Function1 that runs one of several bodies, chosen by variant, over six captured slots.
 * Variant 0 wires a listener into an ExoPlayer and starts playback. Variant 1 fills a JSON request
 * body for an invitation. Variant 2 emits wallet operation rows into a lazy list. Any other value
 * forwards the slots and the argument to BorderLogic.a. Which slot holds which value differs per
 * variant, so a constructor and its branch in invoke must agree, or the casts there throw
 * ClassCastException.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.border.BorderLogic
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.media3.exoplayer.ExoPlayer
import base64.Base642
import com.bravador.ai.matchesRegex
import com.bravador.ai.SignalCancelAction
import com.bravador.ai.referral.CouponReferralUtil
import com.bravador.ai.ui.screens.shopping.IndexedItemMapper
import com.bravador.ai.wallet.WalletComposableLambdaSet
import com.bravador.ai.wallet.WalletComposables
import com.bravador.ai.wallet.WalletItemListContent
import com.bravador.ai.wallet.WalletLambdas
import com.bravador.ai.wallet.WalletStore
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * The first two constructors fix variant at 0 and 2. The general constructor takes variant as a
 * parameter and is the only way to reach variant 1 or the BorderLogic branch.
 */
class HomeWebBrowserLambda5 : Function1<Any?, Any?> {
    // variant 决定 invoke 执行哪一段 lambda 主体，其余字段为该主体捕获的值
    @JvmField val variant: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val sixth: Any?
    @JvmField val fifth: Any?

    constructor(
        player: ExoPlayer,
        pendingSwitch: (Boolean) -> Unit,
        deviceOrientationMode: MutableState<Boolean>,
        videoWarning: MutableState<String?>,
        orientationLockRequestId: MutableIntState,
        playbackMessage: MutableState<String?>
    ) {
        variant = 0
        first = player
        second = pendingSwitch
        third = deviceOrientationMode
        fourth = videoWarning
        // orientationLockRequestId goes into sixth and playbackMessage into fifth, and invoke
        // reads them back from those same slots.
        sixth = orientationLockRequestId
        fifth = playbackMessage
    }

    constructor(
        viewModel: WalletStore,
        isInvitationSheetOpen: MutableState<Any?>,
        modifier: MutableState<Any?>,
        pendingImageLoads: String,
        errorText: String?,
        animateHistoryEntries: Set<String>
    ) {
        variant = 2
        first = viewModel
        third = isInvitationSheetOpen
        fourth = modifier
        // For variant 2, the String goes into second and the two states into third and fourth,
        // which is not the parameter order.
        second = pendingImageLoads
        fifth = errorText
        sixth = animateHistoryEntries
    }

    /**
     * third and fourth are typed Serializable?. In variant 1 they hold the token and user id
     * Strings.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Serializable?,
        fourth: Serializable?,
        fifth: Any?,
        sixth: Any?,
        variant: Int
    ) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (this.variant) {
            0 -> {
                val player = this.first as ExoPlayer
                val pendingSwitch = this.second as (Boolean) -> Unit
                val deviceOrientationMode = this.third as MutableState<Boolean>
                val videoWarning = this.fourth as MutableState<String?>
                val orientationLockRequestId = this.sixth as MutableIntState
                val playbackMessage = this.fifth as MutableState<String?>
                val listener = `HomeWebBrowserVideoPlayerKt$HomeWebBrowserVideoPlayer$1$1$listener$1`(
                    deviceOrientationMode,
                    videoWarning,
                    player,
                    orientationLockRequestId,
                    playbackMessage
                )
                // The listener is added before prepare() so that it sees the state changes that
                // preparing triggers.
                player.addListener(listener)
                pendingSwitch(true)
                player.prepare()
                player.playWhenReady = true
                // The returned object is given the exact listener instance that was added,
                // together with player and pendingSwitch.
                `HomeWebBrowserVideoPlayerKt$HomeWebBrowserVideoPlayer$lambda$29$0$$inlined$onDispose$1`(
                    pendingSwitch,
                    player,
                    listener
                )
            }
            // Variant 1 slots hold the login device id (first), an optional precomputed contact
            // hash (second), the token (third), the user id (fourth), the display name (fifth) and
            // the invitation code (sixth). p1 must be a JsonObjectBuilder.
            1 -> {
                val loginDeviceId = this.first as String
                var contactHash = this.second as String?
                val displayName = this.fifth as String?
                val invitationCode = this.sixth as String?
                val body = p1 as JsonObjectBuilder
                body.put("login_device_id", loginDeviceId)
                // A captured hash wins. The token and user id are read only when second is null.
                if (contactHash == null) {
                    val token = this.third as String
                    val userId = this.fourth as String
                    // 从令牌载荷中读取与 userId 匹配的手机号并生成联系人哈希，任何失败都视为无值
                    contactHash = runCatching {
                        // A blank user id or a token over 65536 characters skips parsing and
                        // leaves the hash null. A token without exactly three dot-separated parts
                        // does the same.
                        if (!userId.isBlank() && token.length <= 65536) {
                            val parts = token.split('.')
                            if (parts.size == 3) {
                                val payload = Base642.decodeBase64UrlToString(parts[1])
                                if (payload != null) {
                                    val claims = Json.parseToJsonElement(payload).jsonObject
                                    // A hash is produced only when the id claim equals userId and
                                    // the phone claim is a JSON string. A numeric phone is
                                    // ignored.
                                    if (claims["id"]?.jsonPrimitive?.contentOrNull == userId) {
                                        val phone = claims["phone"]?.jsonPrimitive?.takeIf { it.isString }?.content
                                        if (phone != null) {
                                            return@runCatching CouponReferralUtil.hashContact(phone)
                                        }
                                    }
                                }
                            }
                        }
                        null
                    }.getOrNull()
                }
                // Absent optional values are left out of the body instead of being written as JSON
                // null.
                if (contactHash != null) {
                    body.put("invitee_contact_hash", contactHash)
                }
                if (displayName != null) {
                    body.put("invitee_display_name", displayName)
                }
                if (invitationCode != null) {
                    // Example: " ab12cd34 " is trimmed and uppercased to "AB12CD34". A code of any
                    // other length, or with other characters, makes requireNotNull throw
                    // IllegalArgumentException, so invoke fails instead of building the body.
                    val normalizedCode = requireNotNull(
                        invitationCode.trim()
                            .takeIf { matchesRegex("^[A-Za-z0-9]{8}$", it) }
                            ?.uppercase()
                    )
                    body.put("invitation_code", normalizedCode)
                }
                Unit
            }
            2 -> {
                val viewModel = this.first as WalletStore
                val isInvitationSheetOpen = this.third as MutableState<Any?>
                val modifier = this.fourth as MutableState<Any?>
                val pendingImageLoads = this.second as String
                val errorText = this.fifth as String?
                val animateHistoryEntries = this.sixth as Set<String>
                // p1 must be the LazyListScope the rows are emitted into.
                val scope = p1 as LazyListScope
                // all() is true for an empty list. The placeholder therefore shows when there are
                // no operations or only withdrawal_freeze ones, and only once loading has
                // finished.
                if (!viewModel.isLoading() &&
                    viewModel.currentState().operations.all { it.type == "withdrawal_freeze" }
                ) {
                    scope.item(content = WalletComposables.emptyListItem)
                }
                // Example: [withdrawal_freeze, deposit] gives no placeholder and one visible row.
                val visibleOperations = viewModel.currentState().operations.filter { it.type != "withdrawal_freeze" }
                val keyFactory = WalletLambdas(2)
                // Positionally these are the count, key function, content-type function and item
                // content of LazyListScope.items. All of them are built over the same filtered
                // list, so indices line up across them.
                scope.items(
                    visibleOperations.size,
                    IndexedItemMapper(3, visibleOperations, keyFactory),
                    SignalCancelAction(visibleOperations, 9),
                    composableLambdaInstance(
                        802480018,
                        true,
                        WalletItemListContent(
                            visibleOperations,
                            isInvitationSheetOpen,
                            modifier,
                            pendingImageLoads,
                            errorText,
                            viewModel,
                            animateHistoryEntries
                        )
                    )
                )
                // A footer row is appended after the operations only when the current state has a
                // footer.
                if (viewModel.currentState().footer != null) {
                    scope.item(
                        content = composableLambdaInstance(688623137, true, WalletComposableLambdaSet(viewModel, 2))
                    )
                }
                Unit
            }
            else -> BorderLogic.a(
                this.first as BorderLogic,
                this.second as RoundRect,
                this.third as Ref.FloatRef,
                this.fourth as Ref.ObjectRef<*>,
                this.fifth as Path,
                this.sixth as Brush,
                p1 as DrawScope
            )
        }
    }
}
