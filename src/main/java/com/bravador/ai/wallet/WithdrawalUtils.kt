/*
 * Holds the client-side rules for wallet withdrawals: it checks whether an account's policy allows
 * withdrawing, validates a typed amount against that policy and the balance, and turns amounts,
 * timestamps and failures into display text. The amount path runs parseValidAmount, which first
 * calls isWithdrawable. Error text flows from toUserMessage into errorMessageFor. Binding checks
 * look only at the bound flag and the authorization status.
 */
package com.bravador.ai.wallet

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import java.io.IOException
import java.math.BigDecimal
import java.util.Locale

object WithdrawalUtils {
    val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
    /**
     * Returns the amount in fen only when the account is withdrawable and the text is a plain
     * decimal; otherwise null. For example, "12.5" becomes 1250 if 1250 lies within the policy
     * bounds and the available balance.
     */
    fun parseValidAmount(text: String, account: WalletAccount): Long? {
        val available = account.availableAmountFen
        return if (
            isWithdrawable(account) &&
            text.matches(Regex("^(0|[1-9][0-9]{0,8})(\\.[0-9]{1,2})?$"))
        ) {
            runCatching { BigDecimal(text).movePointRight(2).longValueExact() }
                .getOrNull()
                ?.takeIf { amount ->
                    val policy = account.withdrawalPolicy ?: return null
                    val minimum = policy.minAmountFen
                    val maximum = policy.maxAmountFen
                    // A missing threshold counts as zero, so only a positive threshold can reject
                    // a balance.
                    available >= (policy.minThresholdFen ?: 0L) &&
                        amount > 0L &&
                        (minimum == null || amount >= minimum) &&
                        (maximum == null || amount <= maximum) &&
                        amount <= available
                }
        } else {
            null
        }
    }

    fun isWithdrawable(account: WalletAccount?): Boolean {
        val policy = account?.withdrawalPolicy ?: return false
        val minimum = policy.minAmountFen
        val maximum = policy.maxAmountFen
        // The account qualifies only in CNY with the policy enabled and a zero fee. Any bound that
        // is present must be positive, with the maximum not below the minimum.
        return account.currency == "CNY" &&
            policy.enabled &&
            policy.feeFen == 0L &&
            (policy.minThresholdFen ?: 0L) >= 0L &&
            (minimum == null || minimum > 0L) &&
            (maximum == null || maximum > 0L) &&
            (minimum == null || maximum == null || maximum >= minimum)
    }

    fun isStatusValid(binding: WechatBinding?): Boolean =
        binding?.bound == true &&
            (binding.authorizationStatus == null || binding.authorizationStatus == "valid")

    /**
     * Parses an ISO offset timestamp and shows it in the device's zone; unparsable input yields a
     * fixed placeholder.
     */
    fun formatLocalTime(raw: String): String = try {
        OffsetDateTime.parse(raw)
            .atZoneSameInstant(ZoneId.systemDefault())
            .format(dateTimeFormatter)
    } catch (_: DateTimeParseException) {
        "时间暂不可用"
    }

    /**
     * The checks run in order: 401 wins over any code, and known codes win over 429, 403 and 409.
     * So 403 with INSUFFICIENT_FUNDS shows the balance message.
     */
    fun errorMessageFor(status: Int, code: String?): String = when {
        status == 401 -> "登录状态已变化，请重新进入钱包"
        code == "WITHDRAWAL_DISABLED" || code == "WITHDRAWAL_NOT_CONFIGURED" -> "提现暂不可用，请稍后重试"
        code == "WECHAT_BINDING_REQUIRED" -> "请先绑定微信，再申请提现"
        code in listOf("WECHAT_IDENTITY_UNAVAILABLE", "WECHAT_BINDING_APPID_MISMATCH", "WECHAT_BINDING_UNAVAILABLE") ->
            "微信绑定暂时无法完成，请稍后再试"
        code == "WECHAT_BINDING_CONFLICT" -> "微信绑定关系冲突，请确认是否已绑定其他账号"
        code == "WECHAT_BINDING_OPENID_MISMATCH" -> "当前微信与绑定微信不一致，请切回已绑定微信"
        code == "WECHAT_AUTHORIZATION_REQUIRED" -> "微信授权未完成，请重新授权；若仍失败，请稍后再试"
        code == "WITHDRAWAL_AMOUNT_OUT_OF_RANGE" -> "请输入符合提现额度的金额，最多两位小数"
        code == "WITHDRAWAL_BALANCE_THRESHOLD_NOT_MET" -> "可用余额未达到提现门槛，请累积奖励后再试"
        code == "WITHDRAWAL_DAILY_LIMIT_EXCEEDED" -> "本次提现超出今日可用额度，请减少金额或明日再试"
        code == "INSUFFICIENT_FUNDS" -> "可提现余额不足，请刷新余额后重试"
        code == "WITHDRAWAL_QUERY_UNAVAILABLE" -> "暂时无法查询提现结果，请稍后再试。原提现单已保留，无需重新申请。"
        status == 429 -> "操作太频繁，请稍后再试"
        status == 403 -> "登录状态已变化，请重新进入钱包"
        status == 409 -> "账号绑定或订单状态冲突，请刷新后重试"
        else -> "暂时未能完成操作，请稍后重试"
    }

    /**
     * Treats the value as hundredths, so 1250 gives "12.50" and -5 gives "-0.05".
     */
    fun formatCents(cents: Long): String = BigDecimal.valueOf(cents, 2).toPlainString()

    fun toUserMessage(error: Exception): String = when (error) {
        is WalletRequestException -> errorMessageFor(error.status, error.code)
        is IOException -> "网络连接失败，请检查网络后重试"
        else -> error.message?.takeIf {
            it in listOf(
                "请输入符合提现额度的金额，最多两位小数",
                "登录状态已变化，请重新进入钱包",
                "账号绑定或订单状态冲突，请刷新后重试",
                "请安装或更新微信后重试",
                "未能打开微信，请稍后从原单继续",
                "微信授权未完成，请重新授权",
                "微信授权未完成，请重新授权；若仍失败，请稍后再试",
                "微信绑定暂时无法完成，请稍后再试",
                "提现暂不可用，请稍后重试",
                "暂未确认提现结果，请刷新查询后再试",
                "暂时无法查询提现结果，请稍后再试。原提现单已保留，无需重新申请。"
            )
        } ?: "暂时未能完成操作，请稍后重试"
    }

    /**
     * A null status gives false, so an unknown status is not treated as expired.
     */
    fun isExpiredOrRevoked(binding: WechatBinding?): Boolean =
        binding?.bound == true && binding.authorizationStatus in listOf("expired", "revoked")
}
