package com.bravador.ai.member

// Request callback that ignores its arguments in every variant.
class RequestValidator(val kind: Int) :
    (String, String, String, String?, Int?, String?, String?) -> Unit {
    /**
     * Does nothing and returns Unit for every kind value.
     */
    override fun invoke(
        operation: String,
        method: String,
        requestUrl: String,
        requestBody: String?,
        statusCode: Int?,
        responseBody: String?,
        errorMessage: String?
    ) {
    }
}
