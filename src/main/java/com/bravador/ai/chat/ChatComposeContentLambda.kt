/*
 * Implements one function object that picks one of five behaviours from `number` and reads the
 * captured `obj` as a different type in each. Case 0 builds text-measurement parameters and passes
 * them to a content lambda. Case 1 calls a function held in a State and returns the task it gives
 * back. Cases 2 and 3 show model details and an optional permission banner. Any other number lays
 * out a horizontally scrolling row of four plus-sheet tool cells. The caller must pair each number
 * with an `obj` of the matching type, or the casts throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import com.bravador.ai.analyze.measureEntry
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor
import com.bravador.ai.withStatusBarsPadding
import kotlin.math.abs
import app.ui.dialog.PermissionPurposeBanner

/**
 * `obj` holds whatever the chosen case needs: a content lambda, a State holding a function, model
 * information, a mutable permission notice or an action callback. `number` picks the case: 0 to 3
 * map to their own branches, and every other value, negatives included, goes to the quick-actions
 * branch.
 */
@OptIn(InternalComposeApi::class)
class ChatComposeContentLambda(
    val obj: Any?,
    val number: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The three arguments are cast to the types of the chosen case, so a mismatched argument
     * throws ClassCastException before any composition work starts. The composable cases take a
     * receiver scope, the Composer and a changed-flags int, and return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (number) {
            0 -> {
                composeMarkdownBlock(p1 as BoxWithConstraintsScope, p2 as Composer, p3 as Int)
                Unit
            }
            // The only case that returns a value: the task produced by the state-held function,
            // not Unit.
            1 -> resolveOwner(p1 as String, p2 as Int, p3 as Int)
            2 -> {
                composeModelInformation(p1 as ColumnScope, p2 as Composer, p3 as Int)
                Unit
            }
            3 -> {
                composePermissionNotice(p1 as AnimatedVisibilityScope, p2 as Composer, p3 as Int)
                Unit
            }
            else -> {
                composeWechatQuickActions(p1 as BoxWithConstraintsScope, p2 as Composer, p3 as Int)
                Unit
            }
        }
    }

    private fun composeMarkdownBlock(
        scope: BoxWithConstraintsScope,
        composer: Composer,
        flags: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        val content = obj as (ChatTextMeasureParams, Composer, Int) -> Any?
        var flags3 = flags
        // When bits 1 and 2 are both clear, the caller sent no change information for the scope.
        // The scope is then compared here and the result recorded: 4 if it differs from the last
        // composition, 2 if it is the same.
        if (flags and 6 == 0) {
            flags3 = flags or if (composer.changed(scope)) 4 else 2
        }
        // The body runs unless the masked bits equal 18, meaning the scope is known to be
        // unchanged and bit 16 is set. For example, flags3 = 18 gives 18 and 19 = 18, so the first
        // argument is false, while flags3 = 20 runs the body. Bit 0 is passed through as the
        // second argument.
        if (composer.shouldExecute(flags3 and 19 != 18, flags3 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -508764997,
                    flags3,
                    -1,
                    "com.bravador.ai.chat.ChatMarkdownAstBlockComposer.Compose.<anonymous> (ChatScreen.kt:12129)"
                )
            }
            // Under unbounded constraints `maxWidth` can be infinite, which the check below
            // catches.
            var availableWidth = scope.maxWidth
            if (isTraceInProgress()) {
                traceEventStart(
                    -1098699540,
                    0,
                    -1,
                    "com.bravador.ai.chat.chatMarkdownInlineLinkStyle (ChatMarkdownInlineLinks.kt:58)"
                )
            }
            val localDensity = composer.consume(LocalDensity)
            // Unbounded width falls back to the screen width
            if (abs(availableWidth.value) <= Float.MAX_VALUE) {
                // Each branch opens a group with its own key, so switching between the bounded and
                // fallback paths does not mix their remembered slots.
                composer.startReplaceGroup(711702388)
            } else {
                composer.startReplaceGroup(711704142)
                availableWidth = composer.consume(LocalConfiguration).screenWidthDp.dp
            }
            composer.endReplaceGroup()
            // The composition local must hold a Number, or the cast throws. With a scale of 1.2,
            // the font size and line height below both become 13.2sp.
            val fontScale = (composer.consume(ChatCompositionLocals.defaultLocal) as Number).toFloat()
            // Converts the width to whole pixels for measuring. For example, 360dp at a density of
            // 3.0 gives 1080 px.
            val maxWidthPx = with(localDensity) { availableWidth.roundToPx() }
            val measurer = rememberTextMeasurer(0, composer, 0, 1)
            // Starts from the ambient text style and overrides colour, size, weight and line
            // height. Each `themedColor` call picks one of its two colour strings.
            val style = composer.consume(LocalTextStyle).copy(
                color = themedColor("#202124", "#FFFFFF"),
                fontSize = (11f * fontScale).sp,
                fontWeight = FontWeight(350),
                lineHeight = (11f * fontScale).sp,
            )
            // Bundles everything the content lambda needs to measure text at the resolved width:
            // density, pixel width, measurer, style and two further colours.
            val textMeasureParams = ChatTextMeasureParams(
                localDensity,
                maxWidthPx,
                measurer,
                style,
                themedColor("#F1F1F3", "#3A3A3C"),
                themedColor("#8A90A0", "#8D8D8D"),
            )
            // Closes the inner trace section before the content runs, so the content's time counts
            // only in the outer section.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            content.invoke(textMeasureParams, composer, 48)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the previously composed content as it was.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Reads the State's current value on every call, so the most recent function is always the one
     * invoked. Its result must be a ChatCancelableTask, or the cast throws.
     */
    private fun resolveOwner(
        owner: String,
        p2: Int,
        p3: Int,
    ): ChatCancelableTask {
        @Suppress("UNCHECKED_CAST")
        return (obj as State<(String, Int, Int) -> Any?>).value.invoke(owner, p2, p3) as ChatCancelableTask
    }

    private fun composeModelInformation(
        scope: ColumnScope,
        composer: Composer,
        flags: Int,
    ) {
        val information = obj as ChatModelInformation
        // Here only bit 16 and bit 0 decide the skip; the ColumnScope receiver is never compared,
        // so a changed scope alone does not force recomposition.
        if (composer.shouldExecute(flags and 17 != 16, flags and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    321617497,
                    flags,
                    -1,
                    "com.bravador.ai.chat.ChatModelInformationDialog.<anonymous> (ChatModelPickerComponents.kt:118)"
                )
            }
            ChatModelInformationContent(composer, 0, information.details)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * No skip check is made, so this body runs every time it is invoked.
     */
    private fun composePermissionNotice(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        flags: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        val mutableState = obj as MutableState<ChatRuntimePermissionNotice?>
        if (isTraceInProgress()) {
            traceEventStart(
                -861971333,
                flags,
                -1,
                "com.bravador.ai.chat.ChatScreen.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:4642)"
            )
        }
        // Reading the state's value during composition makes this block recompose whenever the
        // notice is set or cleared.
        val runtimePermissionNotice = mutableState.value
        // A null notice still opens and closes a group, so the banner is removed while the group
        // structure stays the same across null and non-null states.
        if (runtimePermissionNotice == null) {
            composer.startReplaceGroup(621544591)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(621544592)
            val title = runtimePermissionNotice.title
            val message = runtimePermissionNotice.message
            // The banner spans the full width below the status bar inset and is then inset 16dp on
            // each side, with no extra top padding.
            val modifier = withStatusBarsPadding(Modifier.fillMaxWidth())
            PermissionPurposeBanner.PurposeBanner(
                0,
                composer,
                modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp),
                title,
                message
            )
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun composeWechatQuickActions(
        scope: BoxWithConstraintsScope,
        composer: Composer,
        flags: Int,
    ) {
        @Suppress("UNCHECKED_CAST")
        val onAction = obj as (ChatComposerPlusSheetAction) -> Unit
        var flags3 = flags
        if (flags and 6 == 0) {
            flags3 = flags or if (composer.changed(scope)) 4 else 2
        }
        if (composer.shouldExecute(flags3 and 19 != 18, flags3 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    744220188,
                    flags3,
                    -1,
                    "com.bravador.ai.chat.ChatWechatQuickActions.<anonymous> (ChatWechatQuickActions.kt:23)"
                )
            }
            val plusToolItems = ChatComposerHelper.emptyPlusSheetState
            // Three and a half cells fit across the row
            val cellWidth = (scope.maxWidth.value - 24) / 3.5f
            // A maximum width under 24dp makes the result negative, and it is clamped to 0dp.
            val cellWidth2 = Dp(if (cellWidth < 0.0f) 0.0f else cellWidth)
            // Horizontal scrolling lets the user reach the partly visible fourth cell.
            val modifier = Modifier.fillMaxWidth()
                .horizontalScroll(rememberScrollState(0, composer, 0, 1))
                .padding(top = 20.dp)
            val rowMeasure = rowMeasurePolicy(
                Arrangement.spacedBy(8.dp),
                Alignment.Top,
                composer,
                6
            )
            // Folds the 64-bit key hash into an Int by XORing its high and low halves.
            val compositeKeyHash = composer.compositeKeyHashCode
            val boxHash = (compositeKeyHash xor (compositeKeyHash ushr 32)).toInt()
            val scopeLocals = composer.currentCompositionLocalMap
            val boxModifier = composer.materialize(modifier)
            val makeNode = ComposeUiNode.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            // A new layout node is created on first insertion; on later recompositions the
            // existing node is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(makeNode)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            androidx.camera.video.a_2.x(ComposeUiNode.Companion, composer, rowMeasure, composer, scopeLocals)
            updater.set(
                boxModifier,
                androidx.camera.video.a_2.s(ComposeUiNode.Companion, composer, boxHash, composer)
            )
            // The four cells appear in this order, each pairing a label and icon kind with the
            // action it reports.
            val items = listOf(
                Triple("相机", ChatPlusToolIconKind.Camera, ChatComposerPlusSheetAction.Camera),
                Triple("照片", ChatPlusToolIconKind.Image, ChatComposerPlusSheetAction.Photo),
                Triple("本地文件", ChatPlusToolIconKind.File, ChatComposerPlusSheetAction.File),
                Triple("微信文件", ChatPlusToolIconKind.Wechat, ChatComposerPlusSheetAction.WechatFile),
            )
            composer.startReplaceGroup(455689624)
            for ((label, kind, action) in items) {
                // Camera, Photo and File get their own test tags. WechatFile, and any other
                // action, falls back to the last tag.
                val testTag = when (action) {
                    ChatComposerPlusSheetAction.Camera -> "chat.camera"
                    ChatComposerPlusSheetAction.Photo -> "chat.album"
                    ChatComposerPlusSheetAction.File -> "chat.file"
                    else -> "chat.wechat_file"
                }
                // `or` rather than `||` makes both `changed` calls always run, so the slots they
                // read stay in the same order on every recomposition. The handler is rebuilt when
                // the callback or this item's action ordinal changes.
                val changedHandler = composer.changed(onAction) or composer.changed(action.ordinal)
                var handler = composer.rememberedValue()
                if (changedHandler || handler === Composer.Empty) {
                    // Wraps the callback and this cell's action, so tapping a cell reports its own
                    // action.
                    handler = ActionCallbackHolder(7, onAction, action)
                    composer.updateRememberedValue(handler)
                }
                @Suppress("UNCHECKED_CAST")
                ChatComposables2.plusToolItem(
                    label,
                    kind,
                    handler as () -> Unit,
                    Modifier.width(cellWidth2).measureEntry(testTag, "chat.plus_sheet"),
                    composer,
                    0
                )
            }
            if (androidx.camera.video.a_2.A(composer)) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
