package com.bravador.ai.auth

/**
 * A WeChat OAuth authorization that WXEntryActivity accepted: the code and the state it answered.
 */
data class WechatAuthResult(val code: String?, val state: String?)
