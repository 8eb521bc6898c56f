/*
 * Renders an account screen from an AccountState and reports every user action as an AccountEvent
 * through one callback. AccountScreen chooses between an error screen and a pull-to-refresh,
 * scrolling layout. Inside that layout, AccountScreenComponent draws the name, the product names
 * or a spinner, and the action buttons. A Delete from the inner component is not passed straight
 * to the caller: it sets a remembered flag that the confirmation dialog is given. Only the
 * dialog's confirm button sends AccountEvent.Delete to the caller.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.prirador.shared.domain.model.paywall.Product
import com.prirador.shared.presentation.R

@Composable
fun AccountScreen(
    accountState: AccountState,
    onEvent: (AccountEvent) -> Unit
) {
    // This flag is shared by the dialog and the component callback. The callback sets it to true
    // when Delete is emitted, and the cancel button sets it back to false. Because it is held with
    // remember, it survives recomposition but is not saved across configuration changes.
    val showAlert = remember { mutableStateOf(false) }

    // The dialog gets the MutableState itself, not its current value, so it works on the same flag
    // the callback writes. The Int lambda paired with the text does nothing.
    alertDialog(
        state = showAlert,
        header = stringResource(id = R.string.account_alert_message_delete_title),
        text = Pair(
            AnnotatedString(stringResource(id = R.string.account_alert_message_delete_text)),
            { _: Int -> }
        ),
        buttons = listOf(
            ActionItem(
                text = stringResource(id = R.string.account_alert_delete_ok),
                onClick = { onEvent(AccountEvent.Delete) }
            )
        ),
        neg = listOf(
            ActionItem(
                text = stringResource(id = R.string.account_alert_delete_cancel),
                onClick = { showAlert.value = false }
            )
        )
    )

    // Any non-null error replaces the whole screen, pull-to-refresh included. Retry is then the
    // only event this screen can send.
    if (accountState.error != null) {
        WiWoErrorScreen(onRetry = { onEvent(AccountEvent.Retry) })
    } else {
        // Pulling sends Refresh, and the caller reports progress back through
        // accountState.isRefreshing.
        PullRefresh(
            isRefreshing = accountState.isRefreshing,
            onRefresh = { onEvent(AccountEvent.Refresh) },
            modifier = Modifier.fillMaxSize()
        ) {
            // The Scaffold padding bpv is applied after the horizontal padding and before
            // verticalScroll, so the scrolling content sits inside both paddings.
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                containerColor = MaterialTheme.colors.background,
                content = { bpv ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background)
                            .padding(horizontal = MaterialTheme.spacing.small, vertical = 0.dp)
                            .padding(bpv)
                            .verticalScroll(
                                state = rememberScrollState()
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null name is shown as an empty title. The spinner flag is true only
                        // while loading without a refresh. For example, isLoading=true with
                        // isRefreshing=true gives false, so the pull indicator is the only
                        // progress shown and the product names stay visible.
                        AccountScreenComponent(
                            accountState.name.orEmpty(),
                            accountState.subscriptions,
                            { event ->
                                // Deleting needs confirmation, so it opens the alert instead of being forwarded
                                if (event == AccountEvent.Delete) {
                                    showAlert.value = true
                                } else {
                                    onEvent(event)
                                }
                            },
                            accountState.isLoading && !accountState.isRefreshing,
                            Modifier.padding(vertical = MaterialTheme.spacing.large)
                        )
                    }
                }
            )
        }
    }
}

/**
 * Stateless layout of the account details. It holds no state of its own, so every button press
 * goes out through onEvent.
 */
@Composable
private fun AccountScreenComponent(
    title: String,
    products: List<Product>,
    onEvent: (AccountEvent) -> Unit,
    isProgressEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title stays on one line and is cut with an ellipsis when it is too long.
        Text(
            text = title,
            color = MaterialTheme.colors.text,
            modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium, vertical = 0.dp),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.appTypography.body,
        )

        ComposeDivider(
            modifier = Modifier.padding(top = MaterialTheme.dimensions.small)
        )

        Text(
            text = stringResource(id = R.string.paywall_proposition),
            color = MaterialTheme.colors.text,
            modifier = Modifier
                .padding(top = MaterialTheme.dimensions.small)
                .padding(horizontal = MaterialTheme.spacing.medium, vertical = 0.dp),
            style = MaterialTheme.appTypography.body,
        )

        // The spinner takes the place of the product names only; the dividers and all four buttons
        // are still drawn while it shows.
        if (isProgressEnabled) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = MaterialTheme.dimensions.small),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(MaterialTheme.dimensions.iconSize),
                    color = MaterialTheme.colors.primary
                )
            }
        } else {
            // Each product adds one caption row with its name. An empty list becomes a single "–"
            // row, so [] gives one row and two products give two rows.
            products.map { it.name }.ifEmpty { listOf("–") }.forEach {
                Text(
                    text = it,
                    color = MaterialTheme.colors.text,
                    modifier = Modifier
                        .padding(top = MaterialTheme.dimensions.small)
                        .padding(horizontal = MaterialTheme.spacing.medium, vertical = 0.dp),
                    style = MaterialTheme.appTypography.caption,
                )
            }
        }

        ComposeDivider(
            modifier = Modifier.padding(top = MaterialTheme.dimensions.small)
        )

        IconButton(
            modifier = Modifier.padding(top = MaterialTheme.dimensions.small),
            text = stringResource(id = R.string.account_button_portal),
            icon = painterResource(R.drawable.ic_external_link),
            onClick = { onEvent(AccountEvent.OpenPortal) }
        )

        // This button emits Delete, which AccountScreen intercepts to open the confirmation
        // dialog.
        IconButton(
            text = stringResource(id = R.string.account_button_login),
            onClick = { onEvent(AccountEvent.Delete) }
        )

        // Whether Renew is enabled depends only on the list being non-empty, not on the progress
        // flag.
        IconButton(
            text = stringResource(id = R.string.account_button_renew),
            isEnabled = products.isNotEmpty(),
            onClick = { onEvent(AccountEvent.Renew) }
        )

        // The logout button has its own accessibility description, separate from its visible text.
        IconButton(
            text = stringResource(id = R.string.account_button_logout),
            description = stringResource(id = R.string.account_button_logout_accessibility),
            onClick = { onEvent(AccountEvent.Logout) }
        )
    }
}
