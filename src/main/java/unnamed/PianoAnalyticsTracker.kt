/*
 * Converts the app's Tracker callbacks for screens, clicks, paywalls, purchases and audio into
 * PianoSdk events. Most calls build a property map and enqueue a TrackingRequest. The queue hands
 * each request to processRequest. If the request carries persistent properties, processRequest
 * first replaces the SDK's stored property set through sendToPiano, then merges the current user
 * defaults with the request's own properties and sends one event. The SDK's event listener passes
 * each processed event to an optional external listener and then posts onProcessed back to the
 * queue on the main looper. User, settings and pending purchase details live in mutable fields
 * that are read when a request is processed, while audio calls skip the queue and drive a cached
 * stream directly.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseLongArray
import com.android.billingclient.api.Purchase
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.utils.extensions.toUriOrNull
import com.prirador.shared.utils.tracking.TrackingRequestQueue
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import de.jaltetor.one.data.models.content.SocialMediaType
import de.jaltetor.one.util.controller.audio.Audio
import de.jaltetor.one.util.controller.audio.PlayerPosition
import java.util.Date
import java.util.HashMap
import java.util.UUID

/**
 * Implements Tracker on top of the PianoSdk singleton. newsItemParser is used only to turn an
 * article's docType into a page type detail, preferences only receives the SDK's id in initialize,
 * and metaRepository only supplies the stage that picks the site id.
 */
class PianoAnalyticsTracker(private val context: Context,
                            private val newsItemParser: NewsItemTypeMapper,
                            private val preferences: PreferencesDataSource,
                            private val metaRepository: MetaRepository):Tracker {

    companion object {
        /**
         * Compared with metaRepository's stage name in initialize; any other stage name selects
         * the non-production site id.
         */
        private const val STAGE_PROD = "PROD"
    }

    /**
     * Set by setUserProfile and read by buildDefaultProperties each time a request is processed,
     * so every request sent before setUserProfile carries an empty id.
     */
    private var userId = ""
    /**
     * Stays null until setUserProfile runs; toTrackingProperty's toString branch then sends it as
     * the text "null".
     */
    private var userAboName: String? = null
    private var userCategory = ""
    /**
     * Also decides the ContentAccess default: "not allowed" when false, unless the request itself
     * supplies ContentAccess.
     */
    private var userLoggedIn = false
    /**
     * Set by trackAppSettings, as are the next three fields; each is read again whenever a request
     * is processed.
     */
    private var userStartPage = ""
    private var userDarkMode = false
    private var userPushEnabled = false
    /**
     * Null until trackAppSettings provides a size, and sent as the text "null" in that case.
     */
    private var userFontSize: Int? = null

    /**
     * Replaced by trackAppSettings and sent with every queued event as the AppIdentifier default.
     */
    private var appIdentifier: EventValue = EventValue.AppIdentifierDigital

    /**
     * Holds the purchase from trackPurchase until the next page-display request is processed,
     * which attaches its properties and clears this field.
     */
    private var pendingPurchase: Purchase? = null
    /**
     * This and the next five fields are written together by trackPurchase and read only by
     * buildPurchaseProperties. Null or empty mvTest, sourceName and salesOrganisationId fall back
     * to fixed values there; campaignId, offerId and buttonLabel become an empty string when null.
     */
    private var mvTest: String? = ""
    private var campaignId: String? = ""
    private var offerId: String? = ""
    private var sourceName: String? = ""
    private var salesOrganisationId: String? = ""
    private var buttonLabel: String? = ""

    /**
     * Optional external observer that receives each processed event's name and properties; null
     * means processed events are only logged.
     */
    private var eventListener: ((name: String, properties: Map<String, Any>) -> Unit)? = null
    /**
     * The stream that seek, pause, stop and progress reuse; trackAudioStart replaces it with a new
     * one.
     */
    private var cachedStream: AudioStream? = null

    // Forwards every processed Piano event to the listener, then releases the queue
    private val pianoListener = PianoSdk.PianoSdkEventListener { events ->
        for (event in events) {
            // associate builds the map in list order, so if two properties share a key, the later
            // value is the one the listener sees.
            eventListener?.invoke(event.name, event.properties.associate { it.key to it.value })
            Logger2.d("Tracking piano event processed -> ${event.describeEvent()}")
        }
        // Runs once per batch, after every event in the batch has been reported, rather than once
        // per event.
        scheduleProcessedCallback()
    }

    /**
     * Lets the SDK callback hand onProcessed to the main looper, whatever thread the SDK runs the
     * listener on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The first lambda processes one dequeued request. The second answers true only for requests
     * with no persistent properties, which are the ones whose processing leaves the SDK's property
     * store untouched.
     */
    private val requestQueue: TrackingRequestQueue<TrackingRequest> =
        TrackingRequestQueue(
            { request ->
                processRequest(request)
            },
            { request ->
                request.persistentProperties.isEmpty()
            }
        )

    /**
     * Passed to createStream for each new audio stream; trackAudioStart renews it before creating
     * one.
     */
    private var sessionId = UUID.randomUUID().toString()
    /**
     * Copy of the last persistent set sent with replaceCachedPersistentProperties true.
     * trackAppStart re-applies its page keys after the SDK's page properties were deleted.
     */
    private var persistentProperties: Map<String, Any?> = mapOf()

    /**
     * One queued unit of work: an event name, the per-event properties and an optional persistent
     * set. Setting replaceCachedPersistentProperties to false, which only trackMenuClick does,
     * still sends the persistent set to the SDK but leaves the cached copy unchanged.
     */
    data class TrackingRequest(
        val eventName: String,
        val properties: Map<String, Any?>,
        val persistentProperties: Map<String, Any?>,
        val replaceCachedPersistentProperties: Boolean = true
    )

    /**
     * Chooses the TrackingProperty overload from the runtime type. Int, Long, Double, Date and
     * Boolean keep their types. Everything else, including String and null, goes through toString,
     * so a null value becomes the text "null".
     */
    private fun Map.Entry<String, Any?>.toTrackingProperty(): TrackingProperty {
        return when (val value = value) {
            is Int -> TrackingProperty(key.toKey(), value)
            is Long -> {
                // Only a Long under ContentDatePub is marked as a DATE; for example,
                // trackPageView's timeStamp is sent as a date, while any other Long is sent as a
                // plain number.
                if (key == EventKey.ContentDatePub.value)
                    TrackingProperty(key.toKey(), value, TrackingProperty.PropertyType.DATE)
                else
                    TrackingProperty(key.toKey(), value)
            }
            is Double -> TrackingProperty(key.toKey(), value)
            is Date -> TrackingProperty(key.toKey(), value)
            is Boolean -> TrackingProperty(key.toKey(), value)
            else -> TrackingProperty(key.toKey(), value.toString())
        }
    }

    /**
     * Sends a shown-layer event classified as an error with the paywall placement; only
     * trackSettingsScreen and trackPaywallScreen call it.
     */
    private fun trackErrorEvent(errorType: String, errorName: String) {
        enqueueEvent(
            EventValue.EventNameShownLayer.value,
            mapOf(
                EventKey.EventClassification.value to EventValue.EventClassificationError.value,
                EventKey.EventLabelGroup.value to errorType,
                EventKey.EventLabelDetail.value to errorName,
                EventKey.EventPlacement.value to EventValue.EventPlacementComposerPaywall.value,
            )
        )
    }

    /**
     * Queues an event with an empty persistent set. processRequest then skips sendToPiano, and the
     * SDK keeps whatever page properties the last page request stored.
     */
    private fun enqueueEvent(
        eventName: String,
        eventProperties: Map<String, Any?>,
    ) {
        // The request is only queued here; defaults are added later, when the queue processes it.
        requestQueue.enqueue(
            TrackingRequest(
                eventName = eventName,
                properties = eventProperties,
                persistentProperties = emptyMap()
            )
        )
    }

    /**
     * The default event name is the page display, the only event name to which processRequest
     * attaches a pending purchase.
     */
    private fun enqueueEventWithDefaults(
        eventName: String = EventValue.EventLabelPageDisplay.value,
        properties: Map<String, Any?>,
        persistentProperties: Map<String, Any?> = emptyMap(),
        replaceCachedPersistentProperties: Boolean = true,
    ) {
        requestQueue.enqueue(
            TrackingRequest(
                eventName = eventName,
                properties = properties,
                persistentProperties = persistentProperties,
                replaceCachedPersistentProperties = replaceCachedPersistentProperties
            )
        )
    }

    /**
     * Builds purchase properties as strings, from the stored campaign fields plus the purchase
     * itself.
     */
    private fun buildPurchaseProperties(purchase: Purchase): Set<TrackingProperty> {
        val products = purchase.products
        // If any product id equals either SKU id, the purchase counts as the digital pass, however
        // many products it lists.
        val isDigitalPass = products.any { it == SkuId.SKU_WIWO_DIGITALPASS.id || it == SkuId.SKU_LEGACY_01.id}

        // For a digital pass, the product id, quantity "1" and product name are fixed values.
        // Otherwise a purchase of ["abc"] with quantity 2 yields ProductId "abc", ProductQuantity
        // "2" and an empty Product; an empty product list yields an empty ProductId.
        val mapEcommerce = mapOf<String, String>(
            EventKey.TransactionId.value to purchase.orderId.orEmpty(),
            EventKey.ProductId.value to if (isDigitalPass) EventValue.ProductIdWiWoDigitalPass.value else purchase.products.firstOrNull().orEmpty(),
            EventKey.ProductQuantity.value to if (isDigitalPass) "1" else purchase.quantity.toString(),
            EventKey.Product.value to if (isDigitalPass) EventValue.ProductWiWoDigitalPass.value else "" ,
        )

        val mapPiano = buildMap {
            put(EventKey.PaymentMode.value, EventValue.PaymentModeInAppPurchase.value)
            put(EventKey.ProductType.value, EventValue.ProductType.value)
            // Both null and "" fall back to the fixed sales organisation value; the same pattern
            // covers mvTest and sourceName below.
            put(EventKey.SalesOrganisationId.value,  salesOrganisationId?.ifEmpty { EventValue.SalesOrganisationId.value } ?: EventValue.SalesOrganisationId.value)
            put(EventKey.CampaignId.value, campaignId ?: "")
            put(EventKey.OfferId.value, offerId ?: "")
            put(EventKey.MvTest.value, mvTest?.ifEmpty { EventValue.Composer.value } ?: EventValue.Composer.value)
            put(EventKey.EventPlacement.value, sourceName?.ifEmpty { EventValue.AppPaywallV2.value } ?: EventValue.AppPaywallV2.value)
            put(EventKey.EventLabelDetail.value, buttonLabel ?: "")
            put(EventKey.GoalTyp.value, EventValue.GoalTyp.value)
            put(EventKey.GoalTypDetail.value, EventValue.GoalTypDetail.value)
        }

        // On a key present in both maps, the ecommerce value wins because it is added second.
        val mapAll = (mapPiano.plus(mapEcommerce))

        // Every value here is already a String, so the typed dispatch of toTrackingProperty isn't
        // needed.
        return mapAll.entries.map { (key, value) ->
            TrackingProperty(
                key = key.toKey(),
                value = value
            )
        }.toSet()
    }

    private fun renewSessionId() {
        sessionId = UUID.randomUUID().toString()
    }

    /**
     * Read at processing time, not at enqueue time, so a profile or settings change made while
     * requests wait in the queue shows up in those requests too.
     */
    private fun buildDefaultProperties(): Map<String, Any?> {
        // Callers that pass ContentAccess "allowed" override this value, because processRequest
        // adds request properties after the defaults.
        return mapOf(
            EventKey.ContentAccess.value to if (userLoggedIn) EventValue.ContentAccess.value else "not allowed",
            EventKey.Platform.value to EventValue.Platform.value,
            EventKey.UserId.value to userId,
            EventKey.UserAboName.value to userAboName,
            EventKey.UserCategory.value to userCategory,
            EventKey.UserLoginStatus.value to userLoggedIn,
            EventKey.UserSettingDarkmode.value to userDarkMode,
            EventKey.UserFontsize.value to userFontSize,
            EventKey.UserSettingPushNotifications.value to userPushEnabled,
            EventKey.UserSettingStart.value to userStartPage,
            EventKey.AppIdentifier.value to appIdentifier.value
        )
    }

    /**
     * Returns the subcategory entry only for non-blank text. For example, null, "" or "  " give an
     * empty map, while "x" gives a one-entry map.
     */
    private fun buildSubcategoryMap(trackingString: String?): Map<String, String> =
        trackingString?.takeUnless(String::isNullOrBlank)?.let {
            mapOf(EventKey.ContentSubcategory.value to it)
        } ?: emptyMap()

    /**
     * Writes paywall fields into an event map being built. MvTest and EventPlacement are always
     * written, with fallbacks when empty. Campaign and sales organisation ids are written only
     * when non-empty, and offer id only when includeOfferId is true (trackEvent yes, trackView
     * no).
     */
    private fun addTrackingFields(
        map: MutableMap<String, Any?>,
        tracking: TrackingInfo.TrackingData,
        includeOfferId: Boolean,
    ) {
        map[EventKey.MvTest.value] = tracking.mvTest.ifEmpty { EventValue.Composer.value }
        map[EventKey.EventPlacement.value] = tracking.placement.ifEmpty { EventValue.AppPaywallV2.value }
        if (tracking.campaignId.isNotEmpty()) map[EventKey.CampaignId.value] = tracking.campaignId
        if (tracking.salesOrganisationId.isNotEmpty()) map[EventKey.SalesOrganisationId.value] = tracking.salesOrganisationId
        if (includeOfferId && tracking.offerId.isNotEmpty()) map[EventKey.OfferId.value] = tracking.offerId
    }

    /**
     * Used only to build the log line for each processed event.
     */
    private fun TrackingEvent.describeEvent(): String =
        "name: $name, properties: ${properties.map { it.describeProperty() }}"

    private fun TrackingProperty.describeProperty(): String = "($key, $value)"

    /**
     * Registers pianoListener again on every call, so any path that reaches the SDK also has the
     * listener set.
     */
    private fun getPianoSdk(): PianoSdk {
        return PianoSdk.getInstance().also { sdk ->
            sdk.setEventListener(pianoListener)
        }
    }

    /**
     * Returns null for a null or empty contentId, and every audio caller then skips tracking. With
     * newStream false, any cached stream is returned as it is; contentId is then only checked for
     * emptiness.
     */
    private fun getOrCreateStream(contentId: String?, newStream: Boolean): AudioStream? {
        if (contentId.isNullOrEmpty()) return null
        val existing = if (newStream) null else cachedStream
        if (existing != null) return existing
        // The stream is tied to the current sessionId, which trackAudioStart renews just before
        // asking for a new stream.
        val stream = getPianoSdk().createStream(contentId, sessionId)
        // Both heartbeat maps hold a single entry at key 0 and are passed to the stream as they
        // are.
        val heartbeat = SparseLongArray().apply { put(0, 60L) }
        val bufferHeartbeat = SparseLongArray().apply { put(0, 50L) }
        // The stream is cached as a side effect, so the next non-start audio call reuses it.
        return stream
            .setHeartbeat(heartbeat)
            .setBufferHeartbeat(bufferHeartbeat)
            .also { cachedStream = it }
    }

    private fun scheduleProcessedCallback() {
        // Posting makes onProcessed run later on the main looper instead of inside the SDK
        // callback.
        mainHandler.post {
            requestQueue.onProcessed()
        }
    }

    /**
     * Builds the stream properties for an audio call. The null check returns an empty array, but
     * callers reach this only after getOrCreateStream found a non-empty cmsId, so audio is
     * non-null there.
     */
    private fun buildAudioProperties(
        audio: Audio?,
        playerPosition: PlayerPosition
    ): Array<TrackingProperty> {
        if (audio == null) return emptyArray()

        // Narrows audio to Audio.Podcast so the podcast fields below can be read.
        val podcast = when (audio) {
            is Audio.Podcast -> audio
        }

        val mediaContentChannel = EventValue.EventLabelPodcast.value
        // Maps each player position to its own label, so the property records which control the
        // playback came from.
        val mediaContentPlayerPosition = when (playerPosition) {
            PlayerPosition.AudioPlayer -> EventValue.PlayerPositionDefault.value
            PlayerPosition.ExpandedAudioPlayer -> EventValue.PlayerPositionExpanded.value
            PlayerPosition.TextToSpeechButton -> EventValue.PlayerPositionTextToSpeechButton.value
            PlayerPosition.TeaserAudioButton -> EventValue.PlayerPositionTeaserAudioButton.value
            PlayerPosition.System -> EventValue.PlayerPositionSystem.value
        }

        // Mutable because the episode id and then the defaults are added afterwards.
        val map = mutableMapOf<String, Any?>(
            EventKey.MediaContentChannel.value to mediaContentChannel,
            EventKey.MediaContentName.value to podcast.title,
            EventKey.MediaContentDuration.value to podcast.durationMillis,
            EventKey.MediaContentId.value to podcast.cmsId,
            EventKey.MediaContentShow.value to podcast.show,
            EventKey.MediaContentDate.value to podcast.timestamp,
            EventKey.MediaContentPlayerPosition.value to mediaContentPlayerPosition
        )

        (audio as? Audio.Podcast)?.episodeId?.let {
            // Added only when the podcast has an episode id; otherwise the key is left out rather
            // than sent as "null".
            map[EventKey.MediaContentEpisodeId.value] = it
        }

        // Unlike processRequest, the defaults are added last here, so on a shared key they replace
        // the audio value.
        map.putAll(buildDefaultProperties())

        // Same type dispatch as toTrackingProperty, including DATE for a Long under ContentDatePub
        // and "null" text for a null value.
        return map.map { (key, value) ->
            when (value) {
                is Int -> TrackingProperty(key.toKey(), value)
                is Long -> {
                    if (key == EventKey.ContentDatePub.value)
                        TrackingProperty(key.toKey(), value, TrackingProperty.PropertyType.DATE)
                    else
                        TrackingProperty(key.toKey(), value)
                }
                is Double -> TrackingProperty(key.toKey(), value)
                is Date -> TrackingProperty(key.toKey(), value)
                is Boolean -> TrackingProperty(key.toKey(), value)
                else -> TrackingProperty(key.toKey(), value.toString())
            }
        }.toTypedArray()
    }

    /**
     * Called by the queue for each request. It stores the persistent set first, merges the
     * defaults with the request properties, attaches a pending purchase to a page display, and
     * sends the event.
     */
    private fun processRequest(request: TrackingRequest) {
        val piano = getPianoSdk()
        // The persistent set is replaced before the event is sent, so the event goes out under the
        // new page properties; an empty set keeps the previous ones.
        if (request.persistentProperties.isNotEmpty()) {
            sendToPiano(request)
        }
        // Defaults come first and request properties second; for a key present in both, the
        // request value overrides the default.
        val combinedProperties = buildDefaultProperties() + request.properties

        // Converting to a Set keeps one entry per key, because the merged map already has unique
        // keys.
        val properties = combinedProperties.map {
            it.toTrackingProperty()
        }.toSet()

        // Only a page-display event takes the purchase. A click event processed first leaves it
        // pending, and the next page display gets it and clears pendingPurchase, so a purchase is
        // sent once.
        val updatedProperties = pendingPurchase
            ?.takeIf { request.eventName == EventValue.EventLabelPageDisplay.value }
            ?.let { purchase ->
                properties + buildPurchaseProperties(purchase).also {
                    pendingPurchase = null
                }
            } ?: properties

        val event = TrackingEvent.TrackingEventBuilder(request.eventName, updatedProperties.toMutableSet())
            .build()
        // The listener reports the event when the SDK processes it, and that report leads to the
        // queue's onProcessed.
        piano.send(event)
    }

    /**
     * Passing null stops forwarding; events are still logged.
     */
    override fun setTrackingListener(listener: ((name: String, properties: Map<String, Any>) -> Unit)?) {
        eventListener = listener
    }

    /**
     * The context parameter, not the constructor's, is used for SDK initialization.
     */
    override fun initialize(context: Context) {
        Logger2.d("initializing ATInternet tracking")

        val stage = metaRepository.getStage().stageName
        // Picks between two fixed site ids by comparing the stage name with STAGE_PROD.
        val siteId = when (stage == STAGE_PROD) {
            true -> 615472
            false -> 624530
        }

        val trackerConfig = TrackerConfig.TrackerConfigBuilder()
            .setCollectDomain("logs1412.xiti.com")
            .setSiteId(siteId)
            .build()

        // Must run before the calls below, which read the SDK's id and register the listener
        // through getPianoSdk.
        PianoSdk.initialize(context, trackerConfig)

        // Saves the SDK's id in preferences for use outside this class.
        preferences.pianoId = getPianoSdk().pianoId()
        getPianoSdk().setEventListener(pianoListener)
    }

    /**
     * Only stores the values; nothing is sent. Requests already queued but not yet processed also
     * pick them up through buildDefaultProperties.
     */
    override fun setUserProfile(
        userId: String,
        accessLevel: String?,
        userCategory: String,
        isLoggedIn: Boolean
    ) {
        this.userId = userId
        this.userAboName = accessLevel
        this.userCategory = userCategory
        this.userLoggedIn = isLoggedIn
    }

    /**
     * Like setUserProfile, this only updates fields read by later processed requests; nothing is
     * sent.
     */
    override fun trackAppSettings(
        ePaperMode: String,
        isDarkModeEnabled: Boolean,
        areNotificationsEnabled: Boolean,
        fontSize: Int?,
        appIdentifier: EventValue
    ) {
        userStartPage = ePaperMode
        userDarkMode = isDarkModeEnabled
        userPushEnabled = areNotificationsEnabled
        userFontSize = fontSize
        this.appIdentifier = appIdentifier
    }

    /**
     * Sends a page display whose persistent set marks a homepage page and whose event property
     * forces ContentAccess to "allowed".
     */
    override fun trackProfileScreen(context: Context) {
        val pageName = "${EventValue.PageNameWiwo.value} | ${EventValue.Homepage.value}"
        val properties = buildMap {
            put(EventKey.PageName.value, pageName)
            put(EventKey.ContentCategory.value, EventValue.Homepage.value)
            put(EventKey.PageType.value, EventValue.Homepage.value)
        }
        // ContentAccess goes in the event properties so that it overrides the login-based default,
        // while the page keys go in the persistent set.
        enqueueEventWithDefaults(properties = mapOf(EventKey.ContentAccess.value to "allowed"), persistentProperties = properties)
    }

    /**
     * Sends a page display with service page properties. The UTM entries are added after the
     * subcategory, so a UTM key equal to ContentSubcategory would replace it.
     */
    override fun trackLoginScreen(
        context: Context,
        utmParameters: HashMap<String, String>?
    ) {
        val properties = mapOf(
            EventKey.PageName.value to EventValue.PageNameFAQ.value,
            EventKey.ContentCategory.value to EventValue.PageNameSettings.value,
            EventKey.PageType.value to EventValue.PageTypeService.value
        )
        // A null utmParameters map adds nothing.
        enqueueEventWithDefaults(properties = (mapOf(EventKey.ContentSubcategory.value to EventValue.PageNameHelpAndFeedback.value) + (utmParameters ?: hashMapOf())), persistentProperties = properties)
    }

    /**
     * Queues a main-menu navigation click with fixed label values; there is no persistent set, so
     * the current page properties stay.
     */
    override fun trackSubscriptionScreen(context: Context) {
        enqueueEvent(
            eventName = EventValue.EventNameClickNavigation.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationMainMenu.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupServices.value)
                put(EventKey.EventLabelDetail.value, EventValue.EventLabelDetailMarkets.value)
                put(EventKey.EventPlacement.value, EventValue.EventPlacementSide.value)
            },
        )
    }

    override fun trackOfferScreen(context: Context) {
        val pageName = "${EventValue.PageNameBoersenwoche.value} | ${EventValue.PageTypeCategory.value}"
        enqueueEventWithDefaults(
            properties = mapOf(EventKey.ContentAccess.value to "allowed"),
            persistentProperties = mapOf(
                EventKey.PageName.value to pageName,
                EventKey.PageType.value to EventValue.PageTypeCategory.value
            )
        )
    }

    /**
     * Sends a bottom-navigation click with an empty label group and a fixed label detail; the next
     * two methods follow the same pattern with other details.
     */
    override fun trackShareScreen(context: Context) {
        enqueueEvent(
            eventName = EventValue.EventNameClickNavigation.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationNavigationBottom.value)
                put(EventKey.EventLabelGroup.value, "")
                put(EventKey.EventLabelDetail.value, EventValue.PageNameNews.value)
            },
        )
    }

    override fun trackSearchOpened(context: Context) {
        enqueueEvent(
            eventName = EventValue.EventNameClickNavigation.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationNavigationBottom.value)
                put(EventKey.EventLabelGroup.value, "")
                put(EventKey.EventLabelDetail.value, EventValue.PageNameBookmarks.value)
            },
        )
    }

    override fun trackOnboardingScreen(context: Context) {
        enqueueEvent(
            eventName = EventValue.EventNameClickNavigation.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationNavigationBottom.value)
                put(EventKey.EventLabelGroup.value, "")
                put(EventKey.EventLabelDetail.value, EventValue.PageNameNewsticker.value)
            },
        )
    }

    /**
     * Bottom-navigation click whose label detail is the podcast classification value.
     */
    override fun trackArticleScreen(context: Context) {
        enqueueEvent(
            eventName = EventValue.EventNameClickNavigation.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationNavigationBottom.value)
                put(EventKey.EventLabelGroup.value, "")
                put(EventKey.EventLabelDetail.value, EventValue.EventClassificationPodcast.value)
            },
        )
    }

    /**
     * Navigation click classified by the settings page name, with the item name as its label
     * detail.
     */
    override fun trackMenuItem(context: Context, itemName: String) {
        enqueueEvent(
            eventName = EventValue.EventNameClickNavigation.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.PageNameSettings.value)
                put(EventKey.EventLabelGroup.value, "")
                put(EventKey.EventLabelDetail.value, itemName)
            },
        )
    }

    /**
     * Records only the last path segment of targetUrl. For example, a URL ending in /a/b gives
     * "b", and text that doesn't parse as a URI gives an empty label.
     */
    override fun trackDeepLink(
        context: Context,
        targetUrl: String,
        placement: EventValue,
    ) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationLink.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupInternBoerse.value)
                put(EventKey.EventLabelDetail.value, targetUrl.toUriOrNull()?.lastPathSegment.orEmpty())
                put(EventKey.EventPlacement.value, placement.value)
            },
        )
    }

    /**
     * A null errorCode is sent as the label group "no_error_code", and the url becomes the label
     * detail.
     */
    override fun trackError(errorCode: Int?, url: String) {
        enqueueEvent(
            eventName = EventValue.EventNameShownLayer.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationError.value)
                put(EventKey.EventLabelGroup.value, "${errorCode ?: "no_error_code"}")
                put(EventKey.EventLabelDetail.value, url)
                put(EventKey.EventPlacement.value, EventValue.EventPlacementWebView.value)
            },
        )
    }

    /**
     * The placement is always set; cmsId and link add their keys only when non-null, so the keys
     * are left out rather than sent as "null".
     */
    override fun trackStageClick(
        stageTitle: String,
        cmsId: String?,
        link: String?,
    ) {
        enqueueEvent(
            eventName = EventValue.EventNameClickTeaser.value,
            eventProperties = buildMap {
                put(EventKey.EventPlacement.value, stageTitle)
                cmsId?.let {
                    put(EventKey.EventLabelDetail.value, cmsId)
                }
                link?.let {
                    put(EventKey.EventClassification.value, link)
                }
            }
        )
    }

    /**
     * Teaser click classified as the author page, labelled with the author name.
     */
    override fun trackAuthorView(author: String) {
        enqueueEvent(
            eventName = EventValue.EventNameClickTeaser.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.PageNameAuthorPage.value)
                put(EventKey.EventLabelDetail.value, author)
            },
        )
    }

    /**
     * Teaser click classified as the topic page, labelled with the topic name.
     */
    override fun trackTopicFollow(
        context: Context,
        topicName: String
    ) {
        enqueueEvent(
            eventName = EventValue.EventNameClickTeaser.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.PageNameTopicPage.value)
                put(EventKey.EventLabelDetail.value, topicName)
            },
        )
    }

    /**
     * Page display for a topic page. With category "c", topic "t" and type "s", the PianoPageName
     * key becomes "c.t | s".
     */
    override fun trackTopicView(
        context: Context,
        topicName: String
    ) {
        val category = EventValue.PageNameTopicPage.value
        val type = EventValue.PageTypeSubCategory.value
        enqueueEventWithDefaults(
            properties = mapOf(EventKey.ContentClassification.value to EventValue.ContentClassificationFree.value),
            persistentProperties = mapOf(
                EventKey.ContentCategory.value to category,
                EventKey.PageType.value to type,
                EventKey.ContentView.value to EventValue.ContentViewFull.value,
                EventKey.PianoPageName.value to "$category.$topicName | $type"
            )
        )
    }

    /**
     * Page display for an author page. With category "c", author "a", id "7" and type "s", the
     * page name becomes "c.a | 7 | s"; the author and id also fill ContentHeadline and ContentId.
     */
    override fun trackAuthorFollow(author: String, id: String) {
        val view = EventValue.ContentViewFull.value
        val category = EventValue.PageNameAuthorPage.value
        val type = EventValue.PageTypeSubCategory.value
        val pageName = "$category.$author | $id | $type"
        enqueueEventWithDefaults(
            properties = mapOf(EventKey.ContentClassification.value to EventValue.ContentClassificationFree.value),
            persistentProperties = mapOf(
                EventKey.ContentHeadline.value to author,
                EventKey.ContentId.value to id,
                EventKey.ContentView.value to view,
                EventKey.ContentType.value to EventValue.ContentTypeAuthor.value,
                EventKey.ContentCategory.value to category,
                EventKey.PageType.value to type,
                EventKey.ContentView.value to view,
                EventKey.PageName.value to pageName
            )
        )
    }

    /**
     * Page display for a podcast series; the page name joins the series name and the podcast
     * overview type with " | ".
     */
    override fun trackPodcastSeries(
        context: Context,
        podcastSeriesVO: PodcastSeriesVO,
        utmParameters: HashMap<String, String>?
    ) {
        val pageName = "${podcastSeriesVO.name} | ${EventValue.PageTypePodcastOverview.value}"
        enqueueEventWithDefaults(
            properties = mapOf(EventKey.ContentAccess.value to "allowed") + (utmParameters ?: hashMapOf()),
            persistentProperties = mapOf(
                EventKey.PageName.value to pageName,
                EventKey.PageType.value to EventValue.PageTypeCategory.value,
                EventKey.PageTypeDetail.value to EventValue.PageTypePodcastOverview.value
            )
        )
    }

    /**
     * Page display for an e-paper overview. The tracking date forms the "WW_" name used in both
     * the page name and EpaperName, and the timestamp is sent as a DATE.
     */
    override fun trackPageView(
        context: Context,
        trackingDate: String,
        timeStamp: Long,
        trackingString: String?,
    ) {
        val pageName = "${EventValue.PageNameEpaper.value}.WW_$trackingDate | ${EventValue.PageTypeOverview.value}"

        // A blank or null trackingString adds no subcategory key.
        val optionalProperties = buildSubcategoryMap(trackingString)
        enqueueEventWithDefaults(properties = mapOf(
            EventKey.EpaperName.value to "WW_$trackingDate",
            EventKey.ContentDatePub.value to timeStamp,
            EventKey.ContentAccess.value to "allowed",
        ) + optionalProperties,
            persistentProperties = mapOf(
                EventKey.PageName.value to pageName,
                EventKey.PageType.value to EventValue.PageTypeOverview.value,
                EventKey.PageTypeDetail.value to EventValue.PageNameEpaper.value
            )
        )
    }

    /**
     * Page display for one e-paper page. currentPage is zero-based, so currentPage 0 of a 24-page
     * item gives "1_24" in both the page name and EpaperPage.
     */
    override fun trackEPaperPage(
        ePaperItem: EPaperItemVO,
        trackingDate: String,
        currentPage: Int,
        timeStamp: Long,
    ) {
        val pageName = "${EventValue.PageNameEpaper.value}.WW_$trackingDate.${currentPage + 1}_${ePaperItem.pageCount}" +
            " | " + EventValue.PageTypeEpaperPage.value

        val optionalProperties = buildSubcategoryMap(ePaperItem.trackingString)
        enqueueEventWithDefaults(properties = mapOf(
            EventKey.ContentDatePub.value to timeStamp,
            EventKey.EpaperPage.value to "${currentPage + 1}_${ePaperItem.pageCount}",
            EventKey.EpaperName.value to "WW_$trackingDate",
        ) + optionalProperties,
            persistentProperties = mapOf(
                EventKey.PageName.value to pageName,
                EventKey.PageType.value to EventValue.PageTypeEpaperPage.value,
                EventKey.PageTypeDetail.value to EventValue.PageNameEpaper.value
            )
        )
    }

    /**
     * The page name is built from ePaperId, while EpaperName is built from trackingDate; the id is
     * also stored as ContentId.
     */
    override fun trackEPaperOpen(
        context: Context,
        ePaperId: String,
        currentPage: Int,
        pageCount: Int,
        timeStamp: Long,
        trackingDate: String,
        trackingString: String?
    ) {
        val pageName = "${EventValue.PageNameEpaper.value}.WW_$ePaperId | ${EventValue.PageTypeContent.value}"

        val optionalProperties = buildSubcategoryMap(trackingString)
        enqueueEventWithDefaults(
            properties = mapOf(
                EventKey.ContentDatePub.value to timeStamp,
                EventKey.EpaperPage.value to "${currentPage + 1}_$pageCount",
                EventKey.EpaperName.value to "WW_$trackingDate",
            ) + optionalProperties,
            persistentProperties = mapOf(
                EventKey.ContentId.value to ePaperId,
                EventKey.PageName.value to pageName,
                EventKey.PageType.value to EventValue.PageTypeContent.value,
                EventKey.PageTypeDetail.value to EventValue.PageNameEpaper.value
            )
        )
    }

    /**
     * Page display for an article, with content properties derived from the article and the
     * paywall state.
     */
    override fun trackArticleOpen(
        article: ArticleType,
        isPayWall: Boolean,
        utmParameters: HashMap<String, String>?
    ) {
        // Only premium == true counts as premium; false and null both give "free".
        val accessLevel = if (article.premium == true) {
            "premium"
        } else {
            "free"
        }
        val headline = article.title
        val contentId = article.cmsId
        val paywallState = if (isPayWall) EventValue.ContentViewPreview.value else EventValue.ContentViewFull.value
        // The page name uses "not set" for a missing ressort, while the category below uses
        // "no_category" for the same case.
        val ressortName = article.ressort?.lowercase() ?: "not set"
        val subcategory = article.detail?.metaInfo?.article?.sections?.lastOrNull()?.lowercase() ?: "no_subcategory"
        // For example, ressort "Tech", last section "AI", title "T" and cmsId "42" give "tech.ai.T
        // | 42 | " followed by the content page type.
        val pageName = "$ressortName.$subcategory.${article.title} | ${article.cmsId} | ${EventValue.PageTypeContent.value}"
        val category = article.ressort?.lowercase() ?: "no_category"
        enqueueEventWithDefaults(
            properties = mapOf(
                EventKey.ContentHeadlineAndContentId.value to "${article.title} | ${article.cmsId}",
                EventKey.ContentSubcategory.value to subcategory,
                EventKey.ContentClassification.value to accessLevel,
                EventKey.ContentDatePub.value to article.timestamp,
                EventKey.ContentAccess.value to "allowed"
            ) + (utmParameters ?: hashMapOf()),
            persistentProperties = mapOf(
                EventKey.ContentHeadline.value to headline,
                EventKey.ContentId.value to contentId,
                EventKey.ContentView.value to paywallState,
                EventKey.PageName.value to pageName,
                EventKey.ContentCategory.value to category,
                EventKey.PageType.value to EventValue.PageTypeContent.value,
                EventKey.PageTypeDetail.value to newsItemParser.toDocumentType(article.docType)
                    .name.lowercase()
            )
        )
    }

    /**
     * Page display with no event properties of its own, so ContentAccess comes only from the
     * login-based default.
     */
    override fun trackWidgetView(context: Context) {
        val pageName = "${EventValue.PageNamePodcastDownload.value} | ${EventValue.PageTypeCategory.value}"

        enqueueEventWithDefaults(
            properties = mapOf(),
            persistentProperties = mapOf(
                EventKey.PageName.value to pageName,
                EventKey.PageType.value to EventValue.PageTypeCategory.value,
                EventKey.PageTypeDetail.value to EventValue.PageTypePodcastOverview.value
            )
        )

    }

    /**
     * Share-classified action click in the toolbar with the giveaway label group; trackLinkClick
     * differs only in its label group and trackPromoClick only in its placement.
     */
    override fun trackButtonClick(buttonLabel: String) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationShare.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupGiveaway.value)
                put(EventKey.EventLabelDetail.value, buttonLabel)
                put(EventKey.EventPlacement.value, EventValue.EventPlacementToolbar.value)
            },
        )
    }

    override fun trackLinkClick(buttonLabel: String) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationShare.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupShare.value)
                put(EventKey.EventLabelDetail.value, buttonLabel)
                put(EventKey.EventPlacement.value, EventValue.EventPlacementToolbar.value)
            },
        )
    }

    override fun trackPromoClick(buttonLabel: String) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationShare.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupGiveaway.value)
                put(EventKey.EventLabelDetail.value, buttonLabel)
                put(EventKey.EventPlacement.value, EventValue.EventPlacementArticle.value)
            },
        )
    }

    /**
     * Follow-classified action click labelled with the social platform; it carries no label group
     * or placement.
     */
    override fun trackSocialShare(type: SocialMediaType) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = mapOf(
                EventKey.EventClassification.value to EventValue.EventClassificationFollow.value,
                EventKey.EventLabelDetail.value to type.platform
            )
        )
    }

    /**
     * Sends a scroll-depth event with the fixed label detail for full depth.
     */
    override fun trackSessionEnd() {
        enqueueEvent(
            eventName = EventValue.EventNameScrollDepth.value,
            eventProperties = mapOf(EventKey.EventLabelDetail.value to EventValue.EventLabelDetail100.value)
        )
    }

    /**
     * A non-null teaserStagePlacement makes this a teaser click and also adds it as the placement;
     * null gives an action click with no placement key.
     */
    override fun trackArticleTeaser(
        isActive: Boolean,
        articleId: String,
        teaserStagePlacement: String?,
    ) {
        enqueueEvent(
            eventName = teaserStagePlacement?.let {
                EventValue.EventNameClickTeaser.value
            } ?: EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationBookmark.value)
                // isActive picks the add group and false picks the delete group, so one call
                // records either direction of a bookmark change.
                put(EventKey.EventLabelGroup.value, if (isActive) {
                    EventValue.EventLabelGroupAdd.value
                } else {
                    EventValue.EventLabelGroupDelete.value
                })
                put(EventKey.EventLabelDetail.value, articleId)
                teaserStagePlacement?.let {
                    put(EventKey.EventPlacement.value, it)
                }
            }
        )
    }

    /**
     * Paywall login click that always carries the composer fallback as MvTest.
     */
    override fun trackTeaserClick(
        context: Context,
        label: String
    ) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationPaywall.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupLogin.value)
                put(EventKey.EventLabelDetail.value, label)
                put(EventKey.MvTest.value, EventValue.ComposerFallback.value)
            }
        )
    }

    /**
     * Sends the unknown offer id error layer through trackErrorEvent; no page properties are sent.
     */
    override fun trackSettingsScreen(context: Context) {
        trackErrorEvent(
            errorType = EventValue.EventLabelGroupOfferID.value,
            errorName = EventValue.EventLabelDetailUnknownOfferId.value
        )
    }

    /**
     * Sends the unknown event name error layer through trackErrorEvent.
     */
    override fun trackPaywallScreen(context: Context) {
        trackErrorEvent(
            errorType = EventValue.EventLabelGroupEventName.value,
            errorName = EventValue.EventLabelDetailUnknownEventName.value
        )
    }

    /**
     * Paywall shown-layer event. With a composer it carries the composer MvTest and the paywall
     * placement; without one it carries only the fallback MvTest and no placement.
     */
    override fun trackComposerState(isComposer: Boolean) {
        enqueueEvent(
            eventName = EventValue.EventNameShownLayer.value,
            eventProperties = mapOf(
                EventKey.EventClassification.value to EventValue.EventClassificationPaywall.value,
            ) + buildMap {
                if (isComposer) {
                    put(EventKey.MvTest.value,  EventValue.Composer.value)
                    put(EventKey.EventPlacement.value, EventValue.AppPaywallV2.value)
                } else {
                    put(EventKey.MvTest.value, EventValue.ComposerFallback.value)
                }
            },
        )
    }

    /**
     * Sends a loaded web paywall event with fixed classification, placement and MvTest; nothing is
     * reset in this class's state.
     */
    override fun resetTracking() {
        enqueueEvent(
            eventName = EventKey.EventWebPaywallLoaded.value,
            eventProperties = mapOf(
                EventKey.EventClassification.value to EventValue.EventClassificationPaywall.value,
                EventKey.EventPlacement.value to EventValue.EventPlacementWebPaywall.value,
                EventKey.MvTest.value to EventValue.Composer.value
            )
        )
    }

    /**
     * Paywall login click whose label and paywall fields come from tracking; the offer id is left
     * out.
     */
    override fun trackView(context: Context, tracking: TrackingInfo.TrackingData) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationPaywall.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupLogin.value)
                put(EventKey.EventLabelDetail.value, tracking.label)
                addTrackingFields(this, tracking, includeOfferId = false)
            }
        )
    }

    /**
     * An empty mvTest sends the fallback and no placement. A non-empty one is sent as it is,
     * together with the web paywall placement.
     */
    override fun trackAbTest(
        context: Context,
        label: String,
        mvTest: String
    ) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationPaywall.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupContinue.value)
                put(EventKey.EventLabelDetail.value, label)
                if (mvTest.isEmpty()) {
                    put(EventKey.MvTest.value, EventValue.ComposerFallback.value)
                } else {
                    put(EventKey.MvTest.value, mvTest)
                    put(EventKey.EventPlacement.value, EventValue.EventPlacementWebPaywall.value)
                }
            }
        )
    }

    /**
     * Same as trackView but with the continue label group and with the offer id included when
     * present.
     */
    override fun trackEvent(
        context: Context,
        tracking: TrackingInfo.TrackingData
    ) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationPaywall.value)
                put(EventKey.EventLabelGroup.value, EventValue.EventLabelGroupContinue.value)
                put(EventKey.EventLabelDetail.value, tracking.label)
                addTrackingFields(this, tracking, includeOfferId = true)
            }
        )
    }

    /**
     * Offer-selection click labelled with the chosen label.
     */
    override fun trackLabelView(context: Context, label: String) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = buildMap {
                put(EventKey.EventClassification.value, EventValue.EventClassificationOfferSelection.value)
                put(EventKey.EventLabelDetail.value, label)
            }
        )
    }

    /**
     * Nothing is sent here; the purchase and its details wait for the next processed page display.
     * A second call before then replaces the earlier purchase and all six details.
     */
    override fun trackPurchase(purchase: Purchase, mvTest: String?, campaignId: String?, offerId: String?, source: String?, salesorganisationId: String?, buttonLabel: String?) {
        pendingPurchase = purchase
        this.mvTest = mvTest
        this.offerId = offerId
        this.campaignId = campaignId
        this@PianoAnalyticsTracker.sourceName = source
        this@PianoAnalyticsTracker.salesOrganisationId = salesorganisationId
        this@PianoAnalyticsTracker.buttonLabel = buttonLabel
    }

    /**
     * Every start renews the session and creates a fresh stream, so the later seek, pause, stop
     * and progress calls report against this one.
     */
    override fun trackAudioStart(
        position: Int,
        audio: Audio?,
        playerPosition: PlayerPosition
    ) {
        // The session id must be renewed before getOrCreateStream, which passes it to
        // createStream.
        renewSessionId()
        val stream = getOrCreateStream(
            contentId = audio?.cmsId,
            newStream = true
        )
        if (stream != null) {
            val audioProperties = buildAudioProperties(audio, playerPosition)

            stream.trackStart(position, *audioProperties)
        }
    }

    /**
     * Reuses the cached stream and sends the new position as an update; it does nothing when the
     * audio has no cmsId.
     */
    override fun trackAudioSeek(position: Int, audio: Audio?, playerPosition: PlayerPosition) {
        val stream = getOrCreateStream(
            contentId = audio?.cmsId,
            newStream = false
        )
        if (stream != null) {
            val audioProperties = buildAudioProperties(audio, playerPosition)

            stream.trackUpdate(position, *audioProperties)
        }
    }

    /**
     * Reuses the cached stream and reports the pause through trackEvent with the current position.
     */
    override fun trackAudioPause(position: Int, audio: Audio?, playerPosition: PlayerPosition) {
        val stream = getOrCreateStream(
            contentId = audio?.cmsId,
            newStream = false
        )

        if (stream == null) return

        val audioProperties = buildAudioProperties(audio, playerPosition)

        stream.trackEvent(position, *audioProperties)
    }

    /**
     * Reuses the cached stream and reports a stop; the stream stays cached until the next start
     * replaces it.
     */
    override fun trackAudioStop(
        position: Int,
        audio: Audio?,
        playerPosition: PlayerPosition
    ) {
        val stream = getOrCreateStream(
            contentId = audio?.cmsId,
            newStream = false
        )
        if (stream != null) {
            val audioProperties = buildAudioProperties(audio, playerPosition)

            stream.trackStop(position, *audioProperties)
        }

    }

    /**
     * Reuses the cached stream to report playback progress at the given position.
     */
    override fun trackAudioProgress(
        position: Int,
        audio: Audio?,
        playerPosition: PlayerPosition
    ) {
        val stream = getOrCreateStream(
            contentId = audio?.cmsId,
            newStream = false
        )

        if (stream != null) {
            val audioProperties = buildAudioProperties(audio, playerPosition)

            stream.trackProgress(position, *audioProperties)
        }

    }

    /**
     * Replaces the SDK's stored properties with the request's persistent set. The store is cleared
     * first, so keys from the previous page aren't carried over.
     */
    private fun sendToPiano(request: TrackingRequest) {
        val piano = getPianoSdk()
        with(request) {
            piano.propertiesManager().clear()
            // Only the cached copy depends on this flag; the SDK receives the new set either way.
            if (replaceCachedPersistentProperties) {
                this@PianoAnalyticsTracker.persistentProperties = persistentProperties.toMap()
            }
            val userSet = PropertySetUpdate(
                persistentProperties.map {
                    it.toTrackingProperty()
                }.toSet(),
                true
            )
            piano.propertiesManager().add(userSet)
        }
    }

    /**
     * Page display for a special page type with ContentAccess forced to "allowed".
     */
    override fun trackNotificationScreen(context: Context) {
        val pageName = "${EventValue.PageNameNewsticker.value} | ${EventValue.PageTypeSpecial.value}"
        enqueueEventWithDefaults(
            properties = mapOf(EventKey.ContentAccess.value to "allowed"),
            persistentProperties = mapOf(
                EventKey.PageName.value to pageName,
                EventKey.PageType.value to EventValue.PageTypeSpecial.value
            )
        )

    }

    /**
     * Re-applies only PageType, PageName and PianoPageName from the last cached persistent
     * properties.
     */
    override fun trackAppStart() {
        // Only PageType and PageName are deleted before the add; other stored properties stay.
        val manager = getPianoSdk().propertiesManager()
        manager.delete(EventKey.PageType.value.toKey())
        manager.delete(EventKey.PageName.value.toKey())

        // An empty cache, as before any page request, adds an empty set.
        val properties = persistentProperties
            .filterKeys { key ->
                key == EventKey.PageType.value || key == EventKey.PageName.value || key == EventKey.PianoPageName.value
            }
            .map {
                it.toTrackingProperty()
            }
            .toSet()

        manager.add(PropertySetUpdate(properties, true))
    }

    /**
     * IsePage is sent as the Int 1 when results exist and 0 otherwise.
     */
    override fun trackSearch(context: Context, keyword: String, resultsAvailable: Boolean) {
        enqueueEvent(
            eventName = EventValue.EventNameInternalSearchResultDisplay.value,
            eventProperties = mapOf(
                EventKey.IseKeyword.value to keyword,
                EventKey.IsePage.value to if (resultsAvailable) 1 else 0
            )
        )
    }

    /**
     * Page display with service page properties; UTM entries come after the subcategory and can
     * replace it on the same key.
     */
    override fun trackWebView(
        context: Context,
        utmParameters: HashMap<String, String>?
    ) {
        enqueueEventWithDefaults(
            properties = (mapOf(EventKey.ContentSubcategory.value to EventValue.PageNamePersonalSettings.value) + (utmParameters ?: hashMapOf())),
            persistentProperties = mapOf(
                EventKey.PageName.value to EventValue.PageNamePushSettings.value,
                EventKey.ContentCategory.value to EventValue.PageNameSettings.value,
                EventKey.PageType.value to EventValue.PageTypeService.value
            )
        )
    }

    /**
     * Page display whose page name and type detail describe the latest podcasts category.
     */
    override fun trackPushOpen(
        context: Context,
        utmParameters: HashMap<String, String>?
    ) {
        enqueueEventWithDefaults(
            properties = (mapOf(EventKey.ContentAccess.value to "allowed") + (utmParameters ?: hashMapOf())),
            persistentProperties = mapOf(
                EventKey.PageName.value to "${EventValue.PageNamePodcastLatest.value} | ${EventValue.PageTypeCategory.value}",
                EventKey.PageType.value to EventValue.PageTypeCategory.value,
                EventKey.PageTypeDetail.value to EventValue.EventClassificationPodcast.value
            )
        )
    }

    /**
     * Page display whose page name describes the podcast series category, with the overview page
     * type detail.
     */
    override fun trackNewsletter(
        context: Context,
        utmParameters: HashMap<String, String>?
    ) {
        enqueueEventWithDefaults(
            properties = (mapOf(EventKey.ContentAccess.value to "allowed") + (utmParameters ?: hashMapOf())),
            persistentProperties = mapOf(
                EventKey.PageName.value to "${EventValue.PageNamePodcastSeries.value} | ${EventValue.PageTypeCategory.value}",
                EventKey.PageType.value to EventValue.PageTypeCategory.value,
                EventKey.PageTypeDetail.value to EventValue.PageTypePodcastOverview.value
            )
        )
    }

    /**
     * Action click for an external link; the full url is the label detail.
     */
    override fun trackExternalLink(
        context: Context,
        url: String
    ) {
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = mapOf(
                EventKey.EventClassification.value to EventValue.EventLabelGroupAd.value,
                EventKey.EventLabelGroup.value to EventValue.EventLabelGroupExternal.value,
                EventKey.EventLabelDetail.value to url
            )
        )
    }

    /**
     * Page display for the e-paper calendar category.
     */
    override fun trackEditionScreen(context: Context) {
        enqueueEventWithDefaults(
            properties = mapOf(EventKey.ContentAccess.value to "allowed"),
            persistentProperties = mapOf(
                EventKey.PageName.value to "${EventValue.PageNameEpaper.value}.${EventValue.PageNameEpaperCalendar.value} | ${EventValue.PageTypeCategory.value}",
                EventKey.PageType.value to EventValue.PageTypeCategory.value,
                EventKey.PageTypeDetail.value to EventValue.PageNameEpaper.value
            )
        )
    }

    /**
     * Page display for the e-paper "all" category, with UTM entries added to the event properties.
     */
    override fun trackRegistration(context: Context, utmParameters: HashMap<String, String>?) {
        enqueueEventWithDefaults(
            properties = (mapOf(EventKey.ContentAccess.value to "allowed") + (utmParameters ?: hashMapOf())),
            persistentProperties = mapOf(
                EventKey.PageName.value to "${EventValue.PageNameEpaper.value}.${EventValue.PageNameEpaperAll.value} | ${EventValue.PageTypeCategory.value}",
                EventKey.PageType.value to EventValue.PageTypeCategory.value,
                EventKey.PageTypeDetail.value to EventValue.PageNameEpaper.value
            )
        )
    }

    /**
     * Page display for the e-paper "my" category, with no event properties of its own.
     */
    override fun trackLogin(context: Context) {
        enqueueEventWithDefaults(
            properties = mapOf(),
            persistentProperties = mapOf(
                EventKey.PageName.value to "${EventValue.PageNameEpaper.value}.${EventValue.PageNameEpaperMy.value} | ${EventValue.PageTypeCategory.value}",
                EventKey.PageType.value to EventValue.PageTypeCategory.value,
                EventKey.PageTypeDetail.value to EventValue.PageNameEpaper.value
            )
        )
    }

    /**
     * An empty cmsId falls back to the url, so the label detail is never empty unless both are.
     */
    override fun trackVideoPlay(cmsId: String, url: String) {
        val id = cmsId.takeIf { it.isNotEmpty() } ?: url
        enqueueEvent(
            eventName = EventValue.EventNameClickAction.value,
            eventProperties = mapOf(
                EventKey.EventClassification.value to EventValue.EventLabelGroupDownload.value,
                EventKey.EventLabelGroup.value to EventValue.EventLabelDossier.value,
                EventKey.EventLabelDetail.value to id
            )
        )
    }

    /**
     * Teaser click classified as a recommendation, labelled with the article id.
     */
    override fun trackArticleRead(
        articleId: String
    ) {
        enqueueEvent(
            eventName = EventValue.EventNameClickTeaser.value,
            eventProperties = mapOf(
                EventKey.EventClassification.value to EventValue.EventLabelDetailReco.value,
                EventKey.EventLabelDetail.value to articleId
            )
        )
    }

    /**
     * The category name is lowercased for both the page name and ContentCategory; for example,
     * "News" gives "news | " followed by the category page type.
     */
    override fun trackCategoryView(
        context: Context,
        categoryName: String,
        utmParameters: HashMap<String, String>?
    ) {
        enqueueEventWithDefaults(
            properties = (mapOf(EventKey.ContentAccess.value to "allowed") + (utmParameters ?: hashMapOf())),
            persistentProperties = mapOf(
                EventKey.PageName.value to "${categoryName.lowercase()} | ${EventValue.PageTypeCategory.value}",
                EventKey.ContentCategory.value to categoryName.lowercase(),
                EventKey.PageType.value to EventValue.PageTypeCategory.value
            )
        )
    }

    /**
     * The only caller that passes false: the SDK gets the special page set, but trackAppStart
     * keeps re-applying the previously cached page keys.
     */
    override fun trackMenuClick(context: Context, utmParameters: HashMap<String, String>?) {
        enqueueEventWithDefaults(
            properties = (utmParameters ?: hashMapOf()),
            persistentProperties = mapOf(
                EventKey.PageName.value to "${EventValue.PageNameSettings.value} | ${EventValue.PageTypeSpecial.value}",
                EventKey.PageType.value to EventValue.PageTypeSpecial.value
            ),
            replaceCachedPersistentProperties = false
        )
    }
}
