/*
 * Bundles unrelated two-argument function bodies into one function object, and the integer a given
 * at construction picks which body runs on every call. Many bodies are composable content: they
 * take a Composer and change flags, ask shouldExecute whether to run, wrap their work in optional
 * trace events, and otherwise skip to the group end. The other bodies clean a saved browser tab
 * snapshot, resolve serializers for a list of type arguments, or merge coroutine context elements.
 * Between calls, no state is kept beyond the values the Composer remembers. Each branch casts p1
 * and p2 to the types it expects, so callers must pass the pair that matches the index.
 */
package com.halilibo.richtext.ui

import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.serial.TypeArgumentLookup
import com.bravador.ai.themedColor
import com.bravador.ai.auth.carrier.ui.CarrierLoginLambda
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.browser.data.BrowserUrls
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import com.bravador.ai.savings.ConfigLambda
import com.bravador.ai.savings.LazyListSerializerFactory
import com.bravador.ai.tabbitspace.BravadorSpaceAccountState
import com.bravador.ai.tabbitspace.BravadorSpaceComposables
import com.bravador.ai.tabbitspace.BravadorSpaceComposables2
import com.bravador.ai.tabbitspace.BravadorSpaceFile
import com.bravador.ai.tabbitspace.BravadorSpaceSource
import app.util.CoroutineIntrinsicsKt
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.y_2
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.serialization.modules.h
import serialization.ActivityBodyParams

/** Two-argument lambdas merged into one class; [a] selects which body runs. */
class o0_2(@JvmField val a: Int) : (Any?, Any?) -> Any? {

    /**
     * The dispatch on a happens on every call. Each branch casts its arguments without checking,
     * so a mismatched pair fails with ClassCastException before any work is done. Any a outside 0
     * to 28 falls through to the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (this.a) {
        0 -> {
            val composer = p1 as Composer

            val changed = p2 as Int
            // The replace group opened here closes at endReplaceGroup below on the only path
            // through this branch. The trace calls inside it run only while a trace is being
            // recorded.
            composer.startReplaceGroup(-333154667)
            if (isTraceInProgress()) {
                traceEventStart(-333154667, changed, -1, "com.halilibo.richtext.ui.RichTextThemeConfiguration.<init>.<anonymous> (RichTextThemeConfiguration.kt:15)")
            }

            // Reads the composition local held at k0_2.a from the current composition and returns
            // it as the branch result, so callers get a TextStyle rather than Unit.
            val style = composer.consume(k0_2.a) as TextStyle
            if (isTraceInProgress()) {
                traceEventEnd()
            }

            composer.endReplaceGroup()
            style
        }
        1 -> {
            // Turns a saved tab into a restorable one. p1 becomes the tab's new index and p2 is
            // the snapshot. The branch returns a new copy or null and never changes the input
            // snapshot.
            val index = p1 as Int
            val tab = p2 as BrowserTabSnapshot
            val url = tab.url
            // A tab backed by a local HTML document has no web URL. Its copy clears url, takes the
            // local display name as title when there is one, resets lastActiveTimeMillis to 0 and
            // drops all navigations.
            if (tab.localHtmlDocumentId != null) {
                tab.copy(
                    index = index,
                    url = null,
                    title = tab.localHtmlDisplayName ?: "",
                    lastActiveTimeMillis = 0L,
                    navigations = emptyList()
                )
            } else {
                // Tabs whose URL cannot be normalized are dropped
                val normalizedUrl = if (url != null) BrowserUrls.normalizeWebUrl(url) else null
                // A tab with no URL is kept with url null, and a tab whose URL normalizes is kept
                // with the normalized form. Only a non-null URL that normalizeWebUrl rejects
                // reaches the null result.
                if (url == null || normalizedUrl != null) {
                    // The kept tab is always deselected. Navigations are filtered first and capped
                    // after: with 10 entries, of which 2 match the CarrierLoginLambda(9)
                    // predicate, 8 remain and the first 6 of those are kept.
                    tab.copy(
                        index = index,
                        isSelected = false,
                        url = normalizedUrl,
                        navigations = tab.navigations.asSequence().filterNot(CarrierLoginLambda(9)).toList().take(6)
                    )
                } else {
                    // A null result tells the caller this tab has no usable state to restore.
                    null
                }
            }
        }
        2, 3, 4, 5 -> Unit
        6 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            // shouldExecute receives the skip test computed from the change flags. When it returns
            // false, nothing is emitted, and skipToGroupEnd keeps the composer's groups lined up
            // with the previous composition.
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(-1527148870, changed, -1, "com.bravador.ai.chat.multichat.ComposableSingletons\$MultiChatInfoPageKt.lambda\$-1527148870.<anonymous> (MultiChatInfoPage.kt:352)")
                }
                // Emits one fixed label, leaving every style argument at its default.
                Text("聊天背景", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        7 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            // Uses the same skip-or-run pattern as the branch above, here around a different fixed
            // message.
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(-308869253, changed, -1, "com.bravador.ai.chat.multichat.ComposableSingletons\$MultiChatInfoPageKt.lambda\$-308869253.<anonymous> (MultiChatInfoPage.kt:353)")
                }
                Text("无法读取这张图片，请重新选择", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(1083600572, changed, -1, "com.bravador.ai.chat.multichat.ComposableSingletons\$MultiChatModelCreationSheetKt.lambda\$1083600572.<anonymous> (MultiChatModelCreationSheet.kt:308)")
                }

                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        9 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(-1962947591, changed, -1, "com.bravador.ai.chat.multichat.ComposableSingletons\$MultiChatUiKt.lambda\$-1962947591.<anonymous> (MultiChatUi.kt:160)")
                }

                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        10 -> Unit
        11 -> Unit
        12 -> Unit
        13 -> {
            // Passes the key string and the resolved popup to emitPopupEvent with null as the
            // third argument. The branch returns Unit whatever that call yields.
            CoroutineIntrinsicsKt.emitPopupEvent(
                p1 as String,
                p2 as ResolvedMarketingPopup,
                null
            )
            Unit
        }
        14 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(1227462047, changed, -1, "com.bravador.ai.homev2.adapters.browser.ComposableSingletons\$HomeV2BrowserPageQuestionHostKt.lambda\$1227462047.<anonymous> (HomeV2BrowserPageQuestionHost.kt:58)")
                }
                // Row: progress indicator followed by a loading label
                val companion = Modifier.Companion
                // The row gets 16 dp of padding on all sides and centres its children vertically.
                val modifier = companion.padding(Dp(16f))
                val centerVertically = Alignment.CenterVertically
                // Builds the row's measure policy from 12, Arrangement and the vertical alignment.
                // The node set up below is given this policy.
                val policy = androidx.compose.foundation.internal.a_2.i(12, Arrangement, centerVertically, composer, 54)
                val keyHashCode = composer.compositeKeyHashCode
                // Folds the 64-bit composite key hash into an Int by XOR-ing its upper half into
                // its lower half. For 0x0000000100000002 this gives 1 xor 2 = 3.
                val compositeKeyHash = (keyHashCode xor (keyHashCode ushr 32)).toInt()
                val localMap = composer.currentCompositionLocalMap
                val materializedModifier = composer.materializeModifier(modifier)
                val nodeCompanion = ComposeUiNode.Companion
                val constructor = nodeCompanion.Constructor
                // A composer without an applier cannot host layout nodes, so invalidApplier() is
                // called before any node work starts.
                if (composer.applier == null) {
                    invalidApplier()
                }
                // startReusableNode must be matched by endNode below. While inserting, a new node
                // is made from the constructor; otherwise the existing node is reused and only
                // updated.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // The updater wraps this composer so the calls below can write the measure policy,
                // the local map and the materialized modifier into the current node.
                val nodeComposer = Updater.`constructor-impl`(composer)
                androidx.camera.video.a_2.x(nodeCompanion, nodeComposer, policy, nodeComposer, localMap)
                Updater.`set-impl`(nodeComposer, materializedModifier, androidx.camera.video.a_2.s(nodeCompanion, nodeComposer, compositeKeyHash, nodeComposer))
                // Both children, a 24 dp progress indicator and a fixed loading label, are emitted
                // inside the node, so the row policy lays them out.
                CircularProgressIndicator(companion.size(Dp(24f)), 0L, 0.0f, 0L, 0, 0.0f, composer, 6, 62)
                Text("正在准备网页内容…", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                // Closes the node started above. Leaving this out would unbalance the composer's
                // node stack.
                composer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        15 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(2020956203, changed, -1, "com.bravador.ai.homewidget.ComposableSingletons\$HomeWidgetGalleryKt.lambda\$2020956203.<anonymous> (HomeWidgetGallery.kt:75)")
                }
                Text("当前桌面不支持一键添加。请长按桌面空白处，进入「小组件」，在列表中找到 Bravador 后添加。", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        16 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(-1178478133, changed, -1, "com.bravador.ai.tabbitspace.ComposableSingletons\$BravadorSpaceScreenKt.lambda\$-1178478133.<anonymous> (BravadorSpaceScreen.kt:397)")
                }
                Text("文件将从云端删除。生成这些文件的对话仍可查看，但文件内容将无法打开。", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        17 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(-2117001727, changed, -1, "com.bravador.ai.tabbitspace.ComposableSingletons\$BravadorSpaceScreenKt.lambda\$-2117001727.<anonymous> (BravadorSpaceScreen.kt:827)")
                }
                // Draws a 10 dp chevron. Its colour comes from themedColor, given two hex strings,
                // and themedColor decides which one applies.
                BravadorSpaceComposables2.BravadorSpaceChevron(
                    themedColor("#7D8490", "#8A8F98"),
                    Modifier.size(Dp(10f)),
                    composer,
                    54
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        18 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(-42956748, changed, -1, "com.bravador.ai.tabbitspace.ComposableSingletons\$BravadorSpaceScreenKt.lambda\$-42956748.<anonymous> (BravadorSpaceScreen.kt:1120)")
                }

                // Preview sample data
                val firstFile = BravadorSpaceFile("1", "f1", "大学生优惠券领取攻略.md", "text", createdAt = "2026-07-24T04:00:00Z")
                // Only the second sample file gets a source. The list order is the order in which
                // the files reach the account state.
                val source = BravadorSpaceSource()
                val files = listOf(
                    firstFile,
                    BravadorSpaceFile("2", "f2", "暑期旅行计划.xlsx", "spreadsheet", source = source, createdAt = "2026-07-23T04:00:00Z")
                )
                val accountState = BravadorSpaceAccountState(files)
                // Each callback is kept in its own remembered slot. Composer.Empty marks the first
                // composition, where the lambda is created and saved; later passes reuse the saved
                // instance. The seven reads must stay in this order, because slots are matched by
                // position.
                var onBackHome = composer.rememberedValue()
                if (onBackHome === Composer.Empty) {
                    onBackHome = ConfigLambda(14)
                    composer.updateRememberedValue(onBackHome)
                }
                var onDownloadFile = composer.rememberedValue()
                if (onDownloadFile === Composer.Empty) {
                    onDownloadFile = ConfigLambda(15)
                    composer.updateRememberedValue(onDownloadFile)
                }
                var onPreviewFile = composer.rememberedValue()
                if (onPreviewFile === Composer.Empty) {
                    onPreviewFile = LazyListSerializerFactory(15)
                    composer.updateRememberedValue(onPreviewFile)
                }
                var onDeleteFile = composer.rememberedValue()
                if (onDeleteFile === Composer.Empty) {
                    onDeleteFile = LazyListSerializerFactory(15)
                    composer.updateRememberedValue(onDeleteFile)
                }
                var onRetry = composer.rememberedValue()
                if (onRetry === Composer.Empty) {
                    onRetry = ConfigLambda(11)
                    composer.updateRememberedValue(onRetry)
                }
                var onViewDeletedResources = composer.rememberedValue()
                if (onViewDeletedResources === Composer.Empty) {
                    onViewDeletedResources = ConfigLambda(12)
                    composer.updateRememberedValue(onViewDeletedResources)
                }
                var onOpenSourceDetail = composer.rememberedValue()
                if (onOpenSourceDetail === Composer.Empty) {
                    onOpenSourceDetail = ConfigLambda(13)
                    composer.updateRememberedValue(onOpenSourceDetail)
                }
                // Remembered values come back as Any?, so each one is cast to the function type
                // the content expects. The remaining optional parameters are passed as null or
                // false.
                BravadorSpaceComposables2.BravadorSpaceContent(
                    accountState,
                    onBackHome as (Any?) -> Unit,
                    onDownloadFile as (Any?) -> Unit,
                    onPreviewFile as () -> Unit,
                    onDeleteFile as () -> Unit,
                    onRetry as (Any?) -> Unit,
                    onViewDeletedResources as (Any?) -> Unit,
                    onOpenSourceDetail as (Any?) -> Unit,
                    null, null, false, null, null, false, null, null, null, null,
                    composer, 14380464, 0, 261888
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        19 -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(-2126688039, changed, -1, "com.bravador.ai.tabbitspace.ComposableSingletons\$BravadorSpaceScreenKt.lambda\$-2126688039.<anonymous> (BravadorSpaceScreen.kt:1119)")
                }
                // Shows composableLambda7 as the content of a Surface, with the other Surface
                // arguments passed as null or zero.
                Surface(null, null, 0L, 0L, 0.0f, 0.0f, null, BravadorSpaceComposables.composableLambda7, composer, 12582912, 127)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        20 -> {
            p1 as WebView
            p2 as Boolean
            Unit
        }
        21 -> {
            val clazz = p1 as KClass<*>
            val types = p2 as List<KType>
            // Resolves a serializer for each type argument. The !! turns a null result into a
            // NullPointerException instead of passing null on.
            val serializers = y_2.M(h.a, types, true)!!
            // Whatever y_2.E returns for the class, the resolved serializers and the lookup built
            // over the same type list with 0 becomes the branch result.
            y_2.E(clazz, serializers, TypeArgumentLookup(types, 0))
        }
        22 -> {
            val clazz = p1 as KClass<*>
            val types = p2 as List<KType>
            val serializers = y_2.M(h.a, types, true)!!
            val serializer = y_2.E(clazz, serializers, TypeArgumentLookup(types, 1))
            // Runs the same lookup as the previous branch, but with 1 in TypeArgumentLookup. A
            // found serializer is wrapped by ActivityBodyParams.nullable, and a missing one stays
            // null.
            if (serializer != null) ActivityBodyParams.nullable(serializer) else null
        }
        23 -> {
            val fold = p1 as String
            val element = p2 as CoroutineContext.Element
            // Hands the accumulated string and the element to CombinedContext.b and returns its
            // result.
            CombinedContext.b(fold, element)
        }
        24 -> {
            // Adds the element to the accumulated context, keeping the continuation interceptor last
            val acc = p1 as CoroutineContext
            val element = p2 as CoroutineContext.Element
            // Removing the element's key first makes the new element replace any old one with the
            // same key instead of sitting beside it.
            val removed = acc.minusKey(element.key)
            val context = EmptyCoroutineContext
            // When nothing else was in the context, the result is the element alone, with no
            // wrapper.
            if (removed === context) {
                element
            } else {
                // Keeps the interceptor outermost. For acc = Job + Dispatcher and element = Name:
                // removed is still Job + Dispatcher, the interceptor is Dispatcher, left is Job,
                // and the result is ((Job, Name), Dispatcher).
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    CombinedContext(removed, element)
                } else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    // When the interceptor was the only other element, the result pairs the
                    // element with the interceptor, with the interceptor last.
                    if (left === context) {
                        CombinedContext(element, interceptor)
                    } else {
                        val combined = CombinedContext(left, element)
                        CombinedContext(combined, interceptor)
                    }
                }
            }
        }
        // Returns p1 cast to Boolean and ignores p2.
        25 -> p1 as Boolean
        // Both this branch and the next merge one element into a context with plus, which replaces
        // any element that has the same key.
        26 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        27 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        // Compares the two arguments with equals, so two nulls compare equal.
        28 -> p1 == p2
        else -> SafeCollector.d(p1 as Int, p2 as CoroutineContext.Element)
    }

}
