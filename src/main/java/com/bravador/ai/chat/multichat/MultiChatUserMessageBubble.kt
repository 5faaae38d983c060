/*
 * Draws rounded square avatars for models and users, and a right-aligned user message bubble. The
 * model avatar takes its tint from the normalized model name. It then shows, in order of
 * preference, a supplied bitmap, a bundled logo, an initial, or a lightning icon. The user avatar
 * shows a bundled image or an initial, and lays a remotely loaded image over it when a URL is set,
 * with optional load-timing logs. The bubble caps its content width and places the user avatar to
 * its right.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.logging.AppLogger
import coil3.compose.AsyncImage
import com.bravador.ai.ResourceIds
import com.bravador.ai.chat.ModelAppearance
import com.bravador.ai.hexColor
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.themedColor
import com.bravador.ai.user.UserProfile

@Composable
fun MultiChatModelAvatar(
    modelName: String,
    size: Dp,
    bitmap: ImageBitmap?,
    modifier: Modifier = Modifier,
) {
    // The name "Defalt" maps straight to the "bravador-default" key. Every other name goes through
    // ModelAppearance normalization, and the result picks the tint below.
    val modelKey = if (modelName.trim().equals("Defalt", ignoreCase = true)) {
        "bravador-default"
    } else {
        ModelAppearance.normalizeModelName(modelName)
    }
    // Background tint is picked by the model family prefix.
    val backgroundHex = when {
        modelKey == "bravador-default" -> "#F4F4F4"
        modelKey.startsWith("deepseek") -> "#EEF3FF"
        modelKey.startsWith("qwen") || modelKey.startsWith("minimax") -> "#F2EEFF"
        modelKey.startsWith("longcat") -> "#ECF8F0"
        modelKey.startsWith("doubao") -> "#FFF0EB"
        else -> "#F2F3F5"
    }
    // Corner radius scales with size from 10dp at a 36dp avatar, so an 18dp avatar gets 5dp
    // corners. The same hex is passed for both theme arguments.
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(10.dp * size.value / 36f))
            .background(themedColor(backgroundHex, backgroundHex)),
        contentAlignment = Alignment.Center,
    ) {
        // A supplied bitmap wins over every name-based choice and fills the whole clipped square.
        if (bitmap != null) {
            Image(bitmap = bitmap, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            val trimmedName = modelName.trim()
            // Blank and default/quick-mode names show the lightning icon instead of a model logo.
            if (trimmedName.isNotBlank() &&
                !trimmedName.equals("Default", ignoreCase = true) &&
                !trimmedName.equals("快速模式", ignoreCase = true) &&
                trimmedName != "默认" &&
                !trimmedName.equals("Defalut", ignoreCase = true) &&
                !modelName.trim().equals("Defalt", ignoreCase = true)
            ) {
                // A logo is sized to two thirds of the avatar, which is 24dp in a 36dp avatar.
                // Without a logo resource, the initial is drawn at 0.28 of the size, about 10sp at
                // 36dp.
                val logoRes = ModelAppearance.modelLogoRes(modelName)
                if (logoRes != null) {
                    Image(
                        painter = painterResource(logoRes),
                        contentDescription = null,
                        modifier = Modifier.size(size * 2f / 3f),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    Text(
                        text = ModelAppearance.avatarInitial(modelName),
                        color = Color(0xFF151515),
                        fontSize = (size.value * 0.28f).sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            } else {
                // The lightning icon scales from 16dp at a 33dp avatar, so a 36dp avatar draws it
                // at about 17.5dp.
                Image(
                    painter = painterResource(ResourceIds.model_picker_quick_lightning),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp * size.value / 33f),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(themedColor("#202124", "#202124")),
                )
            }
        }
    }
}

@Composable
fun MultiChatUserAvatar(
    profile: UserProfile,
    size: Dp,
    nickname: String? = null,
    modifier: Modifier = Modifier,
) {
    // Only the eight listed default file names map to bundled images. Any other value yields null
    // and falls through to the initial.
    val bundledAvatarRes = profile.avatarFileName.let { it ->
        when (it) {
            "tab_default_user_avatar_1.png" -> ResourceIds.tab_group_user_avatar_1
            "tab_default_user_avatar_2.png" -> ResourceIds.tab_group_user_avatar_2
            "tab_default_user_avatar_3.png" -> ResourceIds.tab_group_user_avatar_3
            "tab_default_user_avatar_4.png" -> ResourceIds.tab_group_user_avatar_4
            "tab_default_user_avatar_5.png" -> ResourceIds.tab_group_user_avatar_5
            "tab_default_user_avatar_6.png" -> ResourceIds.tab_group_user_avatar_6
            "tab_default_user_avatar_7.png" -> ResourceIds.tab_group_user_avatar_7
            "tab_default_user_avatar_8.png" -> ResourceIds.tab_group_user_avatar_8
            else -> null
        }
    }
    // Load callbacks are only attached when avatar load timing is being logged.
    val passLog = !nickname.isNullOrBlank() && !profile.avatarUrl.isNullOrBlank() && AppLogger.isEnabled(AppLogLevel.INFO)
    // The entry is keyed on nickname and URL, so a new sender or URL creates a fresh one. It holds
    // a System.nanoTime stamp taken when the entry is created.
    val timing = remember(nickname, profile.avatarUrl) {
        MessageTimingInfo().apply {
            durationMs = System.nanoTime()
            messageIdSuffix = ""
        }
    }
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(9.dp * size.value / 34f))
            .background(hexColor("#ECEEF3")),
        contentAlignment = Alignment.Center,
    ) {
        // The bundled image or initial is drawn first. Box stacks children in order, so the remote
        // image below covers it once loaded, while the fallback stays visible during loading or
        // after an error.
        if (bundledAvatarRes != null) {
            Image(
                painter = painterResource(bundledAvatarRes),
                contentDescription = null,
                modifier = Modifier.size(size),
                contentScale = ContentScale.Crop,
            )
        } else {
            // A blank display name falls back to "T" from "Bravador".
            val initial = profile.displayName.take(1)
            // take(1) yields an empty string for an empty display name, and isBlank treats that as
            // blank, so empty names also take the fallback.
            Text(
                text = if (initial.isBlank()) "Bravador".take(1) else initial,
                color = hexColor("#202124"),
                fontSize = (size.value * 0.42f).sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        if (!profile.avatarUrl.isNullOrBlank()) {
            // Each listener is remembered against the same keys, so recompositions reuse the
            // instances. The values 0, 1 and 2 go to the loading, success and error slots. With
            // logging off, all three are null and the loader gets no callbacks.
            val onStart = if (passLog) remember(timing, nickname) { AvatarLoadListener(timing, nickname, 0) } else null
            val onSuccess = if (passLog) remember(timing, nickname) { AvatarLoadListener(timing, nickname, 1) } else null
            val onError = if (passLog) remember(timing, nickname) { AvatarLoadListener(timing, nickname, 2) } else null
            AsyncImage(
                model = profile.avatarUrl,
                contentDescription = null,
                modifier = Modifier.size(size),
                onLoading = onStart,
                onSuccess = onSuccess,
                onError = onError,
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
fun MultiChatUserMessageBubble(
    userProfile: UserProfile,
    text: String?,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // BoxWithConstraints exposes the incoming max width, so the bubble is capped relative to the
    // space it is actually given.
    BoxWithConstraints(modifier = modifier) {
        val maxWidth = maxWidth
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Content is limited to 82% of the width. In a 400dp container it can reach 328dp,
            // leaving room for the 8dp gap and the 34dp avatar.
            Box(modifier = Modifier.widthIn(max = maxWidth * 0.82f)) {
                content()
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The message text is passed as the nickname, so avatar load logging runs only for
            // bubbles whose text is not blank.
            MultiChatUserAvatar(profile = userProfile, size = 34.dp, nickname = text)
        }
    }
}
