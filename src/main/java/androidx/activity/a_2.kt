package androidx.activity

/**
 * The app's shrinker outline that its files name `androidx.activity.a_2` (no library class): shared string-building
 * and hash fragments of its log messages and data classes' toString/hashCode. Written from its callers; each member
 * gives what the inlined code gave (values are appended as string concatenation appends them).
 */
object a_2 {
    /** [p1] [a] [p2] [b] [p3], the builder kept open. */
    @JvmStatic fun A(p1: String, a: Any?, p2: String, b: Any?, p3: String): StringBuilder = StringBuilder(p1).append(a).append(p2).append(b).append(p3)

    @JvmStatic fun D(a: Any?, b: Any?, c: Any?): String = "$a$b$c"

    /** Linear blend: [start] + ([end] - [start]) * [fraction]. */
    @JvmStatic fun a(end: Float, start: Float, fraction: Float, base: Float): Float = (end - start) * fraction + base

    /** Data-class hash step: ([hash] + [value]'s hash) * [multiplier]. */
    @JvmStatic fun b(hash: Int, multiplier: Int, value: Any?): Int = (hash + value.hashCode()) * multiplier

    /** [value] [open], after what [builder] holds ("name(" of a descriptor). */
    @JvmStatic fun e(open: Char, value: Any?, builder: StringBuilder): String = builder.append(value).append(open).toString()

    @JvmStatic fun f(value: Any?, suffix: String, builder: StringBuilder): String = builder.append(value).append(suffix).toString()

    /** [p1] [a] [p2] [b] [p3]. */
    @JvmStatic fun g(a: Any?, b: Any?, p1: String, p2: String, p3: String): String = "$p1$a$p2$b$p3"

    @JvmStatic fun h(value: Any?, prefix: String): String = prefix + value

    @JvmStatic fun i(value: Any?, prefix: String, suffix: String): String = "$prefix$value$suffix"

    @JvmStatic fun k(a: Any?, b: Any?): String = "$a$b"

    @JvmStatic fun m(a: Any?, b: Any?, c: Any?, d: Any?): String = "$a$b$c$d"

    @JvmStatic fun n(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): String = "$a$b$c$d$e"

    @JvmStatic fun p(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()

    @JvmStatic fun q(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()

    @JvmStatic fun r(builder: StringBuilder, a: Any?, b: Any?, c: Any?): String = builder.append(a).append(b).append(c).toString()

    @JvmStatic fun s(builder: StringBuilder, a: Any?, b: Any?, c: Any?, d: Any?): String =
        builder.append(a).append(b).append(c).append(d).toString()

    @JvmStatic fun v(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()

    /** [p1] [a] [p2] [b] [p3], the builder kept open. */
    @JvmStatic fun w(a: Any?, b: Any?, p1: String, p2: String, p3: String): StringBuilder = StringBuilder(p1).append(a).append(p2).append(b).append(p3)
}
