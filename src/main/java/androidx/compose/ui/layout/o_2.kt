package androidx.compose.ui.layout

import java.util.UUID

/**
 * The app's shrinker outline that its files name `androidx.compose.ui.layout.o_2` (no library class): shared
 * string fragments of its log messages and toString texts, a trimmed parameter and a random id. Written from its
 * callers.
 */
object o_2 {
    /** A random UUID's text ([check] was the null check's label). */
    @JvmStatic fun e(check: String): String = UUID.randomUUID().toString()

    @JvmStatic fun g(prefix: String, value: Any?): String = prefix + value

    /** [value] trimmed; [checked] is the parameter named [name], which may not be null. */
    @JvmStatic fun h(checked: Any?, name: String, value: String): String {
        requireNotNull(checked) { "Parameter specified as non-null is null: $name" }
        return value.trim()
    }

    /** [p1] [a] [p2] [b] [p3], the builder kept open. */
    @JvmStatic fun k(p1: String, a: Any?, p2: String, b: Any?, p3: String): StringBuilder = StringBuilder(p1).append(a).append(p2).append(b).append(p3)

    /** [p1] [a] [p2] [b] [p3], the builder kept open. */
    @JvmStatic fun m(p1: String, p2: String, p3: String, a: Any?, b: Any?): StringBuilder = StringBuilder(p1).append(a).append(p2).append(b).append(p3)

    @JvmStatic fun y(builder: StringBuilder, a: Any?, b: Any?, c: Any?, d: Any?) {
        builder.append(a).append(b).append(c).append(d)
    }
}
