/*
 * Packs many small, unrelated lambdas into one Function1 class, chosen by the integer kind given
 * at construction. They start a process, configure Ktor request timeouts, draw a checkerboard
 * background, map outcomes to GrowthFeatureMeasurement results, format bytes as hex, set semantics
 * and push page-tracking entries. Each branch casts its argument to the type it expects, so a
 * caller passing the wrong value gets a ClassCastException. Kinds 1 and 8 each build another
 * dispatcher, kind 2 or 10, to act as the HttpTimeout configuration block.
 */
package com.bravador.ai.referral

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.unit.dp
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import io.ktor.client.HttpClientConfig

class ReferralLambdaDispatcher(
    private val kind: Int,
) : Function1<Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            value as List<String>
            // Merging stderr into stdout lets a reader of inputStream see both, and leaves no
            // separate error pipe unread.
            ProcessBuilder(value).redirectErrorStream(true).start()
        }
        1 -> {
            value as HttpClientConfig<*>
            value.install(
                io.ktor.client.plugins.HttpTimeout,
                ReferralLambdaDispatcher(2) as io.ktor.client.plugins.HttpTimeoutConfig.() -> Unit,
            )
            Unit
        }
        2 -> {
            value as io.ktor.client.plugins.HttpTimeoutConfig
            value.requestTimeoutMillis = 5_000L
            Unit
        }
        3 -> {
            value as DrawScope
            // Example: at density 2 a tile is 96 px, so a 1000 x 500 canvas gives columns 10 and
            // rows 5. The inclusive ranges 0..10 and 0..5 then add a partial tile past each edge,
            // so the remainder is covered.
            val tileSize = with(value) { 48.dp.toPx() }
            val columns = (value.size.width / tileSize).toInt()
            val rows = (value.size.height / tileSize).toInt()
            for (column in 0..columns) {
                for (row in 0..rows) {
                    // Only cells with an even column-plus-row sum are filled, which forms the
                    // checkerboard; the other cells are left undrawn.
                    if ((column + row) % 2 == 0) {
                        value.drawRect(
                            color = androidx.compose.ui.graphics.Color(android.graphics.Color.parseColor("#BFF6F7")),
                            topLeft = Offset(column * tileSize, row * tileSize),
                            size = Size(tileSize, tileSize),
                        )
                    }
                }
            }
            Unit
        }
        4 -> {
            value as kotlin.Result<*>
            // Only success or failure matters here; the wrapped value or exception is ignored.
            if (value.isSuccess) GrowthFeatureMeasurement.Result.Accepted else GrowthFeatureMeasurement.Result.Rejected
        }
        5 -> {
            value as Byte
            "%02x".format(value)
        }
        6 -> if (value as Boolean) GrowthFeatureMeasurement.Result.Accepted else GrowthFeatureMeasurement.Result.Rejected
        7 -> {
            value as String
            // Any reason other than this exact string counts as Accepted.
            if (value == "already_participated") {
                GrowthFeatureMeasurement.Result.Already
            } else {
                GrowthFeatureMeasurement.Result.Accepted
            }
        }
        8 -> {
            value as HttpClientConfig<*>
            value.install(
                io.ktor.client.plugins.HttpTimeout,
                ReferralLambdaDispatcher(10) as io.ktor.client.plugins.HttpTimeoutConfig.() -> Unit,
            )
            Unit
        }
        // Null means no task; any non-null task counts as ready, whatever its contents.
        9 -> if (value as CouponReferralTask? == null) {
            GrowthFeatureMeasurement.Result.NoTask
        } else {
            GrowthFeatureMeasurement.Result.TaskReady
        }
        10 -> {
            value as io.ktor.client.plugins.HttpTimeoutConfig
            value.requestTimeoutMillis = 15_000L
            Unit
        }
        11 -> {
            value as SemanticsPropertyReceiver
            value.contentDescription = "填写邀请码"
            Unit
        }
        12 -> {
            value as Byte
            "%02x".format(value)
        }
        13 -> {
            value as DisposableEffectScope
            PageTracker.pushPage("referral_guide", "referral.guide", "referral.guide")
            // Nothing is undone on dispose; the page is pushed once each time the effect starts.
            value.onDispose { }
        }
        14 -> {
            value as DisposableEffectScope
            PageTracker.pushPage("referral_promotion", "referral.promotion", "referral.promotion")
            value.onDispose { }
        }
        else -> {
            value as SemanticsPropertyReceiver
            // Every kind not matched above, not only 15, marks the node as a heading.
            value.heading()
        }
    }
}
