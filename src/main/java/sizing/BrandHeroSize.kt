package sizing

import androidx.compose.ui.unit.Dp

/** Side of the login logo in dp: under a third of the shorter side of the space, within 72..128. */
fun brandHeroSize(maxWidth: Dp, maxHeight: Dp): Float =
    (minOf(maxWidth.value, maxHeight.value) * 0.3f).coerceIn(72f, 128f)
