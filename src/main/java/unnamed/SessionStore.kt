/*
 * Decides when to ask the user for a Play in-app review and records when one was shown.
 * maybeRequestReview reads the stored limits and counters from preferencesDataSource. The first
 * review waits for the read-article count to reach its limit, and later ones wait for a number of
 * days since the stored review day. When a review is due, the code requests review info, launches
 * the flow if that succeeds, and saves the current day number once the launch completes. If the
 * request fails, it only logs.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.prirador.shared.data.local.PreferencesDataSource
import java.util.Calendar

class SessionStore(private val preferencesDataSource: PreferencesDataSource) : ViewModel() {

    fun maybeRequestReview(activity: Activity) {
        val lastReviewDate = preferencesDataSource.lastReviewDate
        // Current date in whole days since the epoch
        val nowTime = Calendar.getInstance().timeInMillis / 1000 / 60 / 60 / 24

        val requiredReviewDelayInDays = preferencesDataSource.inAppReviewDayLimit
        val requiredReviewArticleCount = preferencesDataSource.inAppReviewArticleLimit
        val storedArticleCount = preferencesDataSource.readArticleCount

        // A lastReviewDate of 0 means no review yet. With an article limit of 5 and 3 articles
        // read, this is false. With a last day of 100, a current day of 130 and a day limit of 30,
        // 130 - 100 = 30 >= 30, so this is true.
        val shouldReviewBeRequested = (lastReviewDate == 0L && storedArticleCount >= requiredReviewArticleCount) ||
            (lastReviewDate != 0L && nowTime - lastReviewDate >= requiredReviewDelayInDays)

        if (shouldReviewBeRequested) {
            requestReviewFlow(activity, nowTime)
        }
    }

    private fun requestReviewFlow(activity: Activity, currentDateInDays: Long) {
        // Falls back to the activity itself when no application context is available.
        val context: Context = activity.applicationContext ?: activity
        val manager = ReviewManagerFactory.create(context)
        val flow = manager.requestReviewFlow()
        // The listener fires whether the request succeeded or failed, and launchReviewFlow decides
        // between the two.
        flow.addOnCompleteListener { request ->
            launchReviewFlow(manager, activity, this, currentDateInDays, request)
        }
    }

    companion object {
        private fun storeReviewDate(
            sessionStore: SessionStore,
            currentDateInDays: Long,
            task: Task<*>
        ) {
            // Runs when the launch task completes, whatever its outcome, so the next request waits
            // the full day limit counted from this day.
            sessionStore.preferencesDataSource.lastReviewDate = currentDateInDays
        }

        private fun launchReviewFlow(
            manager: ReviewManager,
            activity: Activity,
            sessionStore: SessionStore,
            currentDateInDays: Long,
            request: Task<ReviewInfo>
        ) {
            if (request.isSuccessful) {
                // request.result is read only after isSuccessful is true.
                val launchFlowTask = manager.launchReviewFlow(activity, request.result)
                launchFlowTask
                    .addOnCompleteListener { task ->
                        storeReviewDate(sessionStore, currentDateInDays, task)
                    }
            } else {
                Logger.e("Google In-App Review flow failed")
            }
        }
    }
}
