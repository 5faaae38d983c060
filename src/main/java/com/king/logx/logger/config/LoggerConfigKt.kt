/*
 * Applies the block to a new builder, then builds the LoggerConfig.
 */
package com.king.logx.logger.config

inline fun loggerConfig(block: LoggerConfig.Builder.() -> Unit = {}) : LoggerConfig = LoggerConfig.Builder().run {
    block()
    build()
}
