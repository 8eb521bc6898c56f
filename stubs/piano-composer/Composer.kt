// Stand-in for the Piano Composer SDK (io.piano.android:composer, not served here), with only the
// members the app calls. getExperience answers every experience request with the paywall
// template: a ShowTemplate event whose page (a data: URL, nothing is fetched) offers the monthly
// and the special offer and a login link, and reports the reader's choice through the template
// JavaScript interface (customEvent) the app registers as "PianoAndroid".
package io.piano.android.composer

import android.util.Base64
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.EventModuleParams
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.model.events.EventType
import io.piano.android.composer.model.events.ShowTemplate

class ComposerException(message: String?, cause: Throwable? = null) : Exception(message, cause)

class Composer private constructor() {
    @Volatile
    var userToken: String? = null
        private set

    fun userToken(userToken: String?): Composer = apply { this.userToken = userToken }

    fun getExperience(
        request: ExperienceRequest,
        eventListener: (Event<EventType>) -> Unit,
        exceptionListener: (ComposerException) -> Unit,
    ) {
        if (request.url.isBlank()) {
            exceptionListener(ComposerException("Experience request without page URL"))
            return
        }
        // Every request gets this same paywall template and nothing is fetched, unlike the Piano
        // Composer SDK, which asks Piano's server for the experience.
        eventListener(
            Event(
                EventModuleParams(moduleId = "paywall", moduleName = "Paywall"),
                ShowTemplate(templateId = "paywall", displayMode = "inline", url = templateUrl(request)),
            )
        )
    }

    private fun templateUrl(request: ExperienceRequest): String {
        fun event(name: String, offerId: String) =
            "PianoAndroid.customEvent(JSON.stringify({eventName:'$name',payload:{offerId:'$offerId'," +
                "mvTest:'',text:this.textContent,campaignId:'paywall',salesorganisationId:''," +
                "source:'${request.contentId}'}}))"
        val html = """
            <html><body>
            <button onclick="${event("ft:paywall_cta_click", "monthly")}">Monatsabo</button>
            <button onclick="${event("ft:paywall_cta_click", "6mno30")}">Sonderangebot</button>
            <a href="#" onclick="${event("ft:paywall_login_click", "")}">Anmelden</a>
            </body></html>
        """.trimIndent()
        return "data:text/html;base64," + Base64.encodeToString(html.toByteArray(), Base64.NO_WRAP)
    }

    companion object {
        private val instance = Composer()

        @JvmStatic
        fun getInstance(): Composer = instance
    }
}
