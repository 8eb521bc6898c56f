/*
 * Renders a subscription list from an AccountState and reports user actions to the caller as
 * SubscriptionsEvent values through onEvent. The screen keeps only two pieces of local UI state:
 * whether the contact dialog is shown and which product opened it. Tapping a product's cancel
 * button stores that product and opens the dialog, and the dialog's positive button sends
 * CancelSubscription with that product's id. When state.error is set, an error screen replaces
 * everything. Otherwise the content sits in a pull-to-refresh container whose refresh, like the
 * bottom refresh button, sends Retry.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import com.prirador.shared.domain.model.paywall.Product
import com.prirador.shared.presentation.R

@Composable
fun SubscriptionsScreen(
    state: AccountState,
    onEvent: (SubscriptionsEvent) -> Unit
) {
    // This state is kept as a State object rather than a delegate because alertDialog and the product
    // click both write to it directly.
    val showDialog = remember { mutableStateOf(false) }
    // Holds the product whose cancel button opened the dialog, so the dialog's positive button
    // knows which id to send. It stays null until a product is tapped.
    var selectedProduct by remember { mutableStateOf<Product?>(null) }
    // Built again on each recomposition. The phone and email parts are wrapped in tagged
    // annotations with empty values, so the click handler below can find them by tag alone.
    val descriptionText = buildAnnotatedString {
        append(stringResource(id = R.string.subscriptions_description))
        append(stringResource(id = R.string.common_or))
        // The annotation is opened before the styled block, so the tagged range covers the leading
        // space as well as the phone text.
        pushStringAnnotation("phone", "")
        withStyle(SpanStyle(color = MaterialTheme.colors.text)) {
            append(" ")
            append(stringResource(id = R.string.contact_phone))
        }
        // Closes only the "phone" annotation. withStyle has already popped its own style, so the
        // email prefix after this line is plain and untagged.
        pop()
        append(stringResource(id = R.string.subscriptions_contact_email_prefix))
        pushStringAnnotation("email", "")
        withStyle(SpanStyle(color = MaterialTheme.colors.text)) {
            append(" ")
            append(stringResource(id = R.string.contact_email))
        }
        pop() // "email"
    }

    // The effect restarts whenever isInAppPurchase changes. A null value sends nothing, so the same error
    // value is reported only once until it changes.
    LaunchedEffect(state.isInAppPurchase) {
        state.isInAppPurchase?.let { onEvent(SubscriptionsEvent.Loading(it)) }
    }

    // The description is passed paired with a handler that receives a character offset within
    // descriptionText.
    alertDialog(
        state = showDialog,
        header = stringResource(id = R.string.subscriptions_contact_title),
        text = descriptionText to { offset: Int ->
            if (descriptionText.getStringAnnotations("phone", offset, offset).firstOrNull() != null) {
                onEvent(SubscriptionsEvent.PhoneClick)
            }
            if (descriptionText.getStringAnnotations("email", offset, offset).firstOrNull() != null) {
                onEvent(SubscriptionsEvent.EmailClick)
            }
        },
        buttons = listOf(
            ActionItem(
                text = stringResource(R.string.common_to_email),
                onClick = {
                    selectedProduct?.let { onEvent(SubscriptionsEvent.CancelSubscription(it.id)) }
                }
            )
        ),
        neg = listOf(
            ActionItem(
                text = stringResource(R.string.common_phone),
                onClick = { showDialog.value = false }
            )
        )
    )

    // A non-null error replaces the whole screen, including the pull-to-refresh container, so the
    // error screen offers no refresh from this composable.
    if (state.error == null)
        PullRefresh(
            modifier = Modifier.fillMaxSize(),
            isRefreshing = state.isRefreshing,
            onRefresh = {
                onEvent(SubscriptionsEvent.Retry)
            }) {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    ErrorView(
                        text = stringResource(id = R.string.subscriptions_cancel) ,
                        onClick = { onEvent(SubscriptionsEvent.Back) }
                    )
                },
                containerColor = AppTheme.colors.background
            ) {paddings ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.background)
                        .padding(horizontal = AppTheme.spacing.small)
                        .padding(top = AppTheme.spacing.regular)
                        .padding(bottom = AppTheme.spacing.small)
                        .padding(paddings)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SubscriptionsScreenComponent(
                        title = state.name ?: "",
                        products = state.subscriptions,
                        isLoading = state.isLoading && !state.isRefreshing,
                        onProductClick = { product ->
                            selectedProduct = product
                            showDialog.value = true
                        }
                    )
                    Spacer(modifier = Modifier
                        .fillMaxHeight()
                        .weight(1F))

                    // Has no click handling of its own; the clickable added here is what sends
                    // Retry.
                    RefreshListButton(
                        modifier = Modifier
                            .padding(vertical = AppTheme.spacing.small)
                            .fillMaxWidth()
                            .clickable { onEvent(SubscriptionsEvent.Retry) }
                    )

                }
            }
        } else {
            WiWoErrorScreen()
        }
}

/**
 * Lays out the fixed headings and the account title, then shows either a spinner or one cancel row
 * per product. An empty product list leaves only the headings and the divider.
 */
@Composable
private fun SubscriptionsScreenComponent(
    title: String,
    products: List<Product>,
    isLoading: Boolean,
    onProductClick: (Product) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.subscriptions_info),
            style = AppTheme.typography.title
        )

        Text(
            text = title,
            modifier = Modifier.padding(top = AppTheme.spacing.small),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.body,
        )

        ComposeDivider(
            modifier = Modifier.padding(vertical = AppTheme.spacing.small)
        )

        Text(
            text = stringResource(id = R.string.subscriptions_summary),
            modifier = Modifier.padding(vertical = AppTheme.spacing.medium),
            style = AppTheme.typography.title,
        )

        if (isLoading) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppTheme.spacing.medium),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(MaterialTheme.dimensions.large),
                    color = MaterialTheme.colors.text
                )
            }
        }
        else {
            // The rows are emitted in list order without keys, so a reorder recomposes the rows by
            // position.
            products.forEach { product ->
                CancelTextButton(
                    product = product,
                    onProductClick = onProductClick
                )
            }
        }
    }
}

/**
 * Shows one product row. The name takes the remaining width through weight(1f) and is cut to one
 * line, so the fixed-height button is never squeezed out. A click passes the whole product up to
 * the caller.
 */
@Composable
private fun CancelTextButton(
    modifier: Modifier = Modifier,
    product: Product,
    onProductClick: (Product) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = product.name,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.body,
        )
        HMGButton(
            modifier = Modifier
                .padding(start = AppTheme.spacing.small)
                .padding(vertical = AppTheme.spacing.large),
            text = stringResource(id = R.string.subscriptions_cancel),
            style = ButtonStyle.OUTLINED,
            buttonSize = ButtonSize.FixedHeight,
            onClick = { onProductClick(product) }
        )
    }
}

/**
 * Shows a refresh icon above a label. The icon's content description is null because the text
 * beside it already labels it. Taps are handled only through the caller's modifier.
 */
@Composable
fun RefreshListButton(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_refresh),
            contentDescription = null,
            modifier = Modifier.size(size = MaterialTheme.dimensions.large)
        )
        Text(
            text = stringResource(id = R.string.search_reload_order),
            modifier = Modifier.padding(top = AppTheme.spacing.medium),
            style = AppTheme.typography.body
        )
    }
}
