/*
 * Runs one of 28 fixed bodies through a single three-argument invoke, and caseIndex, fixed at
 * construction, decides which body every call on an instance reaches. Each branch casts its three
 * untyped arguments to the types it expects, so a caller must pass the argument types matching the
 * instance's index or the cast throws ClassCastException before any work is done. Most branches
 * are composable content that take a layout scope, a Composer and an Int of flags: they decide
 * from the flags whether to emit, wrap the emission in optional trace markers, and return Unit.
 * Two branches instead return a Modifier or TextStyle cached in the composer's remembered slot.
 * The first four branches forward to a processor constructor or to other callables and return
 * their result unchanged.
 */
package androidx.camera.core.processing.concurrent

import androidx.camera.core.CompositionSettings
import androidx.camera.core.DynamicRange
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.contextmenu.`ComposableSingletons$ContextMenuUiKt`
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.d_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.composer.RememberManager
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.Operation
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditor
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImageScope
import coil3.compose.b0_2
import com.halilibo.richtext.ui.InfoPanelType
import com.bravador.ai.wallet.WalletScreenKt
import com.bravador.ai.wallet.WalletUi
import navigation.ComposableContent

// Merged bodies of several small lambdas; caseIndex selects which one runs.
class ComposableLambdaDispatcher(val caseIndex: Int) : ComposableContent {

    /**
     * The when below is the whole body and is used as an expression, so the value of the selected
     * branch's last expression is what the caller receives: a processor for index 0, a Modifier
     * for 5, a TextStyle for 6, whatever the forwarded call returns for 1 to 3, and Unit for every
     * other branch. Nothing is cached between calls on the instance itself; any state lives in the
     * Composer passed in.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        // Indices 0 through 26 each have their own branch; every other value, including negatives
        // and anything above 26, falls through to the final else branch.
        return when (caseIndex) {
            0 -> {
                // The casts run in argument order, so a wrong arg1 type fails first even if arg2
                // and arg3 are also wrong.
                val dynamicRange = arg1 as DynamicRange
                val captureInputSettings = arg2 as CompositionSettings
                val captureOutputSettings = arg3 as CompositionSettings
                // A new processor is built on every call with the dynamic range and the two
                // settings in that order; the instance is returned to the caller and not kept
                // here.
                DualSurfaceProcessor(
                    dynamicRange,
                    captureInputSettings,
                    captureOutputSettings
                )
            }

            1 -> {
                val contextMenuColors = arg1 as ContextMenuColors
                val composer = arg2 as Composer
                val i = arg3 as Int
                // All three arguments are passed straight through and the call's result becomes
                // this branch's result.
                `ComposableSingletons$ContextMenuUiKt`.a(contextMenuColors, composer, i)
            }

            2 -> {
                val applier = arg1 as Applier<*>
                val slots = arg2 as SlotWriter
                val rememberManager = arg3 as RememberManager
                // This branch and the next are identical in shape; they differ only in the slot
                // type expected for arg2 (SlotWriter here) and in which package's TestOperation
                // receives the call, so a caller must pick the index that matches its slot table
                // implementation.
                Operation.TestOperation.a(applier, slots, rememberManager)
            }

            3 -> {
                val applier = arg1 as Applier<*>
                val slots = arg2 as SlotTableEditor
                val rememberManager = arg3 as RememberManager
                // Same forwarding as the previous branch, but arg2 must be a SlotTableEditor;
                // passing a SlotWriter to this index throws on the cast.
                androidx.compose.runtime.composer.linkbuffer.changelist.Operation.TestOperation.a(
                    applier,
                    slots,
                    rememberManager
                )
            }

            4 -> {
                // ComposableSingletons$SubcomposeAsyncImageKt.lambda$1938077476.<anonymous> (SubcomposeAsyncImage.kt:309)
                val painter = arg1 as SubcomposeAsyncImageScope
                val composer = arg2 as Composer
                // i is declared var because the next step may add bits derived from the scope
                // before the skip test reads them.
                var i = arg3 as Int
                // Fill in the "changed" bits for the scope when the caller left them unset.
                if ((i and 6) == 0) {
                    // Worked example: a caller passing i = 0 gets i = 4 if the composer reports
                    // painter as changed since the last pass, otherwise i = 2; any i that already
                    // has bit 1 or bit 2 set keeps its bits untouched.
                    i = i or if (composer.changed(painter)) 4 else 2
                }
                // The branch runs unless bits 1 and 4 are set while bits 0 and 2 are clear: i = 2
                // gives 2 and 19 = 2, which is not 18, so it runs; i = 18 gives 18 and skips; i =
                // 19 gives 19 and runs. The second argument passes bit 0 along to shouldExecute.
                if (composer.shouldExecute((i and 19) != 18, i and 1)) {
                    if (isTraceInProgress()) {
                        // Trace start and end are each guarded separately by the same check, so a
                        // trace that begins between the two calls can produce an end without a
                        // start; the key and name only label the trace section.
                        traceEventStart(
                            1938077476,
                            i,
                            -1,
                            "coil3.compose.ComposableSingletons\$SubcomposeAsyncImageKt.lambda\$1938077476.<anonymous> (SubcomposeAsyncImage.kt:309)",
                        )
                    }
                    // The scope is forwarded along with seven null or default arguments and the
                    // composer; i and 14 keeps only bits 1 to 3, so i = 4 passes 4 and i = 19
                    // passes 2.
                    b0_2.b(
                        painter,
                        null,
                        null,
                        null,
                        null,
                        null,
                        0.0f,
                        null,
                        false,
                        composer,
                        i and 14
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping jumps past the rest of the current group, so whatever this body
                    // emitted on the previous pass stays in place without running the call above
                    // again.
                    composer.skipToGroupEnd()
                }
                // Composable content returns Unit; the caller reads results from what was emitted,
                // not from this value.
                Unit
            }

            5 -> {
                // DefaultInfoPanelBackground.<anonymous> (InfoPanel.kt:42)
                val type = arg1 as InfoPanelType
                val composer = arg2 as Composer
                val i = arg3 as Int
                // The replace group opened here is closed by endReplaceGroup near the end of the
                // branch; there is no early return between them, so every path closes it.
                composer.startReplaceGroup(-1998730632)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1998730632,
                        i,
                        -1,
                        "com.halilibo.richtext.ui.DefaultInfoPanelBackground.<anonymous> (InfoPanel.kt:42)",
                    )
                }
                // rememberedValue gives Composer.Empty only the first time this position is
                // composed. After that the stored Modifier comes back unless type differs from
                // the previous pass, in which case the Modifier is rebuilt with the new colors.
                val typeChanged = composer.changed(type)
                var it = composer.rememberedValue()
                if (typeChanged || it === Composer.Empty) {
                    // This when has no else, so the compiler requires it to cover every
                    // InfoPanelType value; adding a value to that type makes this branch fail to
                    // compile until a color pair is given for it.
                    val (borderColor, backgroundColor) = when (type) {
                        InfoPanelType.Primary -> Color(4290304767L) to Color(4291618303L)
                        InfoPanelType.Secondary -> Color(4292270299L) to Color(4293059557L)
                        InfoPanelType.Success -> Color(4291028683L) to Color(4292144602L)
                        InfoPanelType.Danger -> Color(4294297291L) to Color(4294498266L)
                        InfoPanelType.Warning -> Color(4294962874L) to Color(4294964173L)
                    }
                    // Border and background are built with the same 4.dp rounded shape so their
                    // outlines line up.
                    it = Modifier
                        .border(1.dp, borderColor, RoundedCornerShape(4.dp))
                        .background(backgroundColor, RoundedCornerShape(4.dp))
                    // Writing the new Modifier into the slot is what lets the next pass with an
                    // unchanged type return this same object instead of building a new one.
                    composer.updateRememberedValue(it)
                }
                // On a cached pass the cast reads the Modifier stored by an earlier call at this
                // same composition position.
                val modifier = it as Modifier
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // The group must close after the trace end and before returning, keeping group
                // start and end balanced for the composer.
                composer.endReplaceGroup()
                // The Modifier is returned to the caller, which applies it; this branch emits no
                // UI itself.
                modifier
            }

            6 -> {
                // DefaultInfoPanelTextStyle.<anonymous> (InfoPanel.kt:58)
                val type = arg1 as InfoPanelType
                val composer = arg2 as Composer
                val i = arg3 as Int
                // As in the background branch, this replace group is balanced by the
                // endReplaceGroup below on every path.
                composer.startReplaceGroup(818489191)
                if (isTraceInProgress()) {
                    traceEventStart(
                        818489191,
                        i,
                        -1,
                        "com.halilibo.richtext.ui.DefaultInfoPanelTextStyle.<anonymous> (InfoPanel.kt:58)",
                    )
                }
                // Caching works as in the background branch: the TextStyle is built once per
                // position and rebuilt whenever type changes. Only color is set, and every other
                // TextStyle field keeps its default.
                val typeChanged = composer.changed(type)
                var it = composer.rememberedValue()
                if (typeChanged || it === Composer.Empty) {
                    // Like the background colors, this when must list every InfoPanelType value,
                    // one text color each.
                    val color = when (type) {
                        InfoPanelType.Primary -> Color(4278206597L)
                        InfoPanelType.Secondary -> Color(4281875777L)
                        InfoPanelType.Success -> Color(4279588644L)
                        InfoPanelType.Danger -> Color(4285668388L)
                        InfoPanelType.Warning -> Color(4286931972L)
                    }
                    // Only color is passed, so the resulting TextStyle carries no font size,
                    // weight or other settings of its own.
                    val style = TextStyle(color = color)
                    // Storing the style before assigning it to it keeps the slot and the returned
                    // value the same object.
                    composer.updateRememberedValue(style)
                    it = style
                }
                val style = it as TextStyle
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                composer.endReplaceGroup()
                // The caller receives the cached or fresh TextStyle; nothing is drawn here.
                style
            }

            7 -> {
                // LocalHtmlBrowserPageKt.lambda$1197318565.<anonymous> (LocalHtmlBrowserPage.kt:301)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                // No scope bits are filled in for RowScope, so only caller flags matter: i = 16
                // skips, while i = 0, i = 17 and i = 18 all run.
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1197318565,
                            i,
                            -1,
                            "com.bravador.ai.browser.localhtml.ComposableSingletons\$LocalHtmlBrowserPageKt.lambda\$1197318565.<anonymous> (LocalHtmlBrowserPage.kt:301)",
                        )
                    }
                    // A fixed label with every other Text parameter left at its null, zero or
                    // false default; the composer and the three trailing ints (6, 0, 262142)
                    // follow the label and options.
                    Text(
                        "重新加载",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            8 -> {
                val unused = arg1 as String
                val unused2 = arg2 as Float
                val unused3 = arg3 as Float
                Unit
            }

            9 -> {
                // MultiChatInfoPageKt.lambda$1952871667.<anonymous> (MultiChatInfoPage.kt:355)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                // Same run-or-skip test as the other RowScope branches: skipped only when bit 4 is
                // set and bit 0 is clear.
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1952871667,
                            i,
                            -1,
                            "com.bravador.ai.chat.multichat.ComposableSingletons\$MultiChatInfoPageKt.lambda\$1952871667.<anonymous> (MultiChatInfoPage.kt:355)",
                        )
                    }
                    // Emits a fixed label with default styling; the call is identical in shape to
                    // the previous Text branch apart from the string.
                    Text(
                        "确认",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            10 -> {
                // ChatShareSelectionContentKt.lambda$-1295534552.<anonymous> (ChatShareSelectionContent.kt:57)
                val boxScopeInstance = arg1 as BoxScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                // When the test passes, nothing is emitted between the trace markers.
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1295534552,
                            i,
                            -1,
                            "com.bravador.ai.chat.share.ComposableSingletons\$ChatShareSelectionContentKt.lambda\$-1295534552.<anonymous> (ChatShareSelectionContent.kt:57)",
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            11 -> {
                // ComposableSingletons$ChatShareSelectionContentKt.lambda$897909468.<anonymous> (ChatShareSelectionContent.kt:78)
                val lazyItemScopeImpl = arg1 as LazyItemScope
                val composer = arg2 as Composer
                var i = arg3 as Int
                // LazyItemScope gets the same fill-in as the image branch: i = 0 becomes 4 or 2
                // depending on whether the scope changed.
                if ((i and 6) == 0) {
                    i = i or if (composer.changed(lazyItemScopeImpl)) 4 else 2
                }
                // With the filled-in bits this runs for i = 2, 4 or 19 and skips for i = 18.
                if (composer.shouldExecute((i and 19) != 18, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            897909468,
                            i,
                            -1,
                            "com.bravador.ai.chat.share.ComposableSingletons\$ChatShareSelectionContentKt.lambda\$897909468.<anonymous> (ChatShareSelectionContent.kt:78)",
                        )
                    }
                    // The spacer's modifier comes from passing the item scope and the base
                    // Modifier to d_2.d; the trailing 0 passes no changed flags to Spacer.
                    Spacer(
                        d_2.d(lazyItemScopeImpl, Modifier, 0.0f, 1, null),
                        composer,
                        0,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            12 -> {
                // HomeWidgetGalleryKt.lambda$979746739.<anonymous> (HomeWidgetGallery.kt:78)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                // Skip rule matches the other row branches; when it runs, one label is emitted.
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            979746739,
                            i,
                            -1,
                            "com.bravador.ai.homewidget.ComposableSingletons\$HomeWidgetGalleryKt.lambda\$979746739.<anonymous> (HomeWidgetGallery.kt:78)",
                        )
                    }
                    // Plain label with all Text options at their defaults, same trailing ints as
                    // the other plain labels.
                    Text(
                        "知道了",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            13 -> {
                // ComposableSingletons$HomeWidgetGalleryKt.lambda$-2027928289.<anonymous> (HomeWidgetGallery.kt:149)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2027928289,
                            i,
                            -1,
                            "com.bravador.ai.homewidget.ComposableSingletons\$HomeWidgetGalleryKt.lambda\$-2027928289.<anonymous> (HomeWidgetGallery.kt:149)",
                        )
                    }
                    // Unlike the plain labels, this one sets a font size of 16.sp and SemiBold
                    // weight, and its first and last trailing ints differ from the plain branches
                    // (1597446 and 262062 instead of 6 and 262142).
                    Text(
                        "添加",
                        null,
                        0L,
                        null,
                        16.sp,
                        null,
                        FontWeight.SemiBold,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1597446,
                        0,
                        262062,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            14 -> {
                // ComposableSingletons$InboxScreenKt.lambda$1442999078.<anonymous> (InboxScreen.kt:492)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1442999078,
                            i,
                            -1,
                            "com.bravador.ai.inbox.ComposableSingletons\$InboxScreenKt.lambda\$1442999078.<anonymous> (InboxScreen.kt:492)",
                        )
                    }
                    // Same size and trailing ints as the previous branch, but with
                    // FontWeight.Normal passed explicitly rather than left null.
                    Text(
                        "立即查看",
                        null,
                        0L,
                        null,
                        16.sp,
                        null,
                        FontWeight.Normal,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1597446,
                        0,
                        262062,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            15 -> {
                // ComposableSingletons$SavingsOrderDetailScreenKt.lambda$558131336.<anonymous> (SavingsOrderDetailScreen.kt:71)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                // Run-or-skip test identical to the other row branches.
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            558131336,
                            i,
                            -1,
                            "com.bravador.ai.savings.ComposableSingletons\$SavingsOrderDetailScreenKt.lambda\$558131336.<anonymous> (SavingsOrderDetailScreen.kt:71)",
                        )
                    }
                    // This retry label has the same body as cases 16, 21 and 22 apart from trace
                    // key and name; changing one of them leaves the others as they are.
                    Text(
                        "重试",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            16 -> {
                // ComposableSingletons$SavingsOrdersContentKt.lambda$1199268665.<anonymous> (SavingsOrdersContent.kt:160)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1199268665,
                            i,
                            -1,
                            "com.bravador.ai.savings.ComposableSingletons\$SavingsOrdersContentKt.lambda\$1199268665.<anonymous> (SavingsOrdersContent.kt:160)",
                        )
                    }
                    // Duplicate of the case 15 label; kept as a separate branch so each index
                    // keeps its own trace key.
                    Text(
                        "重试",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            17 -> {
                // ComposableSingletons$SavingsOrdersContentKt.lambda$-837327016.<anonymous> (SavingsOrdersContent.kt:161)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -837327016,
                            i,
                            -1,
                            "com.bravador.ai.savings.ComposableSingletons\$SavingsOrdersContentKt.lambda\$-837327016.<anonymous> (SavingsOrdersContent.kt:161)",
                        )
                    }
                    // Same plain label as cases 25 and 26, each reached by its own index.
                    Text(
                        "加载更多",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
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
                // ComposableSingletons$SavingsPcPriceProtectionDialogKt.lambda$2136578743.<anonymous> (SavingsPcPriceProtectionDialog.kt:124)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            2136578743,
                            i,
                            -1,
                            "com.bravador.ai.savings.ComposableSingletons\$SavingsPcPriceProtectionDialogKt.lambda\$2136578743.<anonymous> (SavingsPcPriceProtectionDialog.kt:124)",
                        )
                    }
                    // 16.0f.sp gives the same size as 16.sp used in earlier branches; weight here
                    // is Medium, with the same trailing ints as the other sized labels.
                    Text(
                        "复制官网链接",
                        null,
                        0L,
                        null,
                        16.0f.sp,
                        null,
                        FontWeight.Medium,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        1597446,
                        0,
                        262062,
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
                // ComposableSingletons$BravadorSpaceScreenKt.lambda$1318241091.<anonymous> (BravadorSpaceScreen.kt:427)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1318241091,
                            i,
                            -1,
                            "com.bravador.ai.tabbitspace.ComposableSingletons\$BravadorSpaceScreenKt.lambda\$1318241091.<anonymous> (BravadorSpaceScreen.kt:427)",
                        )
                    }
                    // The color is read from the current MaterialTheme color scheme during
                    // composition, so the label takes the error color of whatever theme encloses
                    // it rather than a fixed value; the last trailing int is 262138, differing
                    // from the plain labels.
                    Text(
                        "确认删除",
                        null,
                        MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`).error,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262138,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            20 -> {
                // ComposableSingletons$BravadorSpaceScreenKt.lambda$1316406725.<anonymous> (BravadorSpaceScreen.kt:399)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1316406725,
                            i,
                            -1,
                            "com.bravador.ai.tabbitspace.ComposableSingletons\$BravadorSpaceScreenKt.lambda\$1316406725.<anonymous> (BravadorSpaceScreen.kt:399)",
                        )
                    }
                    // Plain label with default styling and the usual trailing ints.
                    Text(
                        "取消",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            21 -> {
                // ComposableSingletons$BravadorSpaceScreenKt.lambda$1362734467.<anonymous> (BravadorSpaceScreen.kt:1066)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1362734467,
                            i,
                            -1,
                            "com.bravador.ai.tabbitspace.ComposableSingletons\$BravadorSpaceScreenKt.lambda\$1362734467.<anonymous> (BravadorSpaceScreen.kt:1066)",
                        )
                    }
                    // Same body as cases 15, 16 and 22; only the index and trace labels differ.
                    Text(
                        "重试",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            22 -> {
                // ComposableSingletons$BravadorSpaceScreenKt.lambda$777886182.<anonymous> (BravadorSpaceScreen.kt:1077)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            777886182,
                            i,
                            -1,
                            "com.bravador.ai.tabbitspace.ComposableSingletons\$BravadorSpaceScreenKt.lambda\$777886182.<anonymous> (BravadorSpaceScreen.kt:1077)",
                        )
                    }
                    // Identical to the previous branch except for trace key and name.
                    Text(
                        "重试",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            23 -> {
                // ComposableSingletons$WalletInfoDialogKt.lambda$2139719302.<anonymous> (WalletInfoDialog.kt:47)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            2139719302,
                            i,
                            -1,
                            "com.bravador.ai.wallet.ComposableSingletons\$WalletInfoDialogKt.lambda\$2139719302.<anonymous> (WalletInfoDialog.kt:47)",
                        )
                    }
                    // The TextStyle comes from WalletUi.captionTextStyle, called with the composer
                    // during composition; the last trailing int is 131070, unlike the other plain
                    // labels.
                    Text(
                        "返回",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        WalletUi.captionTextStyle(composer),
                        composer,
                        6,
                        0,
                        131070,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            24 -> {
                // ComposableSingletons$WalletScreenKt.lambda$2104791416.<anonymous> (WalletScreen.kt:131)
                val lazyItemScopeImpl = arg1 as LazyItemScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                // Although the scope is a LazyItemScope, this branch does not add scope bits as
                // case 11 does, so the test uses the caller's flags as given: i = 16 skips.
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            2104791416,
                            i,
                            -1,
                            "com.bravador.ai.wallet.ComposableSingletons\$WalletScreenKt.lambda\$2104791416.<anonymous> (WalletScreen.kt:131)",
                        )
                    }
                    // All content is delegated to emptyContent with 0 as its flags, so no changed
                    // information from this call is passed on.
                    WalletScreenKt.emptyContent(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            25 -> {
                // ComposableSingletons$WalletScreenKt.lambda$669100420.<anonymous> (WalletScreen.kt:138)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            669100420,
                            i,
                            -1,
                            "com.bravador.ai.wallet.ComposableSingletons\$WalletScreenKt.lambda\$669100420.<anonymous> (WalletScreen.kt:138)",
                        )
                    }
                    // Same label and arguments as cases 17 and 26.
                    Text(
                        "加载更多",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            26 -> {
                // ComposableSingletons$WalletScreenKt.lambda$-9207390.<anonymous> (WalletScreen.kt:159)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -9207390,
                            i,
                            -1,
                            "com.bravador.ai.wallet.ComposableSingletons\$WalletScreenKt.lambda\$-9207390.<anonymous> (WalletScreen.kt:159)",
                        )
                    }
                    // Same body as the previous branch apart from trace key and name.
                    Text(
                        "加载更多",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                // ComposableSingletons$ProtectedWidgetWebViewKt.lambda$-665411977.<anonymous> (ProtectedWidgetWebView.kt:71)
                val rowScopeInstance = arg1 as RowScope
                val composer = arg2 as Composer
                val i = arg3 as Int
                // Reached for any caseIndex outside 0 to 26, so a mistyped index lands here and
                // then fails on the RowScope cast if arg1 is of another type.
                if (composer.shouldExecute((i and 17) != 16, i and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -665411977,
                            i,
                            -1,
                            "com.bravador.ai.webview.ComposableSingletons\$ProtectedWidgetWebViewKt.lambda\$-665411977.<anonymous> (ProtectedWidgetWebView.kt:71)",
                        )
                    }
                    // Same label and arguments as case 7, kept separate so the two indices keep
                    // distinct trace keys.
                    Text(
                        "重新加载",
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        6,
                        0,
                        262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
