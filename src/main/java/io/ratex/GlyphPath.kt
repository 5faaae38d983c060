package io.ratex

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * A glyph drawn as a filled path.
 */
@Serializable
@SerialName("GlyphPath")
public data class GlyphPath(
  /** Glyph origin X. */
  public val x: Double,
  /** Glyph origin Y. */
  public val y: Double,
  /** Scale factor. */
  public val scale: Double,
  /** Font key. */
  public val font: String,
  /** Character code. */
  @SerialName("char_code") public val charCode: Int,
  /** Path commands. */
  public val commands: List<PathCommand> = emptyList(),
  /** Fill color. */
  public val color: Color,
) : DisplayItem() {
  public companion object {
    /**
     * Slot positions follow the descriptor indices. Only commands at index 5 needs a serializer,
     * and GlyphPathSerializer reads it with !!.
     */
    public val childSerializers: Array<KSerializer<*>?> = arrayOf(null, null, null, null, null, ListSerializer(PathCommand.serializer()), null)
  }
}
