package navigation;

import kotlin.jvm.functions.Function1;

/**
 * A callback that takes one value. Implementers define invoke(value); the values are handed on as
 * Kotlin function values, and the raw supertype lets one type stand for every parameter and result
 * type the callers use.
 */
@SuppressWarnings("rawtypes")
public interface ValueCallback2 extends Function1 {
}
