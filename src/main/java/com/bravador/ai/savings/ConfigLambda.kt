/*
 * Maps an integer caseIndex to one of many small callbacks behind a single ValueCallback2 type.
 * The callbacks configure Ktor HTTP clients, default request headers and kotlinx JSON builders,
 * set Compose accessibility semantics, draw a check mark, and pull values out of objects. Cases 4
 * and 27 nest a second ConfigLambda, index 6 or 28, as the HttpTimeout setup block, so
 * configuration passes from the client config into the timeout config. Only cases 3, 7 and 26
 * return a value; every other case returns Unit.
 */
package com.bravador.ai.savings

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import io.ktor.client.request.accept
import io.ktor.client.request.header
import base64.Base642
import com.bravador.ai.chat.share.ShareSwitchFunction
import com.bravador.ai.tabbitspace.BravadorSpaceFile
import com.bravador.ai.tabbitspace.BravadorSpaceFileKind
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.serialization.kotlinx.json.c_2
import io.sentry.config.a_2
import navigation.ValueCallback2
import net.ClientConfig
import net.UrlHelpers
import useragent.ClientInfo
import java.net.URLEncoder
import kotlinx.serialization.json.JsonBuilder

/** 通用多态 ValueCallback2，传入参数和返回值由 caseIndex 决定。 */
class ConfigLambda(@JvmField val caseIndex: Int) : ValueCallback2 {

    /**
     * caseIndex fixes the type p1 must have, and a wrong type throws ClassCastException. Any index
     * not listed falls to else, which expects a JsonBuilder.
     */
    override fun invoke(p1: Any?): Any? {
        // Each branch casts p1 and acts on it, and none of them changes this object. The same
        // instance therefore gives the same behavior on every call.
        when (caseIndex) {
            0 -> {
                // 注册 JSON 序列化
                val config = p1 as io.ktor.client.plugins.contentnegotiation.b_2
                c_2.a(config, a_2.b(ShareSwitchFunction(28)))
            }
            1 -> {
                // Cases 1, 21 and 25 build the same header set. Case 25 also sets a base URL and
                // takes x-req-ctx from encodeVersionAlt, so a header change usually has to be made
                // in all three.
                val requestBuilder = p1 as DefaultRequest.DefaultRequestBuilder

                // One ClientConfig.headers value feeds both a_2.n and accept, so the two calls
                // always get the same value.
                val headers = ClientConfig.headers
                a_2.n(requestBuilder, headers)
                requestBuilder.accept(headers)
                requestBuilder.header("Accept-Language", "zh,en;q=0.9,zh-CN;q=0.8")
                // encodeVersion is called on every invoke, and its result is not cached here.
                requestBuilder.header("x-req-ctx", Base642.encodeVersion())

                // All three sec-ch-ua style headers come from one getUserAgentInfo result, so they
                // agree within a single call.
                val uaInfo = ClientInfo.getUserAgentInfo()
                requestBuilder.header("User-Agent", uaInfo.userAgent)
                requestBuilder.header("sec-ch-ua", uaInfo.secChUa)
                requestBuilder.header("sec-ch-ua-mobile", uaInfo.secChUaMobile)

                // platform 固定为 Android
                requestBuilder.header("sec-ch-ua-platform", "\"Android\"")
            }
            2 -> {
                p1 as SemanticsPropertyReceiver
                // Screen readers announce this text in place of the element's visual content.
                p1.contentDescription = "回到顶部"
            }
            3 -> {
                p1 as SavingsPlatform
                // One of the three value-returning cases; it returns the platform's name.
                return p1.name
            }
            4 -> {
                val httpClientConfig = p1 as HttpClientConfig<*>
                httpClientConfig.e = false

                // ConfigLambda(6) becomes the HttpTimeout block, so a change to case 6 affects
                // every client set up through case 4.
                httpClientConfig.install(HttpTimeout, ConfigLambda(6))
            }
            5 -> {
                val builder = p1 as JsonBuilder
                // Case 5 sets only c, the same as the else branch.
                builder.c = true
            }
            6 -> {
                val httpTimeoutConfig = p1 as HttpTimeoutConfig
                // Case 28 passes the same 15000L, so these two timeout cases must be kept in step
                // by hand.
                httpTimeoutConfig.b(15000L)
            }
            7 -> {
                p1 as SavingsOrder
                return p1.orderKey()
            }
            8 -> {
                p1 as SemanticsPropertyReceiver
                // A Polite live region waits for the current speech to finish before it announces
                // changes.
                p1.liveRegion = LiveRegionMode.Polite
            }
            9 -> {
                p1 as SemanticsPropertyReceiver
                p1.liveRegion = LiveRegionMode.Polite
            }
            10 -> {
                p1 as JsonBuilder
                // Cases 10, 16, 20 and 24 apply this same three-flag setup.
                p1.c = true
                p1.b = false
                p1.g = true
            }
            11 -> {
                p1 as BravadorSpaceFile
            }
            12 -> {
                p1 as BravadorSpaceFile
            }
            13 -> {
                p1 as BravadorSpaceFile
            }
            14 -> {
                p1 as String
            }
            15 -> {
                p1 as BravadorSpaceFileKind
            }
            16 -> {
                p1 as JsonBuilder
                p1.c = true
                p1.b = false
                p1.g = true
            }
            17 -> {
                p1 as String
            }
            18 -> {
                p1 as BravadorSpaceFile
            }
            19 -> {
                p1 as SemanticsPropertyReceiver
                p1.contentDescription = "更多"
            }
            20 -> {
                p1 as JsonBuilder
                p1.c = true
                p1.b = false
                p1.g = true
            }
            21 -> {
                p1 as DefaultRequest.DefaultRequestBuilder

                val headers = ClientConfig.headers
                a_2.n(p1, headers)
                p1.accept(headers)
                p1.header("Accept-Language", "zh,en;q=0.9,zh-CN;q=0.8")
                p1.header("x-req-ctx", Base642.encodeVersion())

                val uaInfo = ClientInfo.getUserAgentInfo()
                p1.header("User-Agent", uaInfo.userAgent)
                p1.header("sec-ch-ua", uaInfo.secChUa)
                p1.header("sec-ch-ua-mobile", uaInfo.secChUaMobile)

                // platform 固定为 Android
                p1.header("sec-ch-ua-platform", "\"Android\"")
            }
            22 -> {
                // 在 Canvas 上绘制对勾
                p1 as DrawScope
                // The stroke is 18% of the shorter side, with a floor of 1. For example, 40×40
                // gives 7.2, and 4×4 gives 0.72, which is raised to 1.
                val stroke = (p1.size.minDimension * 0.18f).coerceAtLeast(1f)
                val w = p1.size.width
                val h = p1.size.height

                // The short leg runs down to the vertex, because Compose y grows downward. On a
                // 100×100 canvas it goes from (17,52) to (42,76).
                p1.drawLine(
                    color = Color.White,
                    start = Offset(w * 0.17f, h * 0.52f),
                    end = Offset(w * 0.42f, h * 0.76f),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round
                )
                // The long leg starts at the same vertex (42,76) and rises to (84,25). Round caps
                // hide the seam where the legs meet.
                p1.drawLine(
                    color = Color.White,
                    start = Offset(w * 0.42f, h * 0.76f),
                    end = Offset(w * 0.84f, h * 0.25f),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round
                )
            }
            23 -> {
                p1 as SemanticsPropertyReceiver
                p1.contentDescription = "微信登录"
            }
            24 -> {
                p1 as JsonBuilder
                p1.c = true
                p1.b = false
                p1.g = true
            }
            25 -> {
                p1 as DefaultRequest.DefaultRequestBuilder

                // 设置请求的基础 URL
                UrlHelpers.setUrl(p1.b, "https://web.service.example")

                val headers = ClientConfig.headers
                a_2.n(p1, headers)
                p1.accept(headers)
                p1.header("Accept-Language", "zh,en;q=0.9,zh-CN;q=0.8")
                p1.header("x-req-ctx", Base642.encodeVersionAlt())

                val uaInfo = ClientInfo.getUserAgentInfo()
                p1.header("User-Agent", uaInfo.userAgent)
                p1.header("sec-ch-ua", uaInfo.secChUa)
                p1.header("sec-ch-ua-mobile", uaInfo.secChUaMobile)

                // platform 固定为 Android
                p1.header("sec-ch-ua-platform", "\"Android\"")
            }
            26 -> {
                // "key=value"，value 经 URL 编码且空格编码为 %20
                val (key, value) = p1 as Pair<*, *>
                // The key is inserted without encoding, and a null key becomes "null". URLEncoder
                // turns a space into "+" and a literal "+" into "%2B", so replacing "+" only
                // affects spaces. For example, ("q","a b+c") gives "q=a%20b%2Bc".
                return "$key=" + URLEncoder.encode(value as String, "UTF-8").replace("+", "%20")
            }
            27 -> {
                val httpClientConfig = p1 as HttpClientConfig<*>
                // This works like case 4, but it leaves field e untouched and nests
                // ConfigLambda(28).
                httpClientConfig.install(HttpTimeout, ConfigLambda(28))
            }
            28 -> {
                val httpTimeoutConfig = p1 as HttpTimeoutConfig
                httpTimeoutConfig.b(15000L)
            }
            else -> {
                // Negative indices and any index above 28 also land here.
                val builder = p1 as JsonBuilder
                builder.c = true
            }
        }
        // Every case without an explicit return ends here.
        return Unit
    }
}
