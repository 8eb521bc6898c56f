/*
 * Turns customEvent messages from a WebView's JavaScript into EventResult values.
 * createEventListener exposes a customEvent method that passes the raw JSON string to
 * parseCustomEvent and hands the result to the caller's callback. parseCustomEvent reads eventName
 * and payload, then sends paywall CTA clicks and login clicks to handlers that build TrackingInfo.
 * Malformed JSON and unknown event names are logged as warnings and become EventResult.Ignored.
 */
package unnamed

import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

abstract class ComposerBridge {

    companion object {

        @JvmStatic
        fun createEventListener(callback: (EventResult) -> Unit): EventBridge =
            object : EventBridge {
                // The annotation lets JavaScript call this method when the listener is registered
                // as a WebView JavaScript interface; the callback runs on whichever thread makes
                // that call.
                @JavascriptInterface
                override fun customEvent(eventData: String) {
                    callback(parseCustomEvent(eventData))
                }
            }

        @JvmStatic
        fun parseCustomEvent(eventData: String): EventResult {
            val json = try {
                JSONObject(eventData)
            } catch (e: JSONException) {
                AppLogger.w(e, "Composer customEvent: JSON parse failed for '$eventData'")
                return EventResult.Ignored
            }

            val eventName = json.optString("eventName")
            // A missing or non-object payload becomes an empty object, so the handlers read empty
            // strings instead of failing.
            val payload = json.optJSONObject("payload") ?: JSONObject()

            return when (eventName) {
                "ft:paywall_cta_click" -> handlePaywallCtaClick(payload)
                "ft:paywall_login_click" -> handlePaywallLoginClick(payload)
                else -> {
                    AppLogger.w("Composer customEvent: unknown eventName '$eventName'")
                    EventResult.Ignored
                }
            }
        }

        private fun handlePaywallCtaClick(payload: JSONObject): EventResult {
            val offerIdRaw = payload.optString("offerId")
            // When fromComposerId returns null, for example for an empty offerId, no tracking
            // event is built and InvalidOffer is returned.
            val offerId = ComposerId.fromComposerId(offerIdRaw)
            if (offerId == null) {
                AppLogger.w("Composer customEvent: unknown/empty offerId '$offerIdRaw'")
                return EventResult.InvalidOffer
            }
            return EventResult.Track(
                TrackingInfo.CtaClick(offerId, buildPaywallPayload(payload))
            )
        }

        private fun handlePaywallLoginClick(payload: JSONObject): EventResult {
            return EventResult.Track(
                TrackingInfo.LoginClick(buildPaywallPayload(payload))
            )
        }

        private fun buildPaywallPayload(payload: JSONObject): TrackingInfo.TrackingData {
            // optString returns an empty string for a missing key, so each field holds a string,
            // possibly empty; offerId is kept here in its raw string form.
            val mvTest = Objects.requireNonNull(payload.optString("mvTest"))
            val text = Objects.requireNonNull(payload.optString("text"))
            val offerId = Objects.requireNonNull(payload.optString("offerId"))
            val campaignId = Objects.requireNonNull(payload.optString("campaignId"))
            val salesorganisationId =
                Objects.requireNonNull(payload.optString("salesorganisationId"))
            val source = Objects.requireNonNull(payload.optString("source"))
            return TrackingInfo.TrackingData(mvTest, text, offerId, campaignId, salesorganisationId, source)
        }
    }
}
