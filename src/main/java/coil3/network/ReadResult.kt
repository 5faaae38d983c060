/*
 * Wraps a possibly null NetworkResponse, and two instances are equal when their responses are
 * equal.
 */
package coil3.network

class ReadResult(val response: NetworkResponse?) {
    override fun equals(other: Any?): Boolean {
        return this === other ||
            (other is ReadResult &&
                response == other.response)
    }

    override fun hashCode(): Int = response?.hashCode() ?: 0

    override fun toString(): String = "ReadResult(request=null, response=$response)"
}
