/*
 * Runs one of many single-argument callbacks chosen by id. They cover Ktor client setup (default
 * request headers, timeout, content negotiation), JSON builder flags, and key selectors for share
 * messages, marketing popup records and widget styles. Others set accessibility semantics or build
 * a home widget preview. The HttpClient built by ShareSupplier(2) runs case 7, which nests case 8
 * as its timeout block, so those ids work as a chain. Every branch first casts p1 to one fixed
 * type, and many do nothing further and return Unit.
 */
package com.bravador.ai.chat.share

import android.content.Context
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import clientinfo.currentUserAgentInfo
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.home.marketing.MarketingPopupHandled
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homewidget.HomeWidgetPreviewFrame
import com.bravador.ai.homewidget.HomeWidgetSize
import com.bravador.ai.homewidget.HomeWidgetStyle
import com.bravador.ai.savings.SavingsSwitchFunction
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import java.util.Locale
import kotlin.Pair
import kotlinx.serialization.json.JsonBuilder
import membership.MembershipEvent
import membership.MembershipSummary
import requestctx.encodeVersion

/**
 * Runs one of several small single-argument callbacks, chosen by [id].
 */
class ShareSwitchFunction(@JvmField val id: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each cast throws ClassCastException when p1 has another type. Even branches that ignore
        // their argument still enforce that type.
        when (id) {
            0 -> {
                val reference = p1 as ChatReference
                return Unit
            }
            1 -> {
                val model = p1 as ChatReference
                return Unit
            }

            2 -> {
                val sessionId = p1 as String
                return Unit
            }

            3 -> {
                val message = p1 as ShareMessage
                // Returns the message's id, which makes this usable as a key selector over a list
                // of ShareMessage items.
                return message.id
            }

            4 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                return Unit
            }

            5 -> {
                // This configures the default request of a Ktor client: the base URL, JSON for
                // both the request body and the accepted response, plus language, context and
                // client-hint headers.
                val defaultRequest = p1 as DefaultRequest.DefaultRequestBuilder
                defaultRequest.url.takeFrom("https://web.example")
                val json = ContentType.Application.Json
                defaultRequest.contentType(json)
                defaultRequest.accept(json)
                defaultRequest.header("Accept-Language", "zh,en;q=0.9,zh-CN;q=0.8")
                // encodeVersion and currentUserAgentInfo are called whenever this block runs, so
                // the headers carry their values at that moment.
                defaultRequest.header("x-req-ctx", encodeVersion())
                val userAgentInfo = currentUserAgentInfo()
                defaultRequest.header("User-Agent", userAgentInfo.userAgent)
                defaultRequest.header("sec-ch-ua", userAgentInfo.secChUa)
                defaultRequest.header("sec-ch-ua-mobile", userAgentInfo.secChUaMobile)
                // Only the platform hint is a fixed literal. It is written with quotes inside the
                // string, as client-hint values are quoted strings.
                defaultRequest.header("sec-ch-ua-platform", "\"Android\"")
                return Unit
            }

            6 -> {
                // Cases 6, 9, 23 and 25 set these same three flags; 19, 21 and 26 set only c; 27
                // and 28 set c and b.
                val json = p1 as JsonBuilder
                json.c = true
                json.b = false
                json.g = true
                return Unit
            }

            7 -> {
                // Case 7 is the configuration block of the client from ShareSupplier(2); it sets e
                // to false and installs the timeout plugin configured by case 8.
                val httpConfig = p1 as HttpClientConfig<*>
                httpConfig.e = false
                httpConfig.install(HttpTimeout, ShareSwitchFunction(8) as HttpTimeoutConfig.() -> Unit)
                return Unit
            }

            8 -> {
                val action = p1 as HttpTimeoutConfig
                // Case 8 is only reached as the nested timeout block from case 7.
                action.b(5000L)
                return Unit
            }

            9 -> {
                val json = p1 as JsonBuilder
                json.c = true
                json.b = false
                json.g = true
                return Unit
            }

            10 -> {
                val key = p1 as String?
                return key!!.endsWith(".dismissed") || key.endsWith(".clicked")
            }

            11 -> {
                val handled = p1 as MarketingPopupHandled
                // A record counts as handled when either flag is set; it is false only when both
                // are false.
                return handled.dismissed || handled.clicked
            }

            12 -> {
                val handled2 = p1 as MarketingPopupHandled
                // Pair compares by value, so two records with the same popupId and version give
                // equal keys, e.g. for grouping or removing duplicates.
                return Pair(handled2.popupId, handled2.version)
            }

            13 -> {
                val event = p1 as MembershipEvent
                return Unit
            }

            14 -> {
                val inputMode = p1 as HomeV2InputMode
                return Unit
            }

            15 -> {
                val member = p1 as MembershipSummary
                return Unit
            }

            16 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                return Unit
            }

            17 -> {
                val context = p1 as Context
                val widgetFrame = HomeWidgetPreviewFrame(context)
                val style = HomeWidgetStyle.QuotaSmall
                // Medium widgets are wider; every other style is square.
                val size = if (style == HomeWidgetStyle.QuotaMedium) 328 else 160
                // The style is fixed to QuotaSmall, so the check always takes 160 and the frame is
                // 160 by 160.
                widgetFrame.dimensions = HomeWidgetSize(size, 160)
                // 4 is the View constant IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which
                // hides the preview and all its children from accessibility services.
                widgetFrame.setImportantForAccessibility(4)
                return widgetFrame
            }

            18 -> {
                val style = p1 as HomeWidgetStyle
                // Uses the enum constant's declared name as the key, so renaming a constant
                // changes the key.
                return style.name
            }

            19 -> {
                val json = p1 as JsonBuilder
                json.c = true
                return Unit
            }

            20 -> {
                val httpConfig = p1 as HttpClientConfig<*>
                // Case 20 leaves the client configuration untouched and works as an empty
                // configuration block.
                return Unit
            }

            21 -> {
                val json2 = p1 as JsonBuilder
                json2.c = true
                return Unit
            }

            22 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Screen readers announce this fixed string for the node that receives these
                // semantics.
                receiver.contentDescription = "\u672a\u8bfb"
                return Unit
            }

            23 -> {
                val json3 = p1 as JsonBuilder
                json3.c = true
                json3.b = false
                json3.g = true
                return Unit
            }

            24 -> {
                val part = p1 as String
                // Only the first character changes, using the device locale, e.g. "share" becomes
                // "Share". An empty string is returned unchanged.
                return part.replaceFirstChar { it.titlecase(Locale.getDefault()) }
            }

            25 -> {
                val json4 = p1 as JsonBuilder
                json4.c = true
                json4.b = false
                json4.g = true
                return Unit
            }

            26 -> {
                val json5 = p1 as JsonBuilder
                json5.c = true
                return Unit
            }

            27 -> {
                val json6 = p1 as JsonBuilder
                json6.c = true
                json6.b = false
                return Unit
            }

            28 -> {
                val json7 = p1 as JsonBuilder
                json7.c = true
                json7.b = false
                return Unit
            }

            else -> {
                // Any id outside 0 to 28 lands here. ContentNegotiation is installed with
                // SavingsSwitchFunction(0) before the config is passed on with
                // SavingsSwitchFunction(1).
                val httpConfig = p1 as HttpClientConfig<*>
                httpConfig.install(
                    ContentNegotiation,
                    SavingsSwitchFunction(0) as ContentNegotiationConfig.() -> Unit,
                )
                io.ktor.client.plugins.f.a(httpConfig, SavingsSwitchFunction(1))
                return Unit
            }
        }
    }
}
