package http

/** One cookie of a Set-Cookie header as AppUtils.parseSetCookieHeader splits it: "name=value" and its attributes. */
data class Cookie(val nameValue: String, val attributes: List<CookieAttribute>)

/** One "; name=value" attribute of a Set-Cookie cookie (value "" when the attribute has none). */
data class CookieAttribute(val name: String, val value: String)
