package com.bravador.ai.chat

internal object WechatImportPaths {
    /** The path of one import; the id must be a plain path segment (ASCII letters, digits, '-' or '_'). */
    fun wechatFileImportPath(id: String): String {
        require(id.isNotEmpty() && id.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '_' }) {
            "微信文件导入失败，请返回后重试"
        }
        return "/api/v0/wechat-file-imports/$id"
    }
}
