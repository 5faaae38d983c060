/*
 * Converts HomeWebBrowserDownloadItem to and from kotlinx.serialization formats by hand, through
 * one descriptor whose 14 element indexes serialize, deserialize and childSerializers must keep
 * aligned. The first six elements are required. The other eight are written only when they differ
 * from their defaults or the format asks for defaults. Some defaults depend on other fields:
 * totalBytes defaults to contentLength and updatedAtMillis to createdAtMillis. deserialize records
 * the indexes it saw in a bitmask. It uses that mask both to reject missing required fields and to
 * restore those same defaults.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * GeneratedSerializer and throwMissingFieldException are internal kotlinx.serialization APIs,
 * which this opt-in permits.
 */
@OptIn(InternalSerializationApi::class)
object HomeWebBrowserDownloadItemSerializer : GeneratedSerializer<HomeWebBrowserDownloadItem> {
    /**
     * Element order fixes the index each field is encoded and decoded under. Reordering or
     * inserting an element changes what existing stored data decodes into.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem"
        ) {
            element("id", String.serializer().descriptor, isOptional = false)
            element("url", String.serializer().descriptor, isOptional = false)
            element("fileName", String.serializer().descriptor, isOptional = false)
            element("mimeType", String.serializer().descriptor, isOptional = false)
            element("contentLength", Long.serializer().descriptor, isOptional = false)
            element("createdAtMillis", Long.serializer().descriptor, isOptional = false)
            // isOptional = true on this and the following elements lets formats omit them;
            // deserialize then fills in the default.
            element("localUri", String.serializer().nullable.descriptor, isOptional = true)
            element("status", HomeWebBrowserDownloadStatus.serializer().descriptor, isOptional = true)
            element("platformDownloadId", Long.serializer().nullable.descriptor, isOptional = true)
            element("bytesDownloaded", Long.serializer().descriptor, isOptional = true)
            element("totalBytes", Long.serializer().descriptor, isOptional = true)
            element("updatedAtMillis", Long.serializer().descriptor, isOptional = true)
            element("failureReason", Int.serializer().nullable.descriptor, isOptional = true)
            element("hasReusableDownloadLink", Boolean.serializer().descriptor, isOptional = true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * One serializer per element, in descriptor order from index 0 to 13.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(), String.serializer(),
            String.serializer(), String.serializer(), Long.serializer(), Long.serializer(),
            String.serializer().nullable, HomeWebBrowserDownloadStatus.serializer(), Long.serializer().nullable,
            Long.serializer(), Long.serializer(), Long.serializer(), Int.serializer().nullable,
            Boolean.serializer()
        )

    /**
     * The six required fields are always written. Each optional one is written only if the encoder
     * asks for defaults or the value differs from the default deserialize restores. With an
     * encoder that skips defaults, an item holding only default values serializes to its six
     * required fields.
     */
    override fun serialize(encoder: Encoder, value: HomeWebBrowserDownloadItem) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.url)
        composite.encodeStringElement(descriptor, 2, value.fileName)
        composite.encodeStringElement(descriptor, 3, value.mimeType)
        composite.encodeLongElement(descriptor, 4, value.contentLength)
        composite.encodeLongElement(descriptor, 5, value.createdAtMillis)
        // For nullable fields the default is null, so any non-null value is written.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.localUri != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                6,
                String.serializer(),
                value.localUri
            )
        }
        // Started is the default status; deserialize substitutes it when the key is absent.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.status != HomeWebBrowserDownloadStatus.Started) {
            composite.encodeSerializableElement(
                descriptor,
                7,
                HomeWebBrowserDownloadStatus.serializer(),
                value.status
            )
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.platformDownloadId != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                8,
                Long.serializer(),
                value.platformDownloadId
            )
        }
        // bytesDownloaded defaults to 0, which is also the decoding local's starting value, so no
        // fallback is needed on decode.
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.bytesDownloaded != 0L) {
            composite.encodeLongElement(descriptor, 9, value.bytesDownloaded)
        }
        // The default is relative: with contentLength 500 and totalBytes 500 nothing is written
        // here, and decoding copies 500 back from contentLength.
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.totalBytes != value.contentLength) {
            composite.encodeLongElement(descriptor, 10, value.totalBytes)
        }
        // Likewise updatedAtMillis is omitted when equal to createdAtMillis and restored from it
        // on decode.
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.updatedAtMillis != value.createdAtMillis) {
            composite.encodeLongElement(descriptor, 11, value.updatedAtMillis)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 12) || value.failureReason != null) {
            composite.encodeNullableSerializableElement(
                descriptor,
                12,
                Int.serializer(),
                value.failureReason
            )
        }
        // Only false is written, since true is what deserialize assumes when element 13 is absent.
        if (composite.shouldEncodeElementDefault(descriptor, 13) || !value.hasReusableDownloadLink) {
            composite.encodeBooleanElement(descriptor, 13, value.hasReusableDownloadLink)
        }
        composite.endStructure(descriptor)
    }

    /**
     * Reads fields in either mode a CompositeDecoder offers. In sequential mode every element
     * comes in descriptor order. In indexed mode decodeElementIndex reports each present element
     * until it returns -1.
     */
    override fun deserialize(decoder: Decoder): HomeWebBrowserDownloadItem {
        val composite = decoder.beginStructure(descriptor)
        // Bit n of index is set once element n has been read; the checks after endStructure read
        // this mask.
        var index = 0
        var id: String? = null
        var url: String? = null
        var fileName: String? = null
        var mimeType: String? = null
        var contentLength = 0L
        var createdAtMillis = 0L
        var localUri: String? = null
        var status: HomeWebBrowserDownloadStatus? = null
        var platformDownloadId: Long? = null
        var bytesDownloaded = 0L
        var totalBytes = 0L
        var updatedAtMillis = 0L
        var failureReason: Int? = null
        // These locals are placeholders, not the real defaults: hasReusableDownloadLink starts
        // false but becomes true below when its bit is unset, and a null status becomes Started.
        var hasReusableDownloadLink = false
        // Sequential mode is the decoder's choice; when it reports true, all 14 elements follow in
        // descriptor order.
        if (composite.decodeSequentially()) {
            // 顺序解码时所有字段按序出现。
            id = composite.decodeStringElement(descriptor, 0)
            url = composite.decodeStringElement(descriptor, 1)
            fileName = composite.decodeStringElement(descriptor, 2)
            mimeType = composite.decodeStringElement(descriptor, 3)
            contentLength = composite.decodeLongElement(descriptor, 4)
            createdAtMillis = composite.decodeLongElement(descriptor, 5)
            localUri = composite.decodeNullableSerializableElement(
                descriptor,
                6,
                String.serializer(),
                null
            )
            status = composite.decodeSerializableElement(
                descriptor,
                7,
                HomeWebBrowserDownloadStatus.serializer(),
                null
            )
            platformDownloadId = composite.decodeNullableSerializableElement(
                descriptor,
                8,
                Long.serializer(),
                null
            )
            bytesDownloaded = composite.decodeLongElement(descriptor, 9)
            totalBytes = composite.decodeLongElement(descriptor, 10)
            updatedAtMillis = composite.decodeLongElement(descriptor, 11)
            failureReason = composite.decodeNullableSerializableElement(
                descriptor,
                12,
                Int.serializer(),
                null
            )
            hasReusableDownloadLink = composite.decodeBooleanElement(descriptor, 13)
            // Sequential mode has read all 14 elements, so all presence bits 0 to 13 are set and
            // no default is substituted.
            index = 16383
        } else {
            var decodeDone = true
            while (decodeDone) {
                // Elements may arrive in any order or repeat; a later value replaces an earlier
                // one, and nullable or serializable reads receive the previous value as the old
                // value. An index outside 0..13 throws UnknownFieldException.
                when (val i = composite.decodeElementIndex(descriptor)) {
                    -1 -> decodeDone = false
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        // Each bit is 1 shl the element index: 1 for id, 2 for url, up to 8192 for
                        // hasReusableDownloadLink.
                        index = index or 1
                    }
                    1 -> {
                        url = composite.decodeStringElement(descriptor, 1)
                        index = index or 2
                    }
                    2 -> {
                        fileName = composite.decodeStringElement(descriptor, 2)
                        index = index or 4
                    }
                    3 -> {
                        mimeType = composite.decodeStringElement(descriptor, 3)
                        index = index or 8
                    }
                    4 -> {
                        contentLength = composite.decodeLongElement(descriptor, 4)
                        index = index or 16
                    }
                    5 -> {
                        createdAtMillis = composite.decodeLongElement(descriptor, 5)
                        index = index or 32
                    }
                    6 -> {
                        localUri = composite.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            String.serializer(),
                            localUri
                        )
                        index = index or 64
                    }
                    7 -> {
                        status = composite.decodeSerializableElement(
                            descriptor,
                            7,
                            HomeWebBrowserDownloadStatus.serializer(),
                            status
                        )
                        index = index or 128
                    }
                    8 -> {
                        platformDownloadId = composite.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            Long.serializer(),
                            platformDownloadId
                        )
                        index = index or 256
                    }
                    9 -> {
                        bytesDownloaded = composite.decodeLongElement(descriptor, 9)
                        index = index or 512
                    }
                    10 -> {
                        totalBytes = composite.decodeLongElement(descriptor, 10)
                        index = index or 1024
                    }
                    11 -> {
                        updatedAtMillis = composite.decodeLongElement(descriptor, 11)
                        index = index or 2048
                    }
                    12 -> {
                        failureReason = composite.decodeNullableSerializableElement(
                            descriptor,
                            12,
                            Int.serializer(),
                            failureReason
                        )
                        index = index or 4096
                    }
                    13 -> {
                        hasReusableDownloadLink = composite.decodeBooleanElement(descriptor, 13)
                        index = index or 8192
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        composite.endStructure(descriptor)
        // 前六个字段必填；缺省的可选字段取与序列化时相同的默认值。
        if ((index and 0x3F) != 0x3F) throwMissingFieldException(index, 0x3F, descriptor)
        // 0x3F covers bits 0 to 5, so the !! on the required fields cannot fail once the check
        // passes; without url, index is 0x3D and decoding throws. Input with only the six required
        // keys yields status Started, bytesDownloaded 0, totalBytes equal to contentLength,
        // updatedAtMillis equal to createdAtMillis and hasReusableDownloadLink true. 0x400, 0x800
        // and 0x2000 are the bits of elements 10, 11 and 13.
        return HomeWebBrowserDownloadItem(
            id = id!!,
            url = url!!,
            fileName = fileName!!,
            mimeType = mimeType!!,
            contentLength = contentLength,
            createdAtMillis = createdAtMillis,
            localUri = localUri,
            status = status ?: HomeWebBrowserDownloadStatus.Started,
            platformDownloadId = platformDownloadId,
            bytesDownloaded = bytesDownloaded,
            totalBytes = if ((index and 0x400) != 0) totalBytes else contentLength,
            updatedAtMillis = if ((index and 0x800) != 0) updatedAtMillis else createdAtMillis,
            failureReason = failureReason,
            hasReusableDownloadLink = if ((index and 0x2000) != 0) hasReusableDownloadLink else true
        )
    }
}
