/*
 * Wraps the meta endpoints (gateway status, ownfig remote config, Salesforce id and version info)
 * as cold flows that do their network work on the IO dispatcher and turn failures into
 * Resource.Error values carrying a GatewayError. Each flow emits a single Resource per collection:
 * a success, or one of EMPTY_RESPONSE, NETWORK or UNKNOWN. getStage works out the active
 * StagingLevel from the stored stage URL. It is used both to build the ownfig request URL and,
 * once secrets arrive, to choose which basic-auth pair to store. Loading ownfig secrets writes
 * many preference values and can rewrite the stored stage URL, which changes what later getStage
 * calls return.
 */
package com.prirador.shared.data.repository

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.data.mapper.GatewayStatusMapper
import com.prirador.shared.data.mapper.OwnfigSecretsMapper
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.StagingLevel
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.meta.GatewayStatus
import com.prirador.shared.domain.model.meta.OwnfigSecrets
import com.prirador.shared.domain.model.meta.VersionInfo
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.network.NetworkConstants
import com.prirador.shared.network.api.AuthApi
import com.prirador.shared.network.api.MetaApi
import com.prirador.shared.network.toStringMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.IOException
import java.security.MessageDigest

/**
 * Implements [MetaRepository].
 *
 * Ownfig secrets are loaded in three steps:
 *  1. [AuthApi.getOwnfigToken] exchanges the SHA-256 hash of the package name for an
 *     access token.
 *  2. [MetaApi.getOwnfigSecrets] calls the Ownfig API with that token as bearer auth.
 *  3. The resulting secrets are persisted to [PreferencesDataSource].
 *
 * Each [getOwnfigSecrets] call fetches a fresh token from [AuthApi].
 */
class MetaRepositoryImpl(
    private val metaApi: MetaApi,
    private val authApi: AuthApi,
    private val authorizationRepository: AuthorizationRepository,
    private val gatewayStatusMapper: GatewayStatusMapper,
    private val ownfigSecretsMapper: OwnfigSecretsMapper,
    private val preferencesDataSource: PreferencesDataSource,
    private val stagingLevelProduction: StagingLevel,
    private val stagingLevelStaging: StagingLevel,
    private val stagingLevelCustom: StagingLevel,
) : MetaRepository {

    /**
     * The catch operator handles only exceptions from upstream, so an IOException from the request
     * maps to NETWORK and anything else, including a mapper failure, maps to UNKNOWN. Exceptions
     * thrown by the collector are not caught. flowOn runs the request and the mapping on
     * Dispatchers.IO.
     */
    override fun getGatewayStatus(): Flow<Resource<GatewayStatus, GatewayError>> = flow<Resource<GatewayStatus, GatewayError>> {
        // Response time is the wall-clock time around the single status request, including
        // deserialisation. For example, a start of 1000 ms and an end of 1250 ms gives 250, which
        // goes to the mapper paired with the payload.
        val start = System.currentTimeMillis()
        val info = metaApi.getGatewayStatusInfo()
        val responseTime = System.currentTimeMillis() - start
        emit(Resource.Success(gatewayStatusMapper.map(info to responseTime)))
    }.catch { exception ->
        emit(
            Resource.Error(
                when (exception) {
                    is IOException -> GatewayError.NETWORK
                    else -> GatewayError.UNKNOWN
                }
            )
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Always re-fetches the ownfig token via [AuthApi] before calling the Ownfig
     * secrets endpoint.
     */
    override fun getOwnfigSecrets(
        packageName: String,
    ): Flow<Resource<OwnfigSecrets, GatewayError>> = flow<Resource<OwnfigSecrets, GatewayError>> {
        // Step 1 — Exchange package hash for a bearer token.
        val packageHash = hashStringToSHA256(packageName)
        // The token endpoint receives the 64-character lower-case hex hash under the key "secret",
        // never the plain package name.
        val tokenResponse = authApi.getOwnfigToken(mapOf("secret" to packageHash))

        val ownfigToken = tokenResponse.accessToken
        // An empty access token ends the flow with EMPTY_RESPONSE before the secrets request is
        // made, so nothing is persisted and the stored values stay as they were.
        if (ownfigToken.isEmpty()) {
            emit(Resource.Error(GatewayError.EMPTY_RESPONSE))
            return@flow
        }

        // Step 2 — Fetch secrets using the token.
        val ownfigUrl = "${getStage().ownfigUrl}/v2/remote-config"
        // The URL comes from the stage as resolved at collection time, so a stored ownfig host or
        // a custom gateway changes where this request goes. The token travels in the header built
        // by createBearerAuth.
        val ownfigSecrets = metaApi.getOwnfigSecrets(ownfigUrl, NetworkConstants.createBearerAuth(ownfigToken))

        val mapped = ownfigSecretsMapper.map(ownfigSecrets)

        // Step 3 — Persist the secrets to PreferencesDataSource.
        persistOwnfigSecrets(mapped)

        // Success is emitted only after persistence finishes, so a collector reacting to it can
        // read the new preference values. An exception while persisting becomes UNKNOWN, or
        // NETWORK if it is an IOException.
        emit(Resource.Success(mapped))
    }.catch { exception ->
        emit(
            Resource.Error(
                when (exception) {
                    is IOException -> GatewayError.NETWORK
                    else -> GatewayError.UNKNOWN
                }
            )
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Reads salesforceId from the JSON body. A missing body, a missing field or an empty string
     * yields EMPTY_RESPONSE.
     */
    override fun getSalesforceId(): Flow<Resource<String, GatewayError>> = flow<Resource<String, GatewayError>> {
        val response = metaApi.getSalesforceId()
        val body = response.body()
        val salesforceId = body?.get("salesforceId")?.asString
        if (!salesforceId.isNullOrEmpty()) {
            // Response headers go to the authorization repository only on success, so a failed
            // lookup leaves the stored token untouched.
            authorizationRepository.updateToken(response.headers().toStringMap())
            emit(Resource.Success(salesforceId))
        } else {
            emit(Resource.Error(GatewayError.EMPTY_RESPONSE))
        }
    }.catch { exception ->
        emit(
            Resource.Error(
                when (exception) {
                    is IOException -> GatewayError.NETWORK
                    else -> GatewayError.UNKNOWN
                }
            )
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Exact matches are tested in order, staging before production, so if both levels shared one
     * gateway URL the staging level would win. With no stored URL, the production gateway URL is
     * used and the production level is returned.
     */
    override fun getStage(): StagingLevel {
        val currentUrl = preferencesDataSource.stageUrl ?: stagingLevelProduction.gatewayUrl
        return when (currentUrl) {
            stagingLevelStaging.gatewayUrl -> stagingLevelStaging
            stagingLevelProduction.gatewayUrl -> stagingLevelProduction
            else -> {
                // The match is a case-sensitive suffix test, so "…/staging" uses the staging
                // ownfig and mobile-web URLs, while "…/staging/" falls back to production; a
                // stored remote-config host comes first.
                val isStaging = currentUrl.endsWith("staging")
                StagingLevel(
                    stageName = stagingLevelCustom.stageName,
                    gatewayUrl = currentUrl,
                    ownfigUrl = preferencesDataSource.ownfigUrl
                                ?: if (isStaging) stagingLevelStaging.ownfigUrl
                                else stagingLevelProduction.ownfigUrl,
                    mobileWebUrl = if (isStaging) stagingLevelStaging.mobileWebUrl
                                   else stagingLevelProduction.mobileWebUrl,
                )
            }
        }
    }

    override fun getVersionInfo(
        dataStage: String,
    ): Flow<Resource<VersionInfo, GatewayError>> = flow<Resource<VersionInfo, GatewayError>> {
        // dataStage is passed straight to the API, and only the two version codes are kept in the
        // domain model.
        val response = metaApi.getVersionInfo(dataStage)
        emit(Resource.Success(VersionInfo(
            currentVersionCode = response.currentVersionCode,
            minVersionCode = response.minVersionCode,
        )))
    }.catch { exception ->
        emit(
            Resource.Error(
                when (exception) {
                    is IOException -> GatewayError.NETWORK
                    else -> GatewayError.UNKNOWN
                }
            )
        )
    }.flowOn(Dispatchers.IO)

    // ── Private helpers ───────────────────────────────────────────────────────

    /**
     * Persists the decoded ownfig secrets to [PreferencesDataSource].
     *
     * The stage check uses the [StagingLevel.stageName] field
     * rather than [StagingLevel.gatewayUrl].
     */
    private fun persistOwnfigSecrets(secrets: OwnfigSecrets) {
        // The override is applied only when it is enabled and its URL has non-whitespace content.
        // A disabled or blank override leaves the stored stage URL and the override flag
        // unchanged; they are never reset here.
        if (secrets.gatewayOverrideEnabled && secrets.gatewayOverrideUrl.isNotBlank()) {
            preferencesDataSource.setIsGatewayOverrideEnabled(true)
            preferencesDataSource.stageUrl = secrets.gatewayOverrideUrl
        }

        // Select basic-auth credential pairs based on active stage name (not URL).
        val isStaging = getStage().stageName == stagingLevelStaging.stageName
        // getStage runs after the possible stageUrl write above, so an override equal to the
        // staging gateway URL selects the staging credentials in the same call. A custom level
        // carries the custom stage name, so it gets the production pair even when its URL ends in
        // "staging", unless that name equals the staging one.
        if (isStaging) {
            preferencesDataSource.gatewayBasicAuth = secrets.stagingGatewayBasicAuth
            preferencesDataSource.webBasicAuth = secrets.stagingWebBasicAuth
        } else {
            preferencesDataSource.gatewayBasicAuth = secrets.prodGatewayBasicAuth
            preferencesDataSource.webBasicAuth = secrets.prodWebBasicAuth
        }

        // These values are copied on every successful load, overwriting whatever was stored
        // before.
        preferencesDataSource.tokenExchangeRequestSecret = secrets.tokenExchangeRequestSecret
        preferencesDataSource.devMenuPin = secrets.devMenuPin
        preferencesDataSource.meteringLimit = secrets.meteringLimit
        preferencesDataSource.articleGiveawayLimit = secrets.giveawayLimit
        preferencesDataSource.showSwipeAd = secrets.enableSwipeAds
        // The four maintenance fields are stored together as one JSON string rather than as
        // separate preferences.
        preferencesDataSource.maintenance = buildMaintenanceJson(secrets)
        preferencesDataSource.inAppReviewDayLimit = secrets.inAppReviewDayLimit
        preferencesDataSource.inAppReviewArticleLimit = secrets.inAppReviewArticleLimit
        preferencesDataSource.bannerAdLevel = secrets.bannerAdLevel
        // The session-capping tolerance flag drives the fraud-detection setting, while the
        // tolerance value becomes the maximum number of reading sessions.
        preferencesDataSource.setFraudDetectionEnabled(secrets.sessionCappingToleranceEnabled)
        preferencesDataSource.cappingMaxUserReadingSessions = secrets.sessionCappingTolerance
        preferencesDataSource.setComposerFeatureToggle(secrets.featComposerGoogle)
    }

    /** Serialises the maintenance fields from [OwnfigSecrets] to the JSON format read by preferences. */
    private fun buildMaintenanceJson(secrets: OwnfigSecrets): String {
        // Gson's JsonObject keeps insertion order, so the string always starts with
        // maintenanceEnabled as a JSON boolean, followed by title, body and URL added through
        // addProperty.
        return JsonObject().apply {
            add("maintenanceEnabled", JsonPrimitive(secrets.maintenanceEnabled))
            addProperty("maintenanceTitle", secrets.maintenanceTitle)
            addProperty("maintenanceBody", secrets.maintenanceBody)
            addProperty("maintenanceUrl", secrets.maintenanceUrl)
        }.toString()
    }

    /**
     * SHA-256 hash of [data] encoded as UTF-8, returned as a lower-case hex string.
     * Used to derive the token-exchange secret from the app's package name.
     */
    private fun hashStringToSHA256(data: String): String {
        // SHA-256 always yields 32 bytes, whatever the length of the input.
        val bytes = MessageDigest.getInstance("SHA-256").digest(data.toByteArray(Charsets.UTF_8))
        // Each signed byte is formatted as its unsigned two-digit lower-case hex value, so -1
        // becomes "ff" and 10 becomes "0a", giving a 64-character string.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
