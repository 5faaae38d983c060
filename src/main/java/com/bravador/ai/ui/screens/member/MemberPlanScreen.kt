package com.bravador.ai.ui.screens.member

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import app.text.CommonUtils
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberLevel
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.member.MemberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The membership plans page (SettingsProfilePage.MembershipPlan, which the chat's 升级会员 opens): the current level and
 * the plans (MemberPlanScreenLoadEffect). A plan above the current level that is not an unquoted student plan can be
 * bought, once at a time (PlanPurchaseClickHandler): after the purchase-and-refund agreement, a WeChat order whose code the page shows and polls
 * (a paid order reloads the page; billing may leave it unpaid), shown in the plan's payment sheet (MemberPaymentSheet).
 */
@Composable
fun MemberScreen(accessToken: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val api = remember { MemberApi() }
    val scope = rememberCoroutineScope()
    val userId = remember(accessToken) { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val plans = remember { mutableStateOf<List<MemberPlan>>(emptyList()) }
    val level = remember { mutableStateOf<MemberLevel?>(null) }
    val summary = remember { mutableStateOf<MemberSummary?>(null) }
    val selectedPlanId = remember { mutableStateOf<Int?>(null) }
    val agreementPlan = remember { mutableStateOf<MemberPlan?>(null) }
    val agreementUrl = remember { mutableStateOf("") }
    val paymentPlan = remember { mutableStateOf<MemberPlan?>(null) }
    val payment = remember { mutableStateOf<MemberPayment?>(null) }
    val pendingPayment = remember { mutableStateOf<MemberPayment?>(null) }
    val paymentOrderNo = remember { mutableStateOf<String?>(null) }
    val paymentSucceeded = remember { mutableStateOf(false) }
    val paymentError = remember { mutableStateOf<String?>(null) }
    val purchasing = remember { mutableStateOf(false) }
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    val paymentPollingResumed = remember { mutableStateOf(true) }
    paymentPollingResumed.value = lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)
    BackHandler(onBack = onBack)
    LaunchedEffect(accessToken) {
        val session = SessionStore(context.applicationContext).snapshot()
        userId.value = session.userId.takeIf { session.isLoggedIn && session.getAccessToken() == accessToken }.orEmpty()
    }
    LaunchedEffect(accessToken, userId.value) {
        if (userId.value == null) return@LaunchedEffect
        with(MemberPlanScreenLoadEffect(loading, errorMessage, {}, api, accessToken, userId.value, plans, level, summary, selectedPlanId)) {
            invoke()
        }
    }
    LaunchedEffect(payment.value?.orderNo, paymentPollingResumed.value) {
        if (payment.value == null) return@LaunchedEffect
        pollPaymentResult(payment, paymentPollingResumed, api, accessToken, userId.value.orEmpty(), null, plans, level, summary,
            errorMessage, selectedPlanId, pendingPayment, paymentOrderNo, paymentSucceeded, paymentError)
    }
    val agreed = remember(accessToken) { mutableStateOf(false) }
    // A plan's tap (PlanPurchaseClickHandler): ignored unless the plan can be bought and no purchase runs; before the
    // agreement is confirmed it only records the plan (agreementPlan), which the agreement step below takes up.
    val handler = PlanPurchaseClickHandler(level.value?.memberLevel, agreed, purchasing, agreementPlan, scope, api,
        accessToken, "android", paymentError) { plan, value ->
        paymentPlan.value = plan
        paymentOrderNo.value = value.orderNo
        pendingPayment.value = value
        payment.value = value
    }
    fun tap(plan: MemberPlan) {
        selectedPlanId.value = plan.planId
        paymentError.value = null
        handler(plan)
    }
    LaunchedEffect(agreementPlan.value) {
        val plan = agreementPlan.value ?: return@LaunchedEffect
        purchasing.value = true
        val confirmation = api.fetchAgreementConfirmation(accessToken, userId.value)
        purchasing.value = false
        val value = confirmation.value
        if (!confirmation.isSuccess || value == null) {
            agreementPlan.value = null
            paymentError.value = confirmation.message ?: "网络连接失败"
        } else if (!value.confirmed) {
            // No purchase starts before the agreement is confirmed.
            agreementUrl.value = value.agreementUrl?.takeIf { it.isNotBlank() } ?: MEMBER_AGREEMENT_URL
        } else {
            agreed.value = true
            agreementPlan.value = null
            handler(plan)
        }
    }
    agreementPlan.value?.takeIf { agreementUrl.value.isNotBlank() }?.let { plan ->
        MemberAgreementDialog(agreementUrl.value, onDismiss = { agreementUrl.value = ""; agreementPlan.value = null }) {
            agreementUrl.value = ""
            scope.launch {
                val confirmed = api.confirmAgreement(accessToken)
                agreementPlan.value = null
                if (confirmed.isSuccess) {
                    agreed.value = true
                    handler(plan)
                } else {
                    paymentError.value = confirmed.message ?: "网络连接失败"
                }
            }
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).statusBarsPadding().padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row {
            TextButton(onClick = onBack) { Text("返回") }
            Text("会员计划", fontSize = 20.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 10.dp))
        }
        if (loading.value) Text("加载中…", color = Color.Gray)
        (errorMessage.value ?: paymentError.value)?.let { Text(it, color = Color(0xFFD93025)) }
        if (paymentSucceeded.value) Text("会员已开通", color = Color(0xFF188038))
        level.value?.let { Text("当前方案：" + MemberHelper.getPlanDisplayName(it.memberLevel), fontWeight = FontWeight.Medium) }
        plans.value.forEach { plan ->
            val buyable = MemberHelper.isUpgradeablePlan(plan, level.value?.memberLevel) && !MemberUtils.isUnquotedStudentPlan(plan)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(plan.title ?: plan.resolveTitle(), fontWeight = if (selectedPlanId.value == plan.planId) FontWeight.SemiBold else FontWeight.Normal)
                    Text(MemberHelper.formatPlanMonthlyPrice(plan), fontSize = 13.sp, color = Color.Gray)
                }
                if (buyable) TextButton(enabled = !purchasing.value, onClick = { tap(plan) }) { Text("开通") }
            }
        }
    }
    // The plan's payment sheet (its code to scan) over the page.
    val current = payment.value
    val plan = paymentPlan.value
    if (current != null && plan != null) {
        val qr = remember(current.codeUrl) { current.codeUrl?.let { memberPaymentQr(it) } }
        MemberPaymentSheet(current, plan, qr, onDismiss = { payment.value = null })
    }
    }
}

/**
 * Starts the purchase of [plan] (its SKU) as a WeChat order from [pageSource]; the order goes to [onPurchased] (the page
 * shows its code and polls it), a failure to [errorState]. [purchaseInProgress] holds while the order is made.
 */
internal fun beginPurchase(
    scope: CoroutineScope,
    purchaseInProgress: MutableState<Boolean>,
    api: MemberApi,
    accessToken: String,
    pageSource: String,
    errorState: MutableState<String?>,
    onPurchased: (MemberPlan, MemberPayment) -> Unit,
    plan: MemberPlan,
) {
    val skuId = CommonUtils.toIntOrNull(plan.purchase?.productSkuId) ?: return
    scope.launch {
        purchaseInProgress.value = true
        val order = api.createWechatOrder(accessToken, skuId, pageSource)
        purchaseInProgress.value = false
        val value = order.value
        if (order.isSuccess && value != null) onPurchased(plan, value) else errorState.value = order.message ?: "网络连接失败"
    }
}

/**
 * The plans page's load: the plans (a failure is the page's [errorMessage]), the member level and the usage summary
 * ([onSummaryChanged] hears a loaded one); the selection stays on a listed plan, else the first plan that can be bought.
 */
internal suspend fun loadPage(
    onSummaryChanged: ((MemberSummary) -> Unit)?,
    api: MemberApi,
    accessToken: String,
    userId: String?,
    plans: MutableState<List<MemberPlan>>,
    level: MutableState<MemberLevel?>,
    summary: MutableState<MemberSummary?>,
    errorMessage: MutableState<String?>,
    selectedPlanId: MutableState<Int?>,
) {
    val loadedPlans = api.fetchPlans(accessToken)
    val planList = loadedPlans.value
    if (!loadedPlans.isSuccess || planList == null) {
        errorMessage.value = loadedPlans.message ?: "会员方案加载失败"
        return
    }
    plans.value = planList
    api.fetchMemberLevel(accessToken, userId.orEmpty()).value?.let { level.value = it }
    if (!userId.isNullOrEmpty()) {
        api.fetchMemberSummary(accessToken, userId).value?.let { fresh ->
            summary.value = fresh
            onSummaryChanged?.invoke(fresh)
        }
    }
    if (planList.none { it.planId == selectedPlanId.value }) {
        selectedPlanId.value = planList.firstOrNull { MemberHelper.isUpgradeablePlan(it, level.value?.memberLevel) }?.planId
    }
}
