/*
 * Describes a serializable type for the SerialDescriptor interface, keeping per-element names,
 * descriptors, annotations and optional flags from a DescriptorBuilder in parallel arrays. Index
 * lookups read these arrays directly, and name lookups use a name-to-index map that is built once.
 * Equality compares structure, and the hash is computed lazily.
 */
package app.collections

import app.helpers.AppUtils
import kotlinx.serialization.internal.CachedNames
import app.serialization.SerializerArrays
import com.bravador.ai.chat.share.ShareCallbackDispatcher
import kotlin.collections.v

class GeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: AppUtils,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor, CachedNames {

    override val annotations: List<Annotation> = builder.annotations

    override val serialNames: Set<String> = builder.elementNames.toHashSet()

    private val elementNames = builder.elementNames.toTypedArray<String>()
    val elementDescriptors = SerializerArrays.toDescriptorArray(builder.elementDescriptors)
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    val elementOptionals: BooleanArray = builder.elementOptionality.toBooleanArray()

    /**
     * With duplicate names, the later index wins in toMap. For example, names a, b, a map a to 2,
     * while serialNames keeps only one a.
     */
    val elementIndices: Map<String, Int> = elementNames.withIndex().map { it.value to it.index }.toMap()

    val typeParameterDescriptors = SerializerArrays.toDescriptorArray(typeParameters)

    private val hashCodeValue = lazy(androidx.camera.core.featuregroup.a_2(this, 26))

    override fun isNullable(): Boolean = false

    // -3 marks a name that is not among the elements
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: -3

    override fun getElementName(index: Int): String = elementNames[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptionals[index]

    /**
     * Elements are compared shallowly, by each element descriptor's serialName and kind only, not
     * by element names, annotations or optional flags. So two descriptors that differ only in an
     * element name are equal. The loop expects elementDescriptors to hold at least elementsCount
     * entries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!other.typeParameterDescriptors.contentEquals(typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false

        for (index in 0 until elementsCount) {
            val descriptor = elementDescriptors[index]
            val otherDescriptor = other.getElementDescriptor(index)
            if (descriptor.serialName != otherDescriptor.serialName || descriptor.kind != otherDescriptor.kind) {
                return false
            }
        }
        return true
    }

    /**
     * The lazy value is computed on the first call and reused after that; it must be a Number, or
     * the cast throws.
     */
    override fun hashCode(): Int = (hashCodeValue.value as Number).toInt()

    override fun isInline(): Boolean = false

    /**
     * Passes the element index range, a name( prefix, a ) suffix and a comma separator.
     */
    override fun toString(): String {
        val range = 0 until elementsCount
        return v.b0(
            range,
            ", ",
            StringBuilder().append(serialName).append('(').toString(),
            ")",
            0,
            ShareCallbackDispatcher(this, 9),
            24
        )
    }
}
