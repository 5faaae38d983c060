/*
 * Slides a page in from the right over the main content whenever the navigation state's
 * currentPage is non-null, and slides it out when it returns to null. The last page is kept in
 * displayedPage so it can still draw during the exit slide. Main content sees the navigation state
 * through LocalSkillsPageState, while page content sees null.
 */
package com.bravador.ai.chat.skills

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.zIndex

val LocalSkillsPageState = staticCompositionLocalOf<SkillsPageNavigationState?> { null }

@Composable
fun SkillsPageNavigationHost(
    state: SkillsPageNavigationState,
    modifier: Modifier,
    content: @Composable (isPageShown: Boolean) -> Unit
) {
    val visibilityState = remember { MutableTransitionState(false) }
    val displayedPage = remember { mutableStateOf<SkillsPageKey?>(null) }
    val currentPage = state.currentPage.value

    // Runs after each successful composition. displayedPage is only ever set to non-null pages
    // here, so it keeps the old page while the page exits.
    SideEffect {
        visibilityState.targetState = currentPage != null
        if (currentPage != null) {
            displayedPage.value = currentPage
        }
    }

    LaunchedEffect(visibilityState.isIdle, visibilityState.currentState, currentPage) {
        // Forget the page once it has finished sliding out
        if (!visibilityState.currentState && visibilityState.isIdle && currentPage == null) {
            displayedPage.value = null
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
    ) {
        CompositionLocalProvider(LocalSkillsPageState provides state) {
            // True only once the slide-in has finished and while a page is still requested, so it
            // drops to false as soon as an exit begins.
            content(state.currentPage.value != null && visibilityState.currentState)
        }
        AnimatedVisibility(
            visibleState = visibilityState,
            enter = slideInHorizontally(tween()) { fullWidth -> fullWidth },
            exit = slideOutHorizontally(tween()) { fullWidth -> fullWidth },
            modifier = Modifier
                .fillMaxSize()
                .zIndex(100f),
            label = "skillsPageNavigation"
        ) {
            // During exit currentPage is already null, so the remembered page keeps drawing until
            // the slide ends.
            val page = displayedPage.value ?: currentPage
            if (page != null) {
                SkillsPageWindowContent {
                    page.Content()
                }
            }
        }
    }
}

@Composable
fun SkillsPageWindowContent(content: @Composable () -> Unit) {
    // Nested calls to rememberSkillsPageVisibility inside a page get a null state.
    CompositionLocalProvider(LocalSkillsPageState provides null) {
        content()
    }
}

@Composable
fun rememberSkillsPageVisibility(): SkillsPageVisibilityState {
    val state = LocalSkillsPageState.current
    // Keyed on the provided state: a change builds a new object, and the DisposableEffect closes
    // the previous one, as it also does on leaving composition.
    val visibility = remember(state) { SkillsPageVisibilityState(state) }
    DisposableEffect(visibility) {
        onDispose {
            visibility.close()
        }
    }
    return visibility
}
