package com.bravador.ai.chat.multichat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

// The group-chat info page's rows, written from their callers (the info page lambdas): a rounded card
// holding rows of label and value, thin dividers between them and the chevron of a row that opens a sub-page.

/** A rounded card that stacks its rows. */
@Composable
fun MultiChatInfoCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(themedColor("#FFFFFF", "#1E1F22")),
        content = content,
    )
}

/** One row: the label at the start, the value (if any) and, when [showArrow], a chevron at the end. */
@Composable
fun MultiChatInfoValueRow(label: String, value: String?, onClick: (() -> Unit)? = null, showArrow: Boolean = false) {
    val base = Modifier.fillMaxWidth().heightIn(min = 60.dp)
    Row(
        modifier = (if (onClick != null) base.clickable(role = Role.Button, onClick = onClick) else base)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, modifier = Modifier.weight(1f), color = themedColor("#202124", "#FFFFFF"), fontSize = 16.sp)
        if (value != null) {
            Text(
                text = value,
                modifier = Modifier.padding(start = 12.dp),
                color = themedColor("#8A90A0", "#8D8D8D"),
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (showArrow) {
            Spacer(Modifier.width(8.dp))
            MultiChatInfoArrow()
        }
    }
}

/** A hairline between rows, starting [startIndent] in from the card's edge. */
@Composable
fun MultiChatInfoDivider(startIndent: Dp = 16.dp, alpha: Float = 1f) {
    Box(
        modifier = Modifier
            .padding(start = startIndent)
            .fillMaxWidth()
            .height(0.5.dp)
            .alpha(alpha)
            .background(themedColor("#E6E8EC", "#2E3036")),
    )
}

/** The chevron of a row that opens a sub-page. */
@Composable
fun MultiChatInfoArrow() {
    Text(text = "›", color = themedColor("#B0B4BE", "#6B6E75"), fontSize = 20.sp)
}

object MultiChatBubbles {
    /** A model's round avatar: its picked image, else its name's first letter on a tinted disc. */
    @Composable
    fun modelAvatar(modelName: String, size: Dp, avatarImage: ImageBitmap?, modifier: Modifier? = null) {
        val shape = Modifier.then(modifier ?: Modifier).size(size).clip(CircleShape)
        if (avatarImage != null) {
            Image(bitmap = avatarImage, contentDescription = modelName, modifier = shape, contentScale = ContentScale.Crop)
        } else {
            Box(shape.background(themedColor("#E9ECF2", "#2B2D31")), contentAlignment = Alignment.Center) {
                Text(
                    text = MultiChatSelectionPolicy.displayModelName(modelName).take(1).uppercase(),
                    color = themedColor("#202124", "#FFFFFF"),
                    fontSize = (size.value * 0.4f).sp,
                )
            }
        }
    }
}

/**
 * The info page's back action: a model's nickname or avatar page goes back to that model's page (ModelKey);
 * from any other page the info page closes through [onBack].
 */
internal fun goBackOrClose(route: MutableState<MultiChatMarker>, onBack: () -> Unit) {
    when (val current = route.value) {
        is NicknameKey -> route.value = ModelKey(current.modelName)
        is Avatar -> route.value = ModelKey(current.modelName)
        else -> onBack()
    }
}
