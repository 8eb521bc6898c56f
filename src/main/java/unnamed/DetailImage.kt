/*
 * Shows an image with an optional text block beneath it, and opens a full-screen dialog when the
 * image is tapped. The tapped URL is kept in `currentImageLocation`. Any non-null value shows the
 * dialog, and every way of closing it sets the value back to null. Text actions and sharing are
 * passed straight to `DetailTextBlock`.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.prirador.shared.presentation.R

@Composable
fun DetailImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    caption: String?,
    description: String?,
    fitContent: Boolean,
    ratio: ImageRatio,
    fixedHeight: Boolean = true,
    onCopy: (String) -> Unit,
    onOpen: (String) -> Unit,
    onDismiss: (String) -> Unit,
    actions: DetailData,
    onShare: (Context, String) -> Unit
) {
    val view = LocalView.current
    val context = LocalContext.current
    val placeholder = painterResource(R.drawable.ic_placeholder)
    val imageHeight = 250.dp
    // This holds the URL for the full-screen dialog, and null means the dialog is closed. It is
    // kept with `remember`, so it lasts across recompositions but not across configuration
    // changes.
    var currentImageLocation by remember { mutableStateOf<String?>(null) }
    // Square images count as vertical here as well as `VERTICAL` ones.
    val isVertical = ratio == ImageRatio.VERTICAL || ratio == ImageRatio.SQUARE
    // Fit scaling needs both flags. For example, `fitContent` true with `SQUARE` gives `Fit`, but
    // `fitContent` true with any ratio that is neither `VERTICAL` nor `SQUARE` gives `FillWidth`.
    val useFitScaling = fitContent && isVertical
    // The image always fills the width. Its height is a fixed 250.dp when `fixedHeight` is true;
    // otherwise it wraps the loaded image.
    val sizeModifier = Modifier
        .fillMaxWidth()
        .then(if (fixedHeight) Modifier.height(imageHeight) else Modifier.wrapContentHeight())
    // The click is disabled when `imageUrl` is null, so the dialog can only open with a non-null
    // model.
    val imageClickModifier = sizeModifier
        .clickable(enabled = imageUrl != null) {
            // The screen location is queried but not used further
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            currentImageLocation = imageUrl
        }
    // `crossfade(true)` fades the loaded image in over the placeholder.
    val model = ImageRequest.Builder(context)
        .data(imageUrl)
        .crossfade(true)
        .build()
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same placeholder painter is used while loading and on error.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = imageClickModifier,
            placeholder = placeholder,
            error = placeholder,
            contentScale = if (useFitScaling) ContentScale.Fit else ContentScale.FillWidth
        )
        // The block appears when either text has non-blank content. For example, caption "" and
        // description "Info" still shows it.
        if ((!caption.isNullOrBlank()) || (!description.isNullOrBlank())) {
            // The three text callbacks are wrapped in lambdas that forward the string, while
            // `onShare` is passed as it is.
            DetailTextBlock(
                modifier = Modifier.padding(
                    start = MaterialTheme.spacing.horizontal(),
                    top = MaterialTheme.spacing.vertical(),
                    end = MaterialTheme.spacing.horizontal()
                ),
                caption = caption,
                style = MaterialTheme.appTypography.bodyStyle(),
                description = description,
                onCopy = { onCopy(it) },
                onOpen = { onOpen(it) },
                onDismiss = { onDismiss(it) },
                actions = actions,
                onShare = onShare
            )
        }

        if (currentImageLocation != null) {
            // Setting `usePlatformDefaultWidth = false` lets the dialog content span the whole
            // window instead of the platform's default dialog width.
            Dialog(
                onDismissRequest = { currentImageLocation = null },
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                ),
                content = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.5f))
                            .clickable { currentImageLocation = null },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The image fills the Box over a half-transparent black scrim. Its
                        // description falls back to "Full screen image" only when the caption is
                        // null; a blank caption is used as it is.
                        AsyncImage(
                            model = currentImageLocation,
                            contentDescription = caption ?: "Full screen image",
                            contentScale = ContentScale.Fit,
                            placeholder = placeholder,
                            modifier = Modifier
                                .fillMaxSize()
                                .pointerInput(Unit) {
                                    // The image covers the whole Box, so taps reach this handler.
                                    // A tap anywhere on the image closes the dialog, just like the
                                    // scrim click and a back press.
                                    detectTapGestures(onTap = {
                                        currentImageLocation = null
                                    })
                                }
                        )
                        // The button is declared after the image, so it draws on top at the
                        // top-end corner, and it gives an explicit way to close the dialog.
                        IconButton(
                            onClick = { currentImageLocation = null },
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(MaterialTheme.spacing.vertical())
                        ) {
                            CloseIcons.instance.Close()
                        }
                    }
                }
            )
        }
    }
}
