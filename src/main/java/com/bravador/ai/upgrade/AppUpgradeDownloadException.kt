/*
 * Reports a failed upgrade download and whether retrying may help; retryable defaults to false.
 */
package com.bravador.ai.upgrade

import java.io.IOException

class AppUpgradeDownloadException(
    val reason: String,
    val retryable: Boolean = false,
) : IOException(reason)
