/*
 * Shows a full-screen, scrollable error screen: a centered logo above a column of explanatory
 * text, an optional retry button and two tappable contact lines. WiWoErrorScreen only supplies the
 * outer scrolling layout and logo, then hands its retry callback to WiWoErrorScreenContent, which
 * can also be placed alone with a caller-supplied modifier. The contact lines reach outside the
 * app through context extensions that open the phone dialer and a mail client.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import de.jaltetor.one.R
import de.jaltetor.one.util.extensions.openServiceDialer
import de.jaltetor.one.util.extensions.openServiceMailClient

/**
 * Modifiers apply in order, so the background is drawn before the paddings and fills the padded
 * margins too; verticalScroll keeps the lower contact lines reachable on short screens.
 */
@Composable
fun WiWoErrorScreen(onRetry: (() -> Unit)? = null) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colors.background)
            .padding(horizontal = MaterialTheme.spacing.layoutPaddingMd)
            .padding(top = MaterialTheme.dimensions.spacing40)
            .padding(bottom = MaterialTheme.spacing.layoutPaddingXl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The column aligns children to Start, so the logo centers itself with its own align; a
        // null contentDescription lets accessibility services skip it as decorative.
        Image(
            painter = painterResource(R.drawable.wiwo_logo),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(220.dp)
        )

        // No modifier is passed, so the content uses the default empty Modifier; a null onRetry
        // passes straight through and hides the button.
        WiWoErrorScreenContent(
            onRetry = onRetry,
        )
    }
}

@Composable
fun WiWoErrorScreenContent(modifier: Modifier = Modifier, onRetry: (() -> Unit)? = null) {
    // Read once during composition and captured by both click lambdas below, which call the dialer
    // and mail extensions on it.
    val context = LocalContext.current

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(top = MaterialTheme.spacing.layoutPaddingXl),
            text = stringResource(R.string.offline_error_body_title),
            style = MaterialTheme.appTypography.headline4
        )

        Text(
            modifier = Modifier.padding(top = MaterialTheme.spacing.layoutPaddingMd),
            text = stringResource(R.string.offline_error_body_reason),
            style = MaterialTheme.appTypography.bodyM
        )

        // The button appears only when a callback is supplied; without one, the reason text is
        // followed directly by the issue text.
        if (onRetry != null) {
            HMGButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = MaterialTheme.spacing.layoutPaddingXl),
                text = stringResource(R.string.offline_error_button_text),
                style = ButtonStyle.FILLED,
                onClick = { onRetry() }
            )
        }

        Text(
            modifier = Modifier
                .padding(top = MaterialTheme.spacing.layoutPaddingXl),
            text = stringResource(R.string.offline_issue_text),
            style = MaterialTheme.appTypography.bodyM
        )
        // The click handler sits on the whole Text, so tapping anywhere on the line opens the
        // dialer, not only on the underlined number.
        Text(
            modifier = Modifier
                .padding(top = MaterialTheme.spacing.layoutPaddingMd)
                .clickable {
                    context.openServiceDialer()
                },
            text = buildAnnotatedString {
                append(stringResource(R.string.call_hotline))
                // Separates the label from the underlined span; without it the two would run
                // together.
                append(" ")
                withStyle(
                    style = SpanStyle(
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(R.string.service_number))
                }
            },
            style = MaterialTheme.appTypography.bodyM,
        )

        // Unlike the hotline line it has no top padding, so it sits directly below it; tapping
        // anywhere on it opens the mail client.
        Text(
            modifier = Modifier
                .clickable {
                    context.openServiceMailClient()
                },
            text = buildAnnotatedString {
                append(stringResource(R.string.write_email))
                append(" ")
                withStyle(
                    style = SpanStyle(
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(R.string.mailto_error_report_issue))
                }
            },
            style = MaterialTheme.appTypography.bodyM,
        )
    }
}
