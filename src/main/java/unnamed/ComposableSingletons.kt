/*
 * Holds composable lambdas as single shared instances: a white close icon and a sample detail
 * image, which previewLambda wraps in the app theme.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.mibefen.sdk.R

internal object ComposableSingletons {
    /**
     * Draws the SDK close drawable with a fixed white tint and a fixed English content
     * description.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "Close",
            tint = Color.White
        )
    }

    /**
     * Lays out one sample image in a column aligned to the top and start; every click callback is
     * a no-op, so taps have no effect.
     */
    private val detailImageLambda: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val str = stringResource(com.prirador.shared.presentation.R.string.sample_article_image_description)
            val aspectMode = AspectMode.HORIZONTAL
            // Because this call sits inside the composable lambda and is not remembered, each
            // composition of the lambda creates a new resolver.
            val linkResolver: LinkResolver = createLinkResolver()
            DetailImage(
                imageUrl = "https://example.com/sample.jpg",
                description = str,
                author = "Foto: imago images/Agencia EFE",
                showType = false,
                aspectMode = aspectMode,
                onClick = { _: String -> },
                onAuthorClick = { _: String -> },
                onVisualizerClick = { _: String -> },
                linkResolver = linkResolver,
                onLinkClick = { _: Context, _: String -> }
            )
        }
    }

    // Sample detail image wrapped in the app theme.
    private val previewLambda: @Composable () -> Unit = {
        AppTheme(detailImageLambda)
    }
}
