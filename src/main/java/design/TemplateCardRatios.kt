package design

/**
 * Width-over-height presets of the image-template gallery's cards (ChatImageTemplateCard picks one by the template's
 * id, so a card keeps its shape); the staggered grid's columns get cards of a few heights.
 */
object TemplateCardRatios {
    val aspectRatios: List<Float> = listOf(0.75f, 1.0f, 0.6f, 0.85f)
}
