/*
 * Renders the privacy settings page as a stateless Compose screen: a Scaffold with a cookie
 * settings button in its top bar, and a scrolling body listing three privacy links. Every tap
 * becomes a PrivacySettingsEvent passed to the caller's onEvent, so navigation and any other
 * reaction happen outside this file.
 */
package de.jaltetor.one.ui.settings.privacy.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.jaltetor.one.R
import unnamed.PrivacyLinkText
import unnamed.VerticalSpacer
import unnamed.appColors
import unnamed.appTypography
import unnamed.spacing

/**
 * Takes only the event callback and reads no state, so it shows the same content on every
 * recomposition.
 */
@Composable
internal fun PrivacySettingsScreen(onEvent: (PrivacySettingsEvent) -> Unit) {
    // In the body modifier, background comes before padding so the colour also fills the margins.
    // Padding comes before verticalScroll so the margins stay fixed while only the content
    // scrolls. The Scaffold's innerPadding keeps the body clear of the top bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TextButton(onClick = { onEvent(PrivacySettingsEvent.CookieSettings) }) {
                Text(stringResource(R.string.cookie_settings))
            }
        },
        containerColor = MaterialTheme.appColors.background,
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.appColors.background)
                    .padding(horizontal = MaterialTheme.spacing.medium)
                    .padding(vertical = MaterialTheme.spacing.large)
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // No modifier is passed, so the inner Column wraps its content's width and the
                // outer Column centers that block horizontally.
                PrivacySettingsComponent(
                    onEvent = { onEvent(it) },
                )
            }
        }
    )
}

@Composable
private fun PrivacySettingsComponent(
    modifier: Modifier = Modifier,
    onEvent: (PrivacySettingsEvent) -> Unit,
) {
    // Start alignment lines the links up on their left edges, while the parent still centers the
    // whole block.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PrivacyLinkText(
            text = stringResource(R.string.menu_tracking_text),
            enabled = true,
            style = MaterialTheme.appTypography.body,
            onClick = { onEvent(PrivacySettingsEvent.Tracking) }
        )
        // The same medium vertical padding is used for both gaps, so the spacing between the three
        // links is even.
        VerticalSpacer(modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium))
        PrivacyLinkText(
            text = stringResource(R.string.menu_impressum_text),
            enabled = true,
            style = MaterialTheme.appTypography.body,
            onClick = { onEvent(PrivacySettingsEvent.Imprint) }
        )
        VerticalSpacer(modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium))
        PrivacyLinkText(
            text = stringResource(R.string.menu_privacy_text),
            enabled = true,
            style = MaterialTheme.appTypography.body,
            onClick = { onEvent(PrivacySettingsEvent.PrivacyPolicy) }
        )
    }
}
