/*
 * Renders a notification settings screen from a list of NotificationItem values: a scaffold with a
 * top bar, a description, a global toggle button and one switch row per item. The screen keeps no
 * state of its own. Every tap goes out through the callbacks, so the caller must pass new items
 * before any switch or the button changes. The button's label and style come from whether all
 * items are enabled, and its click asks for the opposite state. SwitchItem lays out each row as a
 * title, an optional subtitle and a themed switch.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.jaltetor.one.R

@Composable
fun NotificationsScreen(
    items: List<NotificationItem>,
    onRetryClick: () -> Unit,
    onToggleAll: (isEnabled: Boolean) -> Unit,
    onToggleItem: (key: String, isEnabled: Boolean) -> Unit,
) {
    // The global button switches everything off only when every item is already enabled
    val allEnabled = items.isNotEmpty() && items.all { it.isEnabled }
    // The content column applies the scaffold's padding first, so it clears the top bar, then adds
    // theme spacing and the navigation bar inset, and scrolls vertically when the rows overflow.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ErrorView(
                onClick = onRetryClick,
                text = stringResource(R.string.notifications),
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(paddingValues)
                    .padding(horizontal = MaterialTheme.spacing.defaultHorizontal)
                    .padding(vertical = MaterialTheme.spacing.defaultVertical)
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                DescriptionText(stringResource(R.string.notifications_description))

                // Example: with three items of which two are enabled, allEnabled is false, so the
                // button is filled, shows the enable label, and a click calls onToggleAll(true).
                // Once all three are enabled it turns outlined, shows the disable label and sends
                // false. An empty list also gives the enable variant.
                HMGButton(
                    modifier = Modifier.fillMaxWidth(),
                    style = if (allEnabled) ButtonStyle.OUTLINED else ButtonStyle.FILLED,
                    buttonWidth = ButtonWidth.FillWidth,
                    text = if (allEnabled) {
                        stringResource(R.string.notifications_global_disable)
                    } else {
                        stringResource(R.string.notifications_global_enable)
                    },
                    onClick = {
                        onToggleAll(!allEnabled)
                    },
                )

                // A spacer comes before each row, so the first row is also set apart from the
                // button above it.
                items.forEach {
                    Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
                    // The row's switch change is forwarded together with this item's key, so the
                    // caller can tell which item was toggled.
                    SwitchItem(
                        title = it.title,
                        subtitle = it.subtitle,
                        checked = it.isEnabled,
                        onCheckedChange = { isEnabled ->
                            onToggleItem(it.key, isEnabled)
                        },
                    )
                }

            }
        }
    )
}

/**
 * The row is stateless: the switch shows checked exactly as passed and only reports taps, so it
 * flips only after the caller recomposes it with a new value.
 */
@Composable
private fun SwitchItem(
    title: String,
    subtitle: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {

        // A weight of 1 gives the text column all the width left after the switch, so long titles
        // wrap instead of pushing the switch out of the row.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                modifier = Modifier
                    .padding(vertical = MaterialTheme.spacing.spacingDefault),
                text = title,
                style = MaterialTheme.textStyles.bodyMBold,
            )

            // The subtitle line appears only when subtitle is non-null; an empty string still adds
            // an empty Text.
            subtitle?.let {
                Text(
                    text = subtitle,
                    style = MaterialTheme.textStyles.bodyC,
                )
            }

        }

        // The thumb colour is the same in both states, so only the track colour shows whether the
        // switch is on or off.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.onPrimary,
                checkedTrackColor = MaterialTheme.colorScheme.secondary,
                uncheckedThumbColor = MaterialTheme.colorScheme.onPrimary,
                uncheckedTrackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
        )

    }
}
