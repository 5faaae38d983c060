/*
 * Converts WechatMiniLoginCompletion to and from kotlinx.serialization formats with a hand-built
 * descriptor of three required elements: wechat_mini_login (Boolean), session and completion_code
 * (Strings). deserialize reads them either in fixed order or by index from the decoder, tracking
 * each one in a bit mask. It refuses to build the object unless all three arrived. serialize
 * writes every element unconditionally in index order, because none of them has a default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.auth

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object WechatMiniLoginCompletionSerializer : GeneratedSerializer<WechatMiniLoginCompletion> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bravador.ai.auth.WechatMiniLoginCompletion",
        this,
        3
    ).apply { addElement("wechat_mini_login", isOptional = false); addElement("session", isOptional = false); addElement("completion_code", isOptional = false) }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer, StringSerializer, StringSerializer)
    override fun deserialize(decoder: Decoder): WechatMiniLoginCompletion {
        val dec = decoder.beginStructure(descriptor)
        var isWechatMiniLogin: Boolean? = null
        var session: String? = null
        var completionCode: String? = null
        // Bits 1, 2 and 4 stand for indices 0, 1 and 2; 7 means every field was seen.
        var seen = 0
        if (dec.decodeSequentially()) {
            isWechatMiniLogin = dec.decodeBooleanElement(descriptor, 0)
            session = dec.decodeStringElement(descriptor, 1)
            completionCode = dec.decodeStringElement(descriptor, 2)
            seen = 7
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // A repeated key overwrites the earlier value; the mask bit is simply set
                    // again.
                    0 -> { isWechatMiniLogin = dec.decodeBooleanElement(descriptor, 0); seen = seen or 1 }
                    1 -> { session = dec.decodeStringElement(descriptor, 1); seen = seen or 2 }
                    2 -> { completionCode = dec.decodeStringElement(descriptor, 2); seen = seen or 4 }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // For example, if session is missing, seen = 1 or 4 = 5, and 5 and 7 is not 7, so this
        // throws and names the absent field from the mask.
        if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)
        // The mask check above guarantees all three variables were assigned, so these non-null
        // assertions cannot fail.
        return WechatMiniLoginCompletion(isWechatMiniLogin!!, session!!, completionCode!!)
    }
    override fun serialize(encoder: Encoder, value: WechatMiniLoginCompletion) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeBooleanElement(descriptor, 0, value.isWechatMiniLogin)
        enc.encodeStringElement(descriptor, 1, value.session)
        enc.encodeStringElement(descriptor, 2, value.completionCode)
        enc.endStructure(descriptor)
    }
}
