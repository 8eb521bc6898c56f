/*
 * Shows a card for one downloadable file. bindData reads a field map and hides the card when the
 * headline or URL is missing. Otherwise it looks up the file's size on the IO dispatcher and fills
 * in the title and button text on the main thread. A button tap either opens the paywall dialog
 * for premium items the user cannot access, or passes the URL to startDownload, which shows a
 * notification and enqueues the file in the system DownloadManager. The activity stored by
 * bindData is shared state for the notification and download steps, so bindData must run before
 * any tap.
 */
package unnamed

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.AccessLevel
import com.prirador.shared.utils.extensions.fromHtmlOrNull
import com.prirador.shared.utils.extensions.runWithPermission
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.util.helper.UIHelper
import java.math.RoundingMode
import java.net.URL
import java.text.DecimalFormat
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DownloadView constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), KoinComponent {

    val binding: DownloadViewBinding = DownloadViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set by bindData. Until then, notifyOnUiThread and the pre-Q download path do nothing,
     * because they reach it only through safe calls.
     */
    private var activity: ComponentActivity? = null

    private val notificationView: ImageView2 by inject()
    private val contentViewModel: ContentViewModel by inject()
    private val dialogViewModel: ShortcutHelper by inject()
    private val preferencesDataSource: PreferencesDataSource by inject()

    init {
        val padding = resources.getDimensionPixelSize(R.dimen.default_gap)
        setBackgroundColor(UIHelper.getColorFromAttr(context, R.attr.cardBackgroundColor))
        setPadding(padding, padding, padding, padding)
    }

    private fun showNotification() {
        // The cast requires the bound activity to be a MainActivity; any other activity throws
        // here.
        val container = (activity as MainActivity).binding.root.findViewById<ViewGroup>(R.id.viewContainer)
        notificationView.show(
            container,
            NotificationStyle.INFO,
            ImageView2.Duration.LENGTH_LONG,
            resources.getString(R.string.notification_download),
            resources.getString(R.string.notification_download_button)
        )
    }

    /**
     * Builds the saved name from the URL. The part from the last dot is uppercased and keeps its
     * dot, so a URL ending in report.pdf gives a name ending in a nine-digit random number
     * followed by .PDF. The upper bound of nextInt is exclusive, so the number stays between
     * 100000000 and 999999998.
     */
    private fun startDownload(url: String) {
        val dotedIndex = url.lastIndexOf(".")
        val type = url.substring(dotedIndex).uppercase(Locale.getDefault())
        val fileName = "Acme-${Random.nextInt(100000000, 999999999)}$type"

        // The notification is posted before the enqueue on both branches, and below Q it is posted
        // before the permission is answered.
        notifyOnUiThread()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            enqueueDownload(fileName, url)
        } else {
            // Below Android Q, writing to the public downloads folder needs the storage permission
            activity?.let { activity ->
                activity.runWithPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    enqueueDownload(fileName, url)
                }
            }
        }

    }

    /**
     * Queues a request that carries the same Authorization value as the size lookup. It may use
     * Wi-Fi or mobile data, metered networks included, but not roaming. The file is saved under
     * the given name in the public Downloads folder, with a notification on completion.
     */
    private fun enqueueDownload(name: String, url: String) {
        val request = DownloadManager.Request(Uri.parse(url))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setTitle(name)
            .addRequestHeader("Authorization", preferencesDataSource.getWebBasicAuth())
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(false)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)

        val dismanager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dismanager.enqueue(request)
    }

    private fun notifyOnUiThread() {
        activity?.runOnUiThread {
            showNotification()
        }
    }

    fun bindData(activity: ComponentActivity, fields: Map<String, Any?>?) {
        this.activity = activity

        // Missing or null entries give null, premium defaults to false and cmsId to an empty
        // string. A value of another type makes these casts throw.
        val title = fields?.get("headline") as String?
        val url = fields?.get("downloadUrl") as String?
        val isPremium = fields?.get("premium") as Boolean? ?: false
        val cmsId = fields?.get("cmsId") as String? ?: ""

        if (fields == null || title == null || url == null) {
            visibility = View.GONE
            Logger2.e("Found Download Element without \"downloadURL\" or title. View won't be shown. ")
            return
        }

        // The listener captures the url and premium flag read above, so every later tap uses these
        // values.
        binding.downloadBtn.setOnClickListener {
            // Premium downloads open the paywall when the user has no access
            if (isPremium && !contentViewModel.hasAccess(arrayOf(AccessLevel.PREMIUM, AccessLevel.NOT_SUPPORTED))) {
                dialogViewModel.showDialog(PaywallDialogState.PaywallDialogData(PaywallFragment.SheetOptions()))
            } else {
                startDownload(url)
                AnalyticsTracker.trackExternalLink(context, cmsId, url)
            }
        }

        // Runs in the activity's lifecycle scope, so the size lookup is cancelled when the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {

                    // The connection is opened only to read the Content-Length; the body is never
                    // read.
                    val connection = URL(url).openConnection()
                    connection.setRequestProperty("Authorization", preferencesDataSource.getWebBasicAuth())

                    connection.doOutput = false

                    // Divides by one million, not 1024 squared. A length of 2345678 bytes gives
                    // 2.345678, which the CEILING format turns into 2.4, and the button shows
                    // 2,4MB.
                    val sizeinMb = connection.contentLength / 1000000.0

                    val index = url.lastIndexOf(".")
                    // Unlike startDownload, this skips the dot, so the title shows the extension
                    // alone, such as (PDF).
                    val type = url.substring(index + 1).uppercase(Locale.getDefault())

                    val format = DecimalFormat("#.#")
                    format.roundingMode = RoundingMode.CEILING

                    withContext(Dispatchers.Main) {
                        val formatedTitle = "$title ($type)"

                        // Falls back to the plain string when HTML parsing yields null.
                        binding.docilesTitle.text = (formatedTitle.fromHtmlOrNull() ?: formatedTitle)

                        binding.downloadBtn.text =
                            "${context.getString(R.string.download)} ${format.format(sizeinMb).replace(".", ",")}MB"

                        if (isPremium) {
                            binding.premiumIcon.visibility = View.VISIBLE
                            binding.premiumIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.premium))
                        }

                    }

                } catch (e: Exception) {
                    // Any failure, including a network error, hides the whole card; the switch to
                    // Main is needed because views are touched only there.
                    Logger2.e(e)
                    withContext(Dispatchers.Main) {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object
}
