package com.bravador.ai.home.webbrowser

import java.util.UUID

/**
 * 网页浏览器发起的一次下载请求。
 *
 * @property source 下载来源。
 * @property url 下载地址。
 * @property sourcePageUrl 发起下载的页面地址，可能为空。
 * @property fileName 文件名。
 * @property mimeType MIME 类型，可能为空。
 * @property preparedDownload 预先准备好的下载，可能为空。
 * */
data class AndroidHomeWebBrowserDownloadRequest(
    /** 请求标识，默认随机生成。 */
    val id: String = UUID.randomUUID().toString(),
    val source: AndroidHomeWebBrowserDownloadSource,
    val url: String,
    val sourcePageUrl: String?,
    val userAgent: String?,
    val fileName: String,
    val mimeType: String?,
    /** 内容长度（字节）。 */
    val contentLength: Long,
    val preparedDownload: AndroidHomeWebBrowserPreparedDownload? = null
)
