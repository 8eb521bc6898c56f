package unnamed

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.ui._common.WiWoComposeView

/**
 * Views of layout/fragment_base.xml: the content frame and the error and loading states over it.
 */
class FragmentBaseBinding(
    private val rootView: FrameLayout,
    val content: FrameLayout,
    val errorState: WiWoComposeView,
    val loadingState: WiWoComposeView
) : ViewBinding {
    /**
     * There is no inflate here; the caller supplies the inflated views.
     */
    override fun getRoot(): FrameLayout = rootView
}
