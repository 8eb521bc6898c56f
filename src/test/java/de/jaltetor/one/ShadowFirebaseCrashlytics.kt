package de.jaltetor.one

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * Crashlytics under Robolectric: no FirebaseApp is set up here (no google-services values, and its
 * reports would leave this machine), so getInstance hands out an instance whose reports are only
 * kept in [recorded]. Used with @Config(shadows = [ShadowFirebaseCrashlytics::class],
 * instrumentedPackages = ["com.google.firebase.crashlytics"]).
 */
@Implements(FirebaseCrashlytics::class)
class ShadowFirebaseCrashlytics {
    @Implementation
    fun recordException(throwable: Throwable) {
        // recorded is static and shared by every test in the JVM; a test that checks it should
        // clear it first.
        recorded += throwable
    }

    /**
     * A no-op, so that calls from the app do not reach the real implementation.
     */
    @Implementation
    fun setUserId(identifier: String) = Unit

    @Implementation
    fun log(message: String) = Unit

    companion object {
        val recorded = mutableListOf<Throwable>()

        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseCrashlytics = Shadow.newInstanceOf(FirebaseCrashlytics::class.java)
    }
}
