package com.bravador.ai.wallet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.first

/**
 * The cashback wallet (the shopping landing's 返现, ShoppingLandingDestination.Cashback): the balance, the WeChat
 * binding, a withdrawal, the withdrawal records and the balance history, all through one [WalletStore] for this
 * account. A withdrawal goes out only when the policy allows the amount (WithdrawalUtils.parseValidAmount) and the
 * bound WeChat is valid; an unsettled earlier request must be recovered first. [bindOnOpen] starts the WeChat
 * binding (or its check, when bound) as soon as the binding is known, as WalletBindingSyncEffect does.
 */
@Composable
fun walletScreen(userId: String, token: String, bindOnOpen: Boolean, onBack: () -> Unit) {
    val context = LocalContext.current
    val store = remember(userId, token) { WalletStore(context.applicationContext, token, userId) }
    DisposableEffect(store) { WalletStoreDisposable(store) }
    BackHandler(onBack = onBack)
    LaunchedEffect(store) {
        store.refresh()
        // The store runs one job at a time; the history waits until the first refresh is done.
        snapshotFlow { store.isBusy }.first { !it }
        store.loadLogs(false)
        snapshotFlow { store.isBusy }.first { !it }
        val binding = store.session
        if (bindOnOpen && binding != null) store.bind(if (binding.bound) "verify" else "bind")
    }
    val account = store.account
    val binding = store.session
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).statusBarsPadding().padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row {
            TextButton(onClick = onBack) { Text("返回") }
            Text("返现钱包", fontSize = 20.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 10.dp))
        }
        (store.error as? Exception)?.let { Text(WithdrawalUtils.toUserMessage(it), color = Color(0xFFD93025)) }
        store.message?.let { Text(it, color = Color(0xFF1A73E8)) }
        if (account == null) {
            Text(if (store.isBusy) "加载中…" else "钱包暂不可用", color = Color.Gray)
            TextButton(onClick = store::refresh) { Text("刷新") }
            return@Column
        }
        Text("可提现 ¥${WithdrawalUtils.formatCents(account.availableAmountFen)}", fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text("冻结中 ¥${WithdrawalUtils.formatCents(account.frozenAmountFen)}", color = Color.Gray)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                when {
                    binding == null -> "微信：查询中"
                    !binding.bound -> "微信：未绑定"
                    WithdrawalUtils.isExpiredOrRevoked(binding) -> "微信：授权已失效"
                    else -> "微信：" + (binding.nickname ?: "已绑定")
                },
                modifier = Modifier.padding(top = 12.dp),
            )
            if (binding != null) {
                val valid = WithdrawalUtils.isStatusValid(binding)
                TextButton(onClick = { store.bind(if (valid) "verify" else "bind") }, enabled = !store.isBusy) {
                    Text(if (valid) "验证微信" else "绑定微信")
                }
            }
        }
        val pending = store.confirmation
        if (pending != null && pending.withdrawalNo == null || store.initFailed) {
            // The result of an earlier request is unknown: it is read back (or resent) before anything else.
            Text("有一笔提现结果待确认", color = Color(0xFFB06000))
            TextButton(onClick = store::recover, enabled = !store.isBusy) { Text("查询提现结果") }
        } else if (WithdrawalUtils.isWithdrawable(account)) {
            OutlinedTextField(
                value = store.amount,
                onValueChange = store::setAmount,
                label = { Text("提现金额（元）") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            val allowed = WithdrawalUtils.parseValidAmount(store.amount, account) != null && WithdrawalUtils.isStatusValid(binding)
            TextButton(onClick = { store.apply(store.amount) }, enabled = allowed && !store.isBusy) { Text("提现到微信") }
        } else {
            Text("提现暂不可用，请稍后重试", color = Color.Gray)
        }
        Text("提现记录", fontWeight = FontWeight.Medium)
        if (store.orderPage.items.isEmpty()) Text("暂无提现记录", color = Color.Gray)
        store.orderPage.items.forEach { order ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("¥${WithdrawalUtils.formatCents(order.amountFen)}  ${order.statusLabel}")
                    Text(WithdrawalUtils.formatLocalTime(order.requestedAt), fontSize = 12.sp, color = Color.Gray)
                }
                if (order.isAwaitingReceipt) {
                    TextButton(onClick = { store.continueReceipt(order.withdrawalNo) }, enabled = !store.isBusy) { Text("确认收款") }
                }
                if (order.canCancel && !order.cancelRequested && !order.isFinished) {
                    TextButton(onClick = { store.cancel(order.withdrawalNo) }, enabled = !store.isBusy) { Text("撤销") }
                }
            }
        }
        if (store.orderPage.nextCursor != null) TextButton(onClick = { store.loadOrders(true) }) { Text("加载更多") }
        Text("收支明细", fontWeight = FontWeight.Medium)
        if (store.balanceInfo.items.isEmpty()) Text("暂无收支记录", color = Color.Gray)
        store.balanceInfo.items.forEach { item ->
            Column {
                Text("${item.rewardTitle ?: item.operationType}  ¥${WithdrawalUtils.formatCents(item.amountFen)}")
                Text(WithdrawalUtils.formatLocalTime(item.occurredAt), fontSize = 12.sp, color = Color.Gray)
            }
        }
        if (store.balanceInfo.next_cursor != null) TextButton(onClick = { store.loadLogs(true) }) { Text("加载更多") }
    }
}
