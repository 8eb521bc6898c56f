/*
 * RecyclerView adapter for podcast series, which may first hold placeholder entries animated by
 * PodcastPlaceholderAnimator. The first addOrUpdateSeries call clears the whole list, so
 * placeholders added before real data disappear once data arrives. Later calls replace the entry
 * that matches by matchingName, or append a new one. Binding switches on each item's isPlaceholder
 * flag, using the same holder type for both kinds of item. Clicks on real items go to
 * itemClickListener.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import de.jaltetor.one.util.helper.ImageLoadingHelper
import org.koin.core.component.KoinComponent

class PodcastSeriesAdapter(private val context: Context) :
    RecyclerView.Adapter<PodcastSeriesAdapter.PodcastSeriesViewHolder>(), KoinComponent {
    private val placeholderBinder = PodcastPlaceholderAnimator(context = context)

    private var items = ArrayList<PodcastSeriesVO>()
    /**
     * True until the first real series arrives. It triggers the one-time clear that removes
     * placeholders.
     */
    private var firstLoad = true

    var itemClickListener: (PodcastSeriesVO) -> Unit = {}

    @SuppressLint("NotifyDataSetChanged")
    fun addPlaceholder() {
        // Adds without notifying, so the placeholder shows only after a later notification or a
        // fresh attach.
        items.add(PodcastPlaceholderAnimator.getSample())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addOrUpdateSeries(podcastSeriesVO: PodcastSeriesVO) {
        if (firstLoad) {
            firstLoad = false
            clear()
        }

        // Example: with names [A, B], an incoming B with new data replaces index 1 and notifies a
        // change. An equal B causes no notification. An incoming C is appended at index 2.
        val index = items.indexOfFirst { it.matchingName == podcastSeriesVO.matchingName }

        if (index != -1) {
            if (items[index] != podcastSeriesVO) {
                items[index] = podcastSeriesVO
                notifyItemChanged(index)
            }
        } else {
            items.add(podcastSeriesVO)
            notifyItemInserted(items.lastIndex)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PodcastSeriesViewHolder, position: Int) {
        if (items[position].isPlaceholder) {
            placeholderBinder.bind(holder)
        } else {
            // Holders are recycled between placeholder and real items, so the placeholder state is
            // undone before real data is bound.
            placeholderBinder.unbind(holder = holder, context = context)
            holder.bind(podcastVO = items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastSeriesViewHolder =
        PodcastSeriesViewHolder(PodcastSeriesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    /**
     * Position 0 gets view type 0 and every other position gets 1. onCreateViewHolder ignores the
     * type, so both inflate the same layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0) 0 else 1

    inner class PodcastSeriesViewHolder(val binding: PodcastSeriesItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(podcastVO: PodcastSeriesVO) = with(binding) {
            time.text = "von ${podcastVO.author}"
            ImageLoadingHelper.setImage(image, imageUrl = podcastVO.imageUrl)
            root.setOnClickListener {
                itemClickListener(podcastVO)
            }
        }
    }
}
