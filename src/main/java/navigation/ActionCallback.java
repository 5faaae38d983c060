package navigation;

import kotlin.jvm.functions.Function0;

/**
 * A callback with no argument: an action, or a supplier such as a log message. Implementers define
 * invoke(); the values are handed on as Kotlin function values, and the raw supertype lets one
 * type stand for every parameter and result type the callers use.
 */
@SuppressWarnings("rawtypes")
public interface ActionCallback extends Function0 {
}
