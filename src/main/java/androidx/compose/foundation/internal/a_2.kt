package androidx.compose.foundation.internal

/**
 * The app's shrinker outline that its files name `androidx.compose.foundation.internal.a_2` (no library class):
 * string fragments of log texts and a hash step. Written from its callers.
 */
object a_2 {
    /** Data-class hash step: ([hash] + [value]'s hash) * [multiplier]. */
    @JvmStatic fun b(hash: Int, multiplier: Int, value: Any?): Int = (hash + value.hashCode()) * multiplier

    /** [p1] [a] [p2] [b]. */
    @JvmStatic fun l(a: Any?, b: Any?, p1: String, p2: String): String = "$p1$a$p2$b"

    @JvmStatic fun m(value: Any?, prefix: String): String = prefix + value

    /** [p1] [value] [p2], the builder kept open. */
    @JvmStatic fun o(value: Any?, p1: String, p2: String): StringBuilder = StringBuilder(p1).append(value).append(p2)

    @JvmStatic fun w(builder: StringBuilder, a: Any?, b: Any?, c: Any?, d: Any?) {
        builder.append(a).append(b).append(c).append(d)
    }
}
