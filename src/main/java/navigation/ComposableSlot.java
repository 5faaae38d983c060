package navigation;

import kotlin.jvm.functions.Function2;

/**
 * A composable slot, invoked with the composer and the changed flags. Implementers define
 * invoke(composer, changed); the values are handed on as Kotlin function values, and the raw
 * supertype lets one type stand for every parameter and result type the callers use.
 */
@SuppressWarnings("rawtypes")
public interface ComposableSlot extends Function2 {
}
