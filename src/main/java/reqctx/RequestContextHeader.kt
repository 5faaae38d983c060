package reqctx

import base64.Base642

/** The x-req-ctx header value: the app version and build in base64, as the other API clients send it. */
object RequestContextHeader {
    fun value(): String = Base642.encodeVersion()
}
