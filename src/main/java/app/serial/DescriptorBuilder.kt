/*
 * Fills the descriptor for a sealed polymorphic type in two passes. The outer pass declares a
 * string "type" element and a contextual "value" element. A second instance in the other mode then
 * builds the nested descriptor of that "value" element from the owner's subclasses.
 */
package app.serial

import app.builders.ActivityBodyParams
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.builtins.serializer

// Mode 0 builds the sealed descriptor; any other mode adds one element per subclass.
internal class DescriptorBuilder(private val owner: InfoCardStyles, private val mode: Int) :
    (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(buildSerialDescriptor: ClassSerialDescriptorBuilder) {
        when (mode) {
            0 -> {
                buildSerialDescriptor.element("type", String.serializer().descriptor)
                // The nested descriptor's name wraps the base-class text, so a result of Foo gives
                // kotlinx.serialization.Sealed<Foo>.
                val sealedName = "kotlinx.serialization.Sealed<" + owner.baseClass.f() + ">"
                buildSerialDescriptor.element(
                    "value",
                    ActivityBodyParams.buildSerialDescriptor(
                        sealedName,
                        SerialKind.CONTEXTUAL,
                        emptyArray<SerialDescriptor>(),
                        DescriptorBuilder(owner, 1),
                    ),
                )
                // Only the outer descriptor receives the owner's annotations. The nested subclass
                // descriptor gets none.
                buildSerialDescriptor.annotations = owner.annotations
            }
            else -> for ((name, serializer) in owner.subclasses) {
                buildSerialDescriptor.element(name, serializer.descriptor)
            }
        }
    }
}
