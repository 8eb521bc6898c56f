/*
 * Feeds a RecyclerView with dashboard sections. setSections replaces the backing list and redraws
 * everything, onCreateViewHolder inflates one LinearLayout row per section, and onBindViewHolder
 * passes each section to its holder along with a callback that redraws the whole list.
 */
package p.haeg.adnetwork

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R

internal class AdSectionAdapter : RecyclerView.Adapter<DebugInfoViewHolder>() {

    /**
     * The adapter owns this list, so a later change to the list passed in does not reach the
     * adapter until setSections is called again.
     */
    private val sections: MutableList<DashboardSection> = ArrayList()

    fun setSections(sections: List<DashboardSection>) {
        this.sections.clear()
        this.sections.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugInfoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.section_item, parent, false)
        // The cast throws if the root of section_item is not a LinearLayout.
        return DebugInfoViewHolder(view as LinearLayout)
    }

    override fun onBindViewHolder(holder: DebugInfoViewHolder, position: Int) {
        val sectionData = sections[position]
        // The holder decides when to call this lambda, and each call redraws every row, not just
        // this one.
        holder.bindSection(sectionData) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = sections.size
}
