/*
 * Runs one of several deferred actions picked by selector, casting target and argument to the
 * types that branch expects, so a mismatched pairing throws ClassCastException. Selectors 0–3 pass
 * a member tab, order filter, order or coupon to a callback. Selector 6 yields an enum descriptor,
 * and 8 maps JsonNames alternative names to element indices. Any selector outside 0–8 extracts a
 * URL's path, and the rest delegate to helper calls.
 */
package com.bravador.ai.ui.screens.member

import androidx.window.reflection.ReflectionUtils
import com.bravador.ai.chat.share.ShareCallbackDispatcher
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberOrderFilter
import kotlinx.serialization.json.internal.JsonException
import java.lang.reflect.Method

/**
 * Deferred action whose behaviour is chosen by [selector]; [target] and [argument]
 * are interpreted differently for each selector value.
 */
class TabActionThunk(val selector: Int, val target: Any, val argument: Any) : () -> Any {

    override fun invoke(): Any = when (selector) {
        // The callback returns Unit, which becomes the Any result.
        0 -> (target as (MemberUsageHubTab) -> Unit).invoke(argument as MemberUsageHubTab)
        1 -> (target as (MemberOrderFilter) -> Unit).invoke(argument as MemberOrderFilter)
        2 -> (target as (MemberOrder) -> Unit).invoke(argument as MemberOrder)
        3 -> (target as (MemberCoupon) -> Unit).invoke(argument as MemberCoupon)
        4 -> y5.b_2.m(target as String, h5.c_2.d, emptyArray<kotlinx.serialization.descriptors.SerialDescriptor>(), f5.e(argument as f5.f, 0))
        5 -> ReflectionUtils.a(target as Class<*>, argument as Method)
        6 -> {
            val enumObj = target as kotlinx.serialization.internal.EnumSerializer<*>
            val serialName = argument as String
            // A non-null c is returned as is and serialName is ignored.
            var descriptor: kotlinx.serialization.internal.PluginGeneratedSerialDescriptor? = enumObj.c as kotlinx.serialization.internal.EnumDescriptor?
            if (descriptor == null) {
                // No descriptor supplied: build one from the enum constants' names
                val entries = enumObj.b as Array<out Enum<*>>
                // For constants A and B, this gives a descriptor named serialName with elements
                // "A" at 0 and "B" at 1, neither optional.
                descriptor = kotlinx.serialization.internal.EnumDescriptor(serialName, entries.size)
                for (entry in entries) {
                    descriptor.addElement(entry.name, false)
                }
            }
            descriptor
        }
        7 -> y5.b_2.m(target as String, h5.m_2.f, emptyArray<kotlinx.serialization.descriptors.SerialDescriptor>(), ShareCallbackDispatcher(argument as j5.z, 16))
        8 -> {
            // Maps every alternative element name to its index, rejecting names used twice
            val descriptor = target as kotlinx.serialization.descriptors.SerialDescriptor
            val json = argument as kotlinx.serialization.json.Json
            val map = LinkedHashMap<String, Int>()
            val bridge = json.a
            kotlinx.serialization.json.internal.s_2.n(descriptor, json)
            val size = descriptor.elementsCount
            for (i in 0 until size) {
                // Only the first JsonNames annotation on each element is read.
                val annotation = descriptor.getElementAnnotations(i).filterIsInstance<kotlinx.serialization.json.JsonNames>().firstOrNull()
                if (annotation != null) {
                    for (name in annotation.names) {
                        val type = if (descriptor.kind == kotlinx.serialization.descriptors.SerialKind.ENUM) "enum value" else "property"
                        // Duplicates are caught across all elements: if element 0 lists "b" and
                        // element 2 also lists "b", the throw names both elements.
                        if (map.containsKey(name)) {
                            throw JsonException("The suggested name '" + name + "' for " + type + " " + descriptor.getElementName(i) + " is already one of the names for " + type + " " + descriptor.getElementName(map.getValue(name)) + " in " + descriptor)
                        }
                        map[name] = i
                    }
                }
            }
            // The map keeps element order.
            if (map.isEmpty()) emptyMap<String, Int>() else map
        }
        else -> {
            // Path part of the URL: from the first '/' after "scheme://" up to '?' or '#'
            val paths = target as ArrayList<*>
            val part = argument as y3.m0_2
            val afterAuthority = part.f
            // paths is only checked for emptiness; when empty the result is "" whatever the URL.
            if (paths.isEmpty()) {
                ""
            } else {
                val start = part.h_2.a.length + 3
                val sep = afterAuthority.indexOf('/', start)
                if (sep != -1) {
                    val query = afterAuthority.indexOfAny(charArrayOf('?', '#'), sep)
                    if (query == -1) {
                        afterAuthority.substring(sep)
                    } else {
                        afterAuthority.substring(sep, query)
                    }
                } else {
                    ""
                }
            }
        }
    }
}
