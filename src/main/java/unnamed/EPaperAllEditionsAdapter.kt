package unnamed

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import de.jaltetor.one.data.models.content.EPaperItemVO

/**
 * The editions list: a header row with the newest date's editions, then rows of two editions.
 * Each row holder splits the whole list itself ([EPaperItemViewHolder.setItems]).
 */
class EPaperAllEditionsAdapter(
    private val activity: ComponentActivity,
    private val networkChecker: EPaperAllEditionsFragment.NetworkAvailabilityCheck
) : RecyclerView.Adapter<EPaperItemViewHolder>() {

    private val items = ArrayList<EPaperItemVO>()

    fun addItem(ePaperItem: EPaperItemVO) {
        items.add(ePaperItem)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // An empty list shows no header row either.
        if (items.isEmpty()) return 0
        // editions sharing the first edition's date stand in the header row
        val columnItems = items.drop(1).count { it.displayDate != items.first().displayDate }
        // Editions sharing the first edition's date sit in the header row, wherever they are in
        // the list. For dates A, A, B, C, D, three editions remain, giving 1 + (3 + 1) / 2 = 3
        // rows; the last row holds one edition.
        return 1 + (columnItems + 1) / 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EPaperItemViewHolder {
        val row = EPaperRowView(parent.context)
        // The row is not inflated into the parent, so it needs its own layout params.
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return EPaperItemViewHolder(activity, row, networkChecker)
    }

    override fun onBindViewHolder(holder: EPaperItemViewHolder, position: Int) {
        // Position is ignored; every holder gets the whole list.
        holder.setItems(items)
    }
}
