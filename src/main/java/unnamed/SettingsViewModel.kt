/*
 * Drives the settings screen by mirroring login and profile data into a StateFlow of
 * SettingsUiState, and by mapping each settings section or host action to an Intent for the caller
 * to start. It returns null when it handled the action itself. An init coroutine keeps
 * isAuthorized in step with the authorization state, while refreshSettings must be called to fill
 * in the name, login flag, version and stage. Menu taps are tracked first and then routed. A quick
 * run of TapSequence taps opens a PIN dialog that guards the developer settings screen.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.utils.extensions.openExternalBrowser
import com.prirador.shared.utils.extensions.toUriOrNull

import de.jaltetor.one.ui._common.WiWoWebViewActivity
import de.jaltetor.one.ui.settings.auto_play.ui.AutoPlaySettingsActivity
import de.jaltetor.one.ui.settings.darkmode.ui.DarkModeActivity
import de.jaltetor.one.ui.settings.detail.SettingsDetailActivity
import de.jaltetor.one.ui.settings.detail.SettingsSection
import de.jaltetor.one.ui.settings.dev_settings.ui.DevSettingsActivity
import de.jaltetor.one.ui.settings.host.SettingsHostActivity
import de.jaltetor.one.ui.settings.host.SettingsRoute
import de.jaltetor.one.ui.settings.notifications.ui.NotificationsActivity
import de.jaltetor.one.ui.settings.offlinemode.ui.OfflineModeActivity
import de.jaltetor.one.ui.settings.privacy.ui.PrivacySettingsActivity
import de.jaltetor.one.ui.settings.start_page_settings.ui.StartPageSettingsActivity
import de.jaltetor.one.ui.settings.textsize.ui.TextSizeActivity
import de.jaltetor.one.util.extensions.openServiceMailClient
import de.jaltetor.one.util.helper.DialogHelper
import de.jaltetor.one.util.helper.FeedbackMailHelper

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All collaborators are injected; coroutineDispatcher only decides where the auth-state collector
 * runs.
 */
internal class SettingsViewModel(
    private val accountViewModel: SubscriptionState,
    private val authorizationViewModel: AuthorizationViewModel,
    private val preferencesDataSource: PreferencesDataSource,
    private val metaRepository: MetaRepository,
    private val baseActivityViewModel: AuthViewModel,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Written only through update, which retries on concurrent change, so the init collector
     * (isAuthorized) and refreshSettings (the other fields) never drop each other's writes.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    /**
     * Holds at most five tap times; handleTapSequence is its only reader and writer and empties it
     * whenever a full run is judged.
     */
    private val tapTimestamps = mutableListOf<Date>()

    init {
        // Runs for the life of viewModelScope; each emitted authorization result copies only
        // loggedIn into isAuthorized and leaves isLoggedIn untouched.
        viewModelScope.launch(coroutineDispatcher) {
            authorizationViewModel.state.collect { authResult ->
                _uiState.update {
                    it.copy(isAuthorized = authResult.loggedIn)
                }
            }
        }
    }

    /**
     * The first five calls only record a timestamp, and the sixth compares the first and fifth
     * recorded times. Example: taps at 0, 800, 1600, 2400 and 3200 ms span 3200, which is within
     * 5000, so the sixth tap opens the dialog. A span of 6000 would instead clear the list without
     * recording the sixth tap, so counting starts over.
     */
    private fun handleTapSequence(activity: Activity) {
        if (tapTimestamps.size == 5) {
            val diff = tapTimestamps.last().time - tapTimestamps.first().time

            if (diff <= PIN_TAPS_TIME_MS) {
                tapTimestamps.clear()

                val dialog = Dialog(activity)
                // Carries the entered text from the click handler into confirmPin.
                val pin = ValueHolder()

                dialog.setTitle(activity.resources.getString(2132017345))
                // Not cancelable, so the dialog closes only through one of its two buttons.
                dialog.setCancelable(false)
                val text = EditText(activity)
                text.inputType = InputType.TYPE_CLASS_NUMBER

                val binding = DevPinDialogBinding.inflate(LayoutInflater.from(activity))
                dialog.setContentView(binding.root)

                // The view model passes itself as pn so that confirmPin can read the stored dev
                // PIN.
                binding.dialogPosButton.setOnClickListener {
                    confirmPin(pin, binding, this, activity, dialog, it)
                }
                binding.dialogNegButton.setOnClickListener {
                    dismissDialog(dialog, it)
                }

                dialog.show()
            } else {
                tapTimestamps.clear()
            }
        } else {
            val timestamp = Calendar.getInstance().time
            tapTimestamps.add(timestamp)
        }
    }

    /**
     * Compares the typed text with devMenuPin as strings. A match starts DevSettingsActivity and a
     * mismatch shows a toast. Both paths dismiss the dialog, so after a wrong entry the user needs
     * a fresh run of six taps.
     */
    private fun confirmPin(
        pin: ValueHolder,
        binding: DevPinDialogBinding,
        pn: SettingsViewModel,
        activity: Activity,
        dialog: Dialog,
        view: View
    ) {
        pin.value = binding.text.text.toString()
        if (pin.value == pn.preferencesDataSource.devMenuPin) {
            val intentFlags = Intent(activity, DevSettingsActivity::class.java)
            ContextCompat.startActivity(activity, intentFlags, null)
            dialog.dismiss()
        } else {
            Toast.makeText(activity, "PIN ist falsch.", Toast.LENGTH_LONG).show()

            dialog.dismiss()
        }
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Appends a visitorId query parameter when a pianoId is stored, so a URL without a query gains
     * ?visitorId=<id>, then opens it externally. Returns false when toUriOrNull yields null or no
     * activity can handle the URL. Returns true only when openExternalBrowser returns without
     * throwing.
     */
    private fun openUrlInBrowser(activity: Activity, url: AppUrl): Boolean {
        val uri = url.url.toUriOrNull()?.buildUpon()?.let {
            val pianoId = preferencesDataSource.pianoId
            if (pianoId != null) {
                it.appendQueryParameter("visitorId", pianoId)
            }
            it.toString()
        }
        if (uri == null) {
            AppLogger.e("Ungültige URL: ${url.url}")
            return false
        }
        return try {
            activity.openExternalBrowser(uri)
            true
        } catch (e: ActivityNotFoundException) {
            AppLogger.e(e, "Kein Browser verfügbar, um die URL zu öffnen: ${url.url}")
            baseActivityViewModel.showMessage(activity.getString(2132017418))
            false
        }
    }

    private fun showNotificationPermissionDialog(activity: Activity) {
        // The callback hands the user to the system notification settings for this app.
        val dh = DialogHelper(
            activity,
            2132017920,
            2132017918,
            2132017919,
            2132017529,
            {
                openNotificationSettings(activity)
            })
        dh.createAndShowDialog()
    }

    /**
     * Tracks the click when the section has a tracking key, then picks the screen. Back yields
     * null, and Notifications yields null after showing the permission dialog. The when has no
     * else, so any new SettingsSection needs its own branch here.
     */
    fun getDetailIntent(activity: Activity, action: SettingsSection): Intent? {
        action.trackingKeyResId?.let {
            AnalyticsTracker.trackMenuItemClick(activity, ContextCompat.getString(activity, it))
        }

        return when (action) {
            SettingsSection.Back -> null
            SettingsSection.Homepage -> {
                Intent(activity, StartPageSettingsActivity::class.java)
            }

            SettingsSection.Notifications -> {
                // Checks the app-level notification switch; when it is off, the user is routed to
                // system settings instead of the in-app screen.
                if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    Intent(activity, NotificationsActivity::class.java)
                } else {
                    showNotificationPermissionDialog(activity)
                    null
                }
            }

            SettingsSection.Podcasts -> {
                Intent(activity, AutoPlaySettingsActivity::class.java)
            }

            SettingsSection.OfflineMode -> {
                Intent(activity, OfflineModeActivity::class.java)
            }

            SettingsSection.TextSize -> {
                Intent(activity, TextSizeActivity::class.java)
            }

            SettingsSection.DarkMode -> {
                Intent(activity, DarkModeActivity::class.java)
            }
        }
    }

    /**
     * Reads stateFlow.value right after loadUserName returns, so the name is only what that call
     * has already published. This is the only place that sets isLoggedIn, which the Host action
     * relies on, and here isDevStageEnabled is always false.
     */
    fun refreshSettings() {
        accountViewModel.loadUserName()
        _uiState.update {
            it.copy(
                userName = accountViewModel.stateFlow.value.name,
                isLoggedIn = authorizationViewModel.state.value.loggedIn,
                versionName = "4.6.0",
                buildType = "Release",
                staging = metaRepository.getStage().stageName,
                isDevStageEnabled = false
            )
        }
    }

    /**
     * Follows the same track-then-route pattern as getDetailIntent. Null means the action was
     * handled here (login, mail, browser or tap counting) or there is nothing to start. The
     * exhaustive when needs a branch for each new action.
     */
    fun getSettingsIntent(activity: Activity, action: SettingsHostAction): Intent? {
        action.trackingKeyResId?.let {
            AnalyticsTracker.trackMenuItemClick(activity, ContextCompat.getString(activity, it))
        }

        return when (action) {
            SettingsHostAction.Host -> {
                // check if user is logged in
                if (!_uiState.value.isLoggedIn) {
                    // Relies on the cached isLoggedIn from the last refreshSettings rather than
                    // live auth state; a logged-out user gets the login flow and the whole method
                    // returns null.
                    authorizationViewModel.login(activity)
                    return null
                }

                // The extra is read by its key, so the key must stay in step with the receiving
                // screen.
                Intent(activity, SettingsHostActivity::class.java)
                    .putExtra("extra_start_route", SettingsRoute.Account.route)
            }

            SettingsHostAction.Detail -> {
                Intent(activity, SettingsDetailActivity::class.java)
            }

            SettingsHostAction.RateApp -> {
                // The .debug suffix is removed wherever it occurs in the package name, so
                // x.y.debug becomes x.y. If toUriOrNull yields null, the intent carries no data.
                val uri =
                    ("market://details?id=" +
                        activity.packageName.replace(
                            ".debug",
                            ""
                        )).toUriOrNull()
                Intent(Intent.ACTION_VIEW, uri)
            }

            SettingsHostAction.Share -> {
                // A plain-text share whose subject and body come from string resources, wrapped in
                // a chooser so the user picks the target every time.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        activity.getString(2132017958)
                    )
                    putExtra(
                        Intent.EXTRA_TEXT,
                        activity.getString(2132017957)
                    )
                }
                Intent.createChooser(
                    shareIntent,
                    activity.getString(2132017958)
                )
            }

            SettingsHostAction.Feedback -> {
                // Opens the mail client directly with a built feedback body, so the caller gets
                // nothing to start.
                activity.openServiceMailClient(
                    activity.getString(2132017955),
                    FeedbackMailHelper().buildFeedbackMail(activity)
                )
                null
            }

            SettingsHostAction.Faq -> {
                // Shown in the in-app web view, with the FAQ URL and a title passed as extras.
                Intent(activity, WiWoWebViewActivity::class.java).apply {
                    putExtra("extra_url", AppUrl.SETTINGS_FAQ.url)
                    putExtra("extra_title", activity.getString(2132017933))
                }
            }

            // Agb, Accessibility and Imprint open their URL with ACTION_VIEW and no visitorId,
            // unlike Markets and Games, which go through openUrlInBrowser.
            SettingsHostAction.Agb -> {
                Intent(
                    Intent.ACTION_VIEW,
                    AppUrl.SETTINGS_AGB
                        .url
                        .toUriOrNull()
                )
            }

            SettingsHostAction.Accessibility -> {
                Intent(
                    Intent.ACTION_VIEW,
                    AppUrl.SETTINGS_ACCESSIBILITY.url.toUriOrNull()
                )
            }

            SettingsHostAction.Imprint -> {
                Intent(
                    Intent.ACTION_VIEW,
                    AppUrl.SETTINGS_IMPRINT
                        .url
                        .toUriOrNull()
                )
            }

            SettingsHostAction.Privacy -> {
                val intent = Intent(activity, PrivacySettingsActivity::class.java)
                intent
            }

            SettingsHostAction.Markets -> {
                // The profile open is tracked only when the browser actually opened; Games ignores
                // this result.
                if (openUrlInBrowser(activity, AppUrl.SETTINGS_MARKETS)) {
                    AnalyticsTracker.trackProfileOpen(activity)
                }
                null
            }

            SettingsHostAction.Games -> {
                openUrlInBrowser(activity, AppUrl.SETTINGS_GAMES)
                null
            }

            SettingsHostAction.DevSettings -> {
                val intent = Intent(activity, DevSettingsActivity::class.java)
                intent
            }

            SettingsHostAction.TapSequence -> {
                // No screen opens from here directly; only a completed quick run leads to the PIN
                // dialog.
                handleTapSequence(activity)
                null
            }
        }
    }

    companion object {
        /**
         * The largest allowed span in milliseconds between the first and fifth recorded taps for
         * the PIN dialog to open.
         */
        private const val PIN_TAPS_TIME_MS = 5000

        private fun openNotificationSettings(activity: Activity) {
            openAppNotificationSettingsScreen(activity)
        }

        private fun openAppNotificationSettingsScreen(activity: Activity) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The package name points the system at this app's own notification page.
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
            activity.startActivity(intent)
        }
    }
}
