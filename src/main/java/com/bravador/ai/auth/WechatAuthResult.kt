package com.bravador.ai.auth

/**
 * WeChat's OAuth answer as WXEntryActivity hands it on: the code and the state of an accepted
 * authorization, or neither when it refused one.
 */
data class WechatAuthResult(val code: String?, val state: String?)
