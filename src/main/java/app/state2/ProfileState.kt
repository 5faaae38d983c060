package app.state2

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.ui.screens.member.MemberUsageHubTab
import com.bravador.ai.user.UserProfile

class ProfileState {
    /**
     * Starting profile has empty id, shortId and pinyinPrefix, is not official, and uses a fixed
     * default avatar key.
     */
    val profile = mutableStateOf(
        UserProfile(
            id = "",
            nickname = "\u533f\u540dTabber",
            shortId = "",
            pinyinPrefix = "",
            avatarKey = "tab_default_user_avatar_1.png",
            isOfficial = false,
        )
    )
    val currentPage = mutableStateOf(SettingsProfilePage.Main)
    /**
     * Starts equal to currentPage, both at Main.
     */
    val previousPage = mutableStateOf(SettingsProfilePage.Main)
    val usageTab = mutableStateOf(MemberUsageHubTab.Usage)
    val isLoggedIn = mutableStateOf(false)
}
