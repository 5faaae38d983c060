/*
 * Maps a validation result to display text: an error when invalid, otherwise the trimmed inviter
 * name, or a no-nickname message when that name is null or blank.
 */
package com.bravador.ai.referral

data class CouponReferralCodeValidation(val valid: Boolean, val inviterName: String?) {
    fun describe(): String {
        return if (!valid) "邀请码不存在或已失效，请核对后重试"
        else {
            val name = inviterName?.trim()?.takeIf { it.isNotEmpty() }
            "邀请人：{name}".replace("{name}", name ?: return "邀请人暂未提供昵称")
        }
    }
}
