/*
 * Draws the new-chat tab drawable as a 22dp image inside a Box, tinted with the color given at
 * construction.
 */
package com.bravador.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class TopActionIconContent(
    val tint: Color
) {

    /**
     * A BoxScope extension, so it can be called only inside a Box with this object in scope.
     */
    @Composable
    fun BoxScope.invoke() {
        // With no content description, screen readers skip the image, so any label has to come
        // from the enclosing element.
        Image(
            painter = painterResource(R.drawable.tab_new_chat),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            colorFilter = ColorFilter.tint(color = tint)
        )
    }
}
