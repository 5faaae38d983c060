package app.helpers

/**
 * The overflow and argument checks of AppUtils's long arithmetic (Guava keeps its own MathPreconditions
 * package-private).
 */
internal object MathPreconditions {
    fun checkNoOverflow(left: Long, right: Long, opName: String, condition: Boolean) {
        if (!condition) throw ArithmeticException("overflow: $opName($left, $right)")
    }

    fun checkNonNegative(value: Long, name: String) {
        require(value >= 0) { "$name ($value) must be >= 0" }
    }

    fun checkRoundingUnnecessary(condition: Boolean) {
        if (!condition) throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
    }
}
