/*
 * Presents an existing SerialDescriptor under a different serial name. Every other member,
 * including kind, nullability, element names, indexes, annotations, child descriptors and
 * optionality, is read from original on each access, so the delegate gives the same answers as
 * original apart from serialName.
 */
package app.collections

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

/**
 * Opting in to the library's sealed serialization API is what allows this class to implement
 * SerialDescriptor.
 */
@OptIn(kotlinx.serialization.SealedSerializationApi::class)
internal class SerialDescriptorDelegate(override val serialName: String, private val original: SerialDescriptor): SerialDescriptor {
    override val isInline: Boolean
        get() = original.isInline

    override val isNullable: Boolean
        get() = original.isNullable

    override fun getElementIndex(name: String): Int = original.getElementIndex(name)

    override val elementsCount: Int
        get() = original.elementsCount

    override fun getElementName(index: Int): String = original.getElementName(index)

    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)

    override val annotations: List<Annotation>
        get() = original.annotations

    override val kind: SerialKind
        get() = original.kind

    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)
}
