package animation

import androidx.compose.animation.core.Animatable

/** Holds the alpha of a state layer, animated by [LevelCoroutine] kind 0; it starts at 0. */
class AnimatedValueHolder {
    val animatable = Animatable(0.0f)
}
