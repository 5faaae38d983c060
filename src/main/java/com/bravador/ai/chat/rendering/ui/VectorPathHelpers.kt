package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import attributes.AttributeMap
import attributes.Attributes
import com.tencent.mm.opensdk.utils.Log
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.internal.debugmeta.c_2
import `j$`.util.concurrent.ConcurrentHashMap
import java.io.IOException
import java.util.HashMap
import keyvalue.KeyValues

object VectorPathHelpers {
    @JvmStatic
    fun closeMoveLineToRelative(builder: PathBuilder, x: Float, y: Float, dx: Float, dy: Float) {
        builder.close()
        builder.moveTo(x, y)
        builder.lineToRelative(dx, dy)
    }

    @JvmStatic
    fun moveToHorizontalVertical(builder: PathBuilder, x0: Float, y0: Float, x: Float, y: Float) {
        builder.moveTo(x0, y0)
        builder.horizontalLineTo(x)
        builder.verticalLineToRelative(y)
    }

    @JvmStatic
    fun verticalHorizontalMove(builder: PathBuilder, y0: Float, x0: Float, y: Float, xEnd: Float) {
        builder.apply {
            verticalLineTo(y0)
            close()
            moveTo(x0, y)
            horizontalLineTo(xEnd)
        }
    }

    @JvmStatic
    fun isCacheDirPathValid(logger: ILogger, path: String?): Boolean {
        if (path != null && path.isNotEmpty()) {
            return true
        } else {
            logger.log(SentryLevel.INFO, "No cached dir path is defined in options.")
            return false
        }
    }

    @JvmStatic
    fun horizontalPathWithEnd(x0: Float, y0: Float, x1: Float): PathBuilder = PathBuilder()
        .moveTo(x0, y0)
        .horizontalLineToRelative(x1)

    @JvmStatic
    fun startMoveLinePath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder = PathBuilder().apply {
        moveTo(x1, y1)
        moveToRelative(x2, y2)
    }

    @JvmStatic
    fun moveHorizontalVerticalPath(x0: Float, y0: Float, x1: Float, y1: Float, dx: Float): PathBuilder = PathBuilder()
        .moveTo(x0, y0)
        .horizontalLineTo(x1)
        .verticalLineTo(y1)
        .horizontalLineToRelative(dx)

    @JvmStatic
    fun concatWithSuffix(separator: Char, prefix: String, suffix: String): String =
        StringBuilder(prefix).append(suffix).append(separator).toString()

    @JvmStatic
    fun exceptionSimpleName(exception: Exception): String? {
        return exception::class.simpleName
    }

    @JvmStatic
    fun horizontalCloseNodes(builder: PathBuilder, dx: Float): List<PathNode> {
        builder.horizontalLineToRelative(dx)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun horizontalVerticalCloseNodes(builder: PathBuilder, dx: Float, y: Float): List<PathNode> {
        builder.horizontalLineToRelative(dx)
        builder.verticalLineTo(y)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun triangleNodes(builder: PathBuilder, x0: Float, y0: Float, x1: Float, y1: Float): List<PathNode> {
        builder.lineTo(x0, y0)
        builder.lineTo(x1, y1)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun newAttributeMap(value: String): AttributeMap {
        val map = AttributeMap()
        Attributes.add(map, value)
        return map
    }

    @JvmStatic
    fun closeMoveHorizontalRelative(builder: PathBuilder, x: Float, y: Float, dx: Float) {
        builder.close()
        builder.moveTo(x, y)
        builder.horizontalLineToRelative(dx)
    }

    @JvmStatic
    fun lineVerticalHorizontalRelative(builder: PathBuilder, x: Float, y: Float, dy: Float, dx: Float) {
        builder.lineTo(x, y)
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx)
    }

    @JvmStatic
    fun logExceptionMessage(e: Exception, builder: StringBuilder, tag: String) {
        builder.append(e.message)
        Log.e(tag, builder.toString())
    }

    @JvmStatic
    fun putConcatenated(prefix: String, suffix: String, map: AttributeMap, key: String) {
        KeyValues.put(map, key, StringBuilder(prefix).append(suffix).toString())
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeHashMapEntry(map: HashMap<String, *>, key: String, writer: c_2, name: String, logger: ILogger) {
        val value = map[key]
        writer.F(name)
        writer.X(logger, value)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeConcurrentMapEntry(
        map: ConcurrentHashMap<String, *>,
        key: String,
        writer: c_2,
        name: String,
        logger: ILogger,
    ) {
        val value = map[key]
        writer.F(name)
        writer.X(logger, value)
    }

    @JvmStatic
    fun verticalPath(x0: Float, y0: Float, yEnd: Float): PathBuilder = PathBuilder().apply {
        moveTo(x0, y0)
        verticalLineToRelative(yEnd)
    }

    @JvmStatic
    fun startLinePath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder = PathBuilder().apply {
        moveTo(x1, y1)
        lineTo(x2, y2)
    }

    @JvmStatic
    fun moveHorizontalVerticalHorizontalRelativePath(x0: Float, y0: Float, dx: Float, dy: Float, dx1: Float): PathBuilder =
        PathBuilder().apply {
            moveTo(x0, y0)
            horizontalLineToRelative(dx)
            verticalLineToRelative(dy)
            horizontalLineToRelative(dx1)
        }

    @JvmStatic
    fun horizontalToVerticalHorizontalRelative(builder: PathBuilder, x: Float, dy: Float, dx: Float) {
        builder.horizontalLineTo(x)
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx)
    }

    @JvmStatic
    fun horizontalVerticalRelativeSteps(builder: PathBuilder, dx: Float, dy: Float, dx1: Float, dy1: Float) {
        builder.horizontalLineToRelative(dx)
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx1)
        builder.verticalLineToRelative(dy1)
    }

    @JvmStatic
    fun horizontalPath(x0: Float, y0: Float, x1: Float): PathBuilder = PathBuilder()
        .moveTo(x0, y0)
        .horizontalLineTo(x1)

    @JvmStatic
    fun verticalHorizontalVerticalClose(builder: PathBuilder, dy: Float, dx: Float, y: Float) {
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx)
        builder.verticalLineTo(y)
        builder.close()
    }

    @JvmStatic
    fun closeMoveHorizontalRelativeVertical(builder: PathBuilder, x: Float, y: Float, dx: Float, yEnd: Float) {
        builder.close()
        builder.moveTo(x, y)
        builder.horizontalLineToRelative(dx)
        builder.verticalLineTo(yEnd)
    }

    @JvmStatic
    fun verticalRelativeHorizontalSteps(builder: PathBuilder, dy: Float, x: Float, dy1: Float, x1: Float) {
        builder.verticalLineToRelative(dy)
        builder.horizontalLineTo(x)
        builder.verticalLineToRelative(dy1)
        builder.horizontalLineTo(x1)
    }

    @JvmStatic
    fun verticalHorizontalRelativeSteps(builder: PathBuilder, dy: Float, dx: Float, y: Float, dx1: Float) {
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx)
        builder.verticalLineTo(y)
        builder.horizontalLineToRelative(dx1)
    }
}
