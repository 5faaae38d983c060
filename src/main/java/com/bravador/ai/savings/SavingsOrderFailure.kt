/*
 * Order-loading exception whose message depends on the HTTP status; null or unlisted statuses get
 * the generic message.
 */
package com.bravador.ai.savings

class SavingsOrderFailure(val status: Int? = null) : IllegalStateException(
    when (status) {
        401, 403 -> "登录状态已变化，请重新进入订单页面"
        404 -> "未找到该订单，请稍后刷新重试"
        429 -> "操作太频繁，请稍后再试"
        else -> "订单加载失败，请稍后重试"
    },
)
