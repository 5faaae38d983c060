package com.bravador.ai

/**
 * Observable holder for banner state, where writes recompose readers. Defaults are hidden, no URL,
 * the DEFAULT kind, the "browser_home" placement and the "user_dismissed" dismiss reason.
 */
class HomeBannerState {
    val isShown: androidx.compose.runtime.MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val selectedUrl: androidx.compose.runtime.MutableState<String?> = androidx.compose.runtime.mutableStateOf(null)
    val bannerKind: androidx.compose.runtime.MutableState<BannerKind> = androidx.compose.runtime.mutableStateOf(BannerKind.DEFAULT)
    val placement: androidx.compose.runtime.MutableState<String> = androidx.compose.runtime.mutableStateOf("browser_home")
    val pendingRequest: androidx.compose.runtime.MutableState<Any?> = androidx.compose.runtime.mutableStateOf(null)
    val dismissReason: androidx.compose.runtime.MutableState<String> = androidx.compose.runtime.mutableStateOf("user_dismissed")
    val lastEvent: androidx.compose.runtime.MutableState<Any?> = androidx.compose.runtime.mutableStateOf(null)
    val pendingSource: androidx.compose.runtime.MutableState<Any?> = androidx.compose.runtime.mutableStateOf(null)
}

/** The banner's kind; the holder starts at DEFAULT, the only kind any file names. */
enum class BannerKind { DEFAULT }

/** The skills sheet opened from a web page's script scene (the holder's pendingSource): it lists web scripts only. */
data object WebScriptSkillsConfig
