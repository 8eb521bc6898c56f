/*
 * Shows downloaded podcasts in a RecyclerView, newest first, with a delete button on each row.
 * submitPodcasts sorts and stores the list, then rebinds every row. Each bind fills in the text,
 * loads the local image and gives the play button the whole list with the row's position. It also
 * shows a progress bar when the row's guid is present in the shared download-state map.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.PodcastUiVO
import de.jaltetor.one.util.helper.ImageLoadingHelper
import org.koin.core.component.KoinComponent

class PodcastDownloadsAdapter(
    private val onDeleteClicked: (String) -> Unit,
) : RecyclerView.Adapter<PodcastDownloadsAdapter.PodcastViewHolder>(), KoinComponent {
    private var onShowAllClicked: () -> Unit = { }
    private var onPlayClicked: () -> Unit = { }
    private var podcasts: ArrayList<PodcastUiVO> = arrayListOf()
    /**
     * Keyed by podcast guid, and only the presence of a key is read. Callers add or remove entries
     * through getDownloadStates, and a row must be rebound before its progress bar changes.
     */
    private val downloadStates = HashMap<String, Boolean>()

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        // The play callback is read at bind time, so setting it later reaches a row only once that
        // row is rebound.
        holder.bind(podcasts[position], onPlayClicked)
    }

    override fun getItemCount() = podcasts.size

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        return PodcastViewHolder(
            PodcastItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }

    fun setOnShowAllClicked(callback: () -> Unit) { onShowAllClicked = callback }

    fun setOnPlayClicked(callback: () -> Unit) { onPlayClicked = callback }

    fun submitPodcasts(podcastList: ArrayList<PodcastUiVO>) {
        // Stores a sorted copy, so later changes to the caller's list are not seen until the next
        // submit.
        podcasts = ArrayList(podcastList.sortedWith(DateDescComparator()))

        notifyDataSetChanged()
    }

    fun getDownloadStates() = downloadStates

    inner class PodcastViewHolder(
        private val binding: PodcastItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        private var podcast: PodcastUiVO? = null

        private fun handleItemClick(vo: PodcastUiVO) {
            onDeleteClicked(vo.guid)
        }

        /**
         * Splits seconds into minutes and seconds with no hour part: 125 gives 02:05, and 3725
         * gives 62:05.
         */
        private fun formatDuration(playtime: Int): String {
            val minutes = playtime / 60
            val seconds = playtime % 60

            return String.format("%02d:%02d", minutes, seconds)
        }

        fun bind(podcastVO: PodcastUiVO, playCallback: () -> Unit) {
            podcast = podcastVO

            binding.time.text =
                formatDuration(podcastVO.duration) + " Min. | von " + podcastVO.author

            binding.title.text = podcastVO.title
            binding.description.text = podcastVO.subtitle

            binding.downloadButton.setImageResource(R.drawable.ic_epaper_delete)
            binding.downloadButton.setOnClickListener { handleItemClick(podcastVO) }

            podcastVO.imageLocalStoragePath?.let { path ->
                ImageLoadingHelper.setLocalImage(binding.image, path)
            } ?: run {
                AppLogger.e("no local image in DownloadedPodcastsAdapter")
            }

            podcastVO.mp3LocalStoragePath?.let {
                // Gives the play button the full sorted list and this row's index, so playback can
                // move through the list. This is only done when a local mp3 path exists.
                binding.playButton.setPodcastPlaylist(podcasts, absoluteAdapterPosition, playCallback)
            } ?: run {
                AppLogger.e("no local mp3 file in DownloadedPodcastsAdapter")
            }

            val isDownloading = getDownloadStates().containsKey(podcastVO.guid)

            if (isDownloading) {
                binding.downloadProgress.visibility = View.VISIBLE
            } else {
                binding.downloadProgress.visibility = View.GONE
            }
        }
    }
}
