/*
 * Shows the settings screen: a top bar with a back action above a scrollable list of six settings
 * entries. Every interaction, whether the back action or an entry tap, is reported through one
 * callback as a SettingsSection value, so the caller decides all navigation. The screen keeps no
 * state of its own apart from the remembered scroll position.
 */
package de.jaltetor.one.ui.settings.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prirador.shared.presentation.R
import unnamed.SettingsDetailTopBar
import unnamed.SettingsItem
import unnamed.ThemeTokens

/** List of settings entries; each entry forwards its section to [onEvent]. */
@Composable
private fun SettingsDetailComponent(
    modifier: Modifier = Modifier,
    onEvent: (SettingsSection) -> Unit
) {
    // Entries render top to bottom in the order written here, and each tap sends a fixed section.
    // Some labels differ from their sections: alarm sends Notifications, download sends
    // OfflineMode and font size sends TextSize.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // MARK: ALARM
        SettingsItem(
            title = stringResource(R.string.settings_alarm),
            enabled = true,
            icon = R.drawable.ic_alarm,
            textStyle = ThemeTokens.typography(MaterialTheme).itemTitle(),
            onClick = { onEvent(SettingsSection.Notifications) }
        )

        // MARK: HOME
        SettingsItem(
            title = stringResource(R.string.settings_home),
            enabled = true,
            icon = R.drawable.ic_home,
            textStyle = ThemeTokens.typography(MaterialTheme).itemTitle(),
            onClick = { onEvent(SettingsSection.Homepage) }
        )

        // MARK: PODCAST
        SettingsItem(
            title = stringResource(R.string.settings_podcast),
            enabled = true,
            icon = R.drawable.ic_podcast,
            textStyle = ThemeTokens.typography(MaterialTheme).itemTitle(),
            onClick = { onEvent(SettingsSection.Podcasts) }
        )

        // MARK: DOWNLOAD
        SettingsItem(
            title = stringResource(R.string.settings_download),
            enabled = true,
            icon = R.drawable.ic_download,
            textStyle = ThemeTokens.typography(MaterialTheme).itemTitle(),
            onClick = { onEvent(SettingsSection.OfflineMode) }
        )

        // MARK: FONT SIZE
        SettingsItem(
            title = stringResource(R.string.settings_font_size),
            enabled = true,
            icon = R.drawable.ic_font_size,
            textStyle = ThemeTokens.typography(MaterialTheme).itemTitle(),
            onClick = { onEvent(SettingsSection.TextSize) }
        )

        // MARK: DARK MODE
        SettingsItem(
            title = stringResource(R.string.settings_dark_mode),
            enabled = true,
            icon = R.drawable.ic_dark_mode,
            textStyle = ThemeTokens.typography(MaterialTheme).itemTitle(),
            onClick = { onEvent(SettingsSection.DarkMode) }
        )
    }
}

/** Main settings screen wrapper */
@Composable
fun SettingsDetailScreen(onEvent: (SettingsSection) -> Unit) {
    // The back action goes through the same callback as the list taps, so the caller must handle
    // SettingsSection.Back alongside the entry sections. The container colour matches the column
    // background below.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SettingsDetailTopBar(
                title = stringResource(R.string.settings_title),
                onBack = { onEvent(SettingsSection.Back) }
            )
        },
        containerColor = ThemeTokens.colors(MaterialTheme).background()
    ) { innerPadding ->
            val padding = innerPadding
            // Modifier order matters here. The background is applied before either padding, so the
            // padded margins share its colour. The screen's horizontal padding and the Scaffold's
            // inner padding add together, for example 16 plus 16 gives 32 on each side.
            // verticalScroll comes after the padding, so the margins stay fixed and only the list
            // scrolls; moving it earlier would make the padding scroll with the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ThemeTokens.colors(MaterialTheme).background())
                    .padding(horizontal = ThemeTokens.dimens(MaterialTheme).screenHorizontalPadding())
                    .padding(padding)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The vertical padding applies once above and once below the whole list, not
                // between entries. The lambda only forwards each section to the screen's callback
                // unchanged.
                SettingsDetailComponent(
                    modifier = Modifier.padding(vertical = ThemeTokens.dimens(MaterialTheme).sectionVerticalPadding()),
                    onEvent = { section ->
                        onEvent(section)
                    }
                )
            }
    }
}
