package util

import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.signin.DailySignInSceneResult
import com.bravador.ai.signin.DailySignInStatusResponse
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * The daily sign-in mappings the settings page and the home drawer share (written from their callers): a
 * scene result of the sign-in or status call becomes the row's DailySignInSettingsState, and the usage
 * percentage of the member summary goes into the request as plain text.
 */

/** The usage percentage as plain decimal text ("42.5", "80"), or null when the summary has none. */
fun formatPercentValue(value: JsonElement?): String? {
    val number = (value as? JsonPrimitive)?.content?.trim()?.toBigDecimalOrNull() ?: return null
    return if (number.signum() == 0) "0" else number.stripTrailingZeros().toPlainString()
}

/** A closed activity hides the row; a sign-in done today (now or before) shows it signed; any other result can be tapped. */
fun DailySignInSceneResult.toSignInSettings(): DailySignInSettingsState = DailySignInSettingsState(
    phase = when {
        !activityOpen -> DailySignInSettingsPhase.Hidden
        signInResult == "success" || signInResult == "already_signed" || signInResult == "signed" -> DailySignInSettingsPhase.Signed
        else -> DailySignInSettingsPhase.Available
    },
    signedDays = signedDays,
)

/** The status call's daily_sign_in scene as the row's state; without that scene the row is hidden. */
fun toSignInSettingsFromResponse(response: DailySignInStatusResponse?): DailySignInSettingsState =
    response?.results?.firstOrNull { it.sceneCode == "daily_sign_in" }?.toSignInSettings()
        ?: DailySignInSettingsState(DailySignInSettingsPhase.Hidden, 0)

/** The toast after a sign-in call that answered with the daily_sign_in scene. */
fun DailySignInSceneResult.signInSuccessMessage(): String = when (signInResult) {
    "success" -> if (usageRewardResult == "granted") "签到成功，用量奖励已发放" else "签到成功"
    "already_signed" -> "今日已签到"
    else -> "签到失败，请重试"
}
