package com.bravador.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.bravador.ai.user.UserProfile

/** The bundled default avatars by the file name base-info reports (AppConstants.defaultAvatarFiles). */
private val defaultAvatars = mapOf(
    "tab_default_user_avatar_1.png" to ResourceIds.tab_default_user_avatar_1,
    "tab_default_user_avatar_2.png" to ResourceIds.tab_default_user_avatar_2,
    "tab_default_user_avatar_3.png" to ResourceIds.tab_default_user_avatar_3,
    "tab_default_user_avatar_4.png" to ResourceIds.tab_default_user_avatar_4,
    "tab_default_user_avatar_5.png" to ResourceIds.tab_default_user_avatar_5,
    "tab_default_user_avatar_6.png" to ResourceIds.tab_default_user_avatar_6,
    "tab_default_user_avatar_7.png" to ResourceIds.tab_default_user_avatar_7,
    "tab_default_user_avatar_8.png" to ResourceIds.tab_default_user_avatar_8,
)

/**
 * The account's round avatar: an uploaded photo (avatarUrl) over the chosen default avatar, or the first letter of
 * the display name when neither is known.
 */
@Composable
fun UserAvatar(profile: UserProfile, size: Dp, modifier: Modifier?) {
    Box(
        modifier = (modifier ?: Modifier).size(size).clip(CircleShape).background(hexColor("#ECEEF3")),
        contentAlignment = Alignment.Center,
    ) {
        val bundled = defaultAvatars[profile.avatarFileName]
        if (bundled != null) {
            Image(painterResource(bundled), contentDescription = null, modifier = Modifier.size(size), contentScale = ContentScale.Crop)
        } else {
            Text(profile.displayName.take(1), color = hexColor("#202124"), fontSize = (size.value * 0.42f).sp, fontWeight = FontWeight.SemiBold)
        }
        if (!profile.avatarUrl.isNullOrBlank()) {
            AsyncImage(model = profile.avatarUrl, contentDescription = null, modifier = Modifier.size(size), contentScale = ContentScale.Crop)
        }
    }
}
