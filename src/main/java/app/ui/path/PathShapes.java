/*
 * Helpers that append short fixed runs of straight segments to a Compose PathBuilder.
 * horizontalLineTo, verticalLineTo and lineTo take absolute coordinates, while their Relative
 * forms take offsets from the current point. The create methods make a new builder starting with
 * moveTo and return it. The close and restart methods end the current subpath. The finish methods
 * close it and return getNodes(), the accumulated path nodes.
 */
package app.ui.path;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

public abstract class PathShapes {
    /**
     * Makes three absolute steps: to x f, to y f2, then to x f3.
     */
    public static void appendHorizontalZigzag(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineTo(f2);
        pathBuilder.horizontalLineTo(f3);
    }

    /**
     * Offsets x by f and y by f2, then goes to absolute x f3. From (0,0) with 4, 2, 1 the pen
     * passes (4,0), (4,2) and (1,2).
     */
    public static void appendStepRectangle(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineTo(f3);
    }

    /**
     * Draws a y offset, an absolute x, a y offset and an x offset, leaving the subpath open.
     */
    public static void appendStepOutline(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineTo(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    /**
     * Draws to absolute y f and absolute x f2, then a y offset f3.
     */
    public static void appendVerticalStart(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.horizontalLineTo(f2);
        pathBuilder.verticalLineToRelative(f3);
    }

    /**
     * Draws a y offset, an absolute x, then a diagonal offset (f3, f4).
     */
    public static void appendVerticalDiagonalStep(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineTo(f2);
        pathBuilder.lineToRelative(f3, f4);
    }

    /**
     * Draws a y offset, a diagonal offset (f2, f3), then an absolute y f4.
     */
    public static void appendVerticalLineZigzag(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.verticalLineTo(f4);
    }

    /**
     * Starts a new builder at (f, f2) with an absolute y f3 and an x offset f4.
     */
    public static PathBuilder createVerticalStartPath(float f, float f2, float f3, float f4) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineToRelative(f4);
        return pathBuilder;
    }

    /**
     * All three steps are relative: a diagonal (f, f2), then x by f3, then y by f4.
     */
    public static void appendDiagonalStepDown(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineToRelative(f4);
    }

    /**
     * Starts a new builder at (f, f2) with an x offset f3, an absolute y f4 and an x offset f5.
     */
    public static PathBuilder createHorizontalStepPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.horizontalLineToRelative(f5);
        return pathBuilder;
    }

    /**
     * Starts a new builder at (f, f2) with a y offset, an absolute x and a y offset. For example,
     * 0, 0, 5, 3, 2 reaches (0,5), (3,5) and (3,7).
     */
    public static PathBuilder createStepPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.verticalLineToRelative(f5);
        return pathBuilder;
    }

    /**
     * Starts a new builder at (f, f2), goes to absolute y f3, then draws a line to the absolute
     * point (f4, f5).
     */
    public static PathBuilder createLineStartPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.lineTo(f4, f5);
        return pathBuilder;
    }

    /**
     * Draws an absolute y f, a diagonal offset (f2, f3), then a y offset f4.
     */
    public static void appendVerticalDiagonal(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.verticalLineToRelative(f4);
    }

    /**
     * Draws an absolute x f, a y offset f2, then a diagonal offset (f3, f4).
     */
    public static void appendHorizontalDiagonal(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.lineToRelative(f3, f4);
    }

    /**
     * Draws a diagonal offset and an x offset, then an absolute y f4. Unlike
     * appendDiagonalStepDown, its last step is absolute.
     */
    public static void appendDiagonalStepUp(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
    }

    /**
     * Draws an absolute x f, a diagonal offset (f2, f3), then an absolute x f4.
     */
    public static void appendHorizontalStepRight(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.horizontalLineTo(f4);
    }

    /**
     * Closes the current subpath first, so its last point joins its start. It then opens a new
     * subpath at (f, f2) with a y offset f3 and an absolute x f4.
     */
    public static void restartVerticalStep(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.close();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineTo(f4);
    }

    /**
     * Closes and restarts like restartVerticalStep, but the y step f3 is absolute and the x step
     * f4 relative.
     */
    public static void restartVerticalStepTo(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.close();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    /**
     * Makes three relative steps (y f, x f2, y f3), goes to absolute x f4, then closes back to the
     * subpath start.
     */
    public static void closeStepRectangle(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.close();
    }

    /**
     * Draws an absolute x, a y offset, then an absolute x, leaving the subpath open.
     */
    public static void appendHorizontalStepBack(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineTo(f3);
    }

    /**
     * Makes the same three segments as appendHorizontalStepBack, then closes.
     */
    public static void closeHorizontalStep(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.close();
    }

    /**
     * Draws a diagonal offset (f, f2) and an x offset f3, closes, and returns the nodes.
     */
    public static List finishDiagonalTriangle(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Alternates relative x and absolute y: x by f, to y f2, x by f3, to y f4.
     */
    public static void appendStepOutline2(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineTo(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
    }

    /**
     * Draws a diagonal offset (f, f2) and an absolute x f3, closes, and returns the nodes.
     */
    public static List finishHorizontalTriangle(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Draws an x offset f, a diagonal offset (f2, f3), then an absolute x f4. It differs from
     * appendHorizontalStepRight only in that its first step is relative.
     */
    public static void appendHorizontalStepLeft(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.horizontalLineTo(f4);
    }

    /**
     * Makes appendStepOutline2's four segments, closes, and returns the nodes.
     */
    public static List finishZigzagOutline(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineTo(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Makes four relative steps alternating y and x, then closes. With 2, 3, 2, -3 from (0,0) it
     * passes (0,2), (3,2), (3,4) and (0,4).
     */
    public static void closeStepOutline(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.close();
    }

    /**
     * Draws an absolute y, an x offset, a y offset and an absolute x, closes, and returns the
     * nodes.
     */
    public static List finishVerticalStepPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Draws a y offset, an x offset, then a line to the absolute point (f3, f4), closes, and
     * returns the nodes.
     */
    public static List finishVerticalQuad(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.lineTo(f3, f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Makes four relative steps, closes, and returns the nodes. With f3 = -f and f4 = -f2 the
     * steps trace a rectangle back to the start.
     */
    public static List finishZigzagRectangle(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineToRelative(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Draws an x offset, a diagonal offset (f2, f3) and an absolute x f4, closes, and returns the
     * nodes.
     */
    public static List finishHorizontalTriangleRel(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }
}
