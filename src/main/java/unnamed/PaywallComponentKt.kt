/*
 * Renders a paywall card with four parts: a header and benefit list for the selected offer, a
 * selectable list of offers, a purchase button and, for signed-out users, a sign-in prompt.
 * PaywallComponent keeps the selection in a remembered MutableState. It resets that state to the
 * first offer whenever the offers list changes. OfferSelection gets the same state and writes a
 * tapped offer into it, so the header, benefits and button label recompose from the new value.
 * User actions leave only through onEvent, carrying the offer selected at the moment of the click.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.prirador.shared.presentation.R

/**
 * Builds the sign-in prompt as annotated text: the prefix stays plain and the link is
 * accent-coloured and underlined.
 */
@Composable
private fun LoginText(): AnnotatedString {
    val loginPrefix = stringResource(
        id = R.string.paywall_component_already_have_an_account
    )
    val loginLink = stringResource(
        id = R.string.paywall_component_sign_in
    )
    return with(MaterialTheme) {
        buildAnnotatedString {
            append(loginPrefix)
            // The "login" annotation opens before the separating space, so it covers the space and
            // the link text until pop closes it; the prefix stays outside it.
            pushStringAnnotation("login", "")
            append(" ")
            withStyle(style = SpanStyle(color = colors.accent, textDecoration = TextDecoration.Underline)) {
                append(loginLink)
            }
            pop()
        }
    }
}

@Composable
private fun OfferText(offer: PaywallOffer): AnnotatedString {
    val primaryColor = MaterialTheme.colors.primary
    return buildAnnotatedString {
        append(offer.name)
        append(" - ")
        // An empty productOffer becomes null, which skips both the highlighted part and its
        // trailing space; for example, name "A", productOffer "" and productInfo "B" give "A - B",
        // while productOffer "X" gives "A - X B".
        offer.productOffer.ifEmpty { null }?.let {
            withStyle(
                style = SpanStyle(
                    color = primaryColor
                )
            ) {
                append(it)
            }
            append(" ")
        }
        append(offer.productInfo)
    }
}

@Composable
fun PaywallComponent(
    state: PaywallState,
    withMoreButtonColor: Color,
    modifier: Modifier = Modifier,
    onEvent: (PaywallEvent) -> Unit
) {
    // Until the effect below runs, the card renders from PaywallOffer.empty(), so the first frame
    // shows that offer's header, benefits and button label.
    val selectedOffer = remember { mutableStateOf(PaywallOffer.empty()) }
    // Keyed on the offers list, so each new list resets the selection to its first entry and drops
    // any earlier pick; an empty list leaves the current selection as it was.
    LaunchedEffect(state.offers) {
        state.offers.firstOrNull()?.let {
            selectedOffer.value = it
        }
    }
    with(MaterialTheme) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(withMoreButtonColor)
                .padding(horizontal = dimensions.dim20, vertical = dimensions.dim40)
                .testTag(stringResource(id = R.string.paywall_component_test_tag)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            textWithIcon(
                text = selectedOffer.value.header,
                iconRes = R.drawable.ic_wiwo_plus,
                contentDescription = stringResource(
                    id = R.string.paywall_component_header_icon_content_description
                ),
                style = appTypography.label,
                color = colors.textColor
            )
            Spacer(modifier = Modifier.height(dimensions.dim20))
            selectedOffer.value.benefits.forEach { benefit ->
                IconText(
                    icon = R.drawable.ic_check,
                    textId = benefit,
                    modifier = Modifier.padding(top = dimensions.dim10),
                    colorFilter = ColorFilter.tint(colors.textColor),
                    alignment = Alignment.CenterVertically
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(top = dimensions.dim20)
            )
            // Gets the same MutableState, so a tap here changes the header, the benefits and the
            // button text on the next recomposition.
            OfferSelection(state.offers, selectedOffer)
            HMGButton(
                modifier = Modifier
                    .padding(top = dimensions.dim20)
                    .testTag(stringResource(id = R.string.paywall_component_tag_button)),
                text = selectedOffer.value.buttonLabel,
                style = ButtonStyle.BRAND,
                buttonWidth = ButtonWidth.FillWidth
            ) {
                // Reads the state at click time, so the event carries whichever offer is selected
                // when the button is pressed.
                onEvent(PaywallEvent.OfferSelected(selectedOffer.value))
            }
            if (!state.isUserLoggedIn) {
                val loginTextCompose = LoginText()
                ClickableText(
                    text = loginTextCompose,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensions.dim20)
                        .testTag(stringResource(id = R.string.paywall_component_login_button_test_tag)),
                    style = appTypography.bodyStyle.plus(
                        TextStyle(
                            color = colors.textColor,
                            textAlign = TextAlign.Center
                        )
                    )
                ) {
                    // The handler ignores the click offset and the "login" annotation, so a tap
                    // anywhere in the prompt, prefix included, fires the event with the full plain
                    // text of the prompt.
                    onEvent(PaywallEvent.TextClicked(selectedOffer.value, loginTextCompose.text))
                }
            }
        }
    }
}

/**
 * Lists the offers as a radio group whose only state is the caller's selectedOffer; each whole row
 * handles clicks, not the radio buttons.
 */
@Composable
private fun OfferSelection(
    offers: List<PaywallOffer>,
    selectedOffer: MutableState<PaywallOffer>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.selectableGroup(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        offers.forEachIndexed { index, offer ->
            val dimension = MaterialTheme.dimensions
            // Selection is decided by id equality, so offers that share an id all show as selected
            // together.
            val selected = offer.id == selectedOffer.value.id
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = selected,
                        onClick = { selectedOffer.value = offer },
                        role = Role.RadioButton
                    )
                    .padding(vertical = dimension.dim10),
                verticalAlignment = Alignment.Top
            ) {
                // With a single offer no radio button is drawn and the text's start padding drops
                // to dim0; onClick = null leaves click handling to the row's selectable modifier.
                if (offers.size > 1) {
                    RadioButton(
                        selected = selected,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = MaterialTheme.colors.accent,
                            unselectedColor = MaterialTheme.colors.accent
                        )
                    )
                }
                Text(
                    modifier = Modifier.padding(
                        start = if (offers.size > 1) dimension.dim5 else dimension.dim0
                    ),
                    text = OfferText(offer = offer),
                    style = when (index) {
                        0 -> MaterialTheme.appTypography.title
                        else -> MaterialTheme.appTypography.bodyStyle
                    },
                    color = MaterialTheme.colors.textColor
                )
            }
            // A divider follows every row, including the last.
            HorizontalDivider()
        }
    }
}
