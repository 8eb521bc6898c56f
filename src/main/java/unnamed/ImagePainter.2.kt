/*
 * Composable entry point that reads the image loader from the current LocalContext. It forwards
 * the model, state transform, state callback, content scale and filter quality unchanged to
 * `deprecatedComposableImpl`, and returns the TextFieldState2 painter that call produces.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberAsyncImagePainter(
    model: Any?,
    transform: (TextFieldState2.State) -> TextFieldState2.State = TextFieldState2.DefaultTransform,
    onState: ((TextFieldState2.State) -> Unit)? = null,
    contentScale: ContentScale = ContentScale.Fit,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
): TextFieldState2 {
    // Reading LocalContext.current ties the loader lookup to the composition's context.
    val imageLoader = LocalContext.current.imageLoader

    return deprecatedComposableImpl(
        model = model,
        imageLoader = imageLoader,
        transform = transform,
        onState = onState,
        contentScale = contentScale,
        filterQuality = filterQuality,
    )
}
