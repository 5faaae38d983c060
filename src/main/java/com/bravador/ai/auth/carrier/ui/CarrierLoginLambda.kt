/*
 * Maps a numeric case id to one of 29 small callbacks, so that one class can serve as many
 * different single-argument functions. Each instance fixes its case in the constructor, and every
 * call casts the argument to the type that case expects. A wrong argument type throws
 * ClassCastException. The cases set Compose semantics labels and layer scale, configure kotlinx
 * JsonBuilder flags, test or extract browser sync and navigation fields, format bytes as hex and
 * release a tiled share image view.
 */
package com.bravador.ai.auth.carrier.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserSyncRemoteChange
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.browser.diagnostics.TabDiagnosticRow
import com.bravador.ai.chat.share.ChatShareAttachment
import com.bravador.ai.chat.share.ChatShareTiledImageView
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.JsonBuilder

/**
 * Any case id not matched below, including negative ones, falls through to the else branch and
 * reads a ChatShareAttachment title.
 */
private class CarrierLoginLambda(
    private val caseId: Int,
) : (Any?) -> Any? {
    override fun invoke(
        p1: Any?,
    ): Any? =
        when (caseId) {
            0 -> {

                    val receiver = p1 as SemanticsPropertyReceiver
                    // Sets the accessibility label that screen readers announce for this element.
                    receiver.contentDescription = "微信登录"
                    Unit

            }
            1 -> {

                    val receiver = p1 as SemanticsPropertyReceiver
                    receiver.contentDescription = "验证码登录"
                    Unit

            }
            2 -> {

                    val receiver = p1 as GraphicsLayerScope
                    // Shrinks the layer to 88% in both axes around the layer's transform origin.
                    receiver.scaleX = 0.88f
                    receiver.scaleY = 0.88f
                    Unit

            }
            3 -> {

                    // The scope is only cast here; the returned value comes entirely from
                    // CarrierLoginDisposeEffect.
                    p1 as DisposableEffectScope
                    CarrierLoginDisposeEffect()
            }
            4 -> {
                    val p1 = p1 as JsonBuilder

                                    // Tolerates unknown keys, writes default-valued properties and
                                    // indents the output.
                                    p1.ignoreUnknownKeys = true
                                    p1.encodeDefaults = true
                                    p1.prettyPrint = true
                                    Unit


            }
            5 -> {
                ((p1 as com.bravador.ai.browser.data.BrowserSyncEntityMetadata).dataType == BrowserSyncDataType.Bookmarks)
            }
            6 -> {
                val entity = p1 as com.bravador.ai.browser.data.BrowserSyncEntityMetadata
                // Yields a pair only when both ids are present and non-blank, for example serverId
                // "s1" and guid "g1" give ("s1", "g1"), while a blank guid gives null.
                entity.serverId?.takeIf(String::isNotBlank)?.let { serverId -> entity.entityGuid?.takeIf(String::isNotBlank)?.let { guid -> serverId to guid } }
            }
            7 -> {
                (p1 as java.net.URL).openConnection() as java.net.HttpURLConnection
            }
            8 -> {
                (p1 as BrowserTabSnapshot).isIncognito
            }
            9 -> {
                val it = p1 as com.bravador.ai.browser.data.BrowserNavigationEntry
                // Keeps only entries whose URL normalizeWebUrl accepts, which pairs with case 10
                // turning those entries into copies.
                com.bravador.ai.browser.data.BrowserUrls.normalizeWebUrl(it.url) != null
            }
            10 -> {
                val it = p1 as com.bravador.ai.browser.data.BrowserNavigationEntry
                // Returns null for a URL that does not normalize, otherwise a copy that carries
                // the normalized URL.
                com.bravador.ai.browser.data.BrowserUrls.normalizeWebUrl(it.url)?.let { url ->
                    it.copy(url = url)
                }
            }
            11 -> {
                ((p1 as com.bravador.ai.browser.data.BrowserSyncRemoteChange).dataType == BrowserSyncDataType.Bookmarks)
            }
            12 -> {
                val change = p1 as BrowserSyncRemoteChange
                // Only the server id is trimmed and checked for blankness, and the guid is paired
                // unchecked. For example, " 42 " gives ("42", guid), and "  " gives null.
                change.serverId.trim().toString().takeIf(String::isNotBlank)?.let { id ->
                    id to change.entityGuid
                }
            }
            13 -> {
                ((p1 as BrowserSyncRemoteChange).dataType == BrowserSyncDataType.Bookmarks)
            }
            14 -> {
                (p1 as IndexedValue<*>).index
            }
            15 -> {
                ("%02x".format(p1 as java.lang.Byte))
            }
            16 -> {
                (p1 as Throwable).cause
            }
            17 -> {
                (p1 as TabDiagnosticRow).local
            }
            18 -> {
                val it = p1 as JsonBuilder
                it.ignoreUnknownKeys = true
                it.encodeDefaults = true
                Unit
            }
            19 -> {
                val byte = p1 as java.lang.Byte
                "%02x".format(byte)
            }
            20 -> {
                p1 as Float
                Unit
            }
            21 -> {

                    p1 as com.bravador.ai.AppEvent
                    Unit

            }
            22 -> {

                    p1 as String
                    Unit

            }
            23 -> {
                (p1 as String?)?.let { it.trim().toString().takeIf { value -> value.isNotEmpty() } }
            }
            24 -> {

                    val it = p1 as JsonBuilder

                                    it.ignoreUnknownKeys = true

                                    it.explicitNulls = false
                                    Unit


            }
            25 -> {

                    val receiver = p1 as SemanticsPropertyReceiver
                    receiver.contentDescription = "分享图预览"
                    Unit

            }
            26 -> {
                val view = p1 as ChatShareTiledImageView
                // The released flag makes this idempotent, and it is set first so a repeated call
                // does nothing.
                if (!view.released) {
                    view.released = true
                    // Cancelling the scope first stops any tile work that runs in it before the
                    // bitmaps it would use are recycled.
                    view.scope.cancel(null)
                    for (bitmap in view.tileBitmaps.values) {
                        bitmap.recycle()
                    }
                    view.tileBitmaps.clear()
                    // The preview bitmap is recycled only when the view owns it, but the reference
                    // is dropped either way.
                    if (view.ownsPreviewBitmap) {
                        view.previewBitmap?.recycle()
                    }
                    view.previewBitmap = null
                    // Recycling while holding the decoder's monitor means it cannot overlap any
                    // other block that synchronizes on the same decoder.
                    synchronized(view.decoder) {
                        view.decoder.recycle()
                    }
                }
                Unit
            }
            27 -> {

                    val it = p1 as JsonBuilder

                                    it.ignoreUnknownKeys = true

                                    it.explicitNulls = false
                                    Unit


            }
            28 -> {

                    val receiver = p1 as SemanticsPropertyReceiver
                    receiver.contentDescription = "取消"
                    Unit

            }
            else -> {
                (p1 as ChatShareAttachment).title
            }
        }
}
