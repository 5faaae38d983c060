/*
 * Pure helpers that turn raw download input into request fields. classifyUrl splits network
 * fetches from in-page data. normalizeMimeType feeds resolveFileName, which adds an extension only
 * when the cleaned name has none. buildChunkedDownloadScript is the page side of the WebData path:
 * its script calls the bridge's begin once, appendChunk in index order, then complete, or fail on
 * any error, all under one request id.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.json.JsonPrimitive

/**
 * 下载请求相关的纯逻辑：文件名、MIME 类型、来源地址和协议分类。
 * */
object DownloadUtils {

    fun classifyUrl(value: String?): AndroidHomeWebBrowserDownloadSource? {
        val normalized = value?.trim().orEmpty()
        return when {
            normalized.startsWith("http://", ignoreCase = true) ||
                normalized.startsWith("https://", ignoreCase = true) ->
                AndroidHomeWebBrowserDownloadSource.Network
            normalized.startsWith("blob:", ignoreCase = true) ||
                normalized.startsWith("data:", ignoreCase = true) ->
                AndroidHomeWebBrowserDownloadSource.WebData
            else -> null
        }
    }

    /**
     * Keeps the part before the first ';', trimmed and lowercased, so "Text/HTML; charset=UTF-8"
     * becomes "text/html", which can match the lowercase keys of mimeToExtension. Null or blank
     * input gives null.
     */
    fun normalizeMimeType(value: String?): String? {
        val primary = value
            ?.substringBefore(';')
            ?.trim()
            ?.lowercase()
            .orEmpty()
        if (primary.isBlank()) return null
        // 截断过长的 MIME 类型。
        return primary.take(120)
    }

    fun resolveFileName(
        fileName: String,
        mimeType: String?
    ): String {
        // Keeps only the last segment for either separator, then replaces each of \ / : * ? " < >
        // | with '_'. A name that ends up blank becomes "download". Example: "a/b\c:d" gives
        // "c_d".
        val rawName = fileName
            .substringAfterLast('/')
            .substringAfterLast('\\')
            .replace(Regex("[\\\\/:*?\"<>|]"), "_")
            .trim()
            .ifBlank { "download" }
        // Any non-blank text after the last dot counts as an extension, so "c_d.bin" is kept even
        // for an image MIME type. A name with no dot, or one ending in a dot, goes on to the
        // lookup.
        if (rawName.substringAfterLast('.', "").isNotBlank()) {
            return rawName
        }
        // 没有扩展名时按 MIME 类型补上已知的扩展名。
        val extension = normalizeMimeType(mimeType)
            ?.let { mimeToExtension[it] }
            ?: return rawName
        // Example: "c_d" with "application/pdf; x=1" becomes "c_d.pdf"; an unknown or null MIME
        // type has already returned the bare name.
        return "$rawName.$extension"
    }

    /**
     * WebData 下载显示来源页面地址，缺失时显示 "web-data:"；其余显示下载地址。
     * */
    fun getDisplaySourceUrl(request: AndroidHomeWebBrowserDownloadRequest): String {
        return if (request.source == AndroidHomeWebBrowserDownloadSource.WebData) {
            request.sourcePageUrl?.trim().orEmpty().ifBlank { "web-data:" }
        } else {
            request.url
        }
    }

    /** 生成在页面内读取资源、并分块交给 BravadorDownloadBridge 的脚本。 */
    fun buildChunkedDownloadScript(requestId: String, sourceUrl: String): String {
        // JsonPrimitive(...).toString() gives a quoted, escaped string literal, so the id and URL
        // enter the script as string values rather than as code.
        val encodedRequestId = JsonPrimitive(requestId).toString()
        val encodedUrl = JsonPrimitive(sourceUrl).toString()
        // The script returns false when the bridge is missing, otherwise true before any data is
        // read, so the result only says the transfer started. A pending
        // window.__bravadorPendingWebDownload is reused, with its timeout cleared, only when both
        // id and sourceUrl match; otherwise the URL is fetched. Chunks of chunkSize bytes are read
        // as data URLs with everything up to the comma dropped, and are awaited one by one so
        // indexes arrive in order.
        return """
            (function(){
              var bridge = window.BravadorDownloadBridge;
              if (!bridge) return false;
              var requestId = $encodedRequestId;
              var sourceUrl = $encodedUrl;
              var chunkSize = 196608;
              var retained = window.__bravadorPendingWebDownload;
              if (retained && retained.id === requestId && retained.sourceUrl === sourceUrl) {
                clearTimeout(retained.timeout);
                window.__bravadorPendingWebDownload = null;
              } else {
                retained = null;
              }
              function errorMessage(error) {
                return String(error && error.message ? error.message : error || 'Unable to read download');
              }
              function chunkAsBase64(blob) {
                return new Promise(function(resolve, reject) {
                  var reader = new FileReader();
                  reader.onload = function() {
                    var value = String(reader.result || '');
                    var comma = value.indexOf(',');
                    if (comma < 0) {
                      reject(new Error('Invalid download chunk'));
                      return;
                    }
                    resolve(value.slice(comma + 1));
                  };
                  reader.onerror = function() {
                    reject(reader.error || new Error('Unable to read download chunk'));
                  };
                  reader.readAsDataURL(blob);
                });
              }
              Promise.resolve()
                .then(function() {
                  if (retained) return retained.promise.then(function(result) {
                    if (result.error) throw new Error(result.error);
                    return result.blob;
                  });
                  return fetch(sourceUrl).then(function(response) {
                    if (!response.ok) throw new Error('HTTP ' + response.status);
                    return response.blob();
                  });
                })
                .then(async function(blob) {
                  if (!blob || !blob.size) throw new Error('Download is empty');
                  bridge.begin(requestId, String(blob.type || ''), String(blob.size));
                  var index = 0;
                  for (var offset = 0; offset < blob.size; offset += chunkSize) {
                    var chunk = blob.slice(offset, Math.min(offset + chunkSize, blob.size));
                    bridge.appendChunk(requestId, index, await chunkAsBase64(chunk));
                    index += 1;
                  }
                  bridge.complete(requestId);
                })
                .catch(function(error) {
                  bridge.fail(requestId, errorMessage(error));
                });
              return true;
            })()
        """.trimIndent()
    }

    /** 常见 MIME 类型对应的文件扩展名。 */
    private val mimeToExtension = mapOf(
        "application/pdf" to "pdf",
        "application/zip" to "zip",
        "image/gif" to "gif",
        "image/jpeg" to "jpg",
        "image/png" to "png",
        "image/webp" to "webp",
        "text/csv" to "csv",
        "text/plain" to "txt"
    )
}
