/*
 * Applies the block to a new builder, then builds the DefaultLoggerConfig.
 */
package com.king.logx.logger.config

inline fun defaultLoggerConfig(block: DefaultLoggerConfig.Builder.() -> Unit = {}): DefaultLoggerConfig = DefaultLoggerConfig.Builder().run {
    block()
    build()
}
