/*
 * Implements one three-argument function object that stands in for several Compose content blocks.
 * The constructors fix a switchId, up to four captured values and a flag, and invoke casts its
 * arguments to a receiver scope or modifier, a Composer and an Int of change bits. It then renders
 * the branch that switchId selects: branches 0 to 4 draw a tab grid card, a single-line label that
 * can auto-size, a skills list empty or loading message, a status column with a button, or a row
 * of skill tags that shrinks its font to fit, and any other id renders conversation shortcuts.
 * Each branch uses the change bits to decide whether to run or skip, so it must be invoked inside
 * an active composition with its own Composer, and the captures must match the types that branch
 * casts them to.
 */
package com.bravador.ai

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.chat.MinHeightLayout
import com.bravador.ai.chat.skills.ChatSkillsComposables
import com.bravador.ai.chat.skills.ChatSkillsPalette
import com.bravador.ai.chat.skills.SkillTagMeasureUtils
import com.bravador.ai.chat.skills.SkillsMetadataTagsContent
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2EditorActions
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.renderConversationShortcuts
import kotlin.jvm.internal.Ref
import java.io.Serializable

/**
 * 将多个 Compose 内容 lambda 合并到一个类中，按 switchId 分派到对应的渲染逻辑
 */
class ComposeBlockLambda(
    val switchId: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val flag: Boolean
) : Function3<Any?, Any?, Any?, Any> {

    /**
     * 标签页网格卡片的上下文菜单内容
     */
    constructor(
        tab: HomeWebBrowserTab?,
        flag: Boolean,
        bitmap: Bitmap?,
        loadError: ChatWebPreviewLoadError?,
        otherBitmap: Bitmap?
    ) : this(
        switchId = 0,
        firstCapture = tab,
        secondCapture = bitmap,
        thirdCapture = otherBitmap,
        fourthCapture = loadError,
        flag = flag
    )

    /**
     * Takes any switchId with the captures in positional order and only forwards them to the
     * primary constructor, so fourthCapture given through this path must be Serializable or null.
     */
    constructor(
        firstCapture: Any?,
        secondCapture: Any?,
        thirdCapture: Any?,
        fourthCapture: Serializable?,
        flag: Boolean,
        switchId: Int
    ) : this(
        switchId = switchId,
        firstCapture = firstCapture,
        secondCapture = secondCapture,
        thirdCapture = thirdCapture,
        fourthCapture = fourthCapture,
        flag = flag
    )

    /**
     * 技能列表的空状态或加载状态
     */
    constructor(
        flag: Boolean,
        message: String?,
        query: String?,
        palette: ChatSkillsPalette?,
        onAction: (() -> Unit)?
    ) : this(
        switchId = 2,
        firstCapture = message,
        secondCapture = query,
        thirdCapture = palette,
        fourthCapture = onAction,
        flag = flag
    )

    /**
     * All three parameters are typed Any?, so each branch casts them itself; a switchId paired
     * with captures or arguments of other types fails with ClassCastException, not a compile
     * error.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // The else arm takes every id other than 0 to 4, including negative ones.
        when (switchId) {
            0 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changedBits = p3 as Int

                // Runs the body when the masked change bits differ from 16 (a parameter may have
                // changed) or the composer refuses to skip; otherwise the existing group is kept.
                if (composer.shouldExecute((changedBits and 0x11) != 16, changedBits and 1)) {
                    val tab = HomeWebBrowserTabGridHiddenMode.None

                    // remember keeps these three objects across recompositions of this group, so
                    // TabGridCard receives the same instances each time rather than new ones.
                    val cache26 = remember { UiCallbackFunction(26) }
                    val cache14 = remember { DefaultAction(14) }
                    val cache27 = remember { UiCallbackFunction(27) }

                    // The typed constructor stores bitmap, otherBitmap and loadError as second,
                    // third and fourth captures; this call reads them back as second, fourth and
                    // third, restoring the constructor's parameter order.
                    AppUiUtils.TabGridCard(
                        firstCapture as HomeWebBrowserTab?,
                        flag,
                        tab,
                        secondCapture as Bitmap?,
                        fourthCapture as ChatWebPreviewLoadError?,
                        thirdCapture as Bitmap?,
                        cache26,
                        cache14,
                        cache27,
                        Modifier.fillMaxSize(),
                        false
                    )
                } else {
                    // Skipping leaves the UI emitted by the last execution in place, so unchanged
                    // inputs cost no new layout.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val boxScope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changedBits = p3 as Int

                // Branch 1 has no typed constructor, so the generic one must supply style,
                // density, text and measurer in exactly this order.
                val style = firstCapture as TextStyle
                val density = secondCapture as Density
                val text = thirdCapture as String
                val measurer = fourthCapture as TextMeasurer
                val isEnabled = flag

                // When the caller has not reported the scope's state, the composer compares it: 4
                // marks it changed, 2 unchanged, and with 2 set the check below can equal 18 and
                // allow a skip.
                if ((changedBits and 6) == 0) {
                    changedBits = changedBits or if (composer.changed(boxScope)) 4 else 2
                }
                if (composer.shouldExecute((changedBits and 0x13) != 18, changedBits and 1)) {
                    // This compact line height is used for the one-line case; the multi-line
                    // fallback switches to 20.15sp.
                    val txtStyle = style.copy(lineHeight = 15.67f.sp)
                    // 自动缩放字号的下限：13sp 的 80%
                    val threshold = 13.sp * 0.8f

                    // 单行且按下限字号也能放下全部字符时才启用自动缩放
                    val canExpand = isEnabled &&
                            density.fontScale <= 1.25f &&
                            boxScope.constraints.maxWidth >= with(density) { threshold.toPx() } * text.length

                    // Measures the unscaled text as a single unwrapped line to see whether it
                    // already fits without auto-sizing.
                    val measuredResult = measurer.measure(text, txtStyle, softWrap = false, maxLines = 1)
                    // Example: threshold is 10.4sp; at density 2 and font scale 1 that is 20.8px
                    // per character, so a 10-character label needs 208px and, with maxWidth 300
                    // and the flag set, canExpand is true even before measuring.
                    val fitsWidth = canExpand || measuredResult.size.width <= boxScope.constraints.maxWidth

                    // MinHeightLayout is applied only in the single-line case, with the same
                    // 15.67sp value as the compact line height.
                    val layoutModifier = if (fitsWidth) {
                        Modifier.layout(MinHeightLayout(15.67f.sp))
                    } else {
                        Modifier
                    }

                    // When neither check passes, the text keeps its full font size, may wrap onto
                    // any number of lines and uses the taller line height.
                    BasicText(
                        text = text,
                        modifier = layoutModifier,
                        style = if (fitsWidth) txtStyle else style.copy(lineHeight = 20.15f.sp),
                        autoSize = if (canExpand) {
                            // Steps the font size down by 0.1sp from the style's size to the
                            // 10.4sp floor until the text fits one line.
                            TextAutoSize.StepBased(
                                minFontSize = threshold,
                                maxFontSize = style.fontSize,
                                stepSize = 0.1.sp
                            )
                        } else {
                            // Without canExpand the size stays fixed, even when fitsWidth is true
                            // because the measured line already fits.
                            null
                        },
                        maxLines = if (canExpand) 1 else Int.MAX_VALUE
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val lazyItemScope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changedBits = p3 as Int

                // query is cast as non-null although the typed constructor accepts a nullable one.
                val message = firstCapture as String?
                val query = secondCapture as String
                val palette = thirdCapture as ChatSkillsPalette
                @Suppress("UNCHECKED_CAST")
                val onAction = fourthCapture as () -> Unit
                val flag = this.flag

                // Same skip rule as branch 0; the lazy item scope does not enter the decision.
                if (composer.shouldExecute((changedBits and 0x11) != 16, changedBits and 1)) {
                    val colModifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 48.dp)

                    Column(
                        modifier = colModifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // While the flag is set, a progress indicator replaces the message text.
                        if (flag) {
                            CircularProgressIndicator()
                        } else {
                            // An explicit message wins; otherwise one of two fixed strings is
                            // chosen by whether the query is blank, including whitespace-only.
                            Text(
                                text = message
                                    ?: if (query.isBlank()) "\u6682\u65e0\u5999\u62db" else "\u672a\u627e\u5230\u5339\u914d\u7684\u5999\u62db",
                                color = palette.textColor
                            )
                        }

                        // The action button depends only on message being non-null, so it can
                        // appear under the progress indicator as well.
                        if (message != null) {
                            TextButton(
                                onClick = onAction,
                                content = ChatSkillsComposables.textButtonContent
                            )
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val changedBits = p3 as Int

                // Branch 3 also relies on the generic constructor: padding, status text, palette,
                // then the action.
                val padding = firstCapture as PaddingValues
                val state = secondCapture as String
                val palette = thirdCapture as ChatSkillsPalette
                @Suppress("UNCHECKED_CAST")
                val onAction = fourthCapture as () -> Unit

                if (composer.shouldExecute((changedBits and 0x11) != 16, changedBits and 1)) {
                    // Pushes the content down by the top padding only; the other padding sides are
                    // not applied here.
                    Spacer(modifier = Modifier.height(padding.calculateTopPadding()))

                    // The flag chooses exactly one of indicator or button: the spinner sits above
                    // the text while it is set and the button below it otherwise.
                    if (flag) {
                        CircularProgressIndicator()
                    }

                    Text(text = state, color = palette.textColor)

                    if (!flag) {
                        Button(
                            onClick = onAction,
                            content = ChatSkillsComposables.buttonContent
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                val boxScope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changedBits = p3 as Int

                // widths is a mutable list handed to the measuring helper and to the tag renderer
                // alongside items.
                val density = firstCapture as Density
                val items = secondCapture as List<*>
                val measurer = thirdCapture as TextMeasurer
                val widths = fourthCapture as ArrayList<*>

                if ((changedBits and 6) == 0) {
                    changedBits = changedBits or if (composer.changed(boxScope)) 4 else 2
                }
                if (composer.shouldExecute((changedBits and 0x13) != 18, changedBits and 1)) {
                    // The ambient text style is the base that the font-scale factor below is
                    // applied to during measurement.
                    val textStyle = LocalTextStyle.current
                    // Example: at density 2, itemSpacing is 32px of horizontal padding added per
                    // tag and rowSpacing is 10px between tags.
                    val itemSpacing = with(density) { 16.dp.toPx() }
                    val rowSpacing = with(density) { 5.dp.toPx() }

                    // A mutable holder rather than a plain Float, so the renderer built below
                    // receives the holder carrying the final factor.
                    val fontScale = Ref.FloatRef()
                    fontScale.element = 1f
                    // The first measurement uses factor 1, so the Row path starts with unscaled
                    // widths.
                    var textWidths = SkillTagMeasureUtils.measureLabelWidths(items, measurer, widths, textStyle, 1f)

                    // 单行展示时逐步缩小字号，直到所有标签能放进一行或缩放到 0.7 以下
                    while (density.fontScale <= 1.1f) {
                        // The loop condition never changes inside the body; the loop only ends
                        // through one of the two breaks, and with a large system font scale it
                        // does not run at all.
                        var totalWidths = 0f
                        for (width in textWidths) {
                            totalWidths = (width as Number).toFloat() + totalWidths
                        }
                        // Example: widths 100, 120 and 90 sum to 310; three tags add 96px of
                        // padding for 406, plus two 10px gaps makes 426, which exceeds a maxWidth
                        // of 400, so the factor shrinks.
                        val estimatedTotalWidth = items.size * itemSpacing + totalWidths
                        if (!((items.size - 1) * rowSpacing + estimatedTotalWidth > boxScope.constraints.maxWidth)) {
                            break
                        }
                        val curFontScale = fontScale.element
                        // Each pass multiplies by 0.98, so after 18 shrinks the factor reaches
                        // about 0.695 and this check stops the loop even if the tags still
                        // overflow.
                        if (!(curFontScale > 0.7f)) {
                            break
                        }
                        // Every shrink re-measures all labels, so one composition costs at most 19
                        // measurement passes.
                        fontScale.element = curFontScale * 0.98f
                        textWidths = SkillTagMeasureUtils.measureLabelWidths(
                            items, measurer, widths, textStyle, fontScale.element
                        )
                    }

                    // The renderer captures items, the scale holder, widths and style, and
                    // remember keeps its lambda wrapper across recompositions.
                    val tagRenderer = SkillsMetadataTagsContent(flag, items, fontScale, widths, textStyle)
                    val lambdaRenderer = rememberComposableLambda(-1321002157, true, tagRenderer)

                    // This is the same font-scale test as the loop, so the Row receives only
                    // widths that the loop has already fitted or capped.
                    if (density.fontScale <= 1.1f) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            for (index in items.indices) {
                                // Each tag gets its measured text width plus the 16dp padding,
                                // converted back to dp, so Row items match what the fit check
                                // summed.
                                val paddedWidth = (textWidths[index] as Number).toFloat() + itemSpacing
                                lambdaRenderer.invoke(
                                    index,
                                    Modifier.width(with(density) { paddedWidth.toDp() }),
                                    currentComposer,
                                    384
                                )
                            }
                        }
                    } else {
                        // 放大字体时改为自动换行的 FlowRow
                        @Suppress("UNCHECKED_CAST")
                        val group = rememberComposableLambda(
                            445000996,
                            true,
                            androidx.compose.foundation.contextmenu.g_2(8, items, lambdaRenderer)
                        ) as @Composable FlowRowScope.() -> Unit

                        // The FlowRow wraps tags onto new lines with 5dp gaps in both directions,
                        // and the font factor stays at 1.
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                            verticalArrangement = Arrangement.spacedBy(5.dp),
                            content = group
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // All four captures are nullable here and are passed to
                // renderConversationShortcuts unchecked.
                val editorState = firstCapture as HomeV2InputState?
                val actionReceiver = secondCapture as HomeV2Controller?
                val callbacks = thirdCapture as HomeV2EditorActions?
                val draft = fourthCapture as String?
                val modifier = p1 as Modifier
                // In this branch the first argument is a Modifier rather than a scope, and it is
                // that modifier that feeds the change check.
                val p2Val = p2 as Composer
                var p3Val = p3 as Int

                // Same change-bit handling as branches 1 and 4, applied to the modifier.
                if ((p3Val and 6) == 0) {
                    p3Val = p3Val or if (p2Val.changed(modifier)) 4 else 2
                }
                if (p2Val.shouldExecute((p3Val and 0x13) != 18, p3Val and 1)) {
                    // The flag and a constant 0f are forwarded along with the captures and the
                    // modifier.
                    renderConversationShortcuts(
                        editorState,
                        actionReceiver,
                        callbacks,
                        draft,
                        modifier,
                        flag,
                        0f
                    )
                } else {
                    p2Val.skipToGroupEnd()
                }
            }
        }

        // Every branch, including the skipping ones, returns Unit, which satisfies the Any return
        // type of Function3.
        return Unit
    }
}
