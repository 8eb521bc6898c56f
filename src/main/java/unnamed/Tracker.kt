/*
 * Declares the tracking operations the app reports through. Screen and view calls take an Android
 * Context; other calls cover clicks, follows, articles, audio and video playback, e-paper pages,
 * search, purchases and errors. Setup calls include initialize, setUserProfile, resetTracking and
 * a listener for tracked data. Most campaign-related calls take an optional map of utmParameters.
 */
package unnamed

import android.content.Context
import com.android.billingclient.api.Purchase
import com.prirador.shared.domain.model.article.ArticleType
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import de.jaltetor.one.data.models.content.SocialMediaType
import de.jaltetor.one.util.controller.audio.Audio
import de.jaltetor.one.util.controller.audio.PlayerPosition
import java.util.HashMap

interface Tracker {
    fun trackButtonClick(buttonLabel: String)

    fun trackLinkClick(buttonLabel: String)

    fun trackPromoClick(buttonLabel: String)

    fun trackStageClick(stageTitle: String, cmsId: String?, link: String?)

    /**
     * utmParameters is nullable, so implementations must accept calls without campaign parameters.
     */
    fun trackCategoryView(context: Context, categoryName: String, utmParameters: HashMap<String, String>?)

    fun trackTopicView(context: Context, topicName: String)

    fun trackLabelView(context: Context, label: String)

    fun trackAuthorView(author: String)

    fun trackTeaserClick(context: Context, label: String)

    /**
     * The placement is given as an EventValue, not a free string.
     */
    fun trackDeepLink(context: Context, targetUrl: String, placement: EventValue)

    fun trackRegistration(context: Context, utmParameters: HashMap<String, String>?)

    fun initialize(context: Context)

    fun trackProfileScreen(context: Context)

    fun trackSettingsScreen(context: Context)

    fun trackNotificationScreen(context: Context)

    fun trackSubscriptionScreen(context: Context)

    fun trackOfferScreen(context: Context)

    fun trackShareScreen(context: Context)

    fun trackArticleScreen(context: Context)

    fun trackOnboardingScreen(context: Context)

    fun trackEditionScreen(context: Context)

    fun trackPaywallScreen(context: Context)

    fun trackMenuItem(context: Context, itemName: String)

    fun trackMenuClick(context: Context, utmParameters: HashMap<String, String>?)

    /**
     * isPayWall marks whether the opened article is behind the paywall; utmParameters may be null.
     */
    fun trackArticleOpen(article: ArticleType, isPayWall: Boolean, utmParameters: HashMap<String, String>?)

    /**
     * teaserStagePlacement may be null, while articleId is always given.
     */
    fun trackArticleTeaser(isActive: Boolean, articleId: String, teaserStagePlacement: String?)

    /**
     * All five audio calls share one signature: an Int position, a nullable Audio and a
     * PlayerPosition, so implementations must handle a missing Audio.
     */
    fun trackAudioStart(position: Int, audio: Audio?, playerPosition: PlayerPosition)

    fun trackAudioPause(position: Int, audio: Audio?, playerPosition: PlayerPosition)

    fun trackAudioStop(position: Int, audio: Audio?, playerPosition: PlayerPosition)

    fun trackAudioSeek(position: Int, audio: Audio?, playerPosition: PlayerPosition)

    fun trackAudioProgress(position: Int, audio: Audio?, playerPosition: PlayerPosition)

    fun trackNewsletter(context: Context, utmParameters: HashMap<String, String>?)

    fun trackSessionEnd()

    fun trackArticleRead(articleId: String)

    fun trackAppStart()

    /**
     * The listener receives a String and a Map<String, Any>; null is allowed by the type.
     */
    fun setTrackingListener(listener: Function2<String, Map<String, Any>, Unit>?)

    fun trackTopicFollow(context: Context, topicName: String)

    fun trackAuthorFollow(author: String, id: String)

    fun trackEvent(context: Context, tracking: TrackingInfo.TrackingData)

    fun trackView(context: Context, tracking: TrackingInfo.TrackingData)

    fun trackPushOpen(context: Context, utmParameters: HashMap<String, String>?)

    fun trackLogin(context: Context)

    fun trackComposerState(isComposer: Boolean)

    fun trackExternalLink(context: Context, url: String)

    fun resetTracking()

    /**
     * fontSize may be null, while the other three settings and the app identifier are always
     * given.
     */
    fun trackAppSettings(
        ePaperMode: String,
        isDarkModeEnabled: Boolean,
        areNotificationsEnabled: Boolean,
        fontSize: Int?,
        appIdentifier: EventValue,
    )

    /**
     * accessLevel is the only nullable profile value; isLoggedIn is passed explicitly.
     */
    fun setUserProfile(userId: String, accessLevel: String?, userCategory: String, isLoggedIn: Boolean)

    fun trackSearchOpened(context: Context)

    fun trackWidgetView(context: Context)

    fun trackAbTest(context: Context, label: String, mvTest: String)

    /**
     * trackingString may be null, while the date string and timestamp are required.
     */
    fun trackPageView(context: Context, trackingDate: String, timeStamp: Long, trackingString: String?)

    fun trackVideoPlay(cmsId: String, url: String)

    fun trackLoginScreen(context: Context, utmParameters: HashMap<String, String>?)

    fun trackEPaperPage(ePaperItem: EPaperItemVO, trackingDate: String, currentPage: Int, timeStamp: Long)

    /**
     * Takes the current page together with pageCount, plus the same date, timestamp and optional
     * tracking string as trackPageView.
     */
    fun trackEPaperOpen(
        context: Context,
        ePaperId: String,
        currentPage: Int,
        pageCount: Int,
        timeStamp: Long,
        trackingDate: String,
        trackingString: String?
    )

    fun trackPodcastSeries(context: Context, podcastSeriesVO: PodcastSeriesVO, utmParameters: HashMap<String, String>?)

    fun trackSocialShare(type: SocialMediaType)

    fun trackWebView(context: Context, utmParameters: HashMap<String, String>?)

    /**
     * resultsAvailable records whether the keyword produced any results.
     */
    fun trackSearch(context: Context, keyword: String, resultsAvailable: Boolean)

    /**
     * Every Composer value may be null.
     */
    fun trackPurchase(
        purchase: Purchase,
        mvTest: String?,
        campaignId: String?,
        offerId: String?,
        source: String?,
        salesorganisationId: String?,
        buttonLabel: String?
    )

    /**
     * errorCode may be null, while url is always required.
     */
    fun trackError(errorCode: Int?, url: String)
}
