package com.bravador.ai

/**
 * The pieces of a settings row icon as SettingsRowIconKind lists them: the elements of a Lucide
 * icon on its 24x24 grid (SVG path data, circles, rounded rectangles and lines).
 */
sealed interface IconPrimitive

/** SVG path data, e.g. "M12 2v2". */
data class PathPrimitive(val pathData: String) : IconPrimitive

/** A circle around (cx, cy); filled draws a dot instead of a stroked ring. */
data class CirclePrimitive(val cx: Float, val cy: Float, val r: Float, val filled: Boolean) : IconPrimitive

/** A rectangle with its corner radius rx. */
data class RectPrimitive(val x: Float, val y: Float, val width: Float, val height: Float, val rx: Float) : IconPrimitive

/** A straight line from (x1, y1) to (x2, y2). */
data class LinePrimitive(val x1: Float, val y1: Float, val x2: Float, val y2: Float) : IconPrimitive
