package com.bravador.ai.savings

import androidx.compose.ui.semantics.getOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Feeds a partner platform's order to the backend stand-in, as its order feed would. */
internal fun feedOrder(mobile: String, json: String) {
    OkHttpClient().newCall(Request.Builder().url("https://web.example/__stand-in/savings-orders?mobile=$mobile")
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { check(it.isSuccessful) }
}

internal fun order(provider: String, no: String, createdAt: String, title: String) =
    """{"provider":"$provider","order_no":"$no","source_created_at":"$createdAt","reward_status":"pending","reward_amount_fen":120,"order_title":"$title","order_status":"paid"}"""

/** Signs [mobile] in at the home, starts the app and opens the savings hub's 订单 (the cashback orders page). */
internal fun openSavingsOrders(mobile: String, feed: () -> Unit = {}): org.robolectric.android.controller.ActivityController<*> {
    com.bravador.ai.home.signInAtHome(mobile)
    feed()
    val controller = com.bravador.ai.StartApp.launch()
    com.bravador.ai.StartApp.settle(60)
    com.bravador.ai.StartApp.click(controller, "AI省钱助手")
    textsOnceShown(controller, "订单")
    com.bravador.ai.StartApp.click(controller, "订单")
    return controller
}

/** The screen's texts once one of them is [text] (the stand-in answers on other threads), or after 15 s. */
internal fun textsOnceShown(controller: org.robolectric.android.controller.ActivityController<*>, text: String): List<String> {
    repeat(60) {
        com.bravador.ai.StartApp.settle(10)
        // A lazy list lays its rows out at the next frame's layout pass; run that pass before reading.
        savingsViewRoot(controller).measureAndLayoutForTest()
        com.bravador.ai.StartApp.screenTexts(controller).takeIf { text in it }?.let { return it }
    }
    return com.bravador.ai.StartApp.screenTexts(controller)
}

/** The root semantics node of the activity's compose view. */
internal fun savingsViewRoot(controller: org.robolectric.android.controller.ActivityController<*>) =
    (com.bravador.ai.StartApp.composeView(controller) as android.view.ViewGroup).getChildAt(0) as androidx.compose.ui.platform.ViewRootForTest

internal fun savingsRoot(controller: org.robolectric.android.controller.ActivityController<*>) =
    savingsViewRoot(controller).also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode

/** Clicks the innermost clickable node that holds [text] somewhere inside it (an order card by its title). */
internal fun clickHolding(controller: org.robolectric.android.controller.ActivityController<*>, text: String) {
    fun texts(n: androidx.compose.ui.semantics.SemanticsNode): List<String> =
        n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::texts)
    fun find(n: androidx.compose.ui.semantics.SemanticsNode): androidx.compose.ui.semantics.SemanticsNode? =
        n.children.firstNotNullOfOrNull(::find)
            ?: n.takeIf { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnClick) != null && text in texts(it) }
    val node = find(savingsRoot(controller)) ?: throw AssertionError("no clickable holding \"$text\"")
    node.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
    com.bravador.ai.StartApp.settle(10)
}

/** Runs [action] on the first node tagged [tag]. */
internal fun <T : Function<Boolean>> onTagged(
    controller: org.robolectric.android.controller.ActivityController<*>,
    tag: String,
    action: androidx.compose.ui.semantics.SemanticsPropertyKey<androidx.compose.ui.semantics.AccessibilityAction<T>>,
    run: (T) -> Unit,
) {
    fun find(n: androidx.compose.ui.semantics.SemanticsNode): androidx.compose.ui.semantics.SemanticsNode? =
        n.takeIf { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.TestTag) == tag && it.config.getOrNull(action) != null }
            ?: n.children.firstNotNullOfOrNull(::find)
    run(find(savingsRoot(controller))?.config?.get(action)?.action ?: throw AssertionError("no \"$tag\""))
    com.bravador.ai.StartApp.settle(10)
}
