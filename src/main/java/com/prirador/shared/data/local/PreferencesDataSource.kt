package com.prirador.shared.data.local

import com.prirador.shared.domain.model.AccessLevel
import com.prirador.shared.domain.model.TextSize
import java.util.UUID

/**
 * App settings and session values, stored through [PreferencesStorage] in the "sharedPreferences"
 * file. The access level and last-validate values are only written from gateway response headers.
 */
class PreferencesDataSource(private val storage: PreferencesStorage) {

    /**
     * Each value is the key in the stored file, so changing one orphans the data already saved
     * under the old key.
     */
    private companion object {
        const val KEY_ACCESS_LEVEL = "accessLevel"
        const val KEY_LAST_VALIDATE = "lastValidate"
        const val KEY_ACCOUNT_ID = "accountId"
        const val KEY_APP_ID = "appId"
        const val KEY_USER_NAME = "userName"
        const val KEY_SALESFORCE_ID = "salesforceId"
        const val KEY_PIANO_ID = "pianoId"
        const val KEY_SOURCE_POINT_AUTH_ID = "sourcePointAuthId"
        const val KEY_SOURCE_POINT_PROPERTIES = "sourcePointProperties"
        const val KEY_CONSENT_ADS_ACCEPTED = "consentAdsAccepted"
        const val KEY_PUR_WEB_PURCHASE = "purWebPurchase"
        const val KEY_AUTH_STATE = "authState"
        const val KEY_DATA_STAGE = "dataStage"
        const val KEY_STAGE_URL = "stageUrl"
        const val KEY_SIGN_IN_URL = "signInUrl"
        const val KEY_OWNFIG_URL = "ownfigUrl"
        const val KEY_GATEWAY_OVERRIDE_ENABLED = "isGatewayOverrideEnabled"
        const val KEY_GATEWAY_BASIC_AUTH = "gatewayBasicAuth"
        const val KEY_WEB_BASIC_AUTH = "webBasicAuth"
        /**
         * Only the key name lives here; the value itself is read and written through
         * tokenExchangeRequestSecret.
         */
        const val KEY_TOKEN_EXCHANGE_REQUEST_SECRET = "tokenExchangeRequestSecret"
        const val KEY_DEV_MENU_PIN = "devMenuPin"
        const val KEY_METERING_LIMIT = "meteringLimit"
        const val KEY_ARTICLE_GIVEAWAY_LIMIT = "articleGiveawayLimit"
        /**
         * Stored as a string set, unlike the single-value keys around it.
         */
        const val KEY_GIVEAWAY_ARTICLE_CMS_IDS = "giveawayArticleCmsIds"
        const val KEY_SHOW_SWIPE_AD = "showSwipeAd"
        const val KEY_MAINTENANCE = "maintenance"
        const val KEY_IN_APP_REVIEW_DAY_LIMIT = "inAppReviewDayLimit"
        const val KEY_IN_APP_REVIEW_ARTICLE_LIMIT = "inAppReviewArticleLimit"
        const val KEY_LAST_REVIEW_DATE = "lastReviewDate"
        const val KEY_READ_ARTICLE_COUNT = "readArticleCount"
        const val KEY_BANNER_AD_LEVEL = "bannerAdLevel"
        const val KEY_FRAUD_DETECTION_ENABLED = "fraudDetectionEnabled"
        const val KEY_CAPPING_MAX_USER_READING_SESSIONS = "cappingMaxUserReadingSessions"
        const val KEY_COMPOSER_FEATURE_TOGGLE = "composerFeatureToggle"
        /**
         * textSize and epaperTextSize are separate keys, so the article size and the e-paper size
         * change independently.
         */
        const val KEY_TEXT_SIZE = "textSize"
        const val KEY_EPAPER_TEXT_SIZE = "epaperTextSize"
        const val KEY_EPAPER_STARTUP = "ePaperStartup"
        const val KEY_EPAPER_PAGE_CACHE = "epaperPageCache"
        const val KEY_OFFLINE_MODE_ENABLED = "offlineModeIsEnabled"
        const val KEY_NOTIFICATIONS_MENU_BUTTON_ENABLED = "notificationsMenuButtonIsEnabled"
        const val KEY_AUTO_PLAY_ENABLED = "autoPlayIsEnabled"
        const val KEY_PIANO_ANALYTICS_ENABLED = "pianoAnalyticsEnabled"
        const val KEY_DARK_MODE = "darkMode"
        /**
         * bookmarks and searchItems have no property, only the get, set and clear functions at the
         * end of the class.
         */
        const val KEY_BOOKMARKS = "bookmarks"
        const val KEY_SEARCH_ITEMS = "searchItems"

        /**
         * Returned by dataStage whenever no stage was saved.
         */
        const val DEFAULT_DATA_STAGE = "live"
    }

    // ── Account and entitlement ───────────────────────────────────────────────

    var accessLevel: Int
        get() = storage.getInt(KEY_ACCESS_LEVEL, AccessLevel.NONE.value)
        set(value) = storage.saveInt(KEY_ACCESS_LEVEL, value)

    /**
     * Like the other nullable String properties below, it reads null until a value is first saved.
     */
    var lastValidate: String?
        get() = storage.getString(KEY_LAST_VALIDATE, null)
        set(value) = storage.saveString(KEY_LAST_VALIDATE, value)

    /**
     * Java reaches it through the generated getAccountId or through readAccountId below.
     */
    var accountId: String?
        get() = storage.getString(KEY_ACCOUNT_ID, null)
        set(value) = storage.saveString(KEY_ACCOUNT_ID, value)

    @JvmName("readAccountId")
    fun getAccountId(): String? = accountId

    /**
     * Created once per installation and kept until the app data is cleared.
     */
    val appId: String
        get() = storage.getString(KEY_APP_ID, null)
            ?: UUID.randomUUID().toString().also { storage.commitStringSync(KEY_APP_ID, it) }

    /**
     * userName and the id properties that follow are plain nullable strings with no default and no
     * validation.
     */
    var userName: String?
        get() = storage.getString(KEY_USER_NAME, null)
        set(value) = storage.saveString(KEY_USER_NAME, value)

    /**
     * Read and written only through this property; there is no twin function.
     */
    var salesforceId: String?
        get() = storage.getString(KEY_SALESFORCE_ID, null)
        set(value) = storage.saveString(KEY_SALESFORCE_ID, value)

    var pianoId: String?
        get() = storage.getString(KEY_PIANO_ID, null)
        set(value) = storage.saveString(KEY_PIANO_ID, value)

    var sourcePointAuthId: String?
        get() = storage.getString(KEY_SOURCE_POINT_AUTH_ID, null)
        set(value) = storage.saveString(KEY_SOURCE_POINT_AUTH_ID, value)

    /**
     * Reads false when never written.
     */
    var purWebPurchase: Boolean
        get() = storage.getBoolean(KEY_PUR_WEB_PURCHASE, false)
        set(value) = storage.saveBoolean(KEY_PUR_WEB_PURCHASE, value)

    /**
     * Reads the same stored flag as purWebPurchase; there is no separate key.
     */
    fun getIsPurAboUser(): Boolean = purWebPurchase

    /**
     * False until consent is recorded, so an absent key reads as not accepted.
     */
    fun getConsentAdsAccepted(): Boolean = storage.getBoolean(KEY_CONSENT_ADS_ACCEPTED, false)

    fun setConsentAdsAccepted(accepted: Boolean) = storage.saveBoolean(KEY_CONSENT_ADS_ACCEPTED, accepted)

    /**
     * Null until setSourcePointPropertiesJson has run once.
     */
    fun getSourcePointPropertiesJson(): String? = storage.getString(KEY_SOURCE_POINT_PROPERTIES, null)

    /**
     * [commit] writes to disk before returning instead of the asynchronous apply.
     */
    fun setSourcePointPropertiesJson(json: String, commit: Boolean) {
        // The commit branch uses the same synchronous write as appId; otherwise the value goes
        // through saveString like the other setters.
        if (commit) storage.commitStringSync(KEY_SOURCE_POINT_PROPERTIES, json)
        else storage.saveString(KEY_SOURCE_POINT_PROPERTIES, json)
    }

    /**
     * Null when no state was saved, or after clearAuthState.
     */
    fun getAuthState(): String? = storage.getString(KEY_AUTH_STATE, null)

    /**
     * Takes a nullable value and passes it to saveString unchanged.
     */
    fun setAuthState(authState: String?) = storage.saveString(KEY_AUTH_STATE, authState)

    /**
     * Removes the key outright, so the next getAuthState returns the null default.
     */
    fun clearAuthState() = storage.remove(KEY_AUTH_STATE)

    // ── Gateway and ownfig ────────────────────────────────────────────────────

    var dataStage: String
        get() = storage.getString(KEY_DATA_STAGE, null) ?: DEFAULT_DATA_STAGE
        set(value) = storage.saveString(KEY_DATA_STAGE, value)

    /**
     * Same clash as readAccountId: on the JVM, the property getter already owns getDataStage.
     */
    @JvmName("readDataStage")
    fun getDataStage(): String = dataStage

    /**
     * Null means no stored gateway URL; callers then use the production gateway.
     */
    var stageUrl: String?
        get() = storage.getString(KEY_STAGE_URL, null)
        set(value) = storage.saveString(KEY_STAGE_URL, value)

    /**
     * Java name readStageUrl; getStageUrl() and the property return the same stored value.
     */
    @JvmName("readStageUrl")
    fun getStageUrl(): String? = stageUrl

    /**
     * Sign-in host of the stages other than production; null means the staging sign-in host.
     */
    var signInUrl: String?
        get() = storage.getString(KEY_SIGN_IN_URL, null)
        set(value) = storage.saveString(KEY_SIGN_IN_URL, value)

    /**
     * Remote-config host of a custom stage; null means the production or staging one.
     */
    var ownfigUrl: String?
        get() = storage.getString(KEY_OWNFIG_URL, null)
        set(value) = storage.saveString(KEY_OWNFIG_URL, value)

    /**
     * Only a setter exists for this key here; this class has no getter for it.
     */
    fun setIsGatewayOverrideEnabled(enabled: Boolean) = storage.saveBoolean(KEY_GATEWAY_OVERRIDE_ENABLED, enabled)

    /**
     * An absent key reads as an empty string through orEmpty, so this property never returns null.
     */
    var gatewayBasicAuth: String
        get() = storage.getString(KEY_GATEWAY_BASIC_AUTH, null).orEmpty()
        set(value) = storage.saveString(KEY_GATEWAY_BASIC_AUTH, value)

    /**
     * Same empty-string default as gatewayBasicAuth.
     */
    var webBasicAuth: String
        get() = storage.getString(KEY_WEB_BASIC_AUTH, null).orEmpty()
        set(value) = storage.saveString(KEY_WEB_BASIC_AUTH, value)

    /**
     * Seen from Java as readWebBasicAuth, beside the property's own getWebBasicAuth.
     */
    @JvmName("readWebBasicAuth")
    fun getWebBasicAuth(): String = webBasicAuth

    /**
     * Nullable with no default; readTokenExchangeRequestSecret below is its JVM-renamed twin.
     */
    var tokenExchangeRequestSecret: String?
        get() = storage.getString(KEY_TOKEN_EXCHANGE_REQUEST_SECRET, null)
        set(value) = storage.saveString(KEY_TOKEN_EXCHANGE_REQUEST_SECRET, value)

    /**
     * Renamed because the property getter already takes getTokenExchangeRequestSecret on the JVM.
     */
    @JvmName("readTokenExchangeRequestSecret")
    fun getTokenExchangeRequestSecret(): String? = tokenExchangeRequestSecret

    /**
     * Null until the ownfig secrets were loaded, so no entered pin matches before that.
     */
    var devMenuPin: String?
        get() = storage.getString(KEY_DEV_MENU_PIN, null)
        set(value) = storage.saveString(KEY_DEV_MENU_PIN, value)

    /**
     * Like the other Int settings below, an absent key reads as 0, the same as a stored 0.
     */
    var meteringLimit: Int
        get() = storage.getInt(KEY_METERING_LIMIT, 0)
        set(value) = storage.saveInt(KEY_METERING_LIMIT, value)

    /**
     * Defaults to 0 when never written.
     */
    var articleGiveawayLimit: Int
        get() = storage.getInt(KEY_ARTICLE_GIVEAWAY_LIMIT, 0)
        set(value) = storage.saveInt(KEY_ARTICLE_GIVEAWAY_LIMIT, value)

    /**
     * An absent key yields an empty set instead of null, and being a Set, duplicate ids collapse
     * into one entry.
     */
    var giveawayArticleCmsIds: Set<String>
        get() = storage.getStringSet(KEY_GIVEAWAY_ARTICLE_CMS_IDS, null) ?: emptySet()
        set(value) = storage.saveStringSet(KEY_GIVEAWAY_ARTICLE_CMS_IDS, value)

    /**
     * Defaults to false when never written.
     */
    var showSwipeAd: Boolean
        get() = storage.getBoolean(KEY_SHOW_SWIPE_AD, false)
        set(value) = storage.saveBoolean(KEY_SHOW_SWIPE_AD, value)

    /**
     * JSON object with maintenanceEnabled, maintenanceTitle, maintenanceBody and maintenanceUrl.
     */
    var maintenance: String?
        get() = storage.getString(KEY_MAINTENANCE, null)
        set(value) = storage.saveString(KEY_MAINTENANCE, value)

    /**
     * An absent limit reads as 0.
     */
    var inAppReviewDayLimit: Int
        get() = storage.getInt(KEY_IN_APP_REVIEW_DAY_LIMIT, 0)
        set(value) = storage.saveInt(KEY_IN_APP_REVIEW_DAY_LIMIT, value)

    /**
     * Defaults to 0, like inAppReviewDayLimit.
     */
    var inAppReviewArticleLimit: Int
        get() = storage.getInt(KEY_IN_APP_REVIEW_ARTICLE_LIMIT, 0)
        set(value) = storage.saveInt(KEY_IN_APP_REVIEW_ARTICLE_LIMIT, value)

    /**
     * Whole days since the epoch; 0 means no review was requested yet.
     */
    var lastReviewDate: Long
        get() = storage.getLong(KEY_LAST_REVIEW_DATE, 0L)
        set(value) = storage.saveLong(KEY_LAST_REVIEW_DATE, value)

    /**
     * Counting is left to callers, which read the value, add to it and save it back through this
     * property.
     */
    var readArticleCount: Int
        get() = storage.getInt(KEY_READ_ARTICLE_COUNT, 0)
        set(value) = storage.saveInt(KEY_READ_ARTICLE_COUNT, value)

    /**
     * Defaults to 0 when never written.
     */
    var bannerAdLevel: Int
        get() = storage.getInt(KEY_BANNER_AD_LEVEL, 0)
        set(value) = storage.saveInt(KEY_BANNER_AD_LEVEL, value)

    /**
     * Only a setter exists for this key here, as with setIsGatewayOverrideEnabled.
     */
    fun setFraudDetectionEnabled(enabled: Boolean) = storage.saveBoolean(KEY_FRAUD_DETECTION_ENABLED, enabled)

    /**
     * Defaults to 0 when never written.
     */
    var cappingMaxUserReadingSessions: Int
        get() = storage.getInt(KEY_CAPPING_MAX_USER_READING_SESSIONS, 0)
        set(value) = storage.saveInt(KEY_CAPPING_MAX_USER_READING_SESSIONS, value)

    /**
     * False when the toggle was never saved.
     */
    fun getComposerFeatureToggle(): Boolean = storage.getBoolean(KEY_COMPOSER_FEATURE_TOGGLE, false)

    /**
     * Writes the same key that getComposerFeatureToggle reads.
     */
    fun setComposerFeatureToggle(enabled: Boolean) = storage.saveBoolean(KEY_COMPOSER_FEATURE_TOGGLE, enabled)

    // ── Settings ──────────────────────────────────────────────────────────────

    /**
     * A [TextSize] ordinal.
     */
    var textSize: Int
        get() = storage.getInt(KEY_TEXT_SIZE, TextSize.STANDARD.ordinal)
        set(value) = storage.saveInt(KEY_TEXT_SIZE, value)

    /**
     * Java name readTextSize. The default is the ordinal of TextSize.STANDARD, so reordering
     * TextSize changes which size a stored number means.
     */
    @JvmName("readTextSize")
    fun getTextSize(): Int = textSize

    /**
     * Steps from -2 to 2 around 0, the default size.
     */
    var epaperTextSize: Int
        get() = storage.getInt(KEY_EPAPER_TEXT_SIZE, 0)
        set(value) = storage.saveInt(KEY_EPAPER_TEXT_SIZE, value)

    /**
     * An absent key reads as false.
     */
    var ePaperStartup: Boolean
        get() = storage.getBoolean(KEY_EPAPER_STARTUP, false)
        set(value) = storage.saveBoolean(KEY_EPAPER_STARTUP, value)

    /**
     * Entries of the form "<epaperId>/<page>".
     */
    var epaperPageCache: Set<String>
        get() = storage.getStringSet(KEY_EPAPER_PAGE_CACHE, null) ?: emptySet()
        set(value) = storage.saveStringSet(KEY_EPAPER_PAGE_CACHE, value)

    /**
     * JVM name readEpaperPageCache, beside the property getter getEpaperPageCache.
     */
    @JvmName("readEpaperPageCache")
    fun getEpaperPageCache(): Set<String> = epaperPageCache

    /**
     * Renamed on the JVM because it clashes with the property setter.
     */
    @JvmName("writeEpaperPageCache")
    fun setEpaperPageCache(pageCache: Set<String>) {
        // Assigns the property, so both ways of writing reach saveStringSet with the same key.
        epaperPageCache = pageCache
    }

    /**
     * These Boolean settings all read false when never saved.
     */
    var offlineModeIsEnabled: Boolean
        get() = storage.getBoolean(KEY_OFFLINE_MODE_ENABLED, false)
        set(value) = storage.saveBoolean(KEY_OFFLINE_MODE_ENABLED, value)

    /**
     * Defaults to false when never written.
     */
    var notificationsMenuButtonIsEnabled: Boolean
        get() = storage.getBoolean(KEY_NOTIFICATIONS_MENU_BUTTON_ENABLED, false)
        set(value) = storage.saveBoolean(KEY_NOTIFICATIONS_MENU_BUTTON_ENABLED, value)

    /**
     * Defaults to false when never written.
     */
    var autoPlayIsEnabled: Boolean
        get() = storage.getBoolean(KEY_AUTO_PLAY_ENABLED, false)
        set(value) = storage.saveBoolean(KEY_AUTO_PLAY_ENABLED, value)

    /**
     * Defaults to false when never written.
     */
    var pianoAnalyticsEnabled: Boolean
        get() = storage.getBoolean(KEY_PIANO_ANALYTICS_ENABLED, false)
        set(value) = storage.saveBoolean(KEY_PIANO_ANALYTICS_ENABLED, value)

    /**
     * A DarkModeSetting name; null until the user chose one.
     */
    var darkMode: String?
        get() = storage.getString(KEY_DARK_MODE, null)
        set(value) = storage.saveString(KEY_DARK_MODE, value)

    // ── Bookmarks and search ──────────────────────────────────────────────────

    fun getBookmarks(): Set<String> = storage.getStringSet(KEY_BOOKMARKS, null) ?: emptySet()

    /**
     * Replaces the whole stored set, so adding one bookmark means reading getBookmarks, adding to
     * it and saving the result.
     */
    fun setBookmarks(bookmarks: Set<String>) = storage.saveStringSet(KEY_BOOKMARKS, bookmarks)

    /**
     * Recent searches joined with "/".
     */
    fun getSearchItems(): String? = storage.getString(KEY_SEARCH_ITEMS, null)

    /**
     * Stores the caller's joined string as it is; no splitting or joining happens here.
     */
    fun setSearchItems(searchItems: String) = storage.saveString(KEY_SEARCH_ITEMS, searchItems)

    /**
     * Removes the key, so getSearchItems returns null afterwards.
     */
    fun clearSearchItems() = storage.remove(KEY_SEARCH_ITEMS)
}
