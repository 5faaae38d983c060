/*
 * Draws a chat model's icon and hosts the model-selection bottom sheet. ChatModelIcon tests the
 * trimmed name for quick mode, then picks one of four visuals in order: a tinted large icon, a
 * quick-mode pill, a logo drawable, or a coloured circle holding an initial.
 * ChatModelSelectionSheetHost shows nothing until its ChatRequestController holds a request. It
 * then tells the controller the request was shown, keeps selection state per request id, and
 * passes that state to ChatModelSelectionSheet inside a ChatBottomSheet.
 * rememberChatModelSelectionSheetState gives callers the controller they then pass to the host.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.themedColor

@Composable
fun ChatModelIcon(
    modelName: String,
    size: Dp,
    modifier: Modifier = Modifier,
    leftAligned: Boolean = false,
    large: Boolean,
    iconRes: Int? = null,
) {
    // Only the quick-mode test uses the trimmed name; the logo, colour and initial lookups get the
    // raw modelName.
    val normalizedName = modelName.trim()
    // Blank or default model names are shown with the quick-mode icon.
    val isQuickMode = normalizedName.isBlank() ||
        normalizedName.equals("Default", ignoreCase = true) ||
        normalizedName.equals("快速模式", ignoreCase = true) ||
        normalizedName == "默认" ||
        normalizedName.equals("Defalut", ignoreCase = true)
    val logoRes = ModelAppearance.modelLogoRes(modelName)
    // Sizes scale from a 30dp baseline; for example, size 45dp gives an inner size of 20 × 1.5 =
    // 30dp, while large mode fixes it at 15.6dp whatever the size.
    val innerSize = if (large) 15.6.dp else 20.dp * (size.value / 30.0f)
    val iconTint = themedColor("#202124", "#FFFFFF")

    // Quick mode is always centred, even when leftAligned is set.
    Box(
        modifier = modifier.size(size),
        contentAlignment = if (leftAligned && !isQuickMode) Alignment.CenterStart else Alignment.Center,
    ) {
        // iconRes is used only in large mode; a small icon with iconRes but no quick-mode name
        // falls through to the logo or initial branches.
        if (large && (isQuickMode || iconRes != null)) {
            Image(
                painter = painterResource(iconRes ?: R.drawable.model_picker_quick_lightning),
                contentDescription = null,
                colorFilter = ColorFilter.tint(iconTint),
                modifier = Modifier.size(innerSize),
            )
        } else if (isQuickMode) {
            // At 30dp the pill's corner radius is 9dp; it grows in proportion with size.
            val quickHaloSize = 9.dp * (size.value / 30.0f)
            val quickPillShape = RoundedCornerShape(quickHaloSize)
            val quickAccent = themedColor("#1264E8", "#5D9CFF")
            // The shadow is applied before clip so it draws around the pill rather than being
            // clipped away; the border uses the same shape so its outline follows the rounded
            // corners.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shadow(
                        elevation = (4.dp * (size.value / 30.0f)),
                        shape = quickPillShape,
                        ambientColor = quickAccent.copy(alpha = 0.08f),
                        spotColor = quickAccent.copy(alpha = 0.08f),
                    )
                    .clip(quickPillShape)
                    .background(themedColor("#FFFFFF", "#010102"))
                    .border(1.dp, themedColor("#D8E7FF", "#294C78"), quickPillShape),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.model_quick_mode_zap),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(quickAccent),
                    modifier = Modifier.size(14.dp * (size.value / 30.0f)),
                    contentScale = ContentScale.Fit,
                )
            }
        } else if (logoRes != null) {
            Image(
                painter = painterResource(logoRes),
                contentDescription = null,
                modifier = Modifier
                    .size(innerSize)
                    .offset(
                        // When left-aligned, some logos are shifted left by a fraction of their size.
                        x = if (leftAligned) {
                            -innerSize * when {
                                // The when takes the first match, so a normalized name containing
                                // both "qwen" and "doubao" gets the qwen shift.
                                ModelAppearance.normalizeModelName(modelName).contains("qwen") -> 0.041666668f
                                ModelAppearance.normalizeModelName(modelName).contains("doubao") -> 0.0625f
                                else -> 0f
                            }
                        } else {
                            0.dp
                        },
                    ),
                contentScale = ContentScale.Fit,
                colorFilter = when (logoRes) {
                    // Only these two logos are tinted with the theme icon colour; all other logos
                    // keep their own colours.
                    R.drawable.model_logo_hunyuan,
                    R.drawable.model_logo_mimo -> ColorFilter.tint(iconTint)
                    else -> null
                },
            )
        } else {
            // Fallback when no logo resource exists: a circle in the model's colour with its
            // initial, whose font size scales like the other parts.
            Box(
                modifier = Modifier
                    .size(innerSize)
                    .clip(CircleShape)
                    .background(ModelAppearance.modelColor(modelName)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = ModelAppearance.avatarInitial(modelName),
                    color = Color(0xFF151515),
                    fontSize = 9.sp * (size.value / 30.0f),
                    fontWeight = FontWeight.Bold,
                    lineHeight = 9.sp * (size.value / 30.0f),
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Each piece of selection state here is keyed by request.id, so a new request starts with nothing
 * pending and nothing confirmed.
 */
@Composable
fun ChatModelSelectionSheetHost(
    state: ChatRequestController,
    availableModels: List<ChatModelOption>,
    closeOnSelect: Boolean,
    modifier: Modifier,
    onModelSelected: ((ChatModelOption, Boolean) -> Unit)?,
    showDefaultOption: Boolean = true,
    showDescriptions: Boolean = false,
    selectedModelName: String? = null,
    onManageModels: (() -> Unit)? = null,
) {
    // Nothing is shown while there is no pending request.
    val request = state.request ?: return
    // Runs again whenever the request id or the controller's revision counter changes, so
    // onRequestShown can be called more than once for one request.
    LaunchedEffect(request.id, state.revision.intValue) {
        state.onRequestShown()
    }
    val modelState = ChatModelStore.models.collectAsState()
    val selectionConfirmed = remember(request.id) { mutableStateOf(false) }
    val pendingSelection = remember(request.id) { mutableStateOf<ChatModelOption?>(null) }
    // Without a caller callback, a selection only sets selectionConfirmed to closeOnSelect and
    // reports the model nowhere else.
    val onSelect: (ChatModelOption, Boolean) -> Unit = onModelSelected ?: { _, _ ->
        selectionConfirmed.value = closeOnSelect
    }
    val notice = request.notice
    // The notice lambda shares pendingSelection and onSelect with the sheet, so a choice made from
    // the notice goes through the same state.
    val noticeContent: (@Composable () -> Unit)? = if (notice == null) {
        null
    } else {
        {
            ChatModelSelectionNotice(request, notice, pendingSelection, state, closeOnSelect, onSelect)
        }
    }
    // Dismissing the bottom sheet calls the controller's dismiss.
    ChatBottomSheet(state::dismiss, 0, false) {
        ChatModelSelectionSheet(
            modifier,
            state,
            selectionConfirmed,
            request,
            selectedModelName,
            availableModels,
            showDescriptions,
            closeOnSelect,
            onSelect,
            pendingSelection,
            noticeContent,
            showDefaultOption,
            onManageModels,
            modelState,
        )
    }
}

@Composable
fun rememberChatModelSelectionSheetState(): ChatRequestController {
    // remember has no keys, so the same controller survives recomposition and is replaced only
    // when this call leaves composition.
    return remember { ChatRequestController() }
}
