/*
 * Hand-written kotlinx.serialization serializer for `BravadorSpaceDownloadRequest`, with a
 * required `file_id` string and an optional `expires_in` int. Decoding reads the fields either in
 * fixed order or by index, and encoding leaves `expires_in` out when it equals the default.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object BravadorSpaceDownloadRequestSerializer :
    kotlinx.serialization.internal.GeneratedSerializer<com.bravador.ai.tabbitspace.BravadorSpaceDownloadRequest> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.tabbitspace.BravadorSpaceDownloadRequest") {
            element<String>("file_id", isOptional = false)
            element<Int>("expires_in", isOptional = true)
        }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(String.serializer(), Int.serializer())

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): com.bravador.ai.tabbitspace.BravadorSpaceDownloadRequest {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var fileId: String? = null
        // default used when "expires_in" is absent
        var expiresIn = 1728000
        // Sequential mode is used when the format reports that elements arrive in descriptor
        // order, so both indices are read directly.
        if (c.decodeSequentially()) {
            fileId = c.decodeStringElement(desc, 0)
            expiresIn = c.decodeIntElement(desc, 1)
        } else while (true) {
            val i = c.decodeElementIndex(desc)
            // -1 is the decoder's end-of-structure marker; fields may appear in any order before
            // it.
            if (i == -1) break
            when (i) {
                0 -> fileId = c.decodeStringElement(desc, 0)
                1 -> expiresIn = c.decodeIntElement(desc, 1)
                else -> throw kotlinx.serialization.SerializationException("An unknown field for index $i")
            }
        }
        c.endStructure(desc)
        // A payload without `file_id` leaves `fileId` null, and the `!!` then throws
        // NullPointerException.
        return com.bravador.ai.tabbitspace.BravadorSpaceDownloadRequest(fileId!!, expiresIn)
    }

    override fun serialize(
        encoder: kotlinx.serialization.encoding.Encoder,
        value: com.bravador.ai.tabbitspace.BravadorSpaceDownloadRequest,
    ) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        c.encodeStringElement(desc, 0, value.fileId)
        // An `expiresIn` of 3600 is always written, while 1728000 is skipped unless the format is
        // configured to encode defaults.
        if (c.shouldEncodeElementDefault(desc, 1) || value.expiresIn != 1728000) {
            c.encodeIntElement(desc, 1, value.expiresIn)
        }
        c.endStructure(desc)
    }
}
