/*
 * Pairs a runtime class with an optional full Kotlin type.
 */
package app.typeinfo

import kotlin.reflect.KClass
import kotlin.reflect.KType

class TypeInfo @PublishedApi internal constructor(
    @PublishedApi
    internal val type: KClass<*>,
    @PublishedApi
    internal val kotlinType: KType?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false

        // When both KTypes are null, the classes decide. Otherwise only the KTypes decide, so one
        // null and one non-null KType are unequal even for the same class.
        return if (kotlinType == null && other.kotlinType == null) type == other.type
        else kotlinType == other.kotlinType
    }

    override fun hashCode(): Int {
        // Matches equals: equal instances share either a KType or, when both KTypes are null, a
        // class.
        return kotlinType?.hashCode() ?: type.hashCode()
    }

    override fun toString(): String = "TypeInfo(${kotlinType ?: type})"
}
