/*
 * Feeds a RecyclerView with podcast episodes and tracks each row's download state. The first row
 * uses a compact layout and every later row uses a full layout. Episodes arrive through
 * addOrUpdatePodcast, which empties the list on its first call, then updates entries with a
 * matching guid in place or appends new ones. onBindViewHolder lets itemBinder prepare the row,
 * swaps in a refreshed episode from refreshCallback, then binds the holder and wires its download
 * click. A click goes through startDownload or startFullDownload to downloadCallback, whose
 * progress reports fill the bar until 100, when a main-thread post finishes the row and rebinds
 * it.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prirador.shared.presentation.R
import de.jaltetor.one.data.models.helpscout.PodcastUiVO
import de.jaltetor.one.util.helper.ImageLoadingHelper
import de.jaltetor.one.util.helper.UIHelper
import org.koin.core.component.KoinComponent

/**
 * downloadCallback receives the episode plus a listener that is later called with a file name and
 * a progress value. refreshCallback may return a newer copy of an episode, or null to keep the
 * current one. onDeleteClicked receives the guid of an episode whose local mp3 path is set.
 */
class PodcastAdapter(
    private val context: Context,
    private val playCallback: () -> Unit,
    private val downloadCallback: (PodcastUiVO, (String, Int) -> Unit) -> Unit,
    private val refreshCallback: (PodcastUiVO) -> PodcastUiVO?,
    private val onDeleteClicked: (String) -> Unit,
) : RecyclerView.Adapter<PodcastAdapter.BaseViewHolder>(), KoinComponent {

    /**
     * The same list instance is passed to every play button through setPodcastPlaylist and is
     * returned by getPodcastList.
     */
    private val podcasts = ArrayList<PodcastUiVO>()
    /**
     * Stays true until the first addOrUpdatePodcast call, which clears whatever the list held,
     * such as rows from addPlaceholder, exactly once.
     */
    private var needsReset = true
    private val itemBinder = PodcastItemBinder(context)

    abstract class BaseViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        // Set on each bind; progress listeners compare the reported file name with it, so a report
        // is dropped once this holder has been rebound to another episode.
        var guid = ""

        // Splits seconds into minutes and seconds without capping the minutes, e.g. 125 gives
        // "02:05" and 3725 gives "62:05".
        fun formatDuration(playtime: Int): String {
            val minutes = playtime / 60
            val seconds = playtime % 60
            return String.format("%02d:%02d", minutes, seconds)
        }
    }

    inner class FullViewHolder(val binding: ItemPodcastBinding) : BaseViewHolder(binding.root) {
        /**
         * Moves the download icon 15 pixels down and back over 700 ms, repeating until end() is
         * called.
         */
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(binding.ivDownload, "translationY", 0f, 15f, 0f).apply {
            duration = 700
            repeatCount = ValueAnimator.INFINITE
            pauseWhileDetached(binding.ivDownload)
        }
        /**
         * A non-empty local mp3 path turns the download click into a delete by guid; otherwise the
         * click passes the episode to the given downloadCallback.
         */
        fun bind(
            podcastVO: PodcastUiVO,
            playCallback: () -> Unit,
            downloadCallback: (PodcastUiVO) -> Unit
        ) {
            guid = podcastVO.guid
            binding.tvDuration.text = formatDuration(podcastVO.duration)
            binding.tvItemTitle.text = podcastVO.title
            binding.tvDescription.text = podcastVO.subtitle
            binding.tvPubDate.text = podcastVO.publishDateString

            binding.tvInfoLabel.text = binding.root.context.getString(2132017813)
            binding.tvAudioLabel.text = binding.root.context.getString(2132017232)
            binding.tvDownloadLabel.text = binding.root.context.getString(2132017373)

            val imageLocalStoragePath = podcastVO.imageLocalStoragePath
            // A local image path takes precedence over the remote URL.
            if(imageLocalStoragePath != null)
                ImageLoadingHelper.setLocalImage(binding.ivAudioPreview, imageLocalStoragePath)
            else
                ImageLoadingHelper.setImage(binding.ivAudioPreview, imageUrl = podcastVO.imageUrl)

            // Gives the play button the whole list and this row's absolute position, not just this
            // episode.
            binding.podcastPlayButton.setPodcastPlaylist(podcasts, absoluteAdapterPosition, playCallback)

            binding.ivDownload.setOnClickListener {
                if(!podcastVO.mp3LocalStoragePath.isNullOrEmpty()) {
                    onDeleteClicked(podcastVO.guid)
                }
                else{
                    downloadCallback(podcastVO)
                }
            }

            // Traced cases: path null and progress 0 gives the plain download icon; path null and
            // progress 50 gives a tinted download icon; progress 100 or any non-null path gives
            // the check icon.
            val isDownloadButtonVisible = podcastVO.mp3LocalStoragePath == null && podcastVO.downloadProgress != 100

            val ctx = binding.root.context
            if (isDownloadButtonVisible) {
                if (podcastVO.downloadProgress in 1..99)
                    UIHelper.setTintedIcon(
                        binding.ivDownload,
                        R.drawable.ic_download,
                        R.color.color_foreground_neutral_default_normal
                    )
                else
                    binding.ivDownload.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_download))
            }
            else {
                binding.ivDownload.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_check))
            }

            // Start animation if download in progress
            if (podcastVO.downloadProgress in 1..99) {
                if (!animator.isRunning) animator.start()

                if (binding.downloadBar.visibility != View.VISIBLE) {
                    binding.downloadBar.visibility = View.VISIBLE
                }

                binding.downloadBar.progress = podcastVO.downloadProgress
            }
            else {
                animator.end()
                binding.downloadBar.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike the full row, this layout also shows the description, and its pub date, text and info
     * label views may be absent, hence the safe calls.
     */
    inner class CompactViewHolder(val binding: ItemPodcastCompactBinding) : BaseViewHolder(binding.root) {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(binding.ivDownload, "translationY", 0f, 15f, 0f).apply {
            duration = 700
            repeatCount = ValueAnimator.INFINITE
            pauseWhileDetached(binding.ivDownload)
        }
        fun bind(
            podcastVO: PodcastUiVO,
            playCallback: () -> Unit,
            downloadCallback: (PodcastUiVO) -> Unit
        ) {
            guid = podcastVO.guid
            binding.tvDuration.text = formatDuration(podcastVO.duration)
            binding.tvItemTitle.text = podcastVO.title
            binding.tvDescription.text = podcastVO.subtitle
            binding.tvPubDate?.text = podcastVO.publishDateString
            binding.tvText?.text = podcastVO.description
            binding.tvInfoLabel?.text = binding.root.context.getString(2132017813)

            val imageLocalStoragePath = podcastVO.imageLocalStoragePath
            if (imageLocalStoragePath != null)
                ImageLoadingHelper.setLocalImage(binding.ivAudioPreview, imageLocalStoragePath)
            else
                ImageLoadingHelper.setImage(binding.ivAudioPreview, imageUrl = podcastVO.imageUrl)

            binding.podcastPlayButton.setPodcastPlaylist(podcasts, absoluteAdapterPosition, playCallback)

            binding.ivDownload.setOnClickListener {
                if (!podcastVO.mp3LocalStoragePath.isNullOrEmpty()) {
                    onDeleteClicked(podcastVO.guid)
                }
                else {
                    downloadCallback(podcastVO)
                }
            }

            val isDownloadButtonVisible = podcastVO.mp3LocalStoragePath == null && podcastVO.downloadProgress != 100
            val ctx = binding.root.context
            if (isDownloadButtonVisible) {
                if (podcastVO.downloadProgress in 1..99)
                    UIHelper.setTintedIcon(
                        binding.ivDownload,
                        R.drawable.ic_download,
                        R.color.color_foreground_neutral_default_normal
                    )
                else
                    binding.ivDownload.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_download))
            }
            else {
                binding.ivDownload.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_check))
            }

            if (podcastVO.downloadProgress in 1..99) {
                if (!animator.isRunning) animator.start()
                if (binding.downloadBar.visibility != View.VISIBLE) {
                    binding.downloadBar.visibility = View.VISIBLE
                }
                binding.downloadBar.progress = podcastVO.downloadProgress
            }
            else {
                animator.end()
                binding.downloadBar.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType 0 is produced only for position 0 by getItemViewType, so only the first row is
        // compact.
        return if (viewType == 0) {
            val binding = ItemPodcastCompactBinding.inflate(inflater, parent, false)
            CompactViewHolder(binding)
        }
        else {
            val binding = ItemPodcastBinding.inflate(inflater, parent, false)
            FullViewHolder(binding)
        }
    }

    fun clear() {
        // The size is read before clearing so that the removal notice covers the old rows; an
        // empty list yields a range of 0.
        val size = podcasts.size
        podcasts.clear()
        notifyItemRangeRemoved(0, size)
    }

    override fun getItemCount(): Int {
        return podcasts.size
    }

    override fun getItemViewType(position: Int): Int {
        return if(position == 0) {
            0
        }
        else {
            1
        }
    }

    fun addPlaceholder() {
        // Appends without notifying the RecyclerView, and the first addOrUpdatePodcast call
        // removes it again through clear.
        podcasts.add(PodcastItemBinder.createPlaceholder())
    }

    fun addOrUpdatePodcast(podcast: PodcastUiVO) {
        if(needsReset) {
            needsReset = false
            clear()
        }

        // Rows are matched by guid; a matching entry is replaced and its row refreshed only when
        // it is unequal to the incoming one, so a repeated identical update causes no rebind.
        val index = podcasts.indexOfFirst { it.guid == podcast.guid }
        if(index != -1) {
            if(podcasts[index] != podcast) {
                podcasts[index] = podcast
                notifyItemChanged(index)
            }
            return
        }

        // New guids always go to the end, so the first episode added after the reset holds
        // position 0 and gets the compact row.
        podcasts.add(podcast)

        val lastIndex = podcasts.lastIndex
        notifyItemInserted(lastIndex)
    }

    fun getPodcastList():  List<PodcastUiVO>{
        // Returns the live backing list, not a copy.
        return podcasts
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Placeholder items are marked by this fixed guid
        val isPlaceholder = podcasts[position].guid == "00000001"

        // Placeholder rows get only the binder's placeholder styling and skip the refresh and data
        // bind below.
        if (isPlaceholder) {
            if (position == 0) {
                itemBinder.bindPlaceholderCompact(holder as CompactViewHolder)
            } else {
                itemBinder.bindPlaceholderFull(holder as FullViewHolder)
            }
            return
        }
        else {
            if (position == 0) {
                itemBinder.bindCompact(holder as CompactViewHolder)
            } else {
                itemBinder.bindFull(holder as FullViewHolder)
            }
        }

        // The refreshed copy is written back into the list, so later binds and the play buttons
        // see it; a null result keeps the existing entry.
        podcasts[position] = refreshCallback(podcasts[position]) ?: podcasts[position]
        // For the compact row, the icon set right after bind replaces whichever icon bind chose,
        // giving the plain download icon when no local mp3 exists and the check icon otherwise.
        if(position == 0) {
            val compactHolder = holder as? CompactViewHolder
            if(podcasts[position].mp3LocalStoragePath.isNullOrEmpty()) {
                // The click lambda captures this holder and position at bind time; startDownload
                // reuses them for every progress report.
                compactHolder?.bind(podcasts[position], playCallback, { startDownload(holder, position, it)})
                compactHolder?.binding?.ivDownload?.setImageDrawable(
                    ContextCompat.getDrawable(compactHolder.binding.root.context, R.drawable.ic_download)
                )
            }
            else {
                compactHolder?.bind(podcasts[position], playCallback, {})
                compactHolder?.binding?.ivDownload?.setImageDrawable(
                    ContextCompat.getDrawable(compactHolder.binding.root.context, R.drawable.ic_check)
                )
            }
        }
        else {
            val fullHolder = holder as? FullViewHolder
            // For full rows, the episode's downloadInProgress flag decides the look: when no
            // download is running, the animation, bar and icon are reset; when one is running,
            // only the tinted icon is applied and the bar stays as bind left it.
            if(podcasts[position].mp3LocalStoragePath.isNullOrEmpty()) {
                fullHolder?.bind(podcasts[position], playCallback, { startFullDownload(position, fullHolder, holder, it)})

                if (fullHolder != null) {
                    if (!podcasts[position].downloadInProgress) {
                        holder as FullViewHolder
                        holder.animator.end()
                        holder.binding.downloadBar.progress = 0
                        holder.binding.downloadBar.visibility = View.GONE
                        fullHolder.binding.ivDownload.setImageDrawable(
                            ContextCompat.getDrawable(fullHolder.binding.root.context, R.drawable.ic_download)
                        )
                    }
                    else {
                        UIHelper.setTintedIcon(
                            fullHolder.binding.ivDownload,
                            R.drawable.ic_download,
                            R.color.color_foreground_neutral_default_normal
                        )
                    }
                }
            }
            else {
                // With a local mp3 present, this lambda only logs, because the row's click sends
                // the guid to onDeleteClicked.
                fullHolder?.bind(podcasts[position], playCallback, {
                    AppLogger.logger.d("empty download callback triggered")
                })
                // Downloaded rows always end with the bar hidden at 0 and the check icon.
                if (fullHolder != null) {
                    holder as FullViewHolder
                    holder.animator.end()
                    holder.binding.downloadBar.progress = 0
                    holder.binding.downloadBar.visibility = View.GONE
                    fullHolder.binding.ivDownload.setImageDrawable(
                        ContextCompat.getDrawable(fullHolder.binding.root.context, R.drawable.ic_check)
                    )
                }
            }
        }
    }

    private fun startDownload(
        holder: BaseViewHolder,
        position: Int,
        podcast: PodcastUiVO
    ) {
        // The listener is tied to the holder and position captured at click time;
        // updatePlayProgress later filters its reports by the holder's guid.
        downloadCallback(podcast) { fileName, progress ->
            updatePlayProgress(holder, position, fileName, progress)
        }
        // Shows the tinted icon and an empty visible bar at once, before the first progress report
        // arrives; the cast requires a compact holder.
        val compactHolder = holder as CompactViewHolder
        UIHelper.setTintedIcon(
            compactHolder.binding.ivDownload,
            R.drawable.ic_download,
            R.color.color_foreground_neutral_default_normal
        )
        compactHolder.binding.downloadBar.progress = 0
        compactHolder.binding.downloadBar.visibility = View.VISIBLE
    }

    private fun updatePlayProgress(
        holder: BaseViewHolder,
        position: Int,
        fileName: String,
        progress: Int
    ) {
        val guid = holder.guid
        if (fileName != guid) return
        val compactHolder = holder as CompactViewHolder

        // Replaces the click listener with a no-op after the first matching report, so further
        // taps cannot start a second download for this row.
        compactHolder.binding.ivDownload.setOnClickListener { ignoreClick(it) }
        compactHolder.binding.downloadBar.progress = progress

        // The finish step is queued on the main looper, so its view changes and notifyItemChanged
        // run on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        // Every report at or above 100 queues another onPlayFinished call, because there is no
        // visibility check here.
        if (progress >= 100) {
            handler.post {
                onPlayFinished(holder, position)
            }
        }
    }

    /**
     * holder and holder1 are the same object when called from onBindViewHolder. Setting
     * downloadInProgress on the list entry makes a later rebind keep the tinted icon instead of
     * resetting the row.
     */
    private fun startFullDownload(position: Int, holder: FullViewHolder?, holder1: BaseViewHolder, podcast: PodcastUiVO) {
        podcasts[position].downloadInProgress = true
        downloadCallback(podcast) { fileName, progress ->
            updateFullDownloadProgress(holder1, position, fileName, progress)
        }

        UIHelper.setTintedIcon(
            holder!!.binding.ivDownload,
            R.drawable.ic_download,
            R.color.color_foreground_neutral_default_normal
        )

        holder1 as FullViewHolder
        holder1.binding.downloadBar.progress = 0
        holder1.binding.downloadBar.visibility = View.VISIBLE
        AppLogger.logger.d("downloadBar Progress: " + holder1.binding.downloadBar.progress)
    }

    private fun updateFullDownloadProgress(
        holder1: BaseViewHolder,
        position: Int,
        fileName: String,
        progress: Int
    ) {
        // Reports for a different guid are ignored, as in updatePlayProgress.
        val guid = holder1.guid
        if (fileName != guid) return
        val fullHolder = holder1 as FullViewHolder

        // After the first matching report, taps only log, so no second download can start.
        fullHolder.binding.ivDownload.setOnClickListener {
            AppLogger.logger.d("disabled download callback triggered")
        }
        fullHolder.binding.downloadBar.progress = progress

        val handler = Handler(Looper.getMainLooper())
        // Finishing is queued only while the bar is visible; once onFullDownloadFinished hides it,
        // further reports of 100 queue nothing, unless a rebind has shown the bar again.
        if (progress >= 100 && fullHolder.binding.downloadBar.visibility == View.VISIBLE) {
            handler.post {
                onFullDownloadFinished(holder1, position)
            }
        }
    }

    /**
     * The visibility check is repeated because the row may have been reset or rebound between the
     * post and this call.
     */
    private fun onFullDownloadFinished(
        holder1: BaseViewHolder,
        position: Int
    ) {
        val fullHolder = holder1 as FullViewHolder

        if (fullHolder.binding.downloadBar.visibility == View.VISIBLE) {
            fullHolder.animator.end()
            fullHolder.binding.downloadBar.visibility = View.GONE
            fullHolder.binding.ivDownload.setImageDrawable(
                ContextCompat.getDrawable(fullHolder.binding.root.context, R.drawable.ic_check))
        }
        // The rebind runs whether or not the check passed, so onBindViewHolder reapplies
        // refreshCallback and redraws the row from the list entry.
        notifyItemChanged(position)
    }

    /**
     * Ends the animation, hides the bar and shows the check icon, then rebinds the row so
     * onBindViewHolder redraws it from the refreshed entry.
     */
    private fun onPlayFinished(
        holder: BaseViewHolder,
        position: Int
    ) {
        val compactHolder = holder as CompactViewHolder

        compactHolder.animator.end()
        compactHolder.binding.downloadBar.visibility = View.GONE
        compactHolder.binding.ivDownload.setImageDrawable(
            ContextCompat.getDrawable(compactHolder.binding.root.context, R.drawable.ic_check)
        )
        notifyItemChanged(position)
    }

    /**
     * Used as a click listener that deliberately does nothing.
     */
    private fun ignoreClick(view: View) = Unit

}
