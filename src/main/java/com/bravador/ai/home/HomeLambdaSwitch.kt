/*
 * Holds two standalone values for the home drawer: the settings icon content and the save block
 * that turns an AnimatedOffsetState into a list.
 */
package com.bravador.ai.home

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravador.ai.ResourceIds

/**
 * A fixed 22dp icon, tinted with the drawer foreground colour.
 */
internal val drawerSettingsIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(ResourceIds.sidebar_settings),
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = drawerForegroundColor(),
    )
}

/** listSaver 的保存块：缺失的 label 存为空字符串。 */
internal val saveAnimatedOffsetState: SaverScope.(AnimatedOffsetState) -> List<Any?> = {
    listOf(it.index, it.offset, it.key ?: "")
}
