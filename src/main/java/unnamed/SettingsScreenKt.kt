/*
 * Renders the settings screen in Compose from a SettingsUiState and reports every tap through a
 * single onEvent callback. settingsScreen fills the screen with a padded column and passes the
 * state fields to drawSettingsComponent. That function stacks setting rows, dividers, a logout
 * link and a footer in a scrollable column. No state is held here: each clickable emits its own
 * SettingsEvent, so all behaviour lives with whoever handles onEvent. One row appears only when
 * the developer-stage flag is set.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirador.shared.presentation.R
import com.prirador.shared.utils.extensions.compose.toSp

import de.jaltetor.one.util.extensions.clickableWithoutRippleEffect

/**
 * Maps state onto drawSettingsComponent's parameters. A null userName falls back to the settings
 * title string, and isLoggedIn picks the verified user icon. The name, email and plan parameters
 * receive versionName, buildType and staging, and are used only in the footer text.
 */
@Composable
fun settingsScreen(
    settings: SettingsUiState,
    onEvent: (SettingsEvent) -> Unit
) {
    // Horizontal padding comes from the theme's medium spacing. With a single weighted child,
    // SpaceBetween leaves that child filling all the remaining height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = MaterialTheme.spacing.medium,
            ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // weight(1f) gives the settings list all the height left in the outer column, so the list
        // scrolls inside that space when its rows are taller than it.
        drawSettingsComponent(
            title = settings.userName ?: stringResource(id = R.string.settings_title),
            isVerified = settings.isLoggedIn,
            name = settings.versionName,
            email = settings.buildType,
            plan = settings.staging,
            showExtraItem = settings.isDevStageEnabled,
            onEvent = onEvent,
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        )
    }
}

/**
 * The modifier is applied to the outer column, so the caller's weight and scroll act on the whole
 * stack. Three dividers split the rows into four groups, followed by the logout text, the footer
 * and a bottom gap.
 */
@Composable
private fun drawSettingsComponent(
    modifier: Modifier = Modifier,
    title: String,
    isVerified: Boolean,
    name: String,
    email: String,
    plan: String,
    showExtraItem: Boolean,
    onEvent: (SettingsEvent) -> Unit
) {
    // Top arrangement keeps the rows packed from the top of the scroll area rather than spread
    // out.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //My Profile item
        SettingsItem(
            title = title,
            icon = if (isVerified) R.drawable.ic_user_verified else R.drawable.ic_user,
            trailingText = stringResource(id = R.string.activity_detial_action_edit_notification_settings),
            onClick = { onEvent(SettingsEvent.Profile) }
        )

        // Ends the profile group. Each divider takes its vertical padding from the theme's medium
        // spacing. The next two rows both carry an external-link icon.
        ComposeDivider(
            modifier = Modifier
                .padding(vertical = MaterialTheme.spacing.medium),
        )

        //Support item
        SettingsItem(
            title = stringResource(id = R.string.settings_support),
            icon = R.drawable.ic_user,
            externalLinkIcon = R.drawable.ic_external_link,
            onClick = { onEvent(SettingsEvent.Support) }
        )

        //Advertise item
        SettingsItem(
            title = stringResource(id = R.string.settings_advertise),
            icon = R.drawable.ic_money,
            externalLinkIcon = R.drawable.ic_external_link,
            trailingText = stringResource(id = R.string.settings_advertise_display_other_ad_choice),
            onClick = { onEvent(SettingsEvent.Advertise) }
        )

        // Ends the external-link group. The rows up to the next divider are the app-related
        // entries, each with its own icon.
        ComposeDivider(
            modifier = Modifier
                .padding(vertical = MaterialTheme.spacing.medium),
        )

        //Switch item
        SettingsItem(
            title = stringResource(id = R.string.settings_switch_hb_mb_subtitle),
            icon = R.drawable.ic_settings,
            trailingText = stringResource(id = R.string.settings_switch_hb_mb_title),
            onClick = { onEvent(SettingsEvent.SwitchApp) }
        )

        //Push Local Notification settings
        SettingsItem(
            title = stringResource(id = R.string.settings_push_local_notifications),
            enabled = true,
            icon = R.drawable.ic_star,
            onClick = { onEvent(SettingsEvent.PushLocalNotifications) }
        )

        //Share Application
        SettingsItem(
            title = stringResource(id = R.string.settings_share_application),
            enabled = true,
            icon = R.drawable.ic_share,
            onClick = { onEvent(SettingsEvent.ShareApp) }
        )

        //Rate Application
        SettingsItem(
            title = stringResource(id = R.string.settings_rate_application),
            enabled = true,
            icon = R.drawable.ic_comment,
            trailingText = stringResource(id = R.string.settings_rate_app_subtitle),
            onClick = { onEvent(SettingsEvent.RateApp) }
        )

        //About
        SettingsItem(
            title = stringResource(id = R.string.settings_about_hb),
            enabled = true,
            icon = R.drawable.ic_info,
            trailingText = stringResource(id = R.string.go_to_article),
            onClick = { onEvent(SettingsEvent.About) }
        )

        // Ends the app group. The remaining rows pass no icon, only a title and in most cases
        // trailing text.
        ComposeDivider(
            modifier = Modifier
                .padding(vertical = MaterialTheme.spacing.medium),
        )

        //Terms and Conditions
        SettingsItem(
            title = stringResource(id = R.string.terms_and_conditions),
            enabled = true,
            trailingText = stringResource(id = R.string.terms_and_conditions_trailing),
            onClick = { onEvent(SettingsEvent.TermsAndConditions) }
        )

        //Permission Management
        SettingsItem(
            title = stringResource(id = R.string.settings_permission_text),
            enabled = true,
            trailingText = stringResource(id = R.string.settings_permission_subtitle),
            onClick = { onEvent(SettingsEvent.PermissionManagement) }
        )

        //Terms of Service
        SettingsItem(
            title = stringResource(id = R.string.settings_terms_of_service),
            enabled = true,
            trailingText = stringResource(id = R.string.terms_of_service),
            onClick = { onEvent(SettingsEvent.TermsOfService) }
        )

        //Privacy Policy
        SettingsItem(
            title = stringResource(id = R.string.settings_privacy_policy),
            enabled = true,
            trailingText = stringResource(id = R.string.settings_privacy_policy_subtitle),
            onClick = { onEvent(SettingsEvent.PrivacyPolicy) }
        )

        //Push Notification
        if (showExtraItem) {
            // Shown only when isDevStageEnabled is true. When it is false, the list goes straight
            // from Privacy Policy to the logout text.
            SettingsItem(
                title = stringResource(id = R.string.settings_push_notification),
                enabled = true,
                onClick = { onEvent(SettingsEvent.PushNotifications) }
            )
        }

        // Logout is a plain Text rather than a SettingsItem, made clickable without a ripple. The
        // clickable modifier comes before the padding, so the top padding lies inside the tap
        // area.
        Text(
            text = stringResource(id = R.string.log_out),
            modifier = Modifier.clickableWithoutRippleEffect {
                onEvent(SettingsEvent.Logout)
            }
                .padding(top = MaterialTheme.dimensions.small),
            style = MaterialTheme.appTypography.body
        )

        // Fills the settings_footer format with name, email and plan in that order, that is
        // versionName, buildType and staging. A tap sends Footer, and as with logout the top
        // padding counts as part of the tap area. The test tag comes from a string resource, so UI
        // tests find the footer by that resource's value. The font size is built from 12.dp
        // through toSp.
        Text(
            text = stringResource(
                id = R.string.settings_footer,
                name,
                email,
                plan
            ),
            modifier = Modifier
                .clickableWithoutRippleEffect { onEvent(SettingsEvent.Footer) }
                .padding(top = MaterialTheme.dimensions.large)
                .testTag(stringResource(id = R.string.debug_footer_test_tag)),
            style = MaterialTheme.appTypography.body.copy(fontSize = 12.dp.toSp())
        )
        // Keeps a small gap below the footer so it does not sit flush against the end of the
        // scroll area.
        Spacer(Modifier.height(MaterialTheme.dimensions.small))
    }

}
