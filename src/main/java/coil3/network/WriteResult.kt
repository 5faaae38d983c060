package coil3.network

/**
 * Wraps a possibly null NetworkResponse; equality and hashCode depend only on that response, with
 * null hashing to 0.
 */
class WriteResult(val response: NetworkResponse?) {
    override fun equals(other: Any?): Boolean {
        return this === other ||
            (other is WriteResult &&
                response == other.response)
    }

    override fun hashCode(): Int {
        return response?.hashCode() ?: 0
    }

    override fun toString(): String = "WriteResult(response=$response)"
}
