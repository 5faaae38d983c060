package com.bravador.ai.savings

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.bravador.ai.ui.screens.shopping.ShoppingLandingDestination
import com.bravador.ai.wallet.walletScreen
import kotlinx.coroutines.launch

private const val SAVINGS_AGENT_SKILL = "agent_skill"

/**
 * The savings hub (ShoppingLandingDestination.Hub, and the home's savings entry): the page texts, the quick items
 * (quickItemIds in their configured order), the sections as tabs and the selected section's groups and items. The
 * config is loaded for the stored session of [userId]; each shown section's availability is fetched again and
 * merged over the config's ("none" hides an item). An agent-skill item starts its configured task through
 * [onStartTask] (skill id, fixed prompt); a disabled item does nothing. The hub looks the same to members and
 * non-members ([isMember] is the caller's; no item of the config is gated on it). The landing's 订单 (the cashback
 * orders) and 返现 (the cashback wallet), ShoppingLandingChrome's top-bar destinations, sit in its top bar and close back
 * to the hub, beside 一键价保 (the price-protection menu).
 */
@Composable
fun SavingsScreen(
    userId: String,
    isMember: Boolean,
    savingsApi: SavingsApi?,
    onBack: () -> Unit,
    onStartTask: (String, String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val api = savingsApi ?: remember { SavingsApi(null) }
    val config = remember(userId) { mutableStateOf<SavingsConfig?>(null) }
    val error = remember(userId) { mutableStateOf<String?>(null) }
    val reload = remember { mutableStateOf(0) }
    val token = remember(userId) { mutableStateOf("") }
    val availability = remember(userId) { mutableStateOf<Map<String, String>>(emptyMap()) }
    val selectedSection = remember(userId) { mutableStateOf<String?>(null) }
    val scroll = rememberScrollState()
    val destination = remember(userId) { mutableStateOf(ShoppingLandingDestination.Hub) }
    // 一键价保: a platform's price-protection page in its app (else a toast), or the PC dialog that copies its link.
    val priceProtection = remember(context) { SavingsEffectCallback(Toast.makeText(context, "", Toast.LENGTH_SHORT), LegacyThunk(context)) }
    val pcPriceProtection = remember { mutableStateOf(false) }
    BackHandler(onBack = onBack)
    LaunchedEffect(userId, reload.value) {
        error.value = null
        val session = SessionStore(context.applicationContext).snapshot()
        // Only the signed-in account that opened the hub loads it.
        if (!session.isLoggedIn || session.userId != userId) {
            error.value = "请先登录"
            return@LaunchedEffect
        }
        token.value = session.getAccessToken()
        val loaded = api.fetchConfig(session.getAccessToken())
        val value = loaded.value
        if (!loaded.isSuccess || value == null) {
            error.value = loaded.message ?: "省钱内容加载失败"
            return@LaunchedEffect
        }
        availability.value = value.availability
        config.value = value
        if (value.sections.none { it.id == selectedSection.value }) selectedSection.value = value.sections.firstOrNull()?.id
    }
    val sectionId = selectedSection.value
    LaunchedEffect(sectionId, token.value) {
        if (sectionId == null || token.value.isBlank()) return@LaunchedEffect
        // A failed lookup keeps what the config said.
        api.fetchAvailability(token.value, sectionId).value?.availability?.let { fresh ->
            availability.value = availability.value + fresh
        }
    }

    // The wallet and the orders take the session's token as it is when they open: a refresh may have replaced the one
    // the hub loaded with.
    fun openDestination(target: ShoppingLandingDestination) {
        scope.launch {
            token.value = SessionStore(context.applicationContext).snapshot().getAccessToken()
            destination.value = target
        }
    }

    fun open(item: SavingsItem) {
        if (!item.enabled) return
        val action = item.action
        if (action.type == SAVINGS_AGENT_SKILL && !action.skillId.isNullOrBlank()) {
            onStartTask(action.skillId, action.fixedPrompt)
        }
    }

    if (destination.value == ShoppingLandingDestination.Cashback) {
        walletScreen(userId, token.value, false) { destination.value = ShoppingLandingDestination.Hub }
        return
    }
    if (destination.value == ShoppingLandingDestination.Orders) {
        SavingsOrderListScreen(token.value, userId) { destination.value = ShoppingLandingDestination.Hub }
        return
    }
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).statusBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val hub = config.value
        Row {
            TextButton(onClick = onBack) { Text("返回") }
            Text(hub?.page?.title ?: "省钱", fontSize = 20.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 10.dp))
            if (token.value.isNotBlank()) {
                TextButton(onClick = { openDestination(ShoppingLandingDestination.Orders) }) { Text("订单") }
                TextButton(onClick = { openDestination(ShoppingLandingDestination.Cashback) }) { Text("返现") }
            }
            SavingsPriceProtectionMenu(false, priceProtection, Modifier, onDismiss = { pcPriceProtection.value = true })
        }
        if (pcPriceProtection.value) {
            SavingsPcPriceProtectionDialog(false, { pcPriceProtection.value = false }, SavingsContextAction(context, 1)::invoke)
        }
        error.value?.let { message ->
            Text(message, color = Color(0xFFD93025))
            TextButton(onClick = { config.value = null; reload.value += 1 }) { Text("重试") }
        }
        if (hub == null) {
            if (error.value == null) Text("加载中…", color = Color.Gray)
            return@Column
        }
        val shown = availability.value
        fun visible(item: SavingsItem) = shown[item.id] != "none"
        val allItems = hub.sections.flatMap { section ->
            section.groups.flatMap { it.items + listOfNotNull(it.featuredItem) } + section.items + listOfNotNull(section.featuredItem)
        }
        val quickItems = hub.quickItemIds.mapNotNull { id -> allItems.firstOrNull { it.id == id } }.filter(::visible).distinctBy { it.id }
        Column(modifier = Modifier.verticalScroll(scroll), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(hub.page.subtitle, color = Color.DarkGray)
            if (hub.page.headline.isNotBlank()) Text(hub.page.headline, fontWeight = FontWeight.Medium)
            if (quickItems.isNotEmpty()) {
                Row(modifier = Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    quickItems.forEach { item ->
                        Text(item.iconText.ifBlank { item.title }, modifier = Modifier.clickable(enabled = item.enabled) { open(item) })
                    }
                }
            }
            Row(modifier = Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                hub.sections.forEach { section ->
                    val selected = section.id == sectionId
                    Text(
                        section.shortTitle.ifBlank { section.title },
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                        color = if (selected) Color(0xFF111111) else Color.Gray,
                        modifier = Modifier.clickable {
                            selectedSection.value = section.id
                            scope.launch { scroll.animateScrollTo(0) }
                        },
                    )
                }
            }
            hub.sections.firstOrNull { it.id == sectionId }?.let { section ->
                Text(section.description, color = Color.DarkGray)
                section.groups.forEach { group ->
                    val groupItems = (group.items + listOfNotNull(group.featuredItem)).filter(::visible)
                    if (groupItems.isNotEmpty()) {
                        Text(group.title, fontWeight = FontWeight.Medium)
                        groupItems.forEach { SavingsHubItemRow(it, ::open) }
                    }
                }
                (section.items + listOfNotNull(section.featuredItem)).filter(::visible).forEach { SavingsHubItemRow(it, ::open) }
            }
            if (hub.footer.isNotBlank()) Text(hub.footer, fontSize = 12.sp, color = Color.Gray)
        }
    }
}

@Composable
private fun SavingsHubItemRow(item: SavingsItem, onClick: (SavingsItem) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(enabled = item.enabled) { onClick(item) }.padding(vertical = 6.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(item.rowTitle ?: item.title, fontWeight = FontWeight.Medium, color = if (item.enabled) Color(0xFF111111) else Color.Gray)
            item.badge?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 12.sp, color = Color(0xFFE53935)) }
        }
        Text(item.description, fontSize = 13.sp, color = Color.Gray)
    }
}
