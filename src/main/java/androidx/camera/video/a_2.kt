package androidx.camera.video

/**
 * The app's shrinker outline that its files name `androidx.camera.video.a_2` (no library class): string and hash
 * fragments of toString/hashCode and log texts. Written from its callers.
 */
object a_2 {
    /** Data-class hash step: [value]'s hash + [hash] * [multiplier]. */
    @JvmStatic fun b(value: Any?, hash: Int, multiplier: Int): Int = value.hashCode() + hash * multiplier

    /** Data-class hash step: ([hash] + [value]'s hash) * [multiplier]. */
    @JvmStatic fun e(value: Any?, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier

    @JvmStatic fun j(value: Any?, suffix: String, builder: StringBuilder): String = builder.append(value).append(suffix).toString()

    /** [p1] [b] [p2] [a] [p3], the builder kept open. */
    @JvmStatic fun q(p1: String, a: Any?, b: Any?, p2: String, p3: String): StringBuilder = StringBuilder(p1).append(b).append(p2).append(a).append(p3)

    @JvmStatic fun y(builder: StringBuilder, a: Any?, b: Any?, c: Any?, d: Any?) {
        builder.append(a).append(b).append(c).append(d)
    }
}
