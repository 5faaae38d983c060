/*
 * Animates the pager to targetPage, suspending until the scroll finishes.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.pager.PagerState

suspend fun scrollMagicPageTo(pagerState: PagerState, targetPage: Int) {
    pagerState.animateScrollToPage(targetPage)
}
