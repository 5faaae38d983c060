package com.bravador.ai.wallet

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import draft.AmountGuard
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class WalletStore(
    private val context: Context,
    private val api: WalletApi,
    private val scope: CoroutineScope,
    private val amountGuard: AmountGuard
) {
    private val session = MutableStateFlow<WechatBinding?>(null)
    private val account = MutableStateFlow<WalletAccount?>(null)
    private val balanceLogs = MutableStateFlow(WalletOperationPage(emptyList(), null))
    private val withdrawalOrders = MutableStateFlow(WithdrawalOrderPage(emptyList(), null))

    // Set when a withdrawal request failed without a known outcome; blocks new requests.
    private var resultUnknown = false

    // A refresh asked for while another action was still running.
    private var refreshQueued = false

    var pendingConfirmation by mutableStateOf<PendingWithdrawalConfirmation?>(null)
        private set
    var selectedOrder by mutableStateOf<WithdrawalOrder?>(null)
        private set
    var logsReloadCount by mutableStateOf(0)
        private set
    var bindingError by mutableStateOf<String?>(null)
        private set
    val currentSession: WechatBinding? get() = session.value
    val currentAccount: WalletAccount? get() = account.value
    val currentBalanceLogs: WalletOperationPage get() = balanceLogs.value
    val currentWithdrawalOrders: WithdrawalOrderPage get() = withdrawalOrders.value

    var busy by mutableStateOf(false)
        private set
    var message by mutableStateOf("")
        private set

    fun postMessage(value: String) {
        message = value
    }

    fun setOrderPage(value: WithdrawalOrderPage) {
        withdrawalOrders.value = value
    }

    fun saveConfirmation(value: PendingWithdrawalConfirmation) {
        pendingConfirmation = value
    }

    /**
     * Every action checks the session first and shows busy until it ends. A refresh asked for
     * meanwhile runs once the action finishes, if the scope is still active.
     */
    private fun run(bindingAttempt: Boolean = false, action: suspend () -> Unit) {
        busy = true
        scope.launch {
            try {
                requireSession()
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val text = errorMessage(e)
                if (bindingAttempt) {
                    bindingError = text
                }
                postMessage(text)
            } finally {
                busy = false
                // The flag is cleared before refresh() so the queued refresh is not queued again.
                if (refreshQueued && scope.isActive) {
                    refreshQueued = false
                    refresh()
                }
            }
        }
    }

    fun select(no: String) {
        run {
            accept(readOrder(no))
        }
    }

    fun bind(operation: String, onBound: () -> Unit = {}) {
        run(bindingAttempt = true) {
            check(operation == "bind" || operation == "verify")
            if (operation == "verify") {
                val current = currentSession
                check(current != null && current.canWithdraw) {
                    "提现暂不可用，请稍后重试"
                }
            }
            val code = WechatAuthorizer.authorize(context)
            requireSession()
            val binding = api.bindWechat(code)
            requireSession()
            session.value = binding
            postMessage(if (operation == "verify") "当前微信与绑定微信一致" else "已绑定")
            if (binding.canWithdraw) {
                onBound()
            }
        }
    }

    fun apply(amount: String) {
        // The draft revision and ownership are captured when apply() is called, before the
        // coroutine runs. The later check then detects edits made while the request was being
        // prepared.
        val draftRevision = amountGuard.revision
        val ownsDraft = amountGuard.requestId == null
        run {
            // This stays blocked until an order from the pending request is accepted, which clears
            // the flag.
            check(!resultUnknown) { "暂未确认提现结果，请刷新查询后再试" }
            if (pendingConfirmation != null) {
                postMessage("有一笔提现正在进行，请到「提现记录」中处理")
                return@run
            }
            // Only the first page of orders is checked, and any order that is not finished blocks
            // a new request.
            if (hasUnsettledOrder()) {
                postMessage("有一笔提现正在进行，请到「提现记录」中处理")
                return@run
            }
            // Authorization is reset and the session cleared, so the request below is checked
            // against freshly loaded binding state.
            WechatAuthorizer.reset(context)
            session.value = null
            val binding = api.getBinding()
            requireSession()
            session.value = binding
            check(binding.canWithdraw) { "提现暂不可用，请稍后重试" }
            check(isBindingReady(binding)) {
                if (needsReauthorization(binding)) {
                    "微信授权未完成，请重新授权；若仍失败，请稍后再试"
                } else {
                    "微信绑定暂时无法完成，请稍后再试"
                }
            }
            val latestAccount = api.getAccount()
            requireSession()
            account.value = latestAccount
            val amountFen = parseAmountFen(amount, latestAccount)
                ?: throw IllegalStateException("请输入符合提现额度的金额，最多两位小数")
            val requestId = UUID.randomUUID().toString()
            val request = PendingWithdrawalConfirmation(amountFen, requestId, null)
            // The confirmation is stored before sending. If the send fails, recover() or refresh()
            // resends it with the same requestId.
            saveConfirmation(request)
            if (ownsDraft) {
                // Only tie the request to the draft if it was not edited meanwhile.
                if (amountGuard.revision == draftRevision) {
                    amountGuard.requestId = requestId
                }
            }
            // Accepting the order as the request's answer clears pendingConfirmation and
            // resultUnknown.
            val order = applyRequest(request)
            accept(order, true)
            if (order.canStartReceiptConfirmation()) {
                launchConfirmation(order.withdrawalNo)
            }
        }
    }

    fun cancel(no: String?) {
        run {
            if (no == null) return@run
            val order = readOrder(no)
            accept(order)
            if (!order.cancellable || order.cancelling || order.isFinished()) return@run
            try {
                val cancelled = api.cancelWithdrawal(order.withdrawalNo)
                cancelled.checkMatches(order.withdrawalNo, order.amountFen)
                accept(cancelled)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The cancel may have gone through anyway; only report it if the order is still open.
                val latest = readOrder(order.withdrawalNo)
                accept(latest)
                if (!latest.isFinished() && !latest.cancelling) {
                    throw e
                }
            }
        }
    }

    fun continueReceipt(no: String?) {
        run {
            if (no != null) {
                launchConfirmation(no)
            }
        }
    }

    fun recover() {
        run {
            val request = pendingConfirmation ?: return@run
            val withdrawalNo = request.withdrawalNo
            // Without a withdrawal number the result of the earlier send is unknown, so the same
            // request is sent again; otherwise the order is read back.
            val order = if (withdrawalNo != null) readOrder(withdrawalNo) else applyRequest(request)
            accept(order, request.withdrawalNo == null)
        }
    }

    fun refresh() {
        // A refresh during another action is deferred instead of running alongside it.
        if (busy) {
            refreshQueued = true
            return
        }
        run {
            // All four parts run even if some fail. Only the first error is rethrown after all
            // have been tried.
            val errors = arrayOf(
                refreshPart {
                    // Here a pending request without an order number is resent, without opening it
                    // as the selected order.
                    pendingConfirmation?.takeIf { it.withdrawalNo == null }?.let {
                        accept(applyRequest(it), true, false)
                    }
                    val pendingNo = pendingConfirmation?.withdrawalNo
                    val selectedNo = selectedOrder?.withdrawalNo
                    // Pending and selected numbers may match, so each order is read only once.
                    // Only the selected one updates the detail view.
                    for (no in listOfNotNull(pendingNo, selectedNo).distinct()) {
                        accept(readOrder(no), showDetail = selectedOrder?.withdrawalNo == no)
                    }
                },
                refreshPart {
                    val latestAccount = api.getAccount()
                    requireSession()
                    account.value = latestAccount
                },
                refreshPart {
                    val page = api.getWithdrawalOrders(null)
                    requireSession()
                    setOrderPage(page)
                },
                refreshPart {
                    try {
                        val binding = api.getBinding()
                        requireSession()
                        if (currentSession != binding) {
                            session.value = binding
                        }
                    } catch (e: Exception) {
                        // When the binding cannot be loaded, the session is cleared instead of
                        // keeping stale binding data.
                        requireSession()
                        session.value = null
                        throw e
                    }
                }
            )
            errors.filterNotNull().firstOrNull()?.let { throw it }
        }
    }

    fun loadLogs(more: Boolean) {
        run {
            val page = api.getBalanceLogs(if (more) currentBalanceLogs.cursor else null)
            requireSession()
            val items = if (more) {
                (page.items + currentBalanceLogs.items).distinctBy { it.id }
            } else {
                page.items
            }
            balanceLogs.value = page.copy(items = items)
            // The reload count changes only on a full reload, not when more items are appended.
            if (!more) {
                logsReloadCount++
            }
        }
    }

    fun loadOrders(more: Boolean) {
        run {
            val page = api.getWithdrawalOrders(if (more) currentWithdrawalOrders.cursor else null)
            requireSession()
            val items = if (more) {
                (page.items + currentWithdrawalOrders.items).distinctBy { it.withdrawalNo }
            } else {
                page.items
            }
            setOrderPage(page.copy(items = items))
        }
    }

    private suspend fun requireSession() {
        api.requireSession()
    }

    private suspend fun readOrder(no: String): WithdrawalOrder {
        val order = api.getWithdrawal(no)
        requireSession()
        return order
    }

    // fromRequest: the order answers the pending request; showDetail: open it as the selected order.
    private suspend fun accept(
        order: WithdrawalOrder,
        fromRequest: Boolean = false,
        showDetail: Boolean = true
    ) {
        requireSession()
        // Only an order that answers the pending request may clear the unknown-result block.
        if (fromRequest) {
            pendingConfirmation = null
            resultUnknown = false
        }
        val page = currentWithdrawalOrders
        // The order moves to the front and replaces any older copy with the same number. The list
        // never holds a number twice.
        setOrderPage(
            page.copy(items = listOf(order) + page.items.filter { it.withdrawalNo != order.withdrawalNo })
        )
        if (showDetail) {
            selectedOrder = order
        }
    }

    private suspend fun hasUnsettledOrder(): Boolean {
        val page = api.getWithdrawalOrders(null)
        requireSession()
        return page.items.any { !it.isFinished() }
    }

    private suspend fun applyRequest(request: PendingWithdrawalConfirmation): WithdrawalOrder {
        val order = try {
            api.applyWithdrawal(request.amountFen, request.requestId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any failure other than cancellation leaves the outcome unknown, because the server
            // may still have created the order.
            resultUnknown = true
            throw e
        }
        requireSession()
        return order
    }

    private suspend fun launchConfirmation(no: String) {
        val order = readOrder(no)
        accept(order)
        if (!order.canStartReceiptConfirmation()) return
        val confirmation = api.getReceiptConfirmation(no)
        requireSession()
        WechatAuthorizer.confirmReceipt(context, confirmation)
        // The order is read again after receipt confirmation so the shown state reflects its
        // result.
        accept(readOrder(no))
    }

    /**
     * Returns null on success and the error otherwise, so one failing part does not stop the
     * others.
     */
    private suspend fun refreshPart(block: suspend () -> Unit): Exception? =
        try {
            block()
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e
        }
}
