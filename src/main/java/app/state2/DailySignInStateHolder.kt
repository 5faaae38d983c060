package app.state2

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState

class DailySignInStateHolder {
    val result = mutableStateOf<String?>(null)
    /**
     * Starts in the Loading phase, with the second argument at 0.
     */
    val phase = mutableStateOf(DailySignInSettingsState(DailySignInSettingsPhase.Loading, 0))
    val input = mutableStateOf("")
    /** The drawer's member summary (RefreshDrawerMemberAction); cleared with the sign-in row when logged out. */
    val memberSummary = mutableStateOf<MemberSummary?>(null)
    /** The member level of the last premium-model check (RequestMultiChatPremiumAccessAction). */
    val planSource = mutableStateOf<String?>(null)
}
