package app.state2

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.ui.screens.member.MemberUsageHubTab
import com.bravador.ai.user.UserProfile

class ProfileState {
    /**
     * Starting profile has an empty id and mobile, no avatar url, is not a student, and uses a fixed
     * default avatar file.
     */
    val profile = mutableStateOf(
        UserProfile(
            userId = "",
            displayName = "\u533f\u540dTabber",
            secretMobile = "",
            avatarUrl = null,
            avatarFileName = "tab_default_user_avatar_1.png",
            isStudent = false,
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
