/*
 * Converts TransferInvocation to and from kotlinx.serialization formats with client_type,
 * invoke_method, api_name and params at element indices 0 to 3. The three strings use the built-in
 * String serializer and params uses TransferParamsSerializer, which childSerializers, deserialize
 * and serialize all name, so the element list and the code must change together. Decoding stores
 * each element in a local, sets one mask bit per element, and constructs the object only when all
 * four bits are set. Encoding writes all four elements unconditionally, so the output always
 * carries every key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.wallet

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object TransferInvocationSerializer : GeneratedSerializer<TransferInvocation> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.wallet.TransferInvocation") {
            element<String>("client_type")
            element<String>("invoke_method")
            element<String>("api_name")
            // params uses TransferParamsSerializer for its descriptor, decoding and
            // encoding, which keeps all three consistent.
            element("params", TransferParamsSerializer.descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(), String.serializer(), String.serializer(), TransferParamsSerializer
        )
    }

    override fun deserialize(decoder: Decoder): TransferInvocation {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var clientType: String? = null
        var invokeMethod: String? = null
        var apiName: String? = null
        var params: TransferParams? = null
        // Bit mask of the elements that were read.
        var seen = 0

        // Sequential formats read all four elements in declaration order and set seen to 15, bits
        // 1, 2, 4 and 8 together.
        if (compositeDecoder.decodeSequentially()) {
            clientType = compositeDecoder.decodeStringElement(descriptor, 0)
            invokeMethod = compositeDecoder.decodeStringElement(descriptor, 1)
            apiName = compositeDecoder.decodeStringElement(descriptor, 2)
            params = compositeDecoder.decodeSerializableElement(descriptor, 3, TransferParamsSerializer)
            seen = 15
        } else {
            var done = false
            while (!done) {
                // Here elements may arrive in any order; an index outside 0 to 3 raises
                // UnknownFieldException, and DECODE_DONE ends the loop.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        clientType = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        invokeMethod = compositeDecoder.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        apiName = compositeDecoder.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        // Passes the params decoded so far as the previous value, in case the key
                        // appears more than once.
                        params = compositeDecoder.decodeSerializableElement(descriptor, 3, TransferParamsSerializer, params)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs before the required-field check, so the structure is closed even when
        // the check then throws.
        compositeDecoder.endStructure(descriptor)
        // All four elements are required.
        if ((seen and 15) != 15) {
            // Example: input lacking api_name gives seen = 1 or 2 or 8 = 11, and 11 and 15 = 11,
            // so this throws and reports the missing element.
            throwMissingFieldException(seen, 15, descriptor)
        }
        // The !! assertions hold because the mask check guarantees each local was assigned.
        return TransferInvocation(clientType!!, invokeMethod!!, apiName!!, params!!)
    }

    override fun serialize(encoder: Encoder, value: TransferInvocation) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.clientType)
        compositeEncoder.encodeStringElement(descriptor, 1, value.invokeMethod)
        compositeEncoder.encodeStringElement(descriptor, 2, value.apiName)
        compositeEncoder.encodeSerializableElement(descriptor, 3, TransferParamsSerializer, value.params)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * TransferInvocation has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
