package keyframe

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.value.Keyframe

/**
 * Lottie's keyframe-list parser (com.airbnb.lottie.parser.KeyframesParser.parse), which the library keeps
 * package-private together with its ValueParser type; AppUtils's keyframe helpers reach it by reflection.
 */
object KeyframeParser {
    private val parseMethod by lazy {
        val valueParser = Class.forName("com.airbnb.lottie.parser.ValueParser")
        Class.forName("com.airbnb.lottie.parser.KeyframesParser").getDeclaredMethod(
            "parse", JsonReader::class.java, LottieComposition::class.java, Float::class.javaPrimitiveType,
            valueParser, Boolean::class.javaPrimitiveType,
        ).apply { isAccessible = true }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> parse(reader: JsonReader, composition: LottieComposition, scale: Float, valueParser: Any, multiDimensional: Boolean): MutableList<Keyframe<T>> =
        parseMethod.invoke(null, reader, composition, scale, valueParser, multiDimensional) as MutableList<Keyframe<T>>
}
