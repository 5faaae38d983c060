package io.ratex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A straight line, solid or dashed.
 */
@Serializable
@SerialName("Line")
public data class Line(
  /** Start point X. */
  public val x: Double,
  /** Start point Y. */
  public val y: Double,
  /** Line length. */
  public val width: Double,
  /** Line thickness. */
  public val thickness: Double,
  /** Line color. */
  public val color: Color,
  /** Whether to draw as a dashed line; may be omitted when serialized. */
  public val dashed: Boolean = false,
) : DisplayItem()
