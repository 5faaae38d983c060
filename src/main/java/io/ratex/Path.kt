/*
 * Declares the Path display item: a positioned list of path commands with a fill flag and a color,
 * serialized under the name Path.
 */
package io.ratex

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
@SerialName("Path")
data class Path(
    val x: Double,
    val y: Double,
    val commands: List<PathCommand>,
    val fill: Boolean,
    val color: RaTeXColor,
) : DisplayItem() {
    /**
     * Only slot 2, commands, holds a serializer; PathSerializer reads it with !! and casts it.
     */
    companion object {
        // Child serializers by element index.
        val serializers: Array<KSerializer<*>?> = arrayOf(
            null,
            null,
            ListSerializer(PathCommand.serializer()),
            null,
            null,
        )
    }
}
