/*
 * Holds three groups of static helpers. The first group returns level-checked slf4j event builders
 * for a CropSize logger. The second turns a view's layout params, current size and padding into an
 * InfoCardStyles width and height pair. The third appends fixed runs of absolute and relative
 * segments to a Compose PathBuilder without keeping state. The create methods start a new builder
 * with moveTo, and the finish methods close the subpath and return getNodes().
 */
package app.ui.path;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

import logevents.EventBuilder;
import logevents.NoOpEventBuilder;

import logging.CropSize;

import org.slf4j.event.Level;

import sizing.AnalyticsTracker;
import sizing.ChatSkillItem;
import sizing.InfoCardStyles;
import sizing.PixelDimension;
import sizing.UndefinedDimension;

public abstract class MixedPathShapes {
    /**
     * Returns a DEBUG builder only when DEBUG is enabled, and the shared NoOpEventBuilder
     * otherwise, so callers can chain onto the result without checking the level. The other level
     * helpers here follow the same pattern.
     */
    public static EventBuilder debugLogger(CropSize logger) {
        if (logger.isDebugEnabled()) {
            return logger.makeLoggingEventBuilder(Level.DEBUG);
        }
        return NoOpEventBuilder.INSTANCE;
    }

    public static EventBuilder errorLogger(CropSize logger) {
        if (logger.isErrorEnabled()) {
            return logger.makeLoggingEventBuilder(Level.ERROR);
        }
        return NoOpEventBuilder.INSTANCE;
    }

    public static EventBuilder infoLogger(CropSize logger) {
        if (logger.isInfoEnabled()) {
            return logger.makeLoggingEventBuilder(Level.INFO);
        }
        return NoOpEventBuilder.INSTANCE;
    }

    /**
     * Works like the fixed-level helpers, but the level is a parameter checked with
     * isEnabledForLevel.
     */
    public static EventBuilder levelLogger(CropSize logger, Level level) {
        if (logger.isEnabledForLevel(level)) {
            return logger.makeLoggingEventBuilder(level);
        }
        return NoOpEventBuilder.INSTANCE;
    }

    public static EventBuilder traceLogger(CropSize logger) {
        if (logger.isTraceEnabled()) {
            return logger.makeLoggingEventBuilder(Level.TRACE);
        }
        return NoOpEventBuilder.INSTANCE;
    }

    public static EventBuilder warnLogger(CropSize logger) {
        if (logger.isWarnEnabled()) {
            return logger.makeLoggingEventBuilder(Level.WARN);
        }
        return NoOpEventBuilder.INSTANCE;
    }

    /**
     * Dispatches on Level.toInt(): 0 is TRACE, 10 DEBUG, 20 INFO, 30 WARN and 40 ERROR. Any other
     * integer throws IllegalArgumentException.
     */
    public static boolean isLevelEnabled(CropSize logger, Level level) {
        switch (level.toInt()) {
            case 0:
                return logger.isTraceEnabled();
            case 10:
                return logger.isDebugEnabled();
            case 20:
                return logger.isInfoEnabled();
            case 30:
                return logger.isWarnEnabled();
            case 40:
                return logger.isErrorEnabled();
            default:
                throw new IllegalArgumentException("Level [" + level + "] not recognized.");
        }
    }

    /**
     * Subtracts the padding from the layout-param value first, and from the view's current size
     * when that result is not positive. The first positive result becomes a PixelDimension; null
     * means neither value was usable. For example, MATCH_PARENT (-1) with padding 20 and width 300
     * gives -21, then 280.
     */
    public static ChatSkillItem sizeConstraint(int viewConstraint, int currentConstraint, int padding) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT
        if (viewConstraint == -2) {
            return UndefinedDimension.INSTANCE;
        }
        int result = viewConstraint - padding;
        if (result > 0) {
            int it = result;
            io.sentry.config.a_2.a(it);
            return new PixelDimension(it);
        }
        int result2 = currentConstraint - padding;
        if (result2 > 0) {
            int it2 = result2;
            io.sentry.config.a_2.a(it2);
            return new PixelDimension(it2);
        }
        return null;
    }

    /**
     * Width is resolved first, and a null width returns null without measuring height. Missing
     * LayoutParams count as -1, so only the current size minus padding can apply. An
     * InfoCardStyles is built only when both dimensions resolve.
     */
    public static final InfoCardStyles measureLayout(AnalyticsTracker target) {
        View view = target.view;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ChatSkillItem widthConstraint = sizeConstraint(layoutParams != null ? layoutParams.width : -1, view.getWidth(), view.getPaddingLeft() + view.getPaddingRight());
        if (widthConstraint == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
        ChatSkillItem heightConstraint = sizeConstraint(layoutParams2 != null ? layoutParams2.height : -1, view.getHeight(), view.getPaddingTop() + view.getPaddingBottom());
        return heightConstraint == null ? null : new InfoCardStyles(widthConstraint, heightConstraint);
    }

    /**
     * Draws an x offset, then a diagonal offset (lineToX, lineToY), then a y offset. Despite their
     * names, lineToX and lineToY are relative here.
     */
    public static void appendDiagonalStairs(PathBuilder builder, float horizontalLen, float lineToX, float lineToY, float verticalLen) {
        builder.horizontalLineToRelative(horizontalLen);
        builder.lineToRelative(lineToX, lineToY);
        builder.verticalLineToRelative(verticalLen);
    }

    /**
     * All three steps are absolute, so the "Len" arguments act as coordinates: y, then x, then y.
     */
    public static void appendEnterBar(PathBuilder builder, float verticalLen1, float horizontalLen, float verticalLen2) {
        builder.verticalLineTo(verticalLen1);
        builder.horizontalLineTo(horizontalLen);
        builder.verticalLineTo(verticalLen2);
    }

    /**
     * Draws to absolute x horizontalX, then a y offset verticalLen. After that horizontalRel and
     * verticalRel are used as absolute x and y.
     */
    public static void appendStairUp(PathBuilder builder, float horizontalX, float verticalLen, float horizontalRel, float verticalRel) {
        builder.horizontalLineTo(horizontalX);
        builder.verticalLineToRelative(verticalLen);
        builder.horizontalLineTo(horizontalRel);
        builder.verticalLineTo(verticalRel);
    }

    /**
     * rel1 and rel2 are absolute y values and abs1 an absolute x, while abs2 is an x offset.
     */
    public static void appendStairDown(PathBuilder builder, float rel1, float abs1, float rel2, float abs2) {
        builder.verticalLineTo(rel1);
        builder.horizontalLineTo(abs1);
        builder.verticalLineTo(rel2);
        builder.horizontalLineToRelative(abs2);
    }

    /**
     * Starts at (startX, startY), draws to absolute x nextX, offsets y by nextY1, then draws to
     * absolute x nextY2. For example, 0, 0, 4, 2, 1 visits (4,0), (4,2) and (1,2).
     */
    public static PathBuilder createStairPath(float startX, float startY, float nextX, float nextY1, float nextY2) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(startX, startY);
        builder.horizontalLineTo(nextX);
        builder.verticalLineToRelative(nextY1);
        builder.horizontalLineTo(nextY2);
        return builder;
    }

    /**
     * Draws an x offset, a y offset and an absolute x, closes the subpath and returns the
     * builder's nodes.
     */
    public static List finishStairTriangle(PathBuilder builder, float horizontalRel, float verticalRel, float horizontalAbs) {
        builder.horizontalLineToRelative(horizontalRel);
        builder.verticalLineToRelative(verticalRel);
        builder.horizontalLineTo(horizontalAbs);
        builder.close();
        return builder.getNodes();
    }

    /**
     * Draws an x offset and an absolute y, then a line to the absolute point (horizontalX,
     * verticalRel), then closes.
     */
    public static void appendHorizontalZigzagClosed(PathBuilder builder, float horizontalLen, float verticalAbs, float horizontalX, float verticalRel) {
        builder.horizontalLineToRelative(horizontalLen);
        builder.verticalLineTo(verticalAbs);
        builder.lineTo(horizontalX, verticalRel);
        builder.close();
    }

    /**
     * Draws an absolute x and an absolute y, then an x offset.
     */
    public static void appendHorizontalStepBar(PathBuilder builder, float horizontalX, float verticalY, float horizontalRel) {
        builder.horizontalLineTo(horizontalX);
        builder.verticalLineTo(verticalY);
        builder.horizontalLineToRelative(horizontalRel);
    }

    /**
     * Draws an x offset, then absolute y verticalY, absolute x horizontalX and absolute y
     * verticalX, then closes.
     */
    public static void closeStaircase(PathBuilder builder, float horizontalLen, float verticalY, float horizontalX, float verticalX) {
        builder.horizontalLineToRelative(horizontalLen);
        builder.verticalLineTo(verticalY);
        builder.horizontalLineTo(horizontalX);
        builder.verticalLineTo(verticalX);
        builder.close();
    }

    /**
     * rel1 is an absolute x. rel2 and rel3 form a diagonal offset, and rel4 is an x offset.
     */
    public static void appendStepDiagonal(PathBuilder builder, float rel1, float rel2, float rel3, float rel4) {
        builder.horizontalLineTo(rel1);
        builder.lineToRelative(rel2, rel3);
        builder.horizontalLineToRelative(rel4);
    }

    /**
     * Draws a diagonal offset, then absolute y verticalY and absolute x horizontalX.
     */
    public static void appendDiagonalStepTo(PathBuilder builder, float lineToRelX, float lineToRelY, float verticalY, float horizontalX) {
        builder.lineToRelative(lineToRelX, lineToRelY);
        builder.verticalLineTo(verticalY);
        builder.horizontalLineTo(horizontalX);
    }

    /**
     * Starts a new builder and makes three absolute steps. It differs from createStairPath only in
     * that its y step is absolute rather than relative.
     */
    public static PathBuilder createStepOutlinePath(float startX, float startY, float nextX, float nextY, float nextY2) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(startX, startY);
        builder.horizontalLineTo(nextX);
        builder.verticalLineTo(nextY);
        builder.horizontalLineTo(nextY2);
        return builder;
    }

    /**
     * Draws an absolute y, an x offset, then a diagonal offset.
     */
    public static void appendZigzagDiagonal(PathBuilder builder, float verticalY, float horizontalRel, float lineToRelX, float lineToRelY) {
        builder.verticalLineTo(verticalY);
        builder.horizontalLineToRelative(horizontalRel);
        builder.lineToRelative(lineToRelX, lineToRelY);
    }

    /**
     * The lineTo target is absolute despite its names, and the final y is absolute too. This is
     * unlike appendDiagonalStairs, which is relative in both places.
     */
    public static void appendDiagonalLine(PathBuilder builder, float horizontalLen, float lineToRelX, float lineToRelY, float verticalLen) {
        builder.horizontalLineToRelative(horizontalLen);
        builder.lineTo(lineToRelX, lineToRelY);
        builder.verticalLineTo(verticalLen);
    }

    /**
     * Draws an x offset, an absolute y and an absolute x, leaving the subpath open.
     */
    public static void appendStepRect(PathBuilder builder, float horizontalRel, float verticalY, float horizontalX) {
        builder.horizontalLineToRelative(horizontalRel);
        builder.verticalLineTo(verticalY);
        builder.horizontalLineTo(horizontalX);
    }

    /**
     * Draws a y offset, a line to the absolute point (horizontalRel, lineToRelX), then absolute x
     * lineToRelY; the names do not match these roles.
     */
    public static void appendVerticalDiagonalStep(PathBuilder builder, float verticalRel1, float horizontalRel, float lineToRelX, float lineToRelY) {
        builder.verticalLineToRelative(verticalRel1);
        builder.lineTo(horizontalRel, lineToRelX);
        builder.horizontalLineTo(lineToRelY);
    }

    /**
     * Draws an x offset, a diagonal offset (diagonalRel, verticalRel) and an absolute x, then
     * closes.
     */
    public static void closeDiagonalStep(PathBuilder builder, float horizontalRel1, float diagonalRel, float verticalRel, float horizontalAbs) {
        builder.horizontalLineToRelative(horizontalRel1);
        builder.lineToRelative(diagonalRel, verticalRel);
        builder.horizontalLineTo(horizontalAbs);
        builder.close();
    }

    /**
     * Draws a line to the absolute point (lineToX, lineToY), an absolute y and an absolute x, then
     * closes.
     */
    public static void closeDiagonalStairs(PathBuilder builder, float lineToX, float lineToY, float verticalAbs, float horizontalAbs) {
        builder.lineTo(lineToX, lineToY);
        builder.verticalLineTo(verticalAbs);
        builder.horizontalLineTo(horizontalAbs);
        builder.close();
    }

    /**
     * Draws y and x offsets, then absolute y and x, then closes. From (0,0) with 2, 3, 5, 0 it
     * passes (0,2), (3,2), (3,5) and (0,5).
     */
    public static void closeVerticalStepRect(PathBuilder builder, float verticalRel, float horizontalRel, float verticalY, float horizontalX) {
        builder.verticalLineToRelative(verticalRel);
        builder.horizontalLineToRelative(horizontalRel);
        builder.verticalLineTo(verticalY);
        builder.horizontalLineTo(horizontalX);
        builder.close();
    }

    /**
     * Draws a y offset, a line to the absolute point (lineToX, lineToY), then an x offset.
     */
    public static void appendVerticalLineStep(PathBuilder builder, float verticalRel, float lineToX, float lineToY, float horizontalRel) {
        builder.verticalLineToRelative(verticalRel);
        builder.lineTo(lineToX, lineToY);
        builder.horizontalLineToRelative(horizontalRel);
    }

    /**
     * Makes the same segments as closeVerticalDiagonal, then also returns the nodes.
     */
    public static List finishVerticalDiagonal(PathBuilder builder, float verticalRel, float lineToRelX, float lineToRelY, float verticalY) {
        builder.verticalLineToRelative(verticalRel);
        builder.lineToRelative(lineToRelX, lineToRelY);
        builder.verticalLineTo(verticalY);
        builder.close();
        return builder.getNodes();
    }

    /**
     * Draws a line to an absolute point and then an absolute y, then closes.
     */
    public static void closeLineToVertical(PathBuilder builder, float lineToX, float lineToY, float verticalY) {
        builder.lineTo(lineToX, lineToY);
        builder.verticalLineTo(verticalY);
        builder.close();
    }

    /**
     * Ends the current subpath at absolute y verticalY and closes it. moveTo then opens a new
     * subpath whose first step goes to absolute y nextY.
     */
    public static void restartVerticalLine(PathBuilder builder, float verticalY, float startX, float startY, float nextY) {
        builder.verticalLineTo(verticalY);
        builder.close();
        builder.moveTo(startX, startY);
        builder.verticalLineTo(nextY);
    }

    public static void closeVerticalDiagonal(PathBuilder builder, float verticalRel, float lineToRelX, float lineToRelY, float verticalY) {
        builder.verticalLineToRelative(verticalRel);
        builder.lineToRelative(lineToRelX, lineToRelY);
        builder.verticalLineTo(verticalY);
        builder.close();
    }

    /**
     * Draws an absolute x, a line to the absolute point (lineToX, lineToY), then absolute x nextX.
     */
    public static void appendHorizontalLineStep(PathBuilder builder, float horizontalX, float lineToX, float lineToY, float nextX) {
        builder.horizontalLineTo(horizontalX);
        builder.lineTo(lineToX, lineToY);
        builder.horizontalLineTo(nextX);
    }

    /**
     * Draws x, y and diagonal offsets, all relative, then closes back to the subpath start.
     */
    public static void closeDiagonalCorner(PathBuilder builder, float horizontalRel, float verticalRel, float lineToRelX, float lineToRelY) {
        builder.horizontalLineToRelative(horizontalRel);
        builder.verticalLineToRelative(verticalRel);
        builder.lineToRelative(lineToRelX, lineToRelY);
        builder.close();
    }
}
