/*
 * Renders an HTML string as Compose text and sends the URL of each clicked link to a callback. The
 * parsed string is remembered per text value. The callback is read through updated state, so a new
 * lambda on recomposition takes effect without parsing the HTML again.
 */
package unnamed

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign

/**
 * A text, HTML allowed, whose links report their URL to [onClick].
 */
@Composable
fun ComposeText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    onClick: (String) -> Unit,
) {
    // Holds the newest onClick. The remembered listener reads it at click time, because
    // remember(text) keeps the first listener it built.
    val currentOnClick by rememberUpdatedState(onClick)
    val annotated = remember(text) {
        // Only URL links are reported; the safe cast makes any other kind of link annotation do
        // nothing.
        AnnotatedString.fromHtml(text, linkInteractionListener = { link ->
            (link as? LinkAnnotation.Url)?.url?.let { currentOnClick(it) }
        })
    }
    Text(annotated, modifier, style = style, textAlign = textAlign)
}
