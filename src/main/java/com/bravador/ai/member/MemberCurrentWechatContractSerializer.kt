@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.member

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * has_contract is required and always written. contract_status is optional and left out when null
 * unless defaults are encoded.
 */
object MemberCurrentWechatContractSerializer : GeneratedSerializer<MemberCurrentWechatContract> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberCurrentWechatContract", this, 2).apply {
            addElement("has_contract", isOptional = false)
            addElement("contract_status", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): MemberCurrentWechatContract {
        val d = decoder.beginStructure(descriptor)
        var hasContract = false
        // This stays null when contract_status is absent.
        var contractStatus: String? = null
        // JSON input takes the index loop, because the Json decoder reports false here.
        if (d.decodeSequentially()) {
            // Elements arrive in declaration order, so no index loop is needed.
            hasContract = d.decodeBooleanElement(descriptor, 0)
            contractStatus = d.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
        } else {
            loop@ while (true) {
                when (val idx = d.decodeElementIndex(descriptor)) {
                    -1 -> break@loop
                    0 -> hasContract = d.decodeBooleanElement(descriptor, 0)
                    1 -> contractStatus = d.decodeNullableSerializableElement(descriptor, 1, StringSerializer, contractStatus)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        d.endStructure(descriptor)
        return MemberCurrentWechatContract(hasContract = hasContract, contractStatus = contractStatus)
    }

    override fun serialize(encoder: Encoder, value: MemberCurrentWechatContract) {
        val c = encoder.beginStructure(descriptor)
        // This is written even when false, because element 0 is not optional.
        c.encodeBooleanElement(descriptor, 0, value.hasContract)
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.contractStatus != null) {
            c.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.contractStatus)
        }
        c.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
