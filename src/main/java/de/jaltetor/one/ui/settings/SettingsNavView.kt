/*
 * Builds the drawer's settings panel in code: a back button stacked above a ComposeView that
 * renders the SettingsViewModel state, with both views held in a SettingsNavViewBinding. Taps in
 * the Compose list reach onEvent. It maps each SettingsEvent either to a SettingsHostAction for
 * getSettingsIntent or to a ready intent, and passes the intent to start. The back button and
 * every successful start both run the parent's onBackClick when setParentInformation has supplied
 * one. The hosting Activity is found by unwrapping the context rather than by casting it directly.
 */
package de.jaltetor.one.ui.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.prirador.shared.utils.extensions.toUriOrNull
import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.SettingsConfigVO
import de.jaltetor.one.ui.settings.detail.SettingsSection
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import unnamed.AppLogger
import unnamed.AppUrl
import unnamed.AuthorizationViewModel
import unnamed.ComposeTitleBlock
import unnamed.SettingsEvent
import unnamed.SettingsHostAction
import unnamed.SettingsNavViewBinding
import unnamed.SettingsViewModel
import unnamed.settingsScreen

/**
 * The settings list of the navigation drawer: a back button above the list; each entry starts
 * what [SettingsViewModel.getSettingsIntent] gives for it and closes the drawer.
 */
class SettingsNavView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Fetched lazily from the global Koin container, so it is first resolved when the Compose
     * content or onEvent reads it, not when the view is constructed.
     */
    private val viewModel: SettingsViewModel by lazy { GlobalContext.get().get() }

    val binding: SettingsNavViewBinding

    private var parentInformation: SettingsConfigVO? = null

    init {
        orientation = VERTICAL
        val backButton = ImageButton(context).apply {
            setImageResource(R.drawable.ic_arrow_left)
            setOnClickListener {
                // The Activity's back dispatcher is used only when parentInformation or its
                // onBackClick is null, or when the context unwraps to no ComponentActivity (then
                // nothing happens).
                parentInformation?.onBackClick?.invoke()
                    ?: (activity() as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
            }
        }
        val composeView = ComposeView(context)
        // The back button is added first, so the vertical layout places it above the list, which
        // takes the remaining space.
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        binding = SettingsNavViewBinding(this, backButton, composeView)
        composeView.setContent {
            // uiState is collected inside the composition, so the list recomposes whenever the
            // view model publishes a new settings state.
            val settings by viewModel.uiState.collectAsState()
            ComposeTitleBlock {
                settingsScreen(settings, ::onEvent)
            }
        }
    }

    /**
     * The screen whose drawer holds this list; null once that screen is gone.
     */
    fun setParentInformation(settingsConfig: SettingsConfigVO?) {
        parentInformation = settingsConfig
    }

    private fun onEvent(event: SettingsEvent) {
        // Every branch needs an Activity to build or start an intent, so without one the event is
        // dropped.
        val activity = activity() ?: return
        // TermsAndConditions and TermsOfService both map to Agb. PrivacyPolicy and
        // PushNotifications build their intent themselves and return, so they skip the shared
        // start call at the end.
        val action = when (event) {
            SettingsEvent.Profile -> SettingsHostAction.Host
            SettingsEvent.PushLocalNotifications -> SettingsHostAction.Detail
            SettingsEvent.Support -> SettingsHostAction.Feedback
            SettingsEvent.Advertise -> SettingsHostAction.Markets
            SettingsEvent.SwitchApp -> SettingsHostAction.Games
            SettingsEvent.ShareApp -> SettingsHostAction.Share
            SettingsEvent.RateApp -> SettingsHostAction.RateApp
            SettingsEvent.About -> SettingsHostAction.Faq
            SettingsEvent.TermsAndConditions -> SettingsHostAction.Agb
            SettingsEvent.PermissionManagement -> SettingsHostAction.Privacy
            SettingsEvent.TermsOfService -> SettingsHostAction.Agb
            SettingsEvent.PrivacyPolicy -> return start(activity, Intent(Intent.ACTION_VIEW, AppUrl.SETTINGS_PRIVACY.url.toUriOrNull()))
            SettingsEvent.PushNotifications -> return start(activity, viewModel.getDetailIntent(activity, SettingsSection.Notifications))
            SettingsEvent.Footer -> SettingsHostAction.TapSequence
            // Logout runs in the Activity's lifecycleScope and waits only for the first emission
            // of the logout flow. It starts no intent, so the parent's onBackClick is not called
            // for it. If the Activity is not a ComponentActivity, nothing happens.
            SettingsEvent.Logout -> {
                (activity as? ComponentActivity)?.lifecycleScope?.launch {
                    GlobalContext.get().get<AuthorizationViewModel>().logout(activity).first()
                }
                return
            }
        }
        start(activity, viewModel.getSettingsIntent(activity, action))
    }

    /**
     * A null intent is ignored without logging. The parent's onBackClick runs only after
     * startActivity returns without throwing. When no app handles the intent, the exception is
     * logged and the drawer stays as it is.
     */
    private fun start(activity: Activity, intent: Intent?) {
        if (intent == null) return
        try {
            activity.startActivity(intent)
            parentInformation?.onBackClick?.invoke()
        } catch (e: ActivityNotFoundException) {
            AppLogger.e(e)
        }
    }

    /**
     * Follows baseContext through the ContextWrapper chain and returns the first Activity met, or
     * null when the chain ends without one.
     */
    private fun activity(): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
