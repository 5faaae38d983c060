package navigation;

import kotlin.jvm.functions.Function4;

/**
 * A callback that takes four values. Implementers define invoke(p1, p2, p3, p4); the values are
 * handed on as Kotlin function values, and the raw supertype lets one type stand for every
 * parameter and result type the callers use.
 */
@SuppressWarnings("rawtypes")
public interface RuntimeReadyCallback extends Function4 {
}
