/*
 * Forwards app analytics events to the injected Tracker, but only while one shared enabled flag is
 * true. initialize starts the tracker, loads that flag from preferences and routes every event the
 * tracker produces to TrackingClient. Before most events, configureTracker pushes the current user
 * profile and app settings to the tracker. The edition, set through setEdition, and at most one
 * pending deep link, set through setPendingDeepLink, are shared state read while events are built.
 * The first screen event whose deep-link target matches takes the pending link's parameters and
 * clears it. Until initialize or setTrackingEnabled(true) runs, every tracking call returns
 * without effect, because the flag starts false.
 */
package unnamed

import android.content.Context

import com.android.billingclient.api.Purchase
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.AccessLevel
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.repository.AuthorizationRepository

import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import de.jaltetor.one.data.models.content.SocialMediaType
import de.jaltetor.one.util.controller.audio.Audio
import de.jaltetor.one.util.controller.audio.PlayerPosition

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import unnamed.TrackingInfo.TrackingData

object AnalyticsTracker : KoinComponent {

    /**
     * It starts false, so every event raised before initialize reads preferences is dropped rather
     * than queued. Observers see changes through trackingEnabledFlow.
     */
    private val trackingEnabled : MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Koin's inject() resolves these lazily on first access, so Koin must be started before
     * initialize or any tracking call touches them.
     */
    private val authorizationRepository: AuthorizationRepository by inject()
    private val tracker: Tracker by inject()
    private val eventSender: TrackingClient by inject()
    private val preferences: PreferencesDataSource by inject()

    /**
     * This is read on every configureTracker call. A setEdition call therefore changes the app
     * identifier from the next event on, not for events already sent.
     */
    private var edition = Edition.DIGITAL

    /**
     * The target paired with its query parameters. It is replaced by each setPendingDeepLink call
     * and cleared only when consumeDeepLink finds a matching target.
     */
    private var pendingDeepLink: Pair<DeepLinkTarget, HashMap<String, String>>? = null

    val trackingEnabledFlow: StateFlow<Boolean> = trackingEnabled.asStateFlow()

    fun initialize(context: Context) {
        // Starts the tracker's SDK, which sends no event, before the enabled flag is loaded, so the
        // SDK is ready once tracking is switched on.
        tracker.initialize(context)
        trackingEnabled.update { preferences.pianoAnalyticsEnabled }
        // Each event the tracker emits arrives here as a label plus attributes and is handed on
        // unchanged to the sender. Without this listener, events would not reach the sender.
        tracker.setTrackingListener { label, attributes ->
            eventSender.send(label, attributes)
        }
    }

    fun trackMenuItemClick(context: Context, itemName: String) {
        // Every active method checks the flag first, so a disabled tracker reads no preferences
        // and sends nothing. It then calls configureTracker, which refreshes the profile and
        // settings, before forwarding to the matching Tracker call.
        if (!trackingEnabled.value) return
        configureTracker().trackMenuItem(context, itemName)
    }

    fun trackSocialShare(context: Context, type: SocialMediaType) {
        if (!trackingEnabled.value) return
        configureTracker().trackSocialShare(type)
    }

    fun trackTeaserStage(context: Context, isActive: Boolean, articleId: String, teaserStagePlacement: String?) {
        if (!trackingEnabled.value) return
        configureTracker().trackArticleTeaser(isActive, articleId, teaserStagePlacement)

    }

    fun trackStageClick(context: Context, stageTitle: String, cmsId: String? = null, link: String? = null) {
        if (!trackingEnabled.value) return
        configureTracker().trackStageClick(stageTitle, cmsId, link)
    }

    fun trackAbTest(context: Context, label: String, mvTest: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackAbTest(context, label, mvTest)
    }

    fun trackBannerClick(context: Context, targetUrl: String, placement: EventValue) {
        if (!trackingEnabled.value) return
        configureTracker().trackDeepLink(context, targetUrl, placement)
    }

    fun trackAdImpression(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackWidgetView(context)
    }

    fun trackResultOfNone(context: Context, cmsId: String?) {
        if (!trackingEnabled.value) return
        // A null cmsId is sent as an empty string rather than skipped.
        configureTracker().trackTeaserClick(context, cmsId.orEmpty())
    }

    fun trackLinkClick(context: Context, label: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackTeaserClick(context, label)
    }

    fun trackButtonTap(context: Context, buttonLabel: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackButtonClick(buttonLabel)
    }

    fun trackButtonPress(context: Context, buttonLabel: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackLinkClick(buttonLabel)
    }

    fun trackButtonSelect(context: Context, buttonLabel: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackPromoClick(buttonLabel)
    }

    fun trackMarketingOptIn(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackSessionEnd()
    }

    fun trackRatingPrompt(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackEditionScreen(context)
    }

    fun trackArticle(article: ArticleType, isPayWall: Boolean) {
        if (!trackingEnabled.value) return
        // Either article target takes the pending link. With a pending (ARTICLE_GIVEAWAY, params),
        // the params go out with this article and the link is cleared. With a pending (RESSORT,
        // params), null is passed and the link stays for a later call.
        configureTracker().trackArticleOpen(article, isPayWall, consumeDeepLink(DeepLinkTarget.ARTICLE, DeepLinkTarget.ARTICLE_GIVEAWAY))
    }

    fun trackArticleComment(context: Context, articleId: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackArticleRead(articleId)
    }

    fun trackArticleShare(context: Context, article: ArticleType) {
        // Not tracked.
    }

    fun trackArticleSave(context: Context, article: ArticleType) {
        // Not tracked.
    }

    fun trackDialogShow(context: Context, label: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackLabelView(context, label)
    }

    fun trackEvent(context: Context, tracking: TrackingData) {
        if (!trackingEnabled.value) return
        configureTracker().trackEvent(context, tracking)
    }

    fun trackEventImpression(context: Context, tracking: TrackingData) {
        if (!trackingEnabled.value) return
        configureTracker().trackView(context, tracking)
    }

    fun trackCategoryView(context: Context, categoryName: String) {
        // Not tracked.
    }

    fun trackTopicView(context: Context, topicName: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackTopicView(context, topicName)
    }

    fun trackTopicClick(context: Context, topicName: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackTopicFollow(context, topicName)
    }

    fun trackAuthor(context: Context, author: String, id: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackAuthorFollow(author, id)
    }

    fun trackAuthorLink(context: Context, author: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackAuthorView(author)
    }

    fun trackAudioResume(position: Int, audio: Audio?, playerPosition: PlayerPosition) {
        if (!trackingEnabled.value) return
        // The audio methods call the tracker directly, without configureTracker, so these events
        // carry whatever profile and settings the last configured event left behind.
        tracker.trackAudioSeek(position, audio, playerPosition)
    }

    fun trackAudioStart(position: Int, audio: Audio?, playerPosition: PlayerPosition) {
        if (!trackingEnabled.value) return
        tracker.trackAudioStart(position, audio, playerPosition)
    }

    fun trackAudioStop(position: Int, audio: Audio?, playerPosition: PlayerPosition) {
        if (!trackingEnabled.value) return
        tracker.trackAudioStop(position, audio, playerPosition)
    }

    fun trackAudioEnd(position: Int, audio: Audio?, playerPosition: PlayerPosition) {
        if (!trackingEnabled.value) return
        tracker.trackAudioPause(position, audio, playerPosition)
    }

    fun trackAudioProgress(position: Int, audio: Audio?, playerPosition: PlayerPosition) {
        if (!trackingEnabled.value) return
        tracker.trackAudioProgress(position, audio, playerPosition)
    }

    fun trackSearch(context: Context, keyword: String, resultsAvailable: Boolean) {
        if (!trackingEnabled.value) return
        configureTracker().trackSearch(context, keyword, resultsAvailable)
    }

    fun trackSearchInput(context: Context, searchInput: String) {
        // Not tracked.
    }

    fun trackNewsletter(context: Context) {
        // Not tracked.
    }

    fun trackExternalLink(context: Context, cmsId: String, url: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackVideoPlay(cmsId, url)
    }

    fun trackUrlOpen(context: Context, url: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackExternalLink(context, url)
    }

    fun trackErrorPage(context: Context, errorCode: Int?, url: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackError(errorCode, url)
    }

    fun trackAppLaunch() {
        if (!trackingEnabled.value) return
        configureTracker().trackAppStart()
    }

    fun trackOnboardingView(context: Context) {
        // Not tracked.
    }

    fun trackHomeScreen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackProfileScreen(context)
    }

    fun trackSignIn(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackShareScreen(context)
    }

    fun trackProfileOpen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackSubscriptionScreen(context)
    }

    fun trackSettingsView(context: Context) {
        if (!trackingEnabled.value) return
        // Only a link pending for SETTINGS is consumed here; a link for any other target stays
        // pending.
        configureTracker().trackMenuClick(context, consumeDeepLink(DeepLinkTarget.SETTINGS))
    }

    fun trackNotificationScreen(context: Context) {
        // Not tracked.
    }

    fun trackRegistration(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackNotificationScreen(context)
    }

    fun trackLocationSettings(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackOfferScreen(context)
    }

    fun trackPodcastSeriesView(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackNewsletter(context, consumeDeepLink(DeepLinkTarget.PODCAST_SERIES))
    }

    fun trackPodcastSeries(context: Context, podcastSeriesVO: PodcastSeriesVO?) {
        if (!trackingEnabled.value) return
        // With a null series, nothing is sent and the pending link is not consumed, so a later
        // call can still claim it.
        podcastSeriesVO?.let { series ->
            configureTracker().trackPodcastSeries(context, series, consumeDeepLink(DeepLinkTarget.PODCAST_NAMED_SERIES))
        }
    }

    fun trackRessortClick(context: Context, ressortName: String) {
        // Not tracked.
    }

    fun trackRessortVisit(context: Context, ressortName: String) {
        // Not tracked.
    }
    fun trackRessortOpen(context: Context, categoryName: String) {
        if (!trackingEnabled.value) return
        configureTracker().trackCategoryView(context, categoryName, consumeDeepLink(DeepLinkTarget.RESSORT))
    }

    fun trackDashboardView(context: Context) {
        // Not tracked.
    }

    fun trackSearchOpen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackSearchOpened(context)
    }

    fun trackNavigationOpen(context: Context) {
        if (!trackingEnabled.value) return
        // The profile and settings are pushed first, so the reset runs right after they are
        // refreshed.
        configureTracker().resetTracking()
    }

    fun trackPodcastsOpen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackPushOpen(context, consumeDeepLink(DeepLinkTarget.PODCASTS))
    }

    fun trackMyAccountView(context: Context) {
        // Not tracked.
    }

    fun trackInboxView(context: Context) {
        // Not tracked.
    }

    fun trackHelpOpen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackWidgetView(context)
    }

    fun trackEPaperOpen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackRegistration(context, consumeDeepLink(DeepLinkTarget.E_PAPER))
    }

    fun trackSubscriptionOffer(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackSettingsScreen(context)
    }

    fun trackPrintOpen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackLogin(context)
    }

    fun trackFeedback(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackOnboardingScreen(context)
    }

    fun trackFaqOpen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackLoginScreen(context, consumeDeepLink(DeepLinkTarget.FAQ))
    }

    fun trackMessagesOpen(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackWebView(context, consumeDeepLink(DeepLinkTarget.MESSAGES))
    }

    fun trackLogout(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackArticleScreen(context)
    }

    fun trackShareSheet(context: Context) {
        // Not tracked.
    }

    fun trackPurchase(
        purchase: Purchase,
        composerMvTest: String?,
        composerCampaignId: String?,
        composerOfferId: String?,
        composerSource: String?,
        composerSalesorganisationId: String?,
        composerButtonLabel: String?
    ) {
        if (!trackingEnabled.value) return
        // All composer values pass through unchanged and may be null. The guard and configuration
        // are the same as for any other event.
        configureTracker().trackPurchase(purchase, composerMvTest, composerCampaignId, composerOfferId, composerSource, composerSalesorganisationId, composerButtonLabel)
    }

    fun trackOfflineView(context: Context) {
        if (!trackingEnabled.value) return
        configureTracker().trackPaywallScreen(context)
    }

    fun trackEPaperSelect(context: Context, ePaperName: String) {
        // Not tracked.
    }

    fun trackEPaperItemView(context: Context, ePaperItem: EPaperItemVO?) {
        // Not tracked.
    }

    fun trackEPaperArticleView(ePaperItem: EPaperItemVO, trackingDate: String, currentPage: Int, timeStamp: Long) {
        if (!trackingEnabled.value) return
        configureTracker().trackEPaperPage(ePaperItem, trackingDate, currentPage, timeStamp)
    }

    fun trackEPaperDownload(context: Context, trackingDate: String, timeStamp: Long, trackingString: String?) {
        if (!trackingEnabled.value) return
        configureTracker().trackPageView(context, trackingDate, timeStamp, trackingString)
    }

    fun trackEPaperPage(context: Context, ePaperId: String, currentPage: Int, pageCount: Int, timeStamp: Long, trackingDate: String, trackingString: String?) {
        if (!trackingEnabled.value) return
        configureTracker().trackEPaperOpen(context, ePaperId, currentPage, pageCount, timeStamp, trackingDate, trackingString)
    }

    /**
     * Sets the tracker's context properties (user profile, app settings) anew, as a web paywall's
     * own events follow; the context argument is not used.
     */
    fun setContext(context: Context) {
        if (!trackingEnabled.value) return
        // The returned tracker is discarded. Only the side effect of pushing the profile and
        // settings matters here.
        configureTracker()
    }

    fun trackComposerOpen(context: Context, isComposer: Boolean) {
        if (!trackingEnabled.value) return
        configureTracker().trackComposerState(isComposer)
    }

    fun setTrackingEnabled(isEnabled: Boolean) {
        // This changes only the in-memory flag and does not write to preferences. The next
        // initialize call reloads the stored value and overwrites this one.
        trackingEnabled.update { isEnabled }
    }

    fun setEdition(edition: Edition) {
        this.edition = edition
    }

    // Pushes the current user profile and app settings to the tracker before an event is sent.
    private fun configureTracker(): Tracker {
        // Any value other than the NONE level, including one with no name in
        // subscriptionAccessLevelName, is reported with the "abonnent" string.
        val accessLevel = if (preferences.accessLevel != AccessLevel.NONE.value ) "abonnent" else "kein abonnent"
        // This is null for any level outside 0 to 3. The profile call receives that null as it is.
        val subscription = preferences.accessLevel.subscriptionAccessLevelName()
        val userLoggedIn = authorizationRepository.isUserLoggedIn()
        // A missing account id is sent as an empty string, so logged-out users still get a profile
        // update.
        val userId = preferences.accountId ?: ""
        tracker.setUserProfile(userId, subscription, accessLevel, userLoggedIn)

        // The startup screen is derived from a single boolean preference and sent as one of two
        // fixed strings.
        val startUpScreen = if(preferences.ePaperStartup) "epaper" else "digital"
        val notificationSwitchStatus = preferences.notificationsMenuButtonIsEnabled
        val textSize = preferences.textSize.textSizePercentage()
        // Dark mode is always reported as false here, whatever the device setting.
        tracker.trackAppSettings(startUpScreen, isDarkModeEnabled = false, notificationSwitchStatus, textSize, edition.toAppIdentifier())
        return tracker
    }

    private fun Int.textSizePercentage() : Int? =
        when (this) {
            // This maps the stored text-size index to a percentage: index 2 gives 125 and index 3
            // gives 150. An index such as 4 or -1 yields null.
            0 -> 75
            1 -> 100
            2 -> 125
            3 -> 150
            else -> null
        }

    private fun Edition.toAppIdentifier(): EventValue  =
        when (this ) {
            // The when is used as an expression and must be exhaustive, so a new Edition value
            // needs a branch here before the code compiles.
            Edition.DIGITAL -> EventValue.AppIdentifierDigital
            Edition.E_PAPER -> EventValue.AppIdentifierEPaper
        }

    private fun Int.subscriptionAccessLevelName(): String? =
        when (this) {
            // Only access levels 0 to 3 have a name; any other value yields null.
            0 -> "kein abonnement"
            1 -> "examplemag emagazin"
            2 -> "examplemag abonnement"
            3 -> "examplemag digital"
            else -> null
        }

    fun setPendingDeepLink(pending: Pair<DeepLinkTarget, HashMap<String, String>>?) {
        // A new link replaces an unconsumed one without reporting it, and passing null discards
        // whatever was pending.
        pendingDeepLink = pending
    }

    // Hands out the pending deep link parameters once, if the link points to one of the given targets.
    private fun consumeDeepLink(vararg allowedTargets: DeepLinkTarget): HashMap<String, String>? {
        // With nothing pending, this returns null at once. A pending link for a target not in the
        // list is left in place, so each call can return its parameters at most once.
        val pending = pendingDeepLink ?: return null
        val (target, params) = pending
        if (target in allowedTargets) {
            pendingDeepLink = null
            return params
        }
        return null
    }
}
