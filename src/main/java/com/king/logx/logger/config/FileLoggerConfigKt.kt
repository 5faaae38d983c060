/*
 * Applies the block to a new builder, then builds the FileLoggerConfig.
 */
package com.king.logx.logger.config

inline fun fileLoggerConfig(block: FileLoggerConfig.Builder.() -> Unit = {}) : FileLoggerConfig = FileLoggerConfig.Builder().run {
    block()
    build()
}
