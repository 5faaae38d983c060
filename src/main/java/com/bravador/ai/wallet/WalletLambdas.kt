/*
 * Bundles many unrelated one-argument callbacks into one function type, with kind choosing which
 * body runs. Each branch casts its argument to the type it expects, so a mismatched argument
 * throws ClassCastException. The branches set accessibility semantics and JSON or OkHttp builder
 * options, tear down a hosted WebView, look up serializers, and convert map entries and bytes.
 * Branches run only for their side effects return Unit, and a kind above 28 returns whether the
 * argument is null. The file-level suppression lets this code reach internal library declarations
 * such as isInterface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.wallet

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.savings.SavingsLambdas
import com.bravador.ai.webview.WebViewCleanup
import com.bravador.ai.webview.WebViewLambdas
import kotlin.reflect.KClass
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.serializerOrNull

/**
 * Single-argument callbacks; [kind] selects which one this instance runs.
 */
class WalletLambdas(
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(
        it: Any?,
    ): Any? = when (kind) {
        // A polite live region has accessibility services announce changes without interrupting
        // current speech.
        0 -> {
            (it as SemanticsPropertyReceiver).liveRegion = LiveRegionMode.Polite
            Unit
        }

        1 -> {
            (it as SemanticsPropertyReceiver).contentDescription = "提现金额（元）"
            Unit
        }

        2 -> {
            (it as WalletOperation).id
        }

        // A Byte is formatted as its unsigned value, so -1 gives "ff" and 10 gives "0a"; kind 7
        // does the same.
        3 -> {
            "%02x".format(it as Byte)
        }

        4 -> {
            val builder = it as kotlinx.serialization.json.JsonBuilder
            builder.c = true
            builder.b = false
            Unit
        }

        5 -> {
            val error = it as Exception
            AppLogger.log(AppLogLevel.WARNING, "WebView", error, SavingsLambdas(26))
            Unit
        }

        6 -> {
            val container = it as FrameLayout
            // Detach the hosted WebView before releasing it.
            val webView = container.getChildAt(0) as? WebView
            // The container is emptied even when its first child is not a WebView; only the
            // destroy step is then skipped.
            container.removeAllViews()
            if (webView != null) {
                WebViewCleanup.destroy(webView)
            }
            Unit
        }

        7 -> {
            "%02x".format(it as Byte)
        }

        // Uses the class's own serializer; failing that, an interface gets a
        // PolymorphicSerializer, and any other class yields null.
        8 -> {
            val kClass = it as KClass<*>
            kClass.serializerOrNull() ?: if (kClass.isInterface()) kotlinx.serialization.PolymorphicSerializer(kClass) else null
        }

        // Same lookup as kind 8, but the result is wrapped as nullable so null values are
        // accepted; it is still null when no serializer exists.
        9 -> {
            val kClass = it as KClass<*>
            val serializer = kClass.serializerOrNull()
                ?: if (kClass.isInterface()) kotlinx.serialization.PolymorphicSerializer(kClass) else null

            if (serializer != null) serializer.nullable else null
        }

        10 -> {
            ProcessTextApi23Impl.a(it as Context)
        }

        11 -> {
            io.ktor.client.plugins.k_2.a(it as io.ktor.client.a_2)
            Unit
        }

        12 -> {
            it as io.ktor.client.engine.okhttp.a_2
            Unit
        }

        13 -> {
            // Throws NullPointerException on null and otherwise ignores the value.
            it!!
            Unit
        }

        14 -> {
            val builder = it as okhttp3.OkHttpClient.Builder
            builder.h = false
            builder.i = false
            builder.f = true
            Unit
        }

        15 -> {
            it as okhttp3.OkHttpClient
            Unit
        }

        16 -> {
            val builder = it as kotlinx.serialization.json.JsonBuilder
            builder.a = true
            builder.d = true
            builder.k = true
            builder.l = true
            builder.e = false
            Unit
        }

        17 -> {
            val entry = it as Map.Entry<*, *>
            io.ktor.util.k_2((entry.key as io.ktor.util.e).a, entry.value)
        }

        18 -> {
            val entry = it as Map.Entry<*, *>
            io.ktor.util.k_2(io.ktor.util.c_2.d(entry.key as String), entry.value)
        }

        19 -> {
            (it as io.ktor.util.e).a
        }

        20 -> {
            io.ktor.util.c_2.d(it as String)
        }

        // Marks the node as a heading so accessibility navigation can jump to it.
        21 -> {
            (it as SemanticsPropertyReceiver).heading()
            Unit
        }

        22 -> {
            // Converts a fixed 128 dp square to pixels, so density 3 gives an IntSize of 384 by
            // 384.
            val density = it as Density
            with(density) {
                IntSize(128.dp.roundToPx(), 128.dp.roundToPx())
            }
        }

        23 -> {
            (it as com.halilibo.richtext.markdown.node.AstNode).b.e
        }

        24 -> {
            (it as com.halilibo.richtext.markdown.node.AstNode).b.d
        }

        25 -> {
            // Descriptor elements are indexed in call order, so these five kinds get indices 0
            // through 4.
            val builder = it as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", k5.p(WebViewLambdas(8)))
            builder.element("JsonNull", k5.p(WebViewLambdas(9)))
            builder.element("JsonLiteral", k5.p(WebViewLambdas(10)))
            builder.element("JsonObject", k5.p(WebViewLambdas(11)))
            builder.element("JsonArray", k5.p(WebViewLambdas(12)))
            Unit
        }

        26 -> {
            val entry = it as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value as kotlinx.serialization.json.JsonElement
            val builder = StringBuilder()
            kotlinx.serialization.json.internal.h0.a(builder, key)
            // The value part uses the JsonElement's own toString after the colon.
            builder.append(':').append(value).toString()
        }

        27 -> {
            (it as Sequence<*>).iterator()
        }

        // Returns the argument unchanged.
        28 -> it

        else -> it == null
    }
}
