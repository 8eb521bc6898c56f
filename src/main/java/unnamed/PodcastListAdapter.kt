/*
 * Shows one podcast series in a RecyclerView. Position 0 is a header for the series, and each
 * later position is the episode at that position minus one. On binding, each episode is first
 * passed through refreshCallback, and its local file path decides between a download icon and a
 * check icon. Tapping download on an episode that is not stored hands downloadCallback a progress
 * callback. That callback drives the row's bar and, at 100, posts a finish step that shows the
 * check icon and rebinds the row. Tapping a stored episode passes its guid to onDeleteClicked.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prirador.shared.presentation.R
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import de.jaltetor.one.data.models.helpscout.PodcastUiVO
import de.jaltetor.one.util.helper.ImageLoadingHelper
import org.koin.core.component.KoinComponent

class PodcastListAdapter(
    podcastSeriesVO: PodcastSeriesVO,
    private val playCallback: () -> Unit,
    private val downloadCallback: (PodcastUiVO, (String, Int) -> Unit) -> Unit,
    private val refreshCallback: (PodcastUiVO) -> PodcastUiVO?,
    private val onDeleteClicked: ((String) -> Unit)
) : RecyclerView.Adapter<PodcastListAdapter.BaseViewHolder>(), KoinComponent {
    /**
     * Only the header reads this series; updateSeries never replaces it.
     */
    private var podcast = podcastSeriesVO
    /**
     * The copy lets updateSeries swap in new episodes without touching the series' own list.
     */
    private var items = ArrayList(podcast.elements)

    init {
        notifyDataSetChanged()
    }

    /**
     * Uses the first series whose matchingName matches. If none matches, items and the display
     * stay unchanged.
     */
    fun updateSeries(podcastList: ArrayList<PodcastSeriesVO>) {
        podcastList.filter {
            it.matchingName == podcast.matchingName
        }.takeIf { seriesList ->
            seriesList.isNotEmpty()
        }?.first()?.let {
            items = ArrayList(it.elements)
            notifyDataSetChanged()
        }
    }

    /**
     * The extra slot is the header, so a series with no episodes still shows one row.
     */
    override fun getItemCount() = items.size + 1

    /**
     * These view type numbers must match the ones in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    /**
     * Returns the live list. After updateSeries it is no longer the one shown.
     */
    fun currentItems(): List<PodcastUiVO> = items

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        if (position == 0) {
            (holder as? PodcastHeaderViewHolder)?.apply { bindHeader(podcast) }
            return
        }

        val itemViewHolder = holder as? PodcastItemViewHolder

        // The shift skips the header: position 1 is items[0].
        val item: PodcastUiVO = items[position - 1]
        // A null from refreshCallback keeps the episode as stored in items.
        val updatedItem = refreshCallback(item) ?: item

        // A null or empty path means not downloaded, so a tap starts a download through
        // onDownloadStarted.
        if (updatedItem.mp3LocalStoragePath.isNullOrEmpty()) {
            itemViewHolder?.apply { bindItem(updatedItem, playCallback) { vo -> onDownloadStarted(holder, vo) } }

            // bindItem picks its icon from a null path and the progress value, so an empty path or
            // progress 100 could show the check there. This forces the download icon instead.
            itemViewHolder?.binding?.let { binding ->
                binding.root.context?.let { context ->
                    binding.downloadButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_download))
                }
            }
            return
        }

        // The path is set, so onItemClick deletes on tap and ignoreItem is never reached.
        itemViewHolder?.apply { bindItem(updatedItem, playCallback, ::ignoreItem) }

        itemViewHolder?.binding?.let { binding ->
            binding.root.context?.let { context ->
                binding.downloadButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> PodcastHeaderViewHolder(HeaderItemBinding.inflate(inflater, parent, false))
            else -> PodcastItemViewHolder(PodcastItemBinding.inflate(inflater, parent, false))
        }
    }

    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Splits the count into 60s: 125 gives "02:05". Minutes above 99 print wider, for example
         * "100:00".
         */
        fun formatDuration(playtime: Int): String {
            val minutes = playtime / 60
            val seconds = playtime % 60
            return "%02d:%02d".format(minutes, seconds)
        }
    }


    inner class PodcastHeaderViewHolder(private val binding: HeaderItemBinding) : BaseViewHolder(binding.root) {

        fun bindHeader(podcastVO: PodcastSeriesVO) {
            binding.let {
                it.title.text = podcastVO.description
                it.time.text = "von ${podcastVO.author}"
                ImageLoadingHelper.setImage(it.image, imageUrl = podcastVO.imageUrl)
            }
        }
    }

    /**
     * Each holder keeps one animator across rebinds, so bindItem starts or ends it rather than
     * creating a new one.
     */
    inner class PodcastItemViewHolder(val binding: PodcastItemBinding) : BaseViewHolder(binding.root) {
        /**
         * Moves the button down 15 pixels and back, ending at rest.
         */
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(binding.downloadButton, "translationY", 0f, 15f, 0f)

        /**
         * Each cycle lasts 700 ms and repeats until end() is called.
         */
        init {
            animator.duration = 700
            animator.repeatCount = ValueAnimator.INFINITE
            animator.pauseWhileDetached(binding.downloadButton)
        }

        fun bindItem(
            podcastVO: PodcastUiVO,
            playCallback: () -> Unit,
            downloadCallback: (PodcastUiVO) -> Unit
        ) {
            binding.let {
                it.time.text = "${formatDuration(podcastVO.duration)} Min."
                it.title.text = podcastVO.title
                it.publishInfo.text = "${podcastVO.publishDateString} | ${podcastVO.name}"
                // Hands the whole episode list and this row's index within it, without the header,
                // to the play button.
                it.playButton.setPodcastPlaylist(items, absoluteAdapterPosition - 1, playCallback)
                // The click reads the episode captured at bind time, so the row must be rebound
                // after its path changes.
                it.downloadButton.setOnClickListener { onItemClick(podcastVO, downloadCallback) }

                var drawable = if(podcastVO.mp3LocalStoragePath == null && podcastVO.downloadProgress != 100){
                    ContextCompat.getDrawable(binding.root.context, R.drawable.ic_download)
                }else{
                    ContextCompat.getDrawable(binding.root.context, R.drawable.ic_check)
                }
                binding.downloadButton.setImageDrawable(drawable)

                // Only progress from 1 to 99 counts as downloading. A value of 0, 100 or anything
                // outside that range stops the bounce and hides the bar.
                if (podcastVO.downloadProgress in 1..99) {
                    if(!animator.isRunning){
                        animator.start()
                    }

                    if(binding.downloadProgress.visibility != View.VISIBLE){
                        binding.downloadProgress.visibility = View.VISIBLE
                    }
                    binding.downloadProgress.progress = podcastVO.downloadProgress
                } else {
                    // end() jumps to the animator's last value, 0f, so the button keeps no offset.
                    animator.end()
                    binding.downloadProgress.visibility = View.GONE
                    binding.downloadProgress.progress = 0
                }
            }
        }
    }

    // region Handle download state
    private fun ignoreItem(uiVO: PodcastUiVO) {}

    /**
     * Which branch runs depends on the path stored in uiVO when the row was bound.
     */
    private fun onItemClick(uiVO: PodcastUiVO, downloadCallback: (PodcastUiVO) -> Unit) {
        // Downloaded episodes are deleted, all others are downloaded
        if (!uiVO.mp3LocalStoragePath.isNullOrEmpty()) {
            onDeleteClicked.invoke(uiVO.guid)
        } else {
            downloadCallback.invoke(uiVO)
        }
    }

    /**
     * The progress callback captures this holder, and updates are applied only while the holder
     * still shows the episode with that guid. The cast throws for the header holder.
     */
    private fun onDownloadStarted(holder: BaseViewHolder, vo: PodcastUiVO) {
        val callback: (String, Int) -> Unit = { guid, progress ->
            val position = holder.absoluteAdapterPosition
            if (position > 0 && items.getOrNull(position - 1)?.guid == guid) {
                onProgressUpdated(holder, guid, progress)
            }
        }
        downloadCallback.invoke(vo, callback)
        // The bar is shown at once, before any progress arrives.
        val holderItem = (holder as PodcastItemViewHolder).binding.downloadProgress
        holderItem.visibility = View.VISIBLE
    }

    private fun onProgressUpdated(holder: BaseViewHolder, guid: String, progress: Int) {
        val holderItem = (holder as PodcastItemViewHolder).binding
        // That's for preventing client click on button while downloading
        holderItem.downloadButton.setOnClickListener {}
        holderItem.downloadProgress.progress = progress
        // Once the finish step hides the bar, later updates of 100 no longer post it again.
        if (progress >= 100 && holderItem.downloadProgress.visibility == View.VISIBLE) {
            // The finish step runs from the main looper's queue rather than inside this progress
            // call.
            Handler(Looper.getMainLooper()).post {
                onDownloadFinished(holder)
            }
        }
    }

    /**
     * notifyItemChanged rebinds the row, so onBindViewHolder then shows whatever refreshCallback
     * returns for the finished episode.
     */
    private fun onDownloadFinished(holder: BaseViewHolder) {
        val holderItem = (holder as PodcastItemViewHolder).binding
        holder.animator.end()
        holderItem.downloadProgress.visibility = View.GONE
        val drawable = ContextCompat.getDrawable(holderItem.root.context, R.drawable.ic_check)
        holderItem.downloadButton.setImageDrawable(drawable)
        notifyItemChanged(holder.absoluteAdapterPosition)
    }
    // endregion Handle download state
    companion object
}

/**
 * A row's download bounce pauses while [view] is off the window (scrolled away, recycled or the
 * list left) and goes on when it is back.
 */
internal fun ObjectAnimator.pauseWhileDetached(view: View) =
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = resume()
        override fun onViewDetachedFromWindow(v: View) = pause()
    })
