package navigation;

import kotlin.jvm.functions.Function3;

/**
 * Composable content with a scope, invoked with the scope, the composer and the changed flags.
 * Implementers define invoke(scope, composer, changed); the values are handed on as Kotlin
 * function values, and the raw supertype lets one type stand for every parameter and result type
 * the callers use.
 */
@SuppressWarnings("rawtypes")
public interface ComposableContent extends Function3 {
}
