package de.jaltetor.one.util.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.prirador.shared.data.local.PreferencesDataSource

/**
 * Web address of an article: the site's base address followed by the cms id.
 */
private const val ARTICLE_BASE_URL = "https://news.publisher.example/"

/**
 * Opens the system share sheet for an article link or a giveaway link.
 */
class ShareHelper(private val preferencesDataSource: PreferencesDataSource) {

    fun shareArticleViaLink(context: Context, cmsId: String, title: String, isPremium: Boolean) {
        // The link is the base address directly followed by the cms id. For example, "300103"
        // gives ARTICLE_BASE_URL + "300103".
        share(context, title, ARTICLE_BASE_URL + cmsId)
    }

    fun shareArticleViaGiveAwayLink(activity: Activity, giveawayLink: String, title: String) {
        share(activity, title, giveawayLink)
    }

    private fun share(context: Context, title: String, link: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            // The title is both the subject and the first line of the text, for apps that ignore
            // the subject.
            putExtra(Intent.EXTRA_TEXT, "$title\n$link")
        }
        // The chooser shows the title as its heading and asks every time, even when a default
        // share app is set.
        val chooser = Intent.createChooser(shareIntent, title)
        // Outside an activity the chooser needs its own task.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
