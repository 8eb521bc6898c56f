/*
 * Builds one row of an e-paper edition list inside a RecyclerView. setItems splits the full
 * edition list into a header group (editions dated like the first one) and two alternating
 * columns. refreshLayout then picks what this row shows from its adapter position: position 0
 * shows the header group in a horizontal row, and later positions show one edition from each
 * column. Each edition view checks for an already downloaded PDF on disk. A tap runs an access
 * check before it opens the stored PDF, offers an update, or starts a download whose progress and
 * result callbacks update that same view.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prirador.shared.domain.model.AccessLevel
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.presentation.R
import de.jaltetor.one.data.models.content.EPaperItemVO
import de.jaltetor.one.ui.epaper.ui.PdfViewActivity
import de.jaltetor.one.util.helper.DialogHelper
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import de.jaltetor.one.util.helper.ImageLoadingHelper
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Each holder keeps its own copies of the split lists, so every bound row recomputes the split
 * from the list it is given. The repository, access check and dialog and email helpers are
 * injected through Koin.
 */
class EPaperItemViewHolder(private val activity: ComponentActivity, view: EPaperRowView, private val networkCallback: EPaperAllEditionsFragment.NetworkAvailabilityCheck) : RecyclerView.ViewHolder(view), KoinComponent {

    private val premiumChecker: ContentViewModel by inject()
    private val downloadService: ContentRepository by inject()
    private val emailViewModel: EmailConfirmationViewModel by inject()
    private val appState: ShortcutHelper by inject()
    private val metaRepository: MetaRepository by inject()

    /**
     * The header occupies adapter position 0, so position 1 maps to index 0 of leftItems and
     * rightItems.
     */
    private val positionOffset = 1
    private val headerItems = ArrayList<EPaperItemVO>()
    private val leftItems = ArrayList<EPaperItemVO>()
    private val rightItems = ArrayList<EPaperItemVO>()
    /**
     * refreshLayout shows either leftColumn (a pair of column items) or headerScroll with
     * headerRow inside it (the header items), and hides the other.
     */
    private val leftColumn = view.binding.leftColumn
    private val headerRow = view.binding.headerRow
    private val headerScroll = view.binding.headerScroll

    /**
     * A fresh view is built for each edition every time the row refreshes, so its update state and
     * click listeners reflect the file on disk at bind time.
     */
    private fun createItemView(ePaperItem: EPaperItemVO, isHeaderItem: Boolean = false): EPaperItemView {
        val view = EPaperItemView(activity)
        view.getBinding().dateLabel.text = ePaperItem.displayDate
        ImageLoadingHelper.setImage(view.getBinding().coverImage, ePaperItem.imageUrl)

        // Holds the locally stored edition, if its PDF has already been downloaded
        val x = Ref.ObjectRef<EPaperItemVO?>()
        // The PDF location is derived from the edition id: id 42 gives filesDir/epaper_42/42.pdf.
        // A stored record is only looked up when that file exists.
        val path = "${activity.filesDir}/epaper_${ePaperItem.id}/${ePaperItem.id}.pdf"
        if (File(path).exists()) {
            x.element = downloadService.getEPaperItem(ePaperItem.id.toString())
        }
        if (x.element != null) {
            // A stored copy whose updateTS differs from the list entry shows the update label and
            // alarm icon. Matching stamps hide both.
            if (ePaperItem.updateTS != x.element!!.updateTS) {
                view.getBinding().updateLabel.text = activity.resources.getString(2132017396)
                view.getBinding().updateIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_alarm))
            } else {
                view.getBinding().updateIcon.visibility = View.GONE
                view.getBinding().updateLabel.visibility = View.GONE
            }
        } else {
            // When nothing is stored, the icon stays visible and the label shows the download size
            // formatted from sizeInMb.
            view.getBinding().updateIcon.visibility = View.VISIBLE
            view.getBinding().updateLabel.text = activity.resources.getString(2132017391, ePaperItem.sizeInMb)
        }

        // Header items get fixed dimension sizes. Column items take half the content width so two
        // fit side by side; a width of 1080 px gives 540 px each.
        if (isHeaderItem) {
            val width = activity.resources.getDimensionPixelSize(2131165366)
            val height = activity.resources.getDimensionPixelOffset(2131165365)
            view.layoutParams = ConstraintLayout.LayoutParams(width, height)
        } else {
            val height = activity.resources.getDimensionPixelSize(2131165367)
            view.layoutParams = ConstraintLayout.LayoutParams(getContentWidth() / 2, height)
        }

        // The listener captures x, so a later download that sets x.element changes what the next
        // tap does without rebuilding the view.
        view.setOnClickListener(ItemClickListener(view, x, ePaperItem, this))
        // Taps on the update icon are forwarded to the item view, so they go through the same
        // access check and flow.
        view.getBinding().updateIcon.setOnClickListener(ForwardClickListener(view))
        return view
    }

    /**
     * Views report width 0 before layout, so the width falls back from the column to the row, then
     * the window's decor view, and finally the display width.
     */
    private fun getContentWidth(): Int {
        return leftColumn.width.takeIf { it > 0 }
            ?: itemView.width.takeIf { it > 0 }
            ?: activity.window.decorView.width.takeIf { it > 0 }
            ?: activity.resources.displayMetrics.widthPixels
    }

    private fun refreshLayout() {
        // Reads absoluteAdapterPosition, so this only gives the right content once the holder is
        // bound to its position.
        if (absoluteAdapterPosition == 0) {
            headerRow.removeAllViews()
            headerScroll.visibility = View.VISIBLE
            leftColumn.visibility = View.GONE

            for (ePaperItemVO in headerItems) {
                headerRow.addView(createItemView(ePaperItemVO, true))
                // A single header item is widened to the full content width. These params replace
                // the fixed header size set in createItemView.
                if (ePaperItemVO == headerItems.last() && headerItems.size == 1) {
                    val height = activity.resources.getDimensionPixelSize(2131165365)
                    val width = getContentWidth()
                    headerRow.getChildAt(0).layoutParams = LinearLayout.LayoutParams(width, height)
                }
            }
        } else {
            leftColumn.removeAllViews()
            leftColumn.visibility = View.VISIBLE
            headerScroll.visibility = View.GONE

            // The adapter must not bind more column positions than leftItems has entries, since
            // leftItems[i] is read unchecked. rightItems can be one shorter: with five column
            // editions, left holds three and right two, so position 3 (i = 2) shows only a left
            // item.
            val i = absoluteAdapterPosition - positionOffset
            leftColumn.addView(createItemView(leftItems[i]))
            if (i < rightItems.size) {
                leftColumn.addView(createItemView(rightItems[i]))
            }
        }
    }

    fun setItems(ePaperItemList: List<EPaperItemVO>) {
        // The lists are cleared and refilled from the incoming list on every bind, so the split
        // always matches the editions passed in.
        headerItems.clear()
        leftItems.clear()
        rightItems.clear()
        // An empty list leaves all three lists empty, and refreshLayout still runs.
        if (ePaperItemList.isNotEmpty()) {
            // Editions sharing the first edition's date go to the header row, the rest alternate between two columns
            val iterator = ePaperItemList.iterator()
            while (iterator.hasNext()) {
                val ePaperItemVO = iterator.next()
                // The comparison uses ==, so an entry equal to the first also lands in the header.
                // The date check compares with the first header item, so an edition with that date
                // joins the header even if other dates come before it.
                if (ePaperItemVO == ePaperItemList.first()) {
                    headerItems.add(ePaperItemVO)
                } else if (ePaperItemVO.displayDate == headerItems.first().displayDate) {
                    headerItems.add(ePaperItemVO)
                } else {
                    // Left gets the item when the counts are equal, so left is never shorter than
                    // right and at most one longer. Dates A, A, B, C, D give header [A, A], left
                    // [B, D] and right [C].
                    if (leftItems.size <= rightItems.size) {
                        leftItems.add(ePaperItemVO)
                    } else {
                        rightItems.add(ePaperItemVO)
                    }
                }
            }
        }
        refreshLayout()
    }

    /**
     * Carries the item view f, the shared x reference, the edition and the holder zq, so the
     * nested callbacks can reach the holder's injected services.
     */
    private class ItemClickListener(private val f: EPaperItemView, private val x: Ref.ObjectRef<EPaperItemVO?>, private val vo: EPaperItemVO, private val zq: EPaperItemViewHolder) : View.OnClickListener {

        override fun onClick(view: View?) {
            // The click only requests an access check with both access levels; all further work
            // happens in the callback.
            zq.premiumChecker.checkAccess(arrayOf(AccessLevel.PREMIUM, AccessLevel.EPAPER_EMAGAZINE), EPaperItemClickListener(x, zq, f, vo))
        }

        class EPaperItemClickListener(private val x: Ref.ObjectRef<EPaperItemVO?>, private val zq: EPaperItemViewHolder, private val f: EPaperItemView, private val vo: EPaperItemVO) : ContentViewModel.AccessCallback {

            override fun onDenied() {
                // Without access, a paywall dialog is shown through appState and nothing is
                // downloaded or opened.
                zq.appState.showDialog(PaywallDialogState.PaywallDialogData(PaywallFragment.SheetOptions()))
            }

            override fun onAllowed() {
                // The offline check comes first and applies only when nothing is stored, so a
                // downloaded edition still opens without a network.
                if (x.element == null && !zq.networkCallback.isNetworkAvailable()) {
                    // The positive action retries the click
                    DialogHelper(zq.activity, 2132017377, 2132017378, 2132017368, 2132017347, { f.performClick() }).createAndShowDialog()
                    return
                }
                // A visible progress bar marks a download already running for this view; returning
                // here keeps a second tap from starting another one.
                if (f.getBinding().downloadProgress.visibility == View.VISIBLE) {
                    return
                }

                // For a stored copy with a different updateTS, the dialog lets the user choose
                // between downloading again and opening the stored copy.
                if (x.element != null
                    && vo.updateTS != x.element!!.updateTS
                ) {
                    DialogHelper(zq.activity, 2132017396, 2132017379, 2132017380, 2132017347, { beginDownload(f, x, vo, zq) }, { openPdfViewer(zq, vo) }).createAndShowDialog()
                    return
                }
                if (x.element != null) {
                    val intent = Intent(zq.activity, PdfViewActivity::class.java)
                    // The stored record, not the list entry, is passed as JSON under
                    // extra_epaper_item.
                    intent.putExtra("extra_epaper_item", Gson().toJson(x.element))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    zq.activity.startActivity(intent)
                } else {
                    // The cover starts hidden and instantly shrunk to 0.8. The progress listener
                    // then raises its alpha and the result callback scales it back.
                    f.getBinding().downloadProgress.visibility = View.VISIBLE
                    f.getBinding().updateLabel.visibility = View.GONE
                    f.getBinding().coverImage.alpha = 0f
                    f.getBinding().coverImage.animate().scaleX(0.8f).scaleY(0.8f).setDuration(0).start()
                    val d1 = ViewDownloadProgressListener(f)
                    // The download runs in the lifecycle scope of the view tree's owner, which
                    // ties it to that lifecycle. If no owner is found, no download is launched.
                    zq.itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        zq.downloadService.fetchEPaperAndCacheMetaData(vo, d1, ViewDownloadResultCallback(f, x, vo, zq))
                    }
                }
            }

            /**
             * Gives the same visual setup as the first download in onAllowed, but its result
             * callback neither broadcasts nor tracks analytics.
             */
            private fun beginDownload(f: EPaperItemView, x: Ref.ObjectRef<EPaperItemVO?>, vo: EPaperItemVO, zq: EPaperItemViewHolder) {
                f.getBinding().downloadProgress.visibility = View.VISIBLE
                f.getBinding().updateLabel.visibility = View.GONE
                f.getBinding().coverImage.alpha = 0f
                f.getBinding().coverImage.animate().scaleX(0.8f).scaleY(0.8f).setDuration(0).start()
                val b1 = DownloadProgressListener(f)
                zq.itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    zq.downloadService.fetchEPaperAndCacheMetaData(vo, b1, DownloadResultCallback(f, x, vo, zq))
                }
            }

            private fun openPdfViewer(zq: EPaperItemViewHolder, vo: EPaperItemVO) {
                // Reads the stored record by id again, so the viewer opens the copy on disk rather
                // than the newer list entry.
                val vo1 = zq.downloadService.getEPaperItem(vo.id.toString())
                val intent = Intent(zq.activity, PdfViewActivity::class.java)
                intent.putExtra("extra_epaper_item", Gson().toJson(vo1))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                zq.activity.startActivity(intent)
            }

            class DownloadProgressListener(private val f: EPaperItemView) : ProgressListener {

                override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                    // Without a known contentLength no progress is computed. Progress only moves in
                    // steps larger than five percent to limit redraws. At 600 of 1000 bytes the
                    // progress is 60, and the cover alpha is 0.6.
                    if (contentLength <= 0) return
                    val progress = (bytesRead * 100L / contentLength).toInt()
                    if (progress > f.getBinding().downloadProgress.progress + 5) {
                        f.getBinding().downloadProgress.progress = progress
                        f.getBinding().coverImage.alpha = bytesRead.toFloat() / contentLength.toFloat()
                    }
                }
            }

            /**
             * Handles the result of re-downloading an outdated edition, as started by
             * beginDownload.
             */
            class DownloadResultCallback(private val f: EPaperItemView, private val x: Ref.ObjectRef<EPaperItemVO?>, private val vo: EPaperItemVO, private val zq: EPaperItemViewHolder) : ContentRepository.EPaperCallback {
                /**
                 * Restores the cover and label to their pre-download look so the user can tap
                 * again.
                 */
                override fun onFailure() {
                    AppLogger.logger.e("Failure while downloading Epaper.")
                    f.getBinding().downloadProgress.visibility = View.GONE
                    f.getBinding().updateLabel.visibility = View.VISIBLE
                    f.getBinding().coverImage.alpha = 1f
                    f.getBinding().coverImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0).start()
                }

                override fun onUnauthorized() {
                    // Resets the view the same way as a failure, then hands the activity to
                    // emailViewModel.
                    onFailure()
                    zq.emailViewModel.receivedUnauthorized(zq.activity)
                }

                override fun onSuccess() {
                    f.getBinding().downloadProgress.visibility = View.GONE
                    f.getBinding().updateIcon.visibility = View.GONE
                    f.getBinding().coverImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(350).start()
                    // Storing vo in x makes the next tap open the viewer directly, since its
                    // updateTS now matches the list entry.
                    x.element = vo
                }
            }
        }

        /**
         * Handles the result of a first download started in onAllowed. On success it also notifies
         * receivers and records analytics.
         */
        class ViewDownloadResultCallback(private val f: EPaperItemView, private val x: Ref.ObjectRef<EPaperItemVO?>, private val vo: EPaperItemVO, private val zq: EPaperItemViewHolder) : ContentRepository.EPaperCallback {
            override fun onFailure() {
                f.getBinding().downloadProgress.visibility = View.GONE
                f.getBinding().updateLabel.visibility = View.VISIBLE
                f.getBinding().coverImage.alpha = 1f
                f.getBinding().coverImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(0).start()
            }

            override fun onUnauthorized() {
                onFailure()
                zq.emailViewModel.receivedUnauthorized(zq.activity)
            }

            override fun onSuccess() {
                f.getBinding().downloadProgress.visibility = View.GONE
                f.getBinding().updateIcon.visibility = View.GONE
                f.getBinding().coverImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(350).start()
                x.element = vo
                // Dropping the hyphens turns a year-month-day publicationDate into Edition_
                // followed by eight digits. LocalDate.parse needs the ISO yyyy-MM-dd form and
                // throws otherwise. The tracked value is the start of that day in the device zone,
                // in epoch seconds.
                val label = "Edition_" + vo.publicationDate.replace("-", "")
                // A local broadcast with the action epaperdownloadtrigger reaches only receivers
                // registered inside this app.
                val intent = Intent("epaperdownloadtrigger")
                LocalBroadcastManager.getInstance(zq.activity).sendBroadcast(intent)
                AnalyticsTracker.trackEPaperDownload(zq.activity, label, java.time.LocalDate.parse(vo.publicationDate).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond(), vo.trackingString)
            }
        }

        /**
         * Uses the same five-percent stepping and alpha fade as DownloadProgressListener, here for
         * first downloads.
         */
        class ViewDownloadProgressListener(private val f: EPaperItemView) : ProgressListener {

            override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                if (contentLength <= 0) return
                val progress = (bytesRead * 100L / contentLength).toInt()

                if (progress > f.getBinding().downloadProgress.progress + 5) {
                    f.getBinding().downloadProgress.progress = progress
                    f.getBinding().coverImage.alpha = bytesRead.toFloat() / contentLength.toFloat()
                }
            }
        }
    }

    private class ForwardClickListener(private val f: EPaperItemView) : View.OnClickListener {
        override fun onClick(view: View?) {
            f.performClick()
        }
    }
}
