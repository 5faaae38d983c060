package app.serial

import app.builders.ActivityBodyParams
import app.collections.SerialDescriptor
import app.collections.SerialDescriptorBuilder
import app.collections.SerialKinds
import app.serializers.FrameTimeCallback

// Mode 0 builds the sealed descriptor; any other mode adds one element per subclass.
internal class DescriptorBuilder(private val owner: InfoCardStyles, private val mode: Int) :
    (SerialDescriptorBuilder) -> Unit {
    override fun invoke(buildSerialDescriptor: SerialDescriptorBuilder) {
        when (mode) {
            0 -> {
                // "type" is added before "value", so they sit at element indexes 0 and 1.
                SerialDescriptorBuilder.element(buildSerialDescriptor, "type", FrameTimeCallback.descriptor)
                // For example "kotlinx.serialization.Sealed<X>", where X is owner.baseClass.f().
                val sealedName = "kotlinx.serialization.Sealed<" + owner.baseClass.f() + ">"
                SerialDescriptorBuilder.element(
                    buildSerialDescriptor,
                    "value",
                    ActivityBodyParams.buildSerialDescriptor(
                        sealedName,
                        SerialKinds.CONTEXTUAL,
                        emptyArray<SerialDescriptor>(),
                        DescriptorBuilder(owner, 1),
                    ),
                )
                buildSerialDescriptor.annotations = owner.annotations
            }
            else -> for ((name, serializer) in owner.subclasses) {
                SerialDescriptorBuilder.element(buildSerialDescriptor, name, serializer.descriptor)
            }
        }
    }
}
