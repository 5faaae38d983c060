/*
 * Converts HomeWebBrowserSettingsState to and from a kotlinx.serialization structure with eight
 * optional elements. deserialize accepts any subset of the elements in any order and records the
 * ones it read in an 8-bit mask. That mask goes to the constructor together with the decoded
 * values. serialize leaves out an element when it equals its default, unless the encoder asks for
 * defaults to be written. The four lists use lazily built serializers from the class's
 * `$childSerializers`, and sync settings use HomeWebBrowserSyncSettingsSerializer.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.home.HomeWebBrowserSearchEngine
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object HomeWebBrowserSettingsStateSerializer : GeneratedSerializer<HomeWebBrowserSettingsState> {

    /**
     * Passing true marks every element as optional. The order here fixes indices 0 to 7, and
     * element n owns mask bit 1 shl n.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState", this, 8).apply {
            addElement("bookmarks", true)
            addElement("history", true)
            addElement("downloads", true)
            addElement("recentTabSections", true)
            addElement("syncSettings", true)
            addElement("searchEngine", true)
            addElement("pinchEnabled", true)
            addElement("defaultCapsuleAddressBar", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializerArray: Array<Lazy<KSerializer<*>>> = HomeWebBrowserSettingsState.`$childSerializers`
        // The order must match the descriptor. Only indices 0 to 3 come from the lazy array; sync
        // settings has its own serializer object, and the remaining three use the built-in String
        // and Boolean serializers.
        return arrayOf(kSerializerArray[0].value, kSerializerArray[1].value, kSerializerArray[2].value, kSerializerArray[3].value, HomeWebBrowserSyncSettingsSerializer, String.serializer(), Boolean.serializer(), Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): HomeWebBrowserSettingsState {
        val descriptor = this.descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        val kSerializerArray: Array<Lazy<KSerializer<*>>> = HomeWebBrowserSettingsState.`$childSerializers`

        var list: List<HomeWebBrowserBookmarkItem>? = null
        var list2: List<HomeWebBrowserHistoryItem>? = null
        var list3: List<HomeWebBrowserDownloadItem>? = null
        var list4: List<HomeWebBrowserRecentTabSection>? = null
        var webBrowserSyncSettings: WebBrowserSyncSettings? = null
        var str: String? = null
        // z holds pinchEnabled and z2 holds defaultCapsuleAddressBar. Both stay false when their
        // element is absent, and only the mask shows whether they were read.
        var z = false
        var z2 = false
        // Bit mask of the elements that were read
        var i = 0
        // In sequential mode all eight elements arrive in order, so the mask is 255, which is
        // 0xFF.
        if (beginStructure.decodeSequentially()) {
            list = beginStructure.decodeSerializableElement(descriptor, 0, kSerializerArray[0].value as DeserializationStrategy<List<HomeWebBrowserBookmarkItem>>, null)
            list2 = beginStructure.decodeSerializableElement(descriptor, 1, kSerializerArray[1].value as DeserializationStrategy<List<HomeWebBrowserHistoryItem>>, null)
            list3 = beginStructure.decodeSerializableElement(descriptor, 2, kSerializerArray[2].value as DeserializationStrategy<List<HomeWebBrowserDownloadItem>>, null)
            list4 = beginStructure.decodeSerializableElement(descriptor, 3, kSerializerArray[3].value as DeserializationStrategy<List<HomeWebBrowserRecentTabSection>>, null)
            webBrowserSyncSettings = beginStructure.decodeSerializableElement(descriptor, 4, HomeWebBrowserSyncSettingsSerializer, null)
            str = beginStructure.decodeStringElement(descriptor, 5)
            z = beginStructure.decodeBooleanElement(descriptor, 6)
            z2 = beginStructure.decodeBooleanElement(descriptor, 7)
            i = 255
        } else {
            var z3 = true
            while (z3) {
                // A return of -1 ends the loop, and an index above 7 throws UnknownFieldException.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> z3 = false
                    0 -> {
                        list = beginStructure.decodeSerializableElement(descriptor, 0, kSerializerArray[0].value as DeserializationStrategy<List<HomeWebBrowserBookmarkItem>>, list)
                        i = i or 1
                    }
                    1 -> {
                        list2 = beginStructure.decodeSerializableElement(descriptor, 1, kSerializerArray[1].value as DeserializationStrategy<List<HomeWebBrowserHistoryItem>>, list2)
                        i = i or 2
                    }
                    2 -> {
                        list3 = beginStructure.decodeSerializableElement(descriptor, 2, kSerializerArray[2].value as DeserializationStrategy<List<HomeWebBrowserDownloadItem>>, list3)
                        i = i or 4
                    }
                    3 -> {
                        list4 = beginStructure.decodeSerializableElement(descriptor, 3, kSerializerArray[3].value as DeserializationStrategy<List<HomeWebBrowserRecentTabSection>>, list4)
                        i = i or 8
                    }
                    4 -> {
                        webBrowserSyncSettings = beginStructure.decodeSerializableElement(descriptor, 4, HomeWebBrowserSyncSettingsSerializer, webBrowserSyncSettings)
                        // Sync settings is index 4, so it sets bit 0x10. For example, input
                        // holding only searchEngine and pinchEnabled sets 0x20 or 0x40, which is
                        // 0x60.
                        i = i or 0x10
                    }
                    5 -> {
                        str = beginStructure.decodeStringElement(descriptor, 5)
                        i = i or 0x20
                    }
                    6 -> {
                        z = beginStructure.decodeBooleanElement(descriptor, 6)
                        i = i or 0x40
                    }
                    7 -> {
                        z2 = beginStructure.decodeBooleanElement(descriptor, 7)
                        i = i or 0x80
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor)
        // Absent elements reach the constructor as null or false, and the mask is passed alongside
        // so that they can be told apart from elements that were read.
        return HomeWebBrowserSettingsState(i, list, list2, list3, list4, webBrowserSyncSettings, str, z, z2)
    }

    override fun serialize(encoder: Encoder, value: HomeWebBrowserSettingsState) {
        val descriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        val kSerializerArray: Array<Lazy<KSerializer<*>>> = HomeWebBrowserSettingsState.`$childSerializers`
        // If shouldEncodeElementDefault returns true, the element is always written. Otherwise
        // bookmarks is written only when it is not an empty list, so an empty list is left out.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.bookmarks != emptyList<HomeWebBrowserBookmarkItem>()) {
            beginStructure.encodeSerializableElement(descriptor, 0, kSerializerArray[0].value as SerializationStrategy<List<HomeWebBrowserBookmarkItem>>, value.bookmarks)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.history != emptyList<HomeWebBrowserHistoryItem>()) {
            beginStructure.encodeSerializableElement(descriptor, 1, kSerializerArray[1].value as SerializationStrategy<List<HomeWebBrowserHistoryItem>>, value.history)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.downloads != emptyList<HomeWebBrowserDownloadItem>()) {
            beginStructure.encodeSerializableElement(descriptor, 2, kSerializerArray[2].value as SerializationStrategy<List<HomeWebBrowserDownloadItem>>, value.downloads)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.recentTabSections != emptyList<HomeWebBrowserRecentTabSection>()) {
            beginStructure.encodeSerializableElement(descriptor, 3, kSerializerArray[3].value as SerializationStrategy<List<HomeWebBrowserRecentTabSection>>, value.recentTabSections)
        }
        // Sync settings is written only when it is not equal to WebBrowserSyncSettings(true, true,
        // true), or when defaults are forced.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.syncSettings != WebBrowserSyncSettings(true, true, true)) {
            beginStructure.encodeSerializableElement(descriptor, 4, HomeWebBrowserSyncSettingsSerializer, value.syncSettings)
        }
        // The default is not a constant. It is worked out on every call by passing "bing" to
        // fromStorageValue and reading storageValue, and the field is left out only when it
        // matches that result.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) || value.searchEngine != HomeWebBrowserSearchEngine.Companion.fromStorageValue("bing").storageValue) {
            beginStructure.encodeStringElement(descriptor, 5, value.searchEngine)
        }
        // The boolean is left out when it is false, so only a true pinchEnabled is written unless
        // defaults are forced.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || value.pinchEnabled) {
            beginStructure.encodeBooleanElement(descriptor, 6, value.pinchEnabled)
        }
        // The check here is reversed: defaultCapsuleAddressBar is left out when true and written
        // only when false.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 7) || !value.defaultCapsuleAddressBar) {
            beginStructure.encodeBooleanElement(descriptor, 7, value.defaultCapsuleAddressBar)
        }
        beginStructure.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
