/*
 * Produces a value on each call, chosen by switchId. The values are an enum count, fixed message
 * strings, kotlinx serializers for download status and for history and bookmark lists, and Compose
 * MutableState holders with fixed starting values. Each state branch builds a new MutableState on
 * every call, so a caller that needs one shared state must keep the returned instance, for example
 * with remember. Nothing is cached between calls.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

// Shared no-argument supplier; switchId picks which value is produced.
class HomeWebBrowserSupplierLambda(val switchId: Int) : () -> Any? {
    /**
     * Ids outside 0 to 27, negatives included, all reach execute28.
     */
    override fun invoke(): Any? = when (switchId) {
        0 -> execute0()
        1 -> execute1()
        2 -> execute2()
        3 -> execute3()
        4 -> execute4()
        5 -> execute5()
        6 -> execute6()
        7 -> execute7()
        8 -> execute8()
        9 -> execute9()
        10 -> execute10()
        11 -> execute11()
        12 -> execute12()
        13 -> execute13()
        14 -> execute14()
        15 -> execute15()
        16 -> execute16()
        17 -> execute17()
        18 -> execute18()
        19 -> execute19()
        20 -> execute20()
        21 -> execute21()
        22 -> execute22()
        23 -> execute23()
        24 -> execute24()
        25 -> execute25()
        26 -> execute26()
        27 -> execute27()
        else -> execute28()
    }
    /**
     * Follows the enum, so adding or removing a HomeWebBrowserMagicPage entry changes the result.
     */
    private fun execute0(): Int { return HomeWebBrowserMagicPage.entries.size }
    private fun execute1(): String { return "[ACTION] dispatch_open_skills bridge=v1" }
    private fun execute2(): String { return "install unavailable context=portal" }
    private fun execute3(): String { return "Web data download preparation failed at completion" }
    private fun execute4(): KSerializer<HomeWebBrowserDownloadStatus> { return HomeWebBrowserDownloadStatus.serializer() }
    private fun execute5(): KSerializer<HomeWebBrowserDownloadStatus> { return HomeWebBrowserDownloadStatus.createSerializer() }
    /**
     * Typed as Any, so the caller must cast it back to a list serializer before use.
     */
    private fun execute6(): Any { return ListSerializer(HomeWebBrowserHistoryItemSerializer) }
    private fun execute7(): MutableState<Boolean> { return mutableStateOf(true) }
    private fun execute8(): MutableState<String> { return mutableStateOf("") }
    /**
     * A new clear-data range selection starts at LastHour.
     */
    private fun execute9(): MutableState<HomeWebBrowserClearDataRange> { return mutableStateOf(HomeWebBrowserClearDataRange.LastHour) }
    private fun execute10(): MutableState<Boolean> { return mutableStateOf(true) }
    private fun execute11(): MutableState<Boolean> { return mutableStateOf(true) }
    private fun execute12(): MutableState<Boolean> { return mutableStateOf(true) }
    /**
     * This state starts as the string "root", not as an empty string.
     */
    private fun execute13(): MutableState<String> { return mutableStateOf("root") }
    private fun execute14(): MutableState<Boolean> { return mutableStateOf(false) }
    private fun execute15(): MutableState<Boolean> { return mutableStateOf(false) }
    private fun execute16(): MutableState<Boolean> { return mutableStateOf(false) }
    private fun execute17(): MutableState<List<HomeWebBrowserBookmarkItem>> { return mutableStateOf(emptyList()) }
    /**
     * These holders are typed MutableState<Any?>, so readers must cast the stored value
     * themselves.
     */
    private fun execute18(): MutableState<Any?> { return mutableStateOf(null) }
    private fun execute19(): MutableState<Boolean> { return mutableStateOf(false) }
    private fun execute20(): MutableState<Any?> { return mutableStateOf(null) }
    private fun execute21(): MutableState<Any?> { return mutableStateOf(null) }
    private fun execute22(): MutableState<Any?> { return mutableStateOf(null) }
    private fun execute23(): MutableState<String> { return mutableStateOf("") }
    private fun execute24(): MutableState<String?> { return mutableStateOf(null) }
    /**
     * Starts as the fixed string "mobile_bookmarks".
     */
    private fun execute25(): MutableState<String> { return mutableStateOf("mobile_bookmarks") }
    private fun execute26(): MutableState<String> { return mutableStateOf("") }
    /**
     * Typed as Any, like the history serializer above; it must be cast before it can decode
     * bookmark lists.
     */
    private fun execute27(): Any { return ListSerializer(HomeWebBrowserBookmarkItemSerializer) }
    private fun execute28(): Any { return ListSerializer(HomeWebBrowserHistoryItemSerializer) }
}
