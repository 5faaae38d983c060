package com.bravador.ai.ui.screens.member

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.bravador.ai.member.MemberOrderPaymentAction
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.MemberCouponStatus
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberOrderFilter
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.member.MemberUsageRecord
import kotlinx.coroutines.launch

/**
 * The remaining-usage page (SettingsProfilePage.RemainingUsage): the 用量 tab shows this cycle's usage summary and
 * the usage records (refreshUsageState), the 重置券 tab the reset coupons a page at a time (loadCouponPage); an unused
 * coupon is used through useCouponLambda, which restores the cycle's usage and reloads summary and coupons; the 订单
 * tab lists the member orders ten at a time under a status filter (loadOrderPage); a tapped order's detail is loaded
 * (MemberOrderDetailHandler) and shown in [MemberOrderDetailDialog]. The page opens on [initialTab]
 * (the promotion reward's 去查看 opens the coupons).
 */
@Composable
fun MemberUsageScreen(accessToken: String, initialTab: MemberUsageHubTab, onOpenPlans: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val api = remember { MemberApi() }
    // The stored session's user, when it holds this token (the requests name it beside the token).
    val sessionUser = remember(accessToken) { mutableStateOf<String?>(null) }
    val userId = sessionUser.value.orEmpty()
    val scope = rememberCoroutineScope()
    val tab = remember(initialTab) { mutableStateOf(initialTab) }
    val loading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val summaryError = remember { mutableStateOf<String?>(null) }
    val recordsError = remember { mutableStateOf<String?>(null) }
    val summary = remember { mutableStateOf<MemberSummary?>(null) }
    val records = remember { mutableStateOf<List<MemberUsageRecord>>(emptyList()) }
    val couponSku = remember { mutableStateOf<MemberCouponSku?>(null) }
    val couponLoading = remember { mutableStateOf(false) }
    val couponPage = remember { mutableIntStateOf(0) }
    val coupons = remember { mutableStateOf<List<MemberCoupon>>(emptyList()) }
    val couponTotal = remember { mutableIntStateOf(0) }
    val couponError = remember { mutableStateOf<String?>(null) }
    val couponUsing = remember { mutableStateOf(false) }
    val selectedCoupon = remember { mutableStateOf<MemberCoupon?>(null) }
    val succeeded = remember { mutableStateOf("") }
    val failed = remember { mutableStateOf("") }
    val ordersLoading = remember { mutableStateOf(false) }
    val orderError = remember { mutableStateOf<String?>(null) }
    val orderFilter = remember { mutableStateOf(MemberOrderFilter.All) }
    val orderPage = remember { mutableIntStateOf(0) }
    val orders = remember { mutableStateOf<List<MemberOrder>>(emptyList()) }
    val orderHasMore = remember { mutableStateOf(false) }
    val paymentLoading = remember { mutableStateOf(false) }
    val paymentError = remember { mutableStateOf<String?>(null) }
    val checkoutError = remember { mutableStateOf("") }
    val agreementUrl = remember { mutableStateOf("") }
    val agreementCouponPurchase = remember { mutableStateOf(false) }
    val agreementOrder = remember { mutableStateOf<MemberOrder?>(null) }
    val payment = remember { mutableStateOf<MemberPayment?>(null) }
    val paymentTitle = remember { mutableStateOf("") }
    val reloadKey = remember { mutableIntStateOf(0) }
    val paymentSucceeded = remember { mutableStateOf<String?>(null) }
    val detailLoading = remember { mutableStateOf(false) }
    val detailOrder = remember { mutableStateOf<MemberOrder?>(null) }
    val openOrderDetail = remember(accessToken, userId) {
        MemberOrderDetailHandler(scope, api, accessToken, userId, detailLoading, detailOrder, checkoutError)
    }
    // A payment is polled only while the page is in front (paying happens in WeChat, away from it).
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    val paymentPollingResumed = remember { mutableStateOf(true) }
    paymentPollingResumed.value = lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)
    val onSummaryChanged: (MemberSummary?) -> Unit = { }
    BackHandler(onBack = onBack)
    LaunchedEffect(accessToken) {
        val session = SessionStore(context.applicationContext).snapshot()
        sessionUser.value = session.userId.takeIf { session.isLoggedIn && session.getAccessToken() == accessToken }.orEmpty()
    }
    LaunchedEffect(accessToken, sessionUser.value) {
        if (sessionUser.value == null) return@LaunchedEffect
        refreshUsageState(loading, errorMessage, summaryError, recordsError, null, api, accessToken, userId, summary, records, couponSku)
    }
    LaunchedEffect(accessToken, sessionUser.value, couponPage.intValue) {
        if (sessionUser.value == null) return@LaunchedEffect
        loadCouponPage(api, accessToken, userId, couponLoading, couponPage, coupons, couponTotal, couponError)
    }
    LaunchedEffect(accessToken, sessionUser.value, tab.value, orderFilter.value, orderPage.intValue) {
        if (sessionUser.value == null || tab.value != MemberUsageHubTab.Orders) return@LaunchedEffect
        loadOrderPage(api, accessToken, userId, ordersLoading, orderError, orderFilter, orderPage, orders, orderHasMore)
    }
    LaunchedEffect(payment.value?.orderNo, paymentPollingResumed.value) {
        if (payment.value == null) return@LaunchedEffect
        pollPaymentResult(payment, paymentPollingResumed, api, accessToken, userId, tab, onSummaryChanged, couponPage, summary,
            coupons, couponTotal, couponError, reloadKey, paymentSucceeded, paymentError)
    }
    // A paid order is listed again under its new status.
    LaunchedEffect(reloadKey.intValue) {
        if (reloadKey.intValue > 0 && tab.value == MemberUsageHubTab.Orders) {
            loadOrderPage(api, accessToken, userId, ordersLoading, orderError, orderFilter, orderPage, orders, orderHasMore)
        }
    }
    fun buyCoupon() {
        paymentTitle.value = couponSku.value?.skuName?.ifBlank { null } ?: "用量重置券"
        scope.launch {
            requireAgreementLambda(api, accessToken, userId, paymentLoading, paymentError, agreementUrl, couponSku, onSummaryChanged,
                couponPage, summary, coupons, couponTotal, couponError, reloadKey, paymentSucceeded, payment, agreementCouponPurchase,
                agreementOrder)
        }
    }
    fun continuePayment(order: MemberOrder) {
        paymentTitle.value = order.title.ifBlank { order.orderNo }
        checkoutError.value = ""
        scope.launch {
            // A card order goes on at its checkout page; a WeChat order shows its code again.
            if (MemberUtils.paymentAction(order) == MemberOrderPaymentAction.Stripe) {
                beginOrderPayment(api, accessToken, userId, order, { url ->
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }, paymentLoading, checkoutError)
            } else {
                startOrderPayment(order, api, accessToken, userId, paymentLoading, paymentError, couponSku, onSummaryChanged, couponPage,
                    summary, coupons, couponTotal, couponError, reloadKey, paymentSucceeded, payment)
            }
        }
    }
    if (agreementUrl.value.isNotBlank()) {
        MemberAgreementDialog(agreementUrl.value, onDismiss = { agreementUrl.value = "" }) {
            agreementUrl.value = ""
            scope.launch {
                val confirmed = api.confirmAgreement(accessToken)
                if (!confirmed.isSuccess) {
                    paymentError.value = confirmed.message ?: "网络连接失败"
                    return@launch
                }
                val order = agreementOrder.value
                if (agreementCouponPurchase.value || order != null) {
                    startWechatPayment(api, accessToken, userId, paymentLoading, paymentError, couponSku, onSummaryChanged, couponPage,
                        summary, coupons, couponTotal, couponError, reloadKey, paymentSucceeded, payment, order, order != null)
                }
            }
        }
    }
    payment.value?.let { current ->
        MemberCommercePaymentDialog(current, paymentTitle.value) { payment.value = null }
    }
    detailOrder.value?.let { order ->
        MemberOrderDetailDialog(order) { detailOrder.value = null }
    }
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).statusBarsPadding().padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row {
            TextButton(onClick = onBack) { Text("返回") }
            Text("剩余用量", fontSize = 20.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 10.dp))
        }
        Row {
            TextButton(onClick = { tab.value = MemberUsageHubTab.Usage }) {
                Text("用量", fontWeight = if (tab.value == MemberUsageHubTab.Usage) FontWeight.SemiBold else FontWeight.Normal)
            }
            TextButton(onClick = { tab.value = MemberUsageHubTab.Coupons }) {
                Text("重置券", fontWeight = if (tab.value == MemberUsageHubTab.Coupons) FontWeight.SemiBold else FontWeight.Normal)
            }
            TextButton(onClick = { tab.value = MemberUsageHubTab.Orders }) {
                Text("订单", fontWeight = if (tab.value == MemberUsageHubTab.Orders) FontWeight.SemiBold else FontWeight.Normal)
            }
        }
        succeeded.value.takeIf { it.isNotEmpty() }?.let { Text(it, color = Color(0xFF188038)) }
        failed.value.takeIf { it.isNotEmpty() }?.let { Text(it, color = Color(0xFFD93025)) }
        paymentSucceeded.value?.let { Text(it, color = Color(0xFF188038)) }
        (paymentError.value ?: checkoutError.value.ifEmpty { null })?.let { Text(it, color = Color(0xFFD93025)) }
        if (tab.value == MemberUsageHubTab.Usage) {
            if (loading.value) Text("加载中…", color = Color.Gray)
            errorMessage.value?.let { Text(it, color = Color(0xFFD93025)) }
            summary.value?.let { current ->
                // The usage card: plan, its badge and the 升级会员/管理会员 pill (the plans page), what is left of the cycle.
                val used = current.usagePercentage?.toString()?.trim('"')?.toDoubleOrNull() ?: 0.0
                val card = remember(current) { UsageSummaryCardContent(onOpenPlans, current, (100.0 - used).coerceIn(0.0, 100.0)) }
                Column(Modifier.fillMaxWidth()) { card() }
                current.currentCycleEnd?.let { Text("本周期至 " + MemberHelper.formatDateTime(it), fontSize = 13.sp, color = Color.Gray) }
            } ?: summaryError.value?.let { Text(it, color = Color(0xFFD93025)) }
            Text("用量记录", fontWeight = FontWeight.Medium)
            recordsError.value?.let { Text(it, color = Color(0xFFD93025)) }
            if (records.value.isEmpty() && recordsError.value == null && !loading.value) Text("暂无用量记录", color = Color.Gray)
            records.value.forEach { record ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(MemberHelper.getUsageSourceLabel(record))
                    Text(MemberHelper.formatUsageAmount(record).orEmpty() + "%")
                    Text(MemberHelper.formatDateTime(record.requestTime), fontSize = 12.sp, color = Color.Gray)
                }
            }
        } else if (tab.value == MemberUsageHubTab.Orders) {
            Row {
                listOf(MemberOrderFilter.All to "全部", MemberOrderFilter.Pending to "待支付", MemberOrderFilter.Completed to "已完成",
                    MemberOrderFilter.Closed to "已关闭").forEach { (filter, label) ->
                    TextButton(onClick = { orderFilter.value = filter; orderPage.intValue = 0 }) {
                        Text(label, fontWeight = if (orderFilter.value == filter) FontWeight.SemiBold else FontWeight.Normal)
                    }
                }
            }
            if (ordersLoading.value) Text("加载中…", color = Color.Gray)
            orderError.value?.let { Text(it, color = Color(0xFFD93025)) }
            if (orders.value.isEmpty() && orderError.value == null && !ordersLoading.value) Text("暂无订单", color = Color.Gray)
            orders.value.forEach { order ->
                Column(Modifier.clickable(enabled = !detailLoading.value) { checkoutError.value = ""; openOrderDetail(order) }) {
                    Text(order.title.ifBlank { order.orderNo } + "  " + MemberHelper.getOrderStatusLabel(order))
                    Text("¥${order.totalAmount}  " + MemberHelper.formatDateTime(order.createTime), fontSize = 12.sp, color = Color.Gray)
                    if (MemberUtils.paymentAction(order) != null) {
                        TextButton(enabled = !paymentLoading.value, onClick = { continuePayment(order) }) { Text("继续支付") }
                    }
                }
            }
            Row {
                if (orderPage.intValue > 0) TextButton(onClick = { orderPage.intValue -= 1 }) { Text("上一页") }
                if (orderHasMore.value) TextButton(onClick = { orderPage.intValue += 1 }) { Text("下一页") }
            }
        } else {
            if (couponLoading.value) Text("加载中…", color = Color.Gray)
            couponError.value?.let { Text(it, color = Color(0xFFD93025)) }
            if (coupons.value.isEmpty() && couponError.value == null && !couponLoading.value) Text("暂无重置券", color = Color.Gray)
            couponSku.value?.let { sku ->
                TextButton(enabled = !paymentLoading.value, onClick = { buyCoupon() }) {
                    Text("购买" + sku.skuName.ifBlank { "重置券" } + (MemberUtils.parsePrice(sku.salePrice, sku.currency)?.let { " " + MemberUtils.formatPrice(it) } ?: ""))
                }
            }
            coupons.value.forEach { coupon ->
                val status = MemberHelper.toCouponStatus(coupon)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(coupon.couponName)
                        Text("有效期至 " + MemberHelper.formatDateTime(coupon.validEndTime), fontSize = 12.sp, color = Color.Gray)
                    }
                    when (status) {
                        MemberCouponStatus.Unused -> TextButton(
                            enabled = !couponUsing.value,
                            onClick = {
                                succeeded.value = ""
                                failed.value = ""
                                selectedCoupon.value = coupon
                                scope.launch {
                                    useCouponLambda(
                                        api, accessToken, userId, coupon, couponUsing, selectedCoupon, {}, couponPage,
                                        summary, coupons, couponTotal, couponError, succeeded, failed,
                                    )
                                }
                            },
                        ) { Text("使用") }
                        MemberCouponStatus.Used -> Text("已使用", color = Color.Gray, modifier = Modifier.padding(top = 12.dp))
                        MemberCouponStatus.Expired -> Text("已过期", color = Color.Gray, modifier = Modifier.padding(top = 12.dp))
                        else -> Unit
                    }
                }
            }
            Row {
                if (couponPage.intValue > 0) TextButton(onClick = { couponPage.intValue -= 1 }) { Text("上一页") }
                if ((couponPage.intValue + 1) * 10 < couponTotal.intValue) TextButton(onClick = { couponPage.intValue += 1 }) { Text("下一页") }
            }
        }
    }
}

/** One member order as its detail request returned it: number, status, amounts, how it was paid and when. */
@Composable
internal fun MemberOrderDetailDialog(order: MemberOrder, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("订单详情") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(order.title.ifBlank { order.orderNo } + "  " + MemberHelper.getOrderStatusLabel(order), fontWeight = FontWeight.Medium)
                Text("订单号 " + order.orderNo)
                Text("金额 ¥" + order.totalAmount + (order.paidAmount.ifBlank { null }?.let { "  已付 ¥$it" } ?: ""))
                Text("支付方式 " + MemberHelper.getPaymentProviderLabel(order))
                Text("下单时间 " + MemberHelper.formatDateTime(order.createTime), fontSize = 13.sp, color = Color.Gray)
                order.paidTime?.let { Text("支付时间 " + MemberHelper.formatDateTime(it), fontSize = 13.sp, color = Color.Gray) }
                order.closeTime?.let { Text("关闭时间 " + MemberHelper.formatDateTime(it), fontSize = 13.sp, color = Color.Gray) }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}

/** The purchase-and-refund agreement a purchase waits on: its link, and 同意并继续 (confirms, then the purchase goes on). */
@Composable
internal fun MemberAgreementDialog(url: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("购买与退款协议") },
        text = { Text("请阅读并同意《购买与退款协议》后继续购买：\n$url") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("同意并继续") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/** A WeChat payment of the usage page (a reset coupon or an unpaid order): the code to scan, the amount and how long it lasts. */
@Composable
fun MemberCommercePaymentDialog(payment: MemberPayment, title: String, onDismiss: () -> Unit) {
    val qr = remember(payment.codeUrl) { payment.codeUrl?.let { memberPaymentQr(it) } }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (payment.isContract) "微信扫码签约" else "微信扫码支付") },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(title + (payment.frozenPrice?.let { "  " + MemberUtils.formatPrice(it) } ?: ""), fontWeight = FontWeight.Medium)
                Text("请使用微信扫描二维码完成支付，支付成功后权益将自动生效", fontSize = 13.sp, color = Color.Gray)
                qr?.let { Image(BitmapPainter(it, filterQuality = FilterQuality.None), "支付二维码", Modifier.size(190.dp)) }
                payment.timeExpire?.let { Text("二维码有效期至 " + MemberHelper.formatDateTime(it), fontSize = 12.sp, color = Color.Gray) }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
    )
}

/** The payment link as a QR code (zxing), black modules on white; null when it cannot be encoded. */
internal fun memberPaymentQr(content: String): ImageBitmap? = runCatching {
    val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0)
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888).asImageBitmap()
}.getOrNull()
