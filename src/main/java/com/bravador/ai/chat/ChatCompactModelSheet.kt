/*
 * Builds the compact model-picker sheet in Compose: a header with title, optional thinking-level
 * entry and close button, and one row per model showing icon, name, cost multiplier, thinking
 * pill, badges and a check mark. ChatCompactModelSheet works out the thinking label of the
 * selected model, then passes that label, the callbacks and its display options unchanged to
 * CompactModelSheetBody inside a BoxWithConstraints. ChatCompactModelRow decides per model whether
 * it is the task-mode default or a free model and formats its multiplier, then hands those flags
 * to NameAndBadges. Colours come from composable getters over themedColor, and every badge shares
 * pillModifier, so pills look the same wherever they appear.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.sheetModifier
import com.bravador.ai.themedColor
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

@Composable
internal fun ChatCompactModelBadge(
    text: String,
    selected: Boolean,
    pillTextColor: Color,
    pillAlpha: Float
) {
    // A selected badge uses the fixed accent pair passed to themedColor; an unselected one uses
    // the caller's text colour on the neutral pill background.
    val textColor = if (selected) themedColor("#CE594A", "#FF9F8F") else pillTextColor
    val backgroundColor = if (selected) themedColor("#FFE8E0", "#4B2A25") else
        neutralPillBackground
    // Alpha is applied before pillModifier, so the background and padding fade together with the
    // text when the row is disabled.
    Box(
        modifier = pillModifier(Modifier.alpha(pillAlpha), backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 1
        )
    }
}

/**
 * Reserves a 28dp-wide slot and draws a two-stroke tick in a 16dp canvas instead of loading an
 * icon.
 */
@Composable
internal fun ChatCompactModelCheck(color: Color) {
    Box(
        modifier = Modifier
            .width(28.dp)
            .testTag("model-sheet-selected-check"),
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.size(16.dp)) {
            val stroke = 1.5.dp.toPx()
            // The tick's bend sits at 40% width and 75% height; on the 16dp canvas that is (6.4dp,
            // 12dp), with strokes from (2.4dp, 8dp) to the bend and on to (13.6dp, 4dp).
            val corner = Offset(size.width * 0.4f, size.height * 0.75f)
            drawLine(color, Offset(size.width * 0.15f, size.height * 0.5f), corner, stroke, StrokeCap.Round)
            drawLine(color, corner, Offset(size.width * 0.85f, size.height * 0.25f), stroke, StrokeCap.Round)
        }
    }
}

@Composable
internal fun ChatCompactModelHeader(
    title: String,
    thinkingLabel: String?,
    onEditThinking: () -> Unit,
    onDismiss: () -> Unit,
    compactCardLayout: Boolean
) {
    val primaryColor = sheetPrimaryColor
    val metadataColor = themedColor("#8A8A8E", "#98989F")
    val closeButtonSize = 48.dp
    val headerHorizontalPadding = 16.dp
    // Division binds first, so each value is 4dp less a 2dp half-step: top padding is 10dp,
    // close-end and close-bottom padding are 6dp.
    val headerTopPadding = 12.dp - 4.dp / 2
    val headerCloseEndPadding = 8.dp - 4.dp / 2
    val headerCloseBottomPadding = 8.dp - 4.dp / 2
    // In the compact card layout the bottom padding is dropped to 0dp; the start, top and end
    // padding stay the same.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = headerHorizontalPadding,
                top = headerTopPadding,
                end = headerCloseEndPadding,
                bottom = if (compactCardLayout) 0.dp else headerCloseBottomPadding
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The title takes all remaining width through weight(1f), so the thinking entry and close
        // button keep their size and a long title is ellipsized on one line.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .semantics { heading() },
            color = primaryColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            lineHeight = 20.sp
        )
        // The thinking entry is composed only when a label is given; its 48dp minimum height
        // matches the close button so both touch targets line up.
        thinkingLabel?.let { label: String ->
            Row(
                modifier = Modifier
                    .heightIn(min = closeButtonSize)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(role = Role.Button, onClick = onEditThinking)
                    .testTag("model-thinking-entry")
                    .semantics { contentDescription = "调节 $label" },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.model_picker_thinking_gauge),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(primaryColor)
                )
                Text(
                    text = label,
                    color = metadataColor,
                    fontSize = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Draws a downward chevron: two strokes from the top corners of a 10x7dp canvas
                // meet at the bottom centre.
                Canvas(modifier = Modifier.size(width = 10.dp, height = 7.dp)) {
                    val stroke = 1.5.dp.toPx()
                    val tip = Offset(size.width / 2, size.height)
                    drawLine(metadataColor, Offset(0f, 0f), tip, stroke, StrokeCap.Round)
                    drawLine(metadataColor, tip, Offset(size.width, 0f), stroke, StrokeCap.Round)
                }
            }
        }
        // The close button is a 48dp square that dismisses through onDismiss and is announced with
        // its own content description.
        Box(
            modifier = Modifier
                .size(closeButtonSize)
                .clip(RoundedCornerShape(8.dp))
                .clickable(role = Role.Button, onClick = onDismiss)
                .testTag("model-sheet-close")
                .semantics { contentDescription = "关闭" },
            contentAlignment = Alignment.Center
        ) {
            // The cross is the two diagonals of the 16dp canvas.
            Canvas(modifier = Modifier.size(16.dp)) {
                val stroke = 1.5.dp.toPx()
                drawLine(primaryColor, Offset(0f, 0f), Offset(size.width, size.height), stroke, StrokeCap.Round)
                drawLine(primaryColor, Offset(size.width, 0f), Offset(0f, size.height), stroke, StrokeCap.Round)
            }
        }
    }
}

/**
 * Lays out one tappable model row and, when showDescription is set, the model's description
 * beneath it.
 */
@Composable
internal fun ChatCompactModelRow(
    model: ChatModel,
    isSelected: Boolean,
    hasProAccess: Boolean,
    enabled: Boolean,
    executionMode: ChatExecutionMode?,
    thinkingConfig: ChatDisplayConfig?,
    showDescription: Boolean,
    onSelect: () -> Unit,
    onModelInfo: () -> Unit,
    onEditThinking: () -> Unit,
    modifier: Modifier
) {
    val primaryColor = sheetPrimaryColor
    val metadataColor = sheetMetadataColor
    val showsProPill = isProModel(model)
    val modelName = model.displayName
    // In task mode the default model is recognised by its key, or by its name when it has no key.
    val taskDefaultModel = if (executionMode == ChatExecutionMode.Task) {
        // A null key is treated as empty. When the key is non-empty, only the key "Default"
        // decides the result, so a model keyed otherwise is not the task default even if its name
        // matches.
        val modelKey = (model.modelKey ?: "").trim()
        if (modelKey.isNotEmpty()) {
            modelKey.equals("Default", ignoreCase = true)
        } else {
            val trimmedName = modelName.trim()
            // With no key, the display name decides. A blank name gives false here, and unlike
            // freeModel the names "Auto" and "自动" also count.
            if (trimmedName.isNotEmpty()) {
                val name = trimmedName.trim()
                name.isBlank() || name.equals("Default", ignoreCase = true) ||
                        name.equals("快速模式", ignoreCase = true) || name == "默认" ||
                        name.equals("Defalut", ignoreCase = true) ||
                        trimmedName.equals("Auto", ignoreCase = true) || trimmedName == "自动"
            } else {
                false
            }
        }
    } else {
        false
    }
    // A model that is already the task default is never marked free. Otherwise a blank name or one
    // of the listed default names makes it free, so in task mode a model keyed "X" but named
    // "Default" is shown as free.
    val freeModel = if (!taskDefaultModel) {
        val name = modelName.trim()
        name.isBlank() || name.equals("Default", ignoreCase = true) ||
                name.equals("快速模式", ignoreCase = true) || name == "默认" ||
                name.equals("Defalut", ignoreCase = true)
    } else {
        false
    }
    // Formats the multiplier with at least two decimals, e.g. 1.5 -> "1.50x".
    val multiplierLabel = model.displayMultiplier
        ?.takeIf { it.isFinite() && it >= 0.0 }
        ?.let { multiplier ->
            val rounded = BigDecimal.valueOf(multiplier).setScale(6, RoundingMode.HALF_EVEN)
            // Zero is rebuilt explicitly at scale 0 so it prints as "0.00x". Other values are
            // rounded half-even to six places and then lose trailing zeros, e.g. 1.0000004 ->
            // 1.000000 -> 1 -> "1.00x", and 12.345678 keeps six places as "12.345678x".
            val normalized = if (rounded.signum() == 0) {
                BigDecimal(BigInteger.ZERO, 0)
            } else {
                rounded.stripTrailingZeros()
            }
            "%sx".replace("%s", normalized.setScale(maxOf(normalized.scale(), 2)).toPlainString())
        }
    // Disabled rows fade the icon, name and pills to 45% opacity; the click handler is also turned
    // off below.
    val pillAlpha = if (enabled) 1f else 0.45f
    val horizontalArrangement = Arrangement.spacedBy(8.dp)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole row is the target: a tap selects and a long press opens model info, both
        // without a ripple. When enabled is false neither gesture fires, and the row is exposed to
        // accessibility as selected or not.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = enabled,
                    role = Role.Button,
                    onLongClickLabel = "查看模型信息",
                    onLongClick = onModelInfo,
                    onClick = onSelect
                )
                .testTag("model-sheet-row-$modelName")
                .semantics { selected = isSelected },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = horizontalArrangement
        ) {
            // The task default model gets the shuffle overlay on its icon; other models get none.
            ChatModelIcon(
                model.displayName,
                26.dp,
                Modifier.alpha(pillAlpha),
                colored = true,
                overlayDrawable = if (taskDefaultModel) R.drawable.model_picker_task_shuffle else
                    null
            )
            // Above a font scale of 1.25, e.g. 1.3, name and badges go into a FlowRow so badges
            // wrap to new lines. At smaller scales they share one line.
            val expandedFont = LocalDensity.current.fontScale > 1.25f
            if (expandedFont) {
                FlowRow(
                    modifier = Modifier.weight(1f).padding(vertical = 4.dp),
                    horizontalArrangement = horizontalArrangement,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    NameAndBadges(
                        taskDefaultModel,
                        model,
                        showsProPill,
                        hasProAccess,
                        metadataColor,
                        primaryColor,
                        pillAlpha,
                        multiplierLabel,
                        thinkingConfig,
                        onEditThinking,
                        freeModel
                    )
                }
            } else {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = horizontalArrangement
                ) {
                    // In the single-line case the name gets weight(1f, fill = false), so it
                    // shrinks and middle-ellipsizes before the badges are pushed out, yet takes no
                    // extra width when short.
                    NameAndBadges(
                        taskDefaultModel,
                        model,
                        showsProPill,
                        hasProAccess,
                        metadataColor,
                        primaryColor,
                        pillAlpha,
                        multiplierLabel,
                        thinkingConfig,
                        onEditThinking,
                        freeModel,
                        Modifier.weight(1f, fill = false)
                    )
                }
            }
            // Only the selected row shows the check, which adds a 28dp slot at the row's end.
            if (isSelected) {
                ChatCompactModelCheck(primaryColor)
            }
        }
        if (showDescription) {
            // An empty or whitespace-only description is replaced by the fallback text, so the
            // description line is never blank.
            val modelDescription = model.description.trim().ifEmpty { "暂未提供模型介绍" }
            Text(
                text = modelDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 5.2.dp, top = 4.dp, bottom = 12.dp)
                    .testTag("model-sheet-description-$modelName"),
                color = primaryColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Emits the name and badges as sibling nodes, not as one container, so the caller's Row or FlowRow
 * spaces and wraps each of them.
 */
@Composable
internal fun NameAndBadges(
    taskDefaultModel: Boolean,
    model: ChatModel,
    showsProPill: Boolean,
    hasProAccess: Boolean,
    pillTextColor: Color,
    primaryColor: Color,
    pillAlpha: Float,
    multiplierLabel: String?,
    thinkingConfig: ChatDisplayConfig?,
    onEditThinking: () -> Unit,
    freeModel: Boolean,
    modifier: Modifier = Modifier
) {
    // The task default shows "自由", a placeholder name shows "快速", and any other name goes through
    // normalizeModelName.
    val nameText = if (taskDefaultModel) {
        "自由"
    } else {
        val modelName = model.displayName
        if (isPlaceholderModelName(modelName)) "快速" else
            normalizeModelName(
                modelName
            )
    }
    val textStyle = LocalTextStyle.current
    // Auto-size tries 15, 14.5, 14 and 13.5sp in turn. If the name still does not fit on its
    // single unwrapped line, it is cut in the middle. A pro model shown without pro access uses
    // the muted pill colour instead of the primary colour.
    BasicText(
        text = nameText,
        modifier = modifier
            .alpha(pillAlpha),
        style = textStyle.copy(
            color = if (showsProPill && !hasProAccess) {
                pillTextColor
            } else {
                primaryColor
            },
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        ),
        overflow = TextOverflow.MiddleEllipsis,
        softWrap = false,
        maxLines = 1,
        autoSize = TextAutoSize.StepBased(
            minFontSize = 13.5.sp,
            maxFontSize = 15.sp,
            stepSize = 0.5.sp
        )
    )
    // Tabular figures keep the multiplier digits the same width in every row, so labels such as
    // "1.50x" line up.
    multiplierLabel?.let { multiplier: String ->
        Text(
            text = multiplier,
            modifier = Modifier
                .alpha(pillAlpha),
            color = pillTextColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 17.sp,
            maxLines = 1,
            style = TextStyle(fontFeatureSettings = "tnum")
        )
    }
    // A row shows its own thinking pill only when a display config is given for it.
    thinkingConfig?.let { config ->
        ChatCompactThinkingPill(model, config, pillTextColor, onEditThinking)
    }
    // A free model gets two badges in this order: an unselected neutral one, then an accented one.
    if (freeModel) {
        ChatCompactModelBadge(
            text = "Nova默认",
            selected = false,
            pillTextColor = pillTextColor,
            pillAlpha = pillAlpha
        )
        ChatCompactModelBadge(
            text = "限时免费",
            selected = true,
            pillTextColor = pillTextColor,
            pillAlpha = pillAlpha
        )
    }
    // The pro badge appears whenever the model counts as pro, whatever the user's access; access
    // only changes the name colour above.
    if (showsProPill) {
        ChatCompactModelBadge(
            text = "专业版",
            selected = true,
            pillTextColor = pillTextColor,
            pillAlpha = pillAlpha
        )
    }
}

/**
 * Entry point of the sheet. Apart from working out the selected thinking label and the status bar
 * inset, it forwards all its parameters in a fixed order to CompactModelSheetBody.
 */
@Composable
fun ChatCompactModelSheet(
    models: List<ChatModel>,
    isModelSelected: (ChatModel) -> Boolean,
    levels: Map<String, String>,
    hasProAccess: Boolean,
    onDismiss: () -> Unit,
    onModelInfo: (ChatModel) -> Unit,
    onSelect: (ChatModel) -> Unit,
    onEditThinking: (ChatModel) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: (@Composable () -> Unit)?,
    title: String = "选择模型",
    maxHeightFraction: Float = 0.7f,
    showDragHandle: Boolean,
    errorMessage: String?,
    onDismissError: ((String) -> Unit)?,
    isError: Boolean,
    errorContent: @Composable () -> Unit = {},
    thinkingSheetContent: (() -> Unit)?,
    showDescriptions: Boolean = false,
    visible: Boolean,
    executionMode: ChatExecutionMode?,
    modelSheetOverlay: (@Composable () -> Unit)?
) {
    // The first selected model that offers thinking levels and is usable with the current access.
    val selectedThinkingModel = if (showDragHandle) {
        // While the drag handle is shown, no model is picked, so the header gets no thinking
        // label.
        null
    } else {
        // Selection order follows the list: with several selected models, the first one that has
        // thinking options and is allowed under the current pro access wins.
        models.firstOrNull { model ->
            isModelSelected(model) &&
                    findThinkingSelection(model) != null &&
                    (hasProAccess || !isProModel(model))
        }
    }
    // The stored level for the model's key goes through resolveLevelId. If the resolved id matches
    // no level, the label is null and the header omits the thinking entry.
    val selectedThinkingLabel = selectedThinkingModel?.let { model ->
        findThinkingSelection(model)?.let { options ->
            val levelId = options.resolveLevelId(levels[model.modelKey])
            options.levels.firstOrNull { it.id == levelId }
        }?.label
    }
    // The status bar's top inset is read here and passed down.
    val statusBarTopPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val sheetContentModifier = Modifier.sheetModifier()
    // BoxWithConstraints fills the whole available area, so the body is laid out inside the full
    // screen space given by the caller.
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        CompactModelSheetBody(
            visible,
            showDescriptions,
            onDismiss,
            maxHeightFraction,
            statusBarTopPadding,
            sheetContentModifier,
            subtitle,
            thinkingSheetContent,
            title,
            selectedThinkingLabel,
            selectedThinkingModel,
            onEditThinking,
            executionMode,
            modelSheetOverlay,
            isError,
            models,
            showDragHandle,
            hasProAccess,
            levels,
            isModelSelected,
            onDismissError,
            errorMessage,
            onSelect,
            onModelInfo,
            errorContent
        )
    }
}

/**
 * A 48dp-minimum invisible touch box, without a ripple, wraps the 24dp-tall visible pill. Tapping
 * anywhere in it opens thinking editing for this model.
 */
@Composable
internal fun ChatCompactThinkingPill(
    model: ChatModel,
    thinkingConfig: ChatDisplayConfig,
    pillTextColor: Color,
    onEditThinking: () -> Unit
) {
    Box(
        modifier = Modifier
            .heightIn(min = 48.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                onClick = onEditThinking
            )
            .testTag("model-thinking-row-${model.displayName}")
            .semantics { contentDescription = "${model.displayName} ${thinkingConfig.label}" },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = pillModifier(
                modifier = Modifier,
                backgroundColor = neutralPillBackground
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.model_picker_thinking_gauge),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                colorFilter = ColorFilter.tint(pillTextColor)
            )
            // The level label is capped at 54dp and ellipsized, so a long label cannot widen the
            // row.
            Text(
                text = thinkingConfig.label,
                modifier = Modifier.widthIn(max = 54.dp),
                color = pillTextColor,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Draws a right-pointing chevron from both left corners of a 6x9dp canvas to its
            // right-middle point.
            Canvas(modifier = Modifier.size(width = 6.dp, height = 9.dp)) {
                val stroke = 1.5.dp.toPx()
                val tip = Offset(size.width, size.height / 2)
                drawLine(pillTextColor, Offset(0f, 0f), tip, stroke, StrokeCap.Round)
                drawLine(pillTextColor, tip, Offset(0f, size.height), stroke, StrokeCap.Round)
            }
        }
    }
}

@Composable
internal fun ChatTaskTokenNotice() {
    // The notice uses the metadata colour at 90% opacity for both the info icon and the text.
    val noticeColor = sheetMetadataColor.copy(alpha = 0.9f)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 5.2.dp, top = 4.dp, bottom = 4.dp)
            .testTag("model-sheet-task-token-notice"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.model_picker_info_circle),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            colorFilter = ColorFilter.tint(noticeColor)
        )
        Text(
            text = "云端任务通常比 AI 对话消耗更多 Token",
            color = noticeColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
    }
}

/**
 * Order matters: background is drawn before the horizontal padding, so the 8dp padding lies inside
 * the rounded background, and the minimum height of 24dp applies to the whole pill.
 */
fun pillModifier(
    modifier: Modifier,
    backgroundColor: Color
): Modifier = modifier
    .heightIn(min = 24.dp)
    .background(backgroundColor, RoundedCornerShape(8.dp))
    .padding(horizontal = 8.dp)

/**
 * These colours are composable getters: each read calls themedColor during composition, so they
 * can only be read from composable code and are fetched again on every read.
 */
val neutralPillBackground: Color
    @Composable get() = themedColor("#F6F6F7", "#34363A")

val sheetMetadataColor: Color
    @Composable get() = themedColor("#8A8A8E", "#CFCFCF")

val sheetPrimaryColor: Color
    @Composable get() = themedColor("#000000", "#FFFFFF")
