/*
 * Base RecyclerView view holder that is also a KoinComponent, so subclasses can resolve Koin
 * dependencies directly.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.component.KoinComponent

abstract class KoinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {
    companion object {
        const val defaultViewFlags = 0
    }
}
