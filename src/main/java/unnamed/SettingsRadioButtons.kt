/*
 * Renders a settings screen where the user picks one value from a list of radio options.
 * SettingsRadioButtonsScreen puts headline in the top bar and passes title, options and the
 * current selection to RadioButtonsContent, which draws one SettingsRadioButtonRow per option. No
 * selection state is kept here: each row compares its value with selectedOption and reports clicks
 * through onClickOption, so the caller must update selectedOption for a change to show.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun <T> SettingsRadioButtonRow(
    index: RadioOption<T>,
    selectedOption: T,
    onClickOption: (T) -> Unit
) {
    // Equality uses the value type's equals, so if several options share a value, all of them show
    // as selected.
    val isSelected = index.value == selectedOption
    // The whole row is selectable, so tapping the label also fires onClickOption, not only the
    // radio button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = isSelected,
                onClick = { onClickOption(index.value) }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selected and unselected states both use the primary color, so selection shows only
        // through the radio's inner dot.
        RadioButton(
            selected = index.value == selectedOption,
            onClick = { onClickOption(index.value) },
            modifier = Modifier.padding(horizontal = MaterialTheme.appSpacing.radioButtonHorizontal),
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.appColors.primary,
                unselectedColor = MaterialTheme.appColors.primary
            )
        )
        Text(
            text = index.label,
            modifier = Modifier.padding(start = MaterialTheme.appSpacing.labelStart),
            style = MaterialTheme.appTypography.body
        )
    }
}

@Composable
fun <T> SettingsRadioButtonsScreen(
    headline: String,
    title: String,
    options: List<RadioOption<T>>,
    selectedOption: T,
    onClickOption: (T) -> Unit,
    toolbar: () -> Unit
) {
    // headline feeds the top bar and a click there calls toolbar, while title becomes the
    // content's headline.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ErrorView(text = headline, onClick = toolbar)
        },
        containerColor = MaterialTheme.appColors.surface,
        content = { contentPadding ->
            RadioButtonsContent(
                headline = title,
                options = options,
                selectedOption = selectedOption,
                onClickOption = onClickOption,
                contentPadding = contentPadding
            )
        }
    )
}

@Composable
private fun <T> RadioButtonsContent(
    headline: String,
    options: List<RadioOption<T>>,
    selectedOption: T,
    onClickOption: (T) -> Unit,
    contentPadding: PaddingValues
) {
    // Order matters: the fixed spacing, the Scaffold's contentPadding and the navigation bar
    // insets come before verticalScroll, so they stay in place around the scrolling area instead
    // of scrolling away with it.
    val modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.appColors.surface)
        .padding(horizontal = MaterialTheme.appSpacing.screenHorizontal)
        .padding(vertical = MaterialTheme.appSpacing.screenVertical)
        .padding(contentPadding)
        .navigationBarsPadding()
        .verticalScroll(rememberScrollState())
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        SettingsHeadline(headline)
        // selectableGroup marks these rows as one radio group for accessibility services.
        Column(
            modifier = Modifier.selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty options list leaves only the headline on screen.
            options.forEach {
                SettingsRadioButtonRow(
                    index = it,
                    selectedOption = selectedOption,
                    onClickOption = onClickOption
                )
            }
        }
    }
}
