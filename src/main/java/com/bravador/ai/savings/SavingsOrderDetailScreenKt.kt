/*
 * Renders a savings order's detail page in Compose. SavingsOrderDetailScreen builds an API client
 * and a SavingsOrderDetailStore, and calls loadSavingsOrderDetail whenever the store, the order
 * number or a local reload counter changes. It feeds the store's order, loading and error states
 * into SavingsOrderDetailBody. The body stacks a loading indicator, an error with a retry button
 * and, when an order is present, SavingsOrderDetailContent. That content shows the purchase card,
 * the reward rows from SavingsCouponsContainer and an explanation built from the order's flags,
 * and copy taps on the card show a short toast.
 */
package com.bravador.ai.savings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.wallet.WalletLoadingIndicator
import com.bravador.ai.wallet.WalletToast
import com.bravador.ai.wallet.WalletTopBar
import com.bravador.ai.wallet.bodyTextStyle
import com.bravador.ai.wallet.textStyle
import kotlinx.coroutines.delay

/**
 * The loading, error and order sections are not exclusive, so a caller that passes an order and a
 * message while loading gets all three, stacked in this order. The inner column is capped at 600dp
 * and the outer Box centres it, so on wide screens it stays a centred strip.
 */
@Composable
fun SavingsOrderDetailBody(
    order: SavingsOrder?,
    isLoading: Boolean,
    message: String?,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 600.0.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.0.dp, vertical = 16.0.dp),
            verticalArrangement = Arrangement.spacedBy(12.0.dp),
        ) {
            if (isLoading) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.0.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    WalletLoadingIndicator()
                    Text("正在加载…", style = bodyTextStyle())
                }
            }
            if (message != null) {
                Text(
                    message,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = textStyle(15, 19),
                    textAlign = TextAlign.Center,
                )
                // Retry is disabled while loading, so a tap during a reload cannot start another
                // one through onRetry.
                TextButton(
                    onClick = onRetry,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    enabled = !isLoading,
                ) { Text("重试") }
            }
            order?.let { SavingsOrderDetailContent(it) }
        }
    }
}

@Composable
fun SavingsOrderDetailContent(order: SavingsOrder) {
    // copiedTick counts copy taps and copied drives the toast. Each tap changes the key of the
    // effect below, which cancels a running delay and starts a new one. Taps 1 second apart
    // therefore keep the toast up until 1.6 seconds after the last tap.
    var copiedTick by remember { mutableIntStateOf(0) }
    var copied by remember { mutableStateOf(false) }
    val tick = copiedTick
    LaunchedEffect(tick) {
        // The initial key of 0 is skipped, so no toast appears on first composition.
        if (tick > 0) {
            copied = true
            delay(1600)
            copied = false
        }
    }
    val imageBackground = orderColor("#D9D9DC", "#414145")
    val density = LocalDensity.current
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.0.dp),
        ) {
            SavingsPurchaseOrderCard(order, onCopy = { copiedTick += 1 })
            Surface(shape = RoundedCornerShape(13.0.dp), color = orderSurface()) {
                SavingsCouponsContainer(order, density, imageBackground)
            }
            // Parts are appended in a fixed order with no separators. For example, a frozen
            // Meituan order with a sync warning gets the base sentence, then the frozen note, the
            // Meituan settlement note and the retry note. The sync warning counts whether it is
            // set on the order or on its Meituan part.
            val explanation = buildString {
                append("奖励金额不等于可提现余额，实际可提现金额以钱包为准。")
                if (order.rewardStatus == "frozen") append("待结算奖励暂时不能提现。预计可提现时间仅供参考，是否已结算请查看奖励状态，可提现金额以钱包为准。")
                if (order.meituan != null) append("每张券按实际完成的月份（北京时间）结算，预计从次月15日起由平台确认。确认前为待结算奖励，确认后转入可提现余额。返还100%联盟佣金，实际金额以最终结算为准。")
                if (order.reviewRequired) append("返现待核对")
                if (order.syncWarning || order.meituan?.syncWarning == true) append("订单同步或资金处理待重试，当前余额以钱包为准。")
            }
            Text(
                "说明：$explanation",
                modifier = Modifier.padding(horizontal = 13.0.dp),
                color = orderMetadataColor(),
                style = textStyle(12, 17).copy(
                    lineHeight = 17.sp,
                    letterSpacing = (-0.35).sp,
                ),
            )
        }
        // The toast is drawn after the column inside the same centred Box, so it overlays the
        // middle of the content.
        if (copied) WalletToast("已复制")
    }
}

/**
 * The remembered client is keyed on every input, so a changed token, user, provider or flag builds
 * a new client. That in turn gives a new store and a reset reload counter.
 */
@Composable fun SavingsOrderDetailScreen(
    orderNo: String,
    token: String,
    userId: String,
    provider: String,
    wrapperAuth: Boolean,
    debug: Boolean = false,
    onBack: () -> Unit,
) {
    // The application context is used, so the session lambda kept by the store holds no reference
    // to the activity's context.
    val context = LocalContext.current.applicationContext
    val baseUrl = "https://web.rewards-portal.example".trimEnd('/')
    val api = remember(baseUrl, token, userId, provider, wrapperAuth, debug) {
        SavingsOrderApi(
            origin = baseUrl,
            token = token,
            provider = provider,
            skipHashCheck = wrapperAuth,
            useProviderFlow = debug,
        )
    }
    val model = remember(api, userId) {
        // hasSession is a lambda, so the session check runs each time the store invokes it, not
        // once when the store is created.
        SavingsOrderDetailStore(service = api, hasSession = { isSavingsOrderSessionValid(context, userId, token, "https://web.example") })
    }
    // Incrementing loadTick restarts the effect on the next line and so starts a fresh load. The
    // counter resets to 0 when the store or order number changes, and that change restarts the
    // effect anyway.
    var loadTick by remember(model, orderNo) { mutableIntStateOf(0) }
    LaunchedEffect(model, orderNo, loadTick) { loadSavingsOrderDetail(model, orderNo) }
    // The effect restarts when the store or client is replaced, disposing the previous run first.
    // It also disposes when the screen leaves composition.
    DisposableEffect(model, api, effect = SavingsDisposeCallback(model, api))
    BackHandler(onBack = onBack)
    Column(
        modifier = Modifier.fillMaxSize().background(orderCanvas()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The trailing action is disabled while loading, and its click handler also rechecks the
        // loading state before bumping the reload counter.
        WalletTopBar(
            title = "订单详情",
            onBack = onBack,
            onTrailingClick = { if (!model.loading.value) loadTick += 1 },
            trailingEnabled = !model.loading.value,
        )
        // weight(1f) gives the body all the height under the top bar. navigationBarsPadding keeps
        // the scrolling content clear of the system navigation bar.
        SavingsOrderDetailBody(
            order = model.order.value,
            isLoading = model.loading.value,
            message = model.errorMessage.value,
            onRetry = { loadTick += 1 },
            modifier = Modifier
                .weight(1.0f)
                .navigationBarsPadding(),
        )
    }
}

/**
 * The order's reward rows under its card (written from SavingsOrderDetailContent's call): the reward (or its estimate),
 * the activity, when it can be withdrawn and when the order was last updated, then each order line and each Meituan
 * voucher, parted by hairlines of [dividerColor].
 */
@Composable
internal fun SavingsCouponsContainer(order: SavingsOrder, density: androidx.compose.ui.unit.Density, dividerColor: androidx.compose.ui.graphics.Color) {
    val secondary = orderMetadataColor()
    // Optional fields add a row only when present, so the number of rows, and with it the number
    // of dividers, varies per order.
    val rows = buildList {
        add("返现金额" to "${com.bravador.ai.wallet.WithdrawalUtils.formatCents(order.rewardAmountFen)}元")
        order.estimatedRewardAmountFen?.let { add("预计返现" to "${com.bravador.ai.wallet.WithdrawalUtils.formatCents(it)}元") }
        order.activityName?.takeIf { it.isNotBlank() }?.let { add("活动" to it) }
        order.estimatedWithdrawableAt?.let { add("预计可提现" to com.bravador.ai.wallet.WithdrawalUtils.formatLocalTime(it)) }
        order.meituan?.let { add("奖励状态" to it.getCashbackStatusLabel()) }
        order.updatedAt?.let { add("更新时间" to com.bravador.ai.wallet.WithdrawalUtils.formatLocalTime(it)) }
        // Each line is labelled by copying the order with that line's status and reusing the
        // order's status label function. A missing title falls back to a fixed placeholder.
        order.lines.forEach { line ->
            add((line.orderTitle ?: "商品名称暂不可用") to "${order.copy(orderStatus = line.orderStatus).getOrderStatusLabel()} ${com.bravador.ai.wallet.WithdrawalUtils.formatCents(line.rewardAmountFen)}元")
        }
        // A voucher without a billing month is labelled by its status. Its amount is locked plus
        // credited fen, so 120 locked and 30 credited show as the formatted value of 150 fen.
        order.meituan?.vouchers?.forEach { voucher ->
            add((voucher.billing_month ?: voucher.status) to "${com.bravador.ai.wallet.WithdrawalUtils.formatCents(voucher.locked_fen + voucher.credited_fen)}元")
        }
    }
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 13.0.dp, vertical = 6.0.dp)) {
        rows.forEachIndexed { index, (label, value) ->
            if (index > 0) androidx.compose.material3.HorizontalDivider(thickness = with(density) { 1.toDp() }, color = dividerColor)
            androidx.compose.foundation.layout.Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.0.dp)) {
                Text(label, modifier = Modifier.weight(1f), color = secondary, style = textStyle(14, 18))
                Text(value, style = textStyle(14, 18))
            }
        }
    }
}
