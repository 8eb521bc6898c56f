/*
 * Compose animation helpers: a scale that pulses once each time a boolean input changes, and a
 * modifier painting a diagonal, breathing shimmer over an element. The pulse comes from a
 * coroutine toggling a remembered flag that an animated float follows; the shimmer merges two
 * synchronized infinite animations, sweep position and alpha, into a brush sized by the element's
 * measured width.
 */
package com.prirador.shared.utils.animations.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/* -------------------------------------------------------------------------------------------------------------------
 * ---------------------------------------------------- PULSATING SCALE ---------------------------------------------
 * ------------------------------------------------------------------------------------------------------------------
 */

private const val DEFAULT_PULSATING_SCALE = 1.5f

private const val DEFAULT_NORMAL_SCALE = 1.0f

private const val DEFAULT_PULSATING_DURATION_MILLIS = 200

@Composable
fun rememberPulsatingScale(
    pulsate: Boolean,
    pulsatingScale: Float = DEFAULT_PULSATING_SCALE,
    durationMillis: Int = DEFAULT_PULSATING_DURATION_MILLIS
): Float {
    // isFirstComposition suppresses a pulse for the initial value of pulsate, since LaunchedEffect
    // also runs on entering composition.
    val isPulsating = remember { mutableStateOf(false) }
    val isFirstComposition = remember { mutableStateOf(true) }

    // Each change of pulsate, in either direction, fires one pulse; a change mid-pulse cancels the
    // running delay and restarts it.
    LaunchedEffect(pulsate) {
        if (isFirstComposition.value) {
            isFirstComposition.value = false
        } else {
            isPulsating.value = true
            // With the default 200 ms, the scale reaches 1.5 after 200 ms, holds for 200 ms, then
            // returns to 1.0 over 200 ms.
            delay(durationMillis * 2L)
            isPulsating.value = false
        }
    }

    val pulsatingScale by animateFloatAsState(
        targetValue = if (isPulsating.value) {
            pulsatingScale
        } else {
            DEFAULT_NORMAL_SCALE
        },
        animationSpec = tween(durationMillis = durationMillis),
        label = "pulsating_scale_animation"
    )

    return pulsatingScale
}

/* -------------------------------------------------------------------------------------------------------------------
 * ---------------------------------------------------- SHIMMER ---------------------------------------------
 * ------------------------------------------------------------------------------------------------------------------
 */

private const val DEFAULT_SHIMMER_DURATION_MILLIS = 2000
private val DEFAULT_SHIMMER_WIDTH_FALLBACK = 1000.dp
private const val SHIMMER_ALPHA_MIN = 0.1f
private const val SHIMMER_ALPHA_MAX = 0.2f
private const val SHIMMER_ALPHA_MULTIPLIER = 0.5f

fun Modifier.shimmer(
    baseColor: Color,
    durationMillis: Int = DEFAULT_SHIMMER_DURATION_MILLIS
) = composed {
    val size = remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current
    // Size starts at IntSize.Zero, so the first frames use the 1000.dp fallback (2000 px at
    // density 2) until a real width is measured.
    val widthPx = size.value.width.toFloat().takeIf { it > 0f }
        ?: with(density) { DEFAULT_SHIMMER_WIDTH_FALLBACK.toPx() }

    val infiniteTransition = rememberInfiniteTransition(label = "shimmer")
    val translateAnimation = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "shimmer"
    )
    // Same period and start as the sweep, so the band is brightest (0.2) at the top-left and
    // dimmest (0.1) at the bottom-right.
    val alphaAnimation = infiniteTransition.animateFloat(
        initialValue = SHIMMER_ALPHA_MAX,
        targetValue = SHIMMER_ALPHA_MIN,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "shimmer_alpha"
    )

    val brush = remember(translateAnimation.value, alphaAnimation.value, widthPx) {
        val alpha = alphaAnimation.value.coerceIn(0f, 1f)
        // Edges get half the centre alpha, e.g. 0.2 becomes 0.1, leaving a brighter middle band.
        val secondaryAlpha = (alphaAnimation.value * SHIMMER_ALPHA_MULTIPLIER).coerceIn(0f, 1f)
        val gradientColors = listOf(
            baseColor.copy(alpha = secondaryAlpha),
            baseColor.copy(alpha = alpha),
            baseColor.copy(alpha = secondaryAlpha)
        )
        val translateProgress = translateAnimation.value * widthPx

        // At progress 0 with width 1000 the gradient spans (−1000,−1000) to (0,0); at progress 1,
        // (0,0) to (1000,1000); beyond that span the default clamp tile mode repeats the edge
        // colour.
        Brush.linearGradient(
            colors = gradientColors,
            start = Offset(translateProgress - widthPx, translateProgress - widthPx),
            end = Offset(translateProgress, translateProgress)
        )
    }

    // Writing the measured size into state triggers the recomposition that replaces the fallback
    // width.
    onSizeChanged { size.value = it }.background(brush)
}
