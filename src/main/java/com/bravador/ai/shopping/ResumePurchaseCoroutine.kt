/*
 * Resumes a pending purchase. It first checks the saved purchase against the current session owner
 * and against the persisted copy. It may then finish an outstanding authorization callback and
 * asks the api for the promotion result. From that result it opens the returned link, starts a new
 * authorization, or shows a message. Because the session can change during each suspending network
 * call, the isValidFor check runs again after each one. Any failed check clears the persisted
 * copy, sets activity.pending to null and shows a message. Storage calls run on Dispatchers.IO,
 * and busy is reset in the finally block on every exit.
 */
package com.bravador.ai.shopping

import androidx.lifecycle.Lifecycle
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.chat.tryStartChatWebPreviewExternalActivity
import com.bravador.ai.savings.MiniProgramLauncher
import com.bravador.ai.savings.SavingsMiniProgramDestination
import com.bravador.ai.savings.dispatchSavingsLink
import com.bravador.ai.savings.parseSavingsLink
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Implementing the suspend function type lets an instance be passed wherever a suspend
 * (CoroutineScope) -> Unit block is expected. The scope argument is never used.
 */
internal class ResumePurchaseCoroutine(
    private val activity: JdPurchaseAuthorizationActivity,
    private val original: JdPendingPurchase,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            var session = activity.sessions.snapshot()
            // ownerOf returns null when logged out, and isValidFor receives that null together
            // with the current wall-clock time.
            if (!original.isValidFor(ownerOf(session), System.currentTimeMillis())) {
                withContext(kotlinx.coroutines.Dispatchers.IO) { activity.clearForResume() }
                activity.pending = null
                activity.show("本次购买已过期或账号发生变化，请重新选择商品。")
                return
            }
            val current = withContext(kotlinx.coroutines.Dispatchers.IO) { activity.loadForResume() }
            // The comparison uses equals on JdPendingPurchase, so the flow stops if the stored
            // purchase was replaced or cleared after this coroutine started.
            if (current != original) {
                withContext(kotlinx.coroutines.Dispatchers.IO) { activity.clearForResume() }
                activity.pending = null
                activity.show("本次购买已过期或账号发生变化，请重新选择商品。")
                return
            }
            val authorization = original.authorization
            val callbackNow = activity.callback
            val state = authorization.state
            val code = callbackNow?.code
            // The authorization is finished only when both a state and a callback code exist.
            // Otherwise the flow goes straight to promotionResult.
            if (state != null && code != null) {
                val result = activity.api.finishAuthorization(
                    session.getAccessToken(),
                    state,
                    code,
                    authorization.verifier!!,
                )
                // A null value counts as failure. The callback is cleared only on success, so a
                // failed attempt keeps it for a retry.
                if (result.value == true) {
                    activity.callback = null
                } else {
                    activity.show(result.message ?: "京东绑定暂未完成，请继续重试绑定，或取消后重新购买。")
                    return
                }
            }
            // A fresh snapshot is taken because the session may change during finishAuthorization.
            // The token for the next call comes from this snapshot.
            session = activity.sessions.snapshot()
            if (!original.isValidFor(ownerOf(session), System.currentTimeMillis())) {
                withContext(kotlinx.coroutines.Dispatchers.IO) { activity.clearForResume() }
                activity.pending = null
                activity.show("本次购买已过期或账号发生变化，请重新选择商品。")
                return
            }
            val linkResult = activity.api.promotionResult(
                session.getAccessToken(),
                original.purchaseToken,
                isJdInstalled(activity),
            )
            // The check is repeated after promotionResult, using a snapshot taken after that call
            // returned.
            val refreshed = activity.sessions.snapshot()
            if (!original.isValidFor(ownerOf(refreshed), System.currentTimeMillis())) {
                withContext(kotlinx.coroutines.Dispatchers.IO) { activity.clearForResume() }
                activity.pending = null
                activity.show("本次购买已过期或账号发生变化，请重新选择商品。")
                return
            }
            when (val target = linkResult.value) {
                is Ready -> {
                    // Open the link only once the activity is resumed and the purchase is still current.
                    while (true) {
                        // This suspends until the lifecycle reaches RESUMED, and it returns at
                        // once if the activity is already resumed.
                        activity.lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.RESUMED) }
                        val snap = activity.sessions.snapshot()
                        if (!original.isValidFor(ownerOf(snap), System.currentTimeMillis()) ||
                            withContext(kotlinx.coroutines.Dispatchers.IO) { activity.loadForResume() } != original
                        ) {
                            withContext(kotlinx.coroutines.Dispatchers.IO) { activity.clearForResume() }
                            activity.pending = null
                            activity.show("本次购买已过期或账号发生变化，请重新选择商品。")
                            return
                        }
                        withContext(kotlinx.coroutines.Dispatchers.IO) { activity.clearForResume() }
                        val snap2 = activity.sessions.snapshot()
                        if (!original.isValidFor(ownerOf(snap2), System.currentTimeMillis())) {
                            activity.pending = null
                            activity.show("本次购买已过期或账号发生变化，请重新选择商品。")
                            return
                        }
                        // The activity may have paused during the suspending IO call above, so the
                        // live state is read again here.
                        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            withContext(kotlinx.coroutines.Dispatchers.IO) { activity.saveForResume(original) }
                            continue
                        }
                        break
                    }
                    activity.pending = null
                    // The callbacks passed to dispatchSavingsLink write into opened, so it records
                    // the result of whichever launch path ran.
                    val opened = Ref.BooleanRef()
                    val link = parseSavingsLink(target.url)
                    // Any link that parseSavingsLink cannot recognise goes straight to the
                    // browser.
                    if (link == null) {
                        opened.element = activity.openBrowser(target.url)
                    } else {
                        // The last two handlers ignore their inputs and leave opened false, so
                        // those paths end with the retry message.
                        dispatchSavingsLink(
                            link,
                            { url: String -> openWithFallback(activity, opened, url) },
                            { destination: SavingsMiniProgramDestination -> tryDeepLink(activity, opened, destination) },
                            { url: String -> openBrowserResult(activity, opened, url) },
                            { _: String, _: String -> },
                            {},
                        )
                    }
                    if (opened.element) {
                        activity.finish()
                        return
                    }
                    activity.pending = original
                    withContext(kotlinx.coroutines.Dispatchers.IO) { activity.saveForResume(original) }
                    activity.show("链接获取失败，请重试")
                    return
                }
                is Authorization -> {
                    // A callback was already processed in this run, so the flow shows a message
                    // instead of launching another authorization.
                    if (callbackNow != null) {
                        activity.show("京东绑定尚未完成，请重新点击商品购买或联系客服。")
                        return
                    }
                    // The purchase is stored with the new authorization before launching, so a
                    // later resume reloads it with its state and verifier.
                    val f1 = original.withAuthorization(target)
                    withContext(kotlinx.coroutines.Dispatchers.IO) { activity.saveForResume(f1) }
                    activity.pending = f1
                    activity.launchAuthorization(target.url)
                    return
                }
                null -> {
                    activity.show(linkResult.message ?: "链接获取失败，请重试")
                    return
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine ends normally, while other exceptions,
            // such as a null verifier, show a generic message.
            if (e is CancellationException) {
                throw e
            }
            activity.show("未能完成京东授权，请重新点击商品购买。")
        } finally {
            activity.busy = false
        }
    }

    companion object {
        /**
         * A logged-in session maps to an owner built from its userId and a fixed origin string,
         * and a logged-out session yields null.
         */
        fun ownerOf(session: SessionSnapshot): JdPurchaseOwner? {
            if (session.isLoggedIn) {
                val userId = session.userId
                return JdPurchaseOwner(userId, "https://web.acme.example")
            }
            return null
        }

        /**
         * The launch result is written to the shared ref and also returned to the dispatcher.
         */
        fun openWithFallback(
            activity: JdPurchaseAuthorizationActivity,
            ref: Ref.BooleanRef,
            url: String,
        ): Boolean {
            ref.element = activity.tryStartChatWebPreviewExternalActivity(url)
            return ref.element
        }

        /**
         * The result is reported only through the ref.
         */
        fun openBrowserResult(
            activity: JdPurchaseAuthorizationActivity,
            ref: Ref.BooleanRef,
            url: String,
        ) {
            ref.element = activity.openBrowser(url)
        }

        /**
         * This records whether the mini program launched, so the caller can decide whether to
         * finish the activity.
         */
        fun tryDeepLink(
            activity: JdPurchaseAuthorizationActivity,
            ref: Ref.BooleanRef,
            dest: SavingsMiniProgramDestination,
        ): Boolean {
            ref.element = MiniProgramLauncher.launchMiniProgram(activity, dest)
            return ref.element
        }
    }
}
