/*
 * Holds a wallet screen's state in Compose state and drives withdrawal, cancellation, receipt
 * confirmation, WeChat binding and paging through WalletApi. Each public action goes through run,
 * which refuses to start while another action is busy, launches the block on the main-thread
 * scope, stores any thrown error and then replays a deferred refresh. A withdrawal request that is
 * in flight is saved in SharedPreferences under a hash of the base URL and user id, so recover can
 * resume it after a restart. accept checks each fetched order against that saved request and
 * clears the request once the order finishes. Nearly every network step is followed by
 * requireSession, which aborts the action if the login changed meanwhile.
 */
package com.bravador.ai.wallet

import amount.WalletAmountGuard
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bravador.ai.auth.SessionStore
import java.security.MessageDigest
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Each store is tied to one token and user id, because requireSession compares the live session
 * against them. After a login change, any further action fails until a new store is built.
 */
internal class WalletStore(
    private val context: Context,
    private val token: String,
    private val userId: String,
) {
    /**
     * refresh sets this when it is called during a busy action; run's finally block clears it and
     * calls refresh once the busy flag is down.
     */
    var pendingRefresh = false
    private val baseUrl = "https://web.app.example".trimEnd('/')
    internal val api = WalletApi(baseUrl, token)
    private val preferences = context.getSharedPreferences("bravador_wallet_v1", Context.MODE_PRIVATE)
    private val storageKey: String
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and Main.immediate keeps
     * the Compose state writes on the main thread.
     */
    internal val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    private var accountState by mutableStateOf<WalletAccount?>(null)
    private var sessionState by mutableStateOf<WechatBinding?>(null)
    private var selectedOrderState by mutableStateOf<WalletOrder?>(null)
    private var orderPageState by mutableStateOf(WalletOrders(emptyList(), null))
    private var balanceInfoState by mutableStateOf(WalletOperations(emptyList(), null))
    private var pendingCountState by mutableStateOf(0)
    private var busyState by mutableStateOf(false)
    private var messageState by mutableStateOf<String?>(null)
    private var errorState by mutableStateOf<Throwable?>(null)
    private var confirmationState by mutableStateOf<PendingWithdrawal?>(null)
    private var amountState by mutableStateOf("")
    /**
     * version counts draft edits made through setAmount, and source holds the requestNo the draft
     * was submitted with. A finished withdrawal can therefore clear only a draft the user has not
     * edited since.
     */
    private val amountGuard = WalletAmountGuard()
    private var versionState by mutableStateOf(0)
    var logsReloadCount by mutableStateOf(0)
        private set
    /**
     * True when the saved request could not be parsed or failed validation. The store then starts
     * with no confirmation and with a message asking the user to refresh.
     */
    val initFailed: Boolean

    val account get() = accountState
    val session get() = sessionState
    val selectedOrder get() = selectedOrderState
    val orderPage get() = orderPageState
    val balanceInfo get() = balanceInfoState
    val confirmation get() = confirmationState
    val isBusy get() = busyState
    val message get() = messageState
    val error get() = errorState
    val amount get() = amountState

    init {
        // Hex SHA-256 of the base URL and user id joined by a newline, so each account on each
        // server has its own preference entry. The 32 digest bytes give a 64-character key.
        storageKey = MessageDigest.getInstance("SHA-256").digest(
            "$baseUrl\n$userId".toByteArray()
        ).joinToString("") { "%02x".format(it) }
        initFailed = try {
            confirmationState = preferences.getString(storageKey, null)
                ?.let { Json.decodeFromString(PendingWithdrawal.serializer(), it) }
            // A failed require lands in the catch below and discards the saved request, just as a
            // parse failure does.
            confirmation?.let {
                require(it.requestNo.matches(Regex("^[A-Za-z0-9_-]{1,64}$")))
                require(it.amountFen > 0)
                require(it.withdrawalNo?.isNotBlank() ?: true)
            }
            false
        } catch (error: Exception) {
            confirmationState = null
            messageState = "暂未确认提现结果，请刷新查询后再试"
            true
        }
    }

    /**
     * The order is always fetched fresh. accept then selects it, reconciles any saved request and
     * may reload the account.
     */
    fun select(no: String) {
        run(clearError = false) {
            accept(readOrder(no))
        }
    }

    fun bind(operation: String, onBound: () -> Unit = {}) {
        run(clearError = true) {
            // Any other operation value fails this check, and run stores the resulting error.
            check(operation == "bind" || operation == "verify")
            if (operation == "verify") {
                val current = session
                check(WithdrawalUtils.isStatusValid(current)) {
                    "提现暂不可用，请稍后重试"
                }
            }
            val code = WalletWechat.authorize(context)
            // The session is checked after the authorization screen returns and again after the
            // bind call, because the user could switch accounts while either one is pending.
            requireSession()
            val binding = api.bind(code)
            requireSession()
            setSession(binding)
            postMessage(if (operation == "verify") "当前微信与绑定微信一致" else "已绑定")
            if (WithdrawalUtils.isStatusValid(binding)) {
                onBound()
            }
        }
    }

    fun cancel(no: String?) {
        run(clearError = false) {
            // A null number sends no request, but run still sets the busy flag and clears the
            // message.
            if (no == null) return@run
            val order = readOrder(no)
            accept(order)
            // Orders that cannot be cancelled, already have a cancel pending, or are finished are
            // only refreshed, not cancelled again.
            if (!order.canCancel || order.cancelRequested || order.isFinished) return@run
            try {
                val cancelled = api.cancel(order.withdrawalNo)
                cancelled.requireMatching(order.withdrawalNo, order.amountFen)
                accept(cancelled)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The cancel may have gone through anyway; only report it if the order is still open.
                val latest = readOrder(order.withdrawalNo)
                accept(latest)
                if (!latest.isFinished && !latest.cancelRequested) {
                    throw e
                }
            }
        }
    }

    fun continueReceipt(no: String?) {
        run(clearError = false) {
            if (no != null) {
                launchConfirmation(no)
            }
        }
    }

    fun recover() {
        run(clearError = false) {
            val request = confirmation ?: return@run
            val withdrawalNo = request.withdrawalNo
            // Without a withdrawal number the request never got an order back, so it is resent
            // with the same requestNo; otherwise the known order is read again. strict is set only
            // when resending, so accept can match the saved request by amount and attach the new
            // number.
            val order = if (withdrawalNo != null) readOrder(withdrawalNo) else applyRequest(request)
            accept(order, request.withdrawalNo == null)
        }
    }

    fun loadLogs(more: Boolean) {
        run(clearError = false) {
            val page = api.logs(if (more) balanceInfo.next_cursor else null)
            requireSession()
            val items = if (more) {
                (balanceInfo.items + page.items).distinctBy { it.opLogNo }
            } else {
                page.items
            }
            balanceInfoState = page.copy(items = items)
            if (!more) {
                // The counter moves only on a full reload, never when a page is appended.
                logsReloadCount++
            }
        }
    }

    fun loadOrders(more: Boolean) {
        run(clearError = false) {
            val page = api.orders(if (more) orderPage.nextCursor else null)
            requireSession()
            val items = if (more) {
                (orderPage.items + page.items).distinctBy { it.withdrawalNo }
            } else {
                page.items
            }
            setOrderPage(page.copy(items = items))
        }
    }

    /**
     * The amount is in yuan text and becomes fen. For example "12.34" gives 1234, while "12.345"
     * moves to 1234.5 and longValueExact throws ArithmeticException, which run stores as the
     * error.
     */
    fun apply(amount: String) {
        val amountVersion = amountGuard.version
        // True when the submitted text equals the current draft.
        val draftChanged = amountState == amount
        if (isBusy) {
            postMessage("有一笔提现正在进行，请到「提现记录」中处理")
            return
        }
        run(clearError = false) {
            if (hasUnsettledOrder()) {
                postMessage("有一笔提现正在进行，请到「提现记录」中处理")
                return@run
            }
            // The request number is a random UUID without hyphens: 32 hex characters, which fits
            // the 1–64 character pattern checked in init.
            val request = PendingWithdrawal(
                UUID.randomUUID().toString().replace("-", ""),
                amount.toBigDecimal().movePointRight(2).longValueExact(),
                null,
            )
            // The request is saved before it is sent, so a crash or a lost response leaves a
            // record for recover to resend. If the commit fails, nothing is sent.
            saveConfirmation(request)
            // Remember which request the current draft was submitted with
            if (draftChanged && amountGuard.version == amountVersion) {
                amountGuard.source = request.requestNo
            }
            val order = applyRequest(request)
            // strict requires a saved confirmation and lets accept match it by amount, because the
            // request has no withdrawal number yet.
            accept(order, strict = true)
            launchConfirmation(order.withdrawalNo)
        }
    }

    /**
     * The saved request is dropped only when the error shows the order was not created and the
     * saved request is still this one; otherwise recover can retry it. The error is rethrown in
     * every case.
     */
    private suspend fun applyRequest(request: PendingWithdrawal) = try {
        api.apply(request)
    } catch (error: WalletRequestException) {
        requireSession()
        if (error.rejectsUncreated(request) && confirmation == request) {
            saveConfirmation(null)
        }
        throw error
    }

    /**
     * Pages through all orders until one is unfinished (true) or the cursor runs out (false). Only
     * the first page is written to the visible list.
     */
    private suspend fun hasUnsettledOrder(): Boolean {
        val seenCursors = LinkedHashSet<String>()
        var cursor: String? = null
        while (true) {
            val page = api.orders(cursor)
            requireSession()
            if (cursor == null) {
                setOrderPage(page)
            }
            if (page.items.any { !it.isFinished }) {
                return true
            }
            cursor = page.nextCursor
            // A blank or repeated cursor would page forever
            if (cursor != null && (cursor.isBlank() || !seenCursors.add(cursor))) {
                throw IllegalStateException("暂时无法查询提现结果，请稍后再试。原提现单已保留，无需重新申请。")
            }
            if (cursor == null) {
                return false
            }
        }
    }

    private suspend fun launchConfirmation(withdrawalNo: String) {
        val order = readOrder(withdrawalNo)
        accept(order)
        if (!order.isAwaitingReceipt) return
        try {
            val ticket = api.confirmation(withdrawalNo)
            requireSession()
            WalletWechat.launchMerchantTransfer(context, ticket)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            val latest = readOrder(withdrawalNo)
            accept(latest)
            if (!latest.isFinished) {
                throw error
            }
        }
    }

    /**
     * The error is returned instead of thrown, so refresh can try every part. A login change still
     * escapes, because requireSession in the catch throws its own exception.
     */
    private suspend fun refreshPart(block: suspend () -> Unit): Exception? = try {
        requireSession()
        block()
        null
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        requireSession()
        error
    }

    private fun setSession(value: WechatBinding?) {
        sessionState = value
    }

    suspend fun accept(order: WalletOrder, strict: Boolean = false, select: Boolean = true) {
        requireSession()
        // When strict, any saved request counts as pending; otherwise only one carrying this
        // order's number counts.
        val pending = confirmation?.takeIf { strict || it.withdrawalNo == order.withdrawalNo }
        if (strict && pending == null) {
            throw IllegalStateException("暂未确认提现结果，请刷新查询后再试")
        }
        order.requireMatching(pending?.withdrawalNo, pending?.amountFen)
        val orderNo = order.withdrawalNo
        // The account and list are reloaded only when the order has just finished, not when the
        // selected order was already shown as finished.
        val refreshAccount = order.isFinished &&
            !(selectedOrder?.withdrawalNo == orderNo && selectedOrder?.isFinished == true)
        val refreshList = pending != null || select &&
            !(selectedOrder?.withdrawalNo == orderNo && selectedOrder?.isFinished == true)
        if (select) {
            selectedOrderState = order
        }
        // Replaces the order in the loaded page; an order that is not on the page is not added.
        val nextItems = orderPage.items.map { if (it.withdrawalNo == orderNo) order else it }
        setOrderPage(orderPage.withItems(nextItems))
        // A finished order clears the saved request. An open one rewrites it with the order
        // number, so recover rereads the order instead of resending.
        confirmation?.takeIf {
            it.withdrawalNo == orderNo ||
                (strict && it.withdrawalNo == null && it.amountFen == order.amountFen)
        }?.let {
            saveConfirmation(if (order.isFinished) null else PendingWithdrawal(it.requestNo, it.amountFen, orderNo))
        }
        pending?.let { current ->
            val final = order.status
            // The draft is emptied only on success and only if it is still linked to this request;
            // a failed order keeps the amount so the user can retry.
            if (order.isFinished && amountGuard.source == current.requestNo) {
                amountGuard.source = null
                if (final == "succeeded") setAmount("")
            }
        }
        if (refreshList) postMessage(order.statusLabel)
        if (!refreshAccount) return
        val nextAccount = api.account()
        requireSession()
        accountState = nextAccount
        val nextPage = api.orders(null)
        requireSession()
        setOrderPage(nextPage)
    }

    /**
     * Passing null as the amount means only the withdrawal number is checked.
     */
    suspend fun readOrder(withdrawalNo: String): WalletOrder {
        requireSession()
        val order = api.order(withdrawalNo)
        requireSession()
        order.requireMatching(withdrawalNo, null)
        return order
    }

    fun refresh() {
        // A refresh requested while busy is deferred, not dropped.
        if (isBusy) {
            pendingRefresh = true
            return
        }
        run(clearError = false) {
            val accountError = refreshPart {
                val nextAccount = api.account()
                requireSession()
                accountState = nextAccount
            }
            val ordersError = refreshPart {
                val nextPage = api.orders(null)
                requireSession()
                setOrderPage(nextPage)
            }
            // The WeChat binding is read too: binding, verifying and withdrawing go by it.
            val bindingError = refreshPart {
                val binding = api.binding()
                requireSession()
                setSession(binding)
            }
            (accountError ?: ordersError ?: bindingError)?.let { throw it }
        }
    }

    /**
     * Takes a fresh SessionStore snapshot on each call and fails unless the user is logged in with
     * the same user id, token and base URL.
     */
    private suspend fun requireSession() {
        val session = SessionStore(context).snapshot()
        if (!session.isLoggedIn ||
            session.userId != userId ||
            session.getAccessToken() != token ||
            "https://web.app.example".trimEnd('/') != baseUrl
        ) {
            throw IllegalStateException("登录状态已变化，请重新进入钱包")
        }
    }

    fun run(clearError: Boolean, block: suspend () -> Unit) {
        // A second action while busy is ignored without any message; apply and refresh check
        // isBusy first so they can post a message or defer.
        if (isBusy) return
        busyState = true
        messageState = null
        if (clearError) errorState = null
        scope.launch {
            try {
                block()
            } catch (error: Throwable) {
                errorState = error
            } finally {
                busyState = false
                if (pendingRefresh) {
                    pendingRefresh = false
                    refresh()
                }
            }
        }
    }

    /**
     * commit writes synchronously, and the in-memory confirmation changes only after the write
     * succeeds, so memory never holds a request that disk lacks.
     */
    fun saveConfirmation(value: PendingWithdrawal?) {
        val editor = preferences.edit()
        val saved = if (value == null) {
            editor.remove(storageKey)
        } else {
            editor.putString(
                storageKey,
                Json.encodeToString(PendingWithdrawal.serializer(), value),
            )
        }.commit()
        if (!saved) {
            throw IllegalStateException("暂未确认提现结果，请刷新查询后再试")
        }
        confirmationState = value
    }

    fun setOrderPage(value: WalletOrders) {
        orderPageState = value
    }

    fun setAmount(value: String) {
        if (amountState != value) {
            amountState = value
            // Any real change bumps the version and unlinks the draft from the submitted request.
            amountGuard.version++
            amountGuard.source = null
        }
    }

    fun postMessage(value: String) {
        messageState = value
        versionState += 1
    }

}
