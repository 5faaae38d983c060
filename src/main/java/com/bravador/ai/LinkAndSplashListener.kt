/*
 * Adapts one captured target to two callbacks. As a link listener it treats target as a (String)
 * -> Unit and passes it the URLs of URL links. As a splash keep-on-screen condition it treats
 * target as a BooleanRef and asks MainActivity.
 */
package com.bravador.ai

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.core.splashscreen.SplashScreen
import kotlin.jvm.internal.Ref

class LinkAndSplashListener(
    val target: Any?
) : SplashScreen.KeepOnScreenCondition, LinkInteractionListener {

    override fun onClick(link: LinkAnnotation) {
        @Suppress("UNCHECKED_CAST")
        val onUrl = target as (String) -> Unit
        if (link is LinkAnnotation.Url) {
            onUrl.invoke(link.url)
        }
    }

    override fun shouldKeepOnScreen(): Boolean {
        return MainActivity.isKeepOnScreen(target as Ref.BooleanRef)
    }
}
