/*
 * Serializes values of a base class polymorphically. It has an empty annotation list, and its
 * descriptor comes from a factory that receives this serializer and runs on first access.
 */
package app.serial

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlin.reflect.KClass

@PublishedApi
internal class PolymorphicSerializer(
    override val baseClass: KClass<*>
) : AbstractPolymorphicSerializer<Any>() {
    val annotations: List<Annotation> = emptyList()
    /**
     * In PUBLICATION mode, concurrent first reads may each run the factory, but every reader sees
     * the first stored result.
     */
    private val descriptorLateinit = lazy(
        LazyThreadSafetyMode.PUBLICATION,
        androidx.camera.core.featuregroup.a_2(this, 25),
    )

    override val descriptor: SerialDescriptor get() = descriptorLateinit.value as SerialDescriptor
    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
